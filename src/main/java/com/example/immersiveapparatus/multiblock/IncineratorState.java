/*
 * Holds one incinerator's data: heat, energy, a tank, one input slot that accepts only trash
 * powder, and 64 burn timers, one per loaded powder, where 0 means free and any other value is the
 * remaining ticks. Save NBT stores the full timers and counters. Sync NBT sends only counts and
 * the longest timer, and readSyncNBT rebuilds an approximate copy from them for the client.
 */
package com.example.immersiveapparatus.multiblock;

import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;

import com.example.immersiveapparatus.lib.ModConfig;
import com.example.immersiveapparatus.lib.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.items.ItemStackHandler;

public class IncineratorState implements IMultiblockState
{
	public static final int SLOTS = 64;
	public static final int INPUT_SLOTS = 1;

	public int heat = 0;
	public int energy = 0;
	/**
	 * Not saved; after loading it is false until the next server tick sets it.
	 */
	public boolean burning = false;

	public final int[] timers = new int[SLOTS];
	public int gasCarry = 0;
	public int slagCounter = 0;
	public int slagBuffer = 0;
	public int slagTimer = 0;
	public int soundTimer = 0;

	/**
	 * Capacity is read from config when the state is built.
	 */
	public final FluidTank tank = new FluidTank(ModConfig.incineratorTankCapacity.get());
	public final ItemStackHandler inputInv = new ItemStackHandler(INPUT_SLOTS)
	{
		@Override
		public boolean isItemValid(int slot, ItemStack stack)
		{
			return !stack.m_41619_() && stack.m_41720_() == ModItems.TRASH_POWDER.get();
		}
	};

	public int inputPowderCount()
	{
		int n = 0;
		for(int i = 0; i < inputInv.getSlots(); i++)
		{
			ItemStack st = inputInv.getStackInSlot(i);
			if(!st.m_41619_() && st.m_41720_() == ModItems.TRASH_POWDER.get())
				n += st.m_41613_();
		}
		return n;
	}

	public int powderCount()
	{
		int n = 0;
		for(int t : timers)
			if(t > 0)
				n++;
		return n;
	}

	public int freeSlots()
	{
		int n = 0;
		for(int t : timers)
			if(t == 0)
				n++;
		return n;
	}

	public int maxTimer()
	{
		int m = 0;
		for(int t : timers)
			if(t > m)
				m = t;
		return m;
	}

	/**
	 * Fills the lowest free timers with the full burn time; any count beyond the free slots is
	 * dropped, so callers stay within freeSlots().
	 */
	public void addPowder(int count)
	{
		int added = 0;
		for(int i = 0; i < timers.length && added < count; i++)
			if(timers[i] == 0)
			{
				timers[i] = ModConfig.incineratorBurnTicks.get();
				added++;
			}
	}

	@Override
	public void writeSaveNBT(CompoundTag tag)
	{
		tag.m_128405_("heat", heat);
		tag.m_128405_("energy", energy);
		tag.m_128385_("timers", timers);
		tag.m_128405_("gasCarry", gasCarry);
		tag.m_128405_("slagCounter", slagCounter);
		tag.m_128405_("slag", slagBuffer);
		tag.m_128405_("slagTimer", slagTimer);
		tag.m_128365_("tank", tank.writeToNBT(new CompoundTag()));
		tag.m_128365_("input", inputInv.serializeNBT());
	}

	@Override
	public void readSaveNBT(CompoundTag tag)
	{
		if(tag.m_128441_("input"))
			inputInv.deserializeNBT(tag.m_128469_("input"));
		this.heat = tag.m_128451_("heat");
		this.energy = tag.m_128451_("energy");
		// A stored array shorter than 64 pads with 0 (free) and a longer one is cut off.
		int[] t = tag.m_128465_("timers");
		for(int i = 0; i < timers.length; i++)
			timers[i] = i < t.length ? t[i] : 0;
		this.gasCarry = tag.m_128451_("gasCarry");
		this.slagCounter = tag.m_128451_("slagCounter");
		this.slagBuffer = tag.m_128451_("slag");
		this.slagTimer = tag.m_128451_("slagTimer");
		if(tag.m_128441_("tank"))
			this.tank.readFromNBT(tag.m_128469_("tank"));
	}

	@Override
	public void writeSyncNBT(CompoundTag tag)
	{
		tag.m_128405_("heat", heat);
		tag.m_128405_("energy", energy);
		tag.m_128379_("burning", burning);
		tag.m_128405_("powder", powderCount());
		tag.m_128405_("input", inputPowderCount());
		tag.m_128405_("burnTicks", maxTimer());
		tag.m_128405_("slag", slagBuffer);
		tag.m_128365_("tank", tank.writeToNBT(new CompoundTag()));
	}

	@Override
	public void readSyncNBT(CompoundTag tag)
	{
		this.heat = tag.m_128451_("heat");
		this.energy = tag.m_128451_("energy");
		this.burning = tag.m_128471_("burning");
		// The burning powder arrives as a count and its longest burn time, the input as a count.
		int powder = tag.m_128451_("powder");
		for(int i = 0; i < timers.length; i++)
			timers[i] = i < powder ? tag.m_128451_("burnTicks") : 0;
		// The input slot is replaced by a new stack of the synced count, which may be 0.
		inputInv.setStackInSlot(0, new ItemStack(ModItems.TRASH_POWDER.get(), tag.m_128451_("input")));
		this.slagBuffer = tag.m_128451_("slag");
		if(tag.m_128441_("tank"))
			this.tank.readFromNBT(tag.m_128469_("tank"));
	}
}
