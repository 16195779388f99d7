/*
 * Runs the incinerator: on the server it burns loaded trash powder once heat reaches ignition,
 * turns burnt slot-ticks into flue gas or steam, stores slag and pushes fluid to neighbours, and
 * on the client it shows smoke and a looping sound. Each server tick runs heating or burning, then
 * loading from the input slot, then the slag drop, then the fluid push, all on the
 * IncineratorState. Server-side changes are saved every tick but are synced only on some ticks.
 * Energy, fluid and item capabilities are handed out per port position.
 */
package com.example.immersiveapparatus.multiblock;

import blusunrize.immersiveengineering.api.multiblocks.blocks.component.IClientTickableComponent;
import blusunrize.immersiveengineering.api.multiblocks.blocks.component.IServerTickableComponent;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IInitialMultiblockContext;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockContext;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockLevel;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockLogic;
import blusunrize.immersiveengineering.api.multiblocks.blocks.util.CapabilityPosition;
import blusunrize.immersiveengineering.api.multiblocks.blocks.util.ShapeType;

import com.example.immersiveapparatus.lib.ModConfig;
import com.example.immersiveapparatus.lib.ModFluids;
import com.example.immersiveapparatus.lib.ModItems;
import com.example.immersiveapparatus.menu.IncineratorInputMenu;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.registries.ForgeRegistries;

public class IncineratorLogic implements
		IMultiblockLogic<IncineratorState>,
		IServerTickableComponent<IncineratorState>,
		IClientTickableComponent<IncineratorState>
{
	/**
	 * Shared by all incinerators: the fluid lookup runs once, and a missing fluid is not looked up
	 * again while these static fields live.
	 */
	private static Fluid itFlueGasCache = null;
	private static boolean itFlueGasQueried = false;
	// Per master position: {first sound, delayed second sound, remaining delay ticks}
	private static final Map<BlockPos, Object[]> SOUND_LOOPS = new HashMap<>();
	private static final int SOUND_OFFSET_TICKS = 20;

	/**
	 * Burning slot-ticks needed per millibucket of gas. The divisor is clamped to 1 so a zero
	 * config cannot divide by zero, and the result is clamped so it is never 0. Example: 200 burn
	 * ticks and 100 fluid per powder give 2.
	 */
	private static int gasTicksPerMb()
	{
		int burn = ModConfig.incineratorBurnTicks.get();
		int per = Math.max(1, ModConfig.incineratorFluidPerPowder.get());
		return Math.max(1, burn / per);
	}

	private static Fluid getItFlueGas()
	{
		if(!itFlueGasQueried)
		{
			Fluid f = ForgeRegistries.FLUIDS.getValue(new net.minecraft.resources.ResourceLocation("immersivetechnology", "flue_gas"));
			// A null result or one equal to this Fluids constant leaves the cache null, so callers
			// fall back to steam.
			if(f != null && f != Fluids.f_76191_)
				itFlueGasCache = f;
			itFlueGasQueried = true;
		}
		return itFlueGasCache;
	}

	@Override
	public IncineratorState createInitialState(IInitialMultiblockContext<IncineratorState> ctx)
	{
		return new IncineratorState();
	}

	@Override
	public Function<BlockPos, VoxelShape> shapeGetter(ShapeType shapeType)
	{
		return pos -> Shapes.m_83144_();
	}

	@Override
	public void tickServer(IMultiblockContext<IncineratorState> ctx)
	{
		IncineratorState state = ctx.getState();
		IMultiblockLevel mbLevel = ctx.getLevel();
		boolean dirty = false;

		int burning = 0;
		// Powder only counts as burning once heat reaches ignition; below that, loaded timers stay
		// frozen.
		if(state.heat >= ModConfig.incineratorIgnitionHeat.get())
			for(int t : state.timers)
				if(t > 0)
					burning++;

		if(burning > 0)
		{
			state.burning = true;
			Fluid out = getItFlueGas();
			if(out == null || out == Fluids.f_76191_)
				out = ModFluids.STEAM.get();
			// gasCarry keeps the remainder between ticks. Example: with 3 burning slots and 2
			// ticks per mB, carry 3 gives 1 mB and keeps 1; the next tick carry 4 gives 2 mB and
			// keeps 0.
			state.gasCarry += burning;
			int add = state.gasCarry / gasTicksPerMb();
			if(add > 0)
			{
				state.gasCarry -= add * gasTicksPerMb();
				state.tank.fill(new FluidStack(out, add), IFluidHandler.FluidAction.EXECUTE);
				dirty = true;
			}
			// Each active timer counts down. When one reaches zero, slagCounter rises, and each
			// time it reaches the powder-per-slag setting that amount is subtracted and one slag
			// is buffered. Example: with a setting of 4, the fourth finished powder adds one slag
			// and resets the counter to 0.
			for(int i = 0; i < state.timers.length; i++)
				if(state.timers[i] > 0 && --state.timers[i] == 0
						&& ++state.slagCounter >= ModConfig.incineratorPowderPerSlag.get() && (state.slagCounter -= ModConfig.incineratorPowderPerSlag.get()) >= 0)
					state.slagBuffer++;
			if(state.heat < ModConfig.incineratorMaxHeat.get())
				state.heat++;
			dirty = true;
		}
		else
		{
			state.burning = false;
			// Heating needs fuel, either waiting in the input slot or already loaded, and costs
			// energy per point of heat; without either, heat cools by the configured step and
			// never drops below 0.
			boolean hasFuel = state.inputPowderCount() > 0 || state.powderCount() > 0;
			if(hasFuel && state.heat < ModConfig.incineratorIgnitionHeat.get()
					&& state.energy >= ModConfig.incineratorEnergyPerHeat.get())
			{
				state.energy -= ModConfig.incineratorEnergyPerHeat.get();
				if(state.heat < ModConfig.incineratorMaxHeat.get())
					state.heat++;
				dirty = true;
			}
			else if(state.heat > 0)
			{
				state.heat = Math.max(0, state.heat - ModConfig.incineratorCoolPerTick.get());
				dirty = true;
			}
		}

		// Loading runs after the burn step, so powder moved in this tick starts counting next
		// tick. Each item takes one free timer slot at the full burn time.
		int free = state.freeSlots();
		for(int i = 0; i < state.inputInv.getSlots() && free > 0; i++)
		{
			ItemStack st = state.inputInv.getStackInSlot(i);
			if(!st.m_41619_() && st.m_41720_() == ModItems.TRASH_POWDER.get())
			{
				int move = Math.min(st.m_41613_(), free);
				state.inputInv.extractItem(i, move, false);
				state.addPowder(move);
				free -= move;
				dirty = true;
			}
		}

		if(state.slagBuffer > 0)
		{
			// The wait counts only while slag is buffered. A failed drop keeps the slag, and the
			// full wait starts again before the next try.
			if(++state.slagTimer >= ModConfig.incineratorSlagOutputTicks.get())
			{
				state.slagTimer = 0;
				if(dropOneSlag(mbLevel))
				{
					state.slagBuffer--;
					dirty = true;
				}
			}
		}
		else state.slagTimer = 0;

		if(state.tank.getFluidAmount() > 0)
		{
			net.minecraft.world.level.Level raw = mbLevel.getRawLevel();
			net.minecraft.core.BlockPos port = mbLevel.toAbsolute(IncineratorMultiblock.FLUID_PORT);
			// Tries all six neighbours of the fluid port, asking each for its handler on the face
			// toward the port, and offers the whole current tank contents as the transfer limit.
			for(Direction d : Direction.values())
			{
				net.minecraft.core.BlockPos neighborPos = port.m_121945_(d);
				net.minecraftforge.common.util.LazyOptional<IFluidHandler> neighbor = net.minecraftforge.fluids.FluidUtil.getFluidHandler(raw, neighborPos, d.m_122424_());
				if(!neighbor.isPresent())
					continue;
				int moved = neighbor.map(h -> net.minecraftforge.fluids.FluidUtil.tryFluidTransfer(h, state.tank, state.tank.getFluidAmount(), true).getAmount()).orElse(0);
				if(moved > 0)
					dirty = true;
			}
		}

		if(dirty)
			ctx.markMasterDirty();
		// A dirty state is saved every tick, but the client is only sent it on ticks picked by
		// shouldTickModulo(10), so the displayed values can lag behind.
		if(dirty && mbLevel.shouldTickModulo(10))
			ctx.requestMasterBESync();
	}

	@Override
	public void tickClient(IMultiblockContext<IncineratorState> ctx)
	{
		IncineratorState state = ctx.getState();
		net.minecraft.core.BlockPos master = ctx.getLevel().toAbsolute(IncineratorMultiblock.MASTER);
		if(state.burning)
		{
			net.minecraft.world.level.Level lvl = ctx.getLevel().getRawLevel();
			// Smoke every second tick from a point above the structure, moved into world space.
			// The horizontal drift is centred on zero and the upward speed is fixed at 0.0625.
			if(ctx.getLevel().shouldTickModulo(2))
			{
				net.minecraft.world.phys.Vec3 ex = ctx.getLevel().toAbsolute(new net.minecraft.world.phys.Vec3(2.5, 6.0, 2.5));
				double v = -0.015625 + lvl.f_46441_.m_188500_() * 0.03125;
				lvl.m_7106_(net.minecraft.core.particles.ParticleTypes.f_123777_, ex.f_82479_, ex.f_82480_, ex.f_82481_,
						v, 0.0625, v);
			}

			updateLoopSound(master, net.minecraft.sounds.SoundEvents.f_11784_,
					net.minecraft.sounds.SoundSource.BLOCKS, 0.9f);
		}
		else
		{
			// Stopping runs every client tick while not burning; it does nothing when no entry is
			// stored.
			stopLoopSound(master);
		}
	}

	private static net.minecraft.client.resources.sounds.SoundInstance newLoopInstance(
			net.minecraft.core.BlockPos p, net.minecraft.sounds.SoundEvent ev, net.minecraft.sounds.SoundSource src, float vol)
	{
		// Looping instance with no start delay and linear attenuation, centred on the block.
		return new net.minecraft.client.resources.sounds.SimpleSoundInstance(
				ev.m_11660_(), src, vol, 1f, net.minecraft.util.RandomSource.m_216327_(),
				true, 0, net.minecraft.client.resources.sounds.SoundInstance.Attenuation.LINEAR,
				p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5, false);
	}

	private static void updateLoopSound(net.minecraft.core.BlockPos p, net.minecraft.sounds.SoundEvent ev, net.minecraft.sounds.SoundSource src, float vol)
	{
		Object[] pair = SOUND_LOOPS.get(p);
		// First burning tick: play one loop now and store a 20-tick countdown for the second.
		if(pair == null)
		{
			net.minecraft.client.resources.sounds.SoundInstance startSound = newLoopInstance(p, ev, src, vol);
			SOUND_LOOPS.put(p, new Object[]{startSound, null, new int[]{SOUND_OFFSET_TICKS}});
			net.minecraft.client.Minecraft.m_91087_().m_91106_().m_120367_(startSound);
			return;
		}
		// Later ticks count down only until the second loop exists, so it starts
		// SOUND_OFFSET_TICKS burning ticks after the first and the two loops play offset from each
		// other.
		if(pair[1] == null)
		{
			int[] delay = (int[]) pair[2];
			if(--delay[0] <= 0)
			{
				net.minecraft.client.resources.sounds.SoundInstance loopSound = newLoopInstance(p, ev, src, vol);
				pair[1] = loopSound;
				net.minecraft.client.Minecraft.m_91087_().m_91106_().m_120367_(loopSound);
			}
		}
	}

	private static void stopLoopSound(net.minecraft.core.BlockPos p)
	{
		// Removing the entry means the next burning start builds both loops anew.
		Object[] pair = SOUND_LOOPS.remove(p);
		if(pair != null)
		{
			net.minecraft.client.Minecraft.m_91087_().m_91106_().m_120399_((net.minecraft.client.resources.sounds.SoundInstance) pair[0]);
			if(pair[1] != null)
				net.minecraft.client.Minecraft.m_91087_().m_91106_().m_120399_((net.minecraft.client.resources.sounds.SoundInstance) pair[1]);
		}
	}

	private static boolean dropOneSlag(IMultiblockLevel mbLevel)
	{
		net.minecraft.world.item.Item slag = com.example.immersiveapparatus.lib.ModItems.ieSlag();
		// Fails, keeping the slag buffered, when ieSlag() returns this Items constant.
		if(slag == net.minecraft.world.item.Items.f_41852_)
			return false;
		net.minecraft.world.level.Level raw = mbLevel.getRawLevel();
		if(raw instanceof net.minecraft.server.level.ServerLevel slevel)
		{
			net.minecraft.core.BlockPos base = mbLevel.toAbsolute(IncineratorMultiblock.OUTPUT_SLAG);
			net.minecraft.core.Direction out = mbLevel.getOrientation().front();
			// Succeeds only if the whole single item was placed, that is, nothing came back.
			net.minecraft.world.item.ItemStack rest = com.example.immersiveapparatus.lib.PortUtils.outputItem(slevel, base, out, new net.minecraft.world.item.ItemStack(slag, 1));
			return rest.m_41619_();
		}
		return false;
	}

	@Override
	public <T> net.minecraftforge.common.util.LazyOptional<T> getCapability(IMultiblockContext<IncineratorState> ctx,
																			CapabilityPosition position, net.minecraftforge.common.capabilities.Capability<T> cap)
	{
		// Positions are relative to the multiblock. ENERGY_PORT is the master block, so energy is
		// offered there.
		net.minecraft.core.BlockPos p = position.posInMultiblock();
		if(p == null)
			return net.minecraftforge.common.util.LazyOptional.empty();
		if(cap == ForgeCapabilities.ENERGY && IncineratorMultiblock.ENERGY_PORT.equals(p))
			return ctx.registerCapability(new EnergyInput(ctx)).cast();
		if(cap == ForgeCapabilities.FLUID_HANDLER && IncineratorMultiblock.FLUID_PORT.equals(p))
			return ctx.registerCapability(ctx.getState().tank).cast();
		if(cap == ForgeCapabilities.ITEM_HANDLER && IncineratorMultiblock.INPUT_PORT.equals(p))
			return ctx.registerCapability(ctx.getState().inputInv).cast();
		return net.minecraftforge.common.util.LazyOptional.empty();
	}

	@Override
	public InteractionResult click(IMultiblockContext<IncineratorState> ctx, BlockPos pos,
								   Player player, InteractionHand hand, BlockHitResult hitResult, boolean isClient)
	{
		// Only the main hand on the input port opens the menu, and only on the server.
		if(hand != InteractionHand.MAIN_HAND || isClient)
			return InteractionResult.PASS;
		// pos is compared as a multiblock-relative position.
		if(!IncineratorMultiblock.INPUT_PORT.equals(pos))
			return InteractionResult.PASS;
		if(!player.m_9236_().f_46443_)
		{
			net.minecraft.core.BlockPos absPort = ctx.getLevel().toAbsolute(IncineratorMultiblock.INPUT_PORT);
			// The menu gets the live state object and the absolute port position.
			player.m_5893_(new SimpleMenuProvider((id, playerInv, p) ->
					new IncineratorInputMenu(id, playerInv, ctx.getState(), absPort),
					Component.m_237115_("gui.immersive_apparatus.input")));
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	public void dropExtraItems(IncineratorState state, Consumer<ItemStack> drop)
	{
		// Only the input slot is dropped, copied and then cleared; powder already loaded into
		// timers is not returned.
		for(int i = 0; i < state.inputInv.getSlots(); i++)
		{
			ItemStack st = state.inputInv.getStackInSlot(i);
			if(!st.m_41619_())
			{
				drop.accept(st.m_41777_());
				state.inputInv.setStackInSlot(i, ItemStack.f_41583_);
			}
		}
	}

	/**
	 * Receive-only energy view of IncineratorState.energy.
	 */
	private static class EnergyInput implements IEnergyStorage
	{
		private final IMultiblockContext<IncineratorState> ctx;

		EnergyInput(IMultiblockContext<IncineratorState> ctx)
		{
			this.ctx = ctx;
		}

		@Override
		public int receiveEnergy(int maxReceive, boolean simulate)
		{
			IncineratorState state = ctx.getState();
			// Accepts only up to the configured maximum minus stored energy; a stored value above
			// the maximum accepts nothing.
			int accepted = Math.max(0, Math.min(maxReceive, ModConfig.incineratorMaxEnergy.get() - state.energy));
			if(accepted > 0 && !simulate)
			{
				state.energy += accepted;
				ctx.markMasterDirty();
			}
			return accepted;
		}

		@Override
		public int extractEnergy(int maxExtract, boolean simulate)
		{
			// Extraction is refused in every case.
			return 0;
		}

		@Override
		public int getEnergyStored()
		{
			return ctx.getState().energy;
		}

		@Override
		public int getMaxEnergyStored()
		{
			return ModConfig.incineratorMaxEnergy.get();
		}

		@Override
		public boolean canExtract()
		{
			return false;
		}

		@Override
		public boolean canReceive()
		{
			return true;
		}
	}
}
