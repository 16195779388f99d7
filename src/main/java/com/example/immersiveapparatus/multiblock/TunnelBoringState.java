/*
 * Holds the tunnel-boring machine's runtime state and decides which parts persist. The save tag
 * keeps energy, lastDig and drillHead, while the sync tag carries energy, active and lastDig.
 * progress, currentSlice, lastBreakPos and loadedTickets never enter either tag, so a freshly
 * built state starts them at their initial values.
 */
package com.example.immersiveapparatus.multiblock;

import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class TunnelBoringState implements IMultiblockState {

    public int energy = 0;
    /**
     * readSaveNBT leaves this field untouched. Only readSyncNBT updates it.
     */
    public boolean active = false;
    public BlockPos lastDig = null;

    /** Transient — last position broken by the machine. */
    public transient BlockPos lastBreakPos = null;

    /**
     * Written to the save tag only when the first check on it fails, and never sent in the sync
     * tag.
     */
    public ItemStack drillHead = ItemStack.f_41583_;

    /** Progress per column key; not written to NBT. */
    public final Map<Long, Integer> progress = new HashMap<>();

    /** Key of the current slice; not written to NBT. */
    public long currentSlice = Long.MIN_VALUE;

    /** Transient: chunk tickets held by the machine. */
    public final transient Set<Long> loadedTickets = new HashSet<>();

    @Override
    public void writeSaveNBT(CompoundTag tag) {
        tag.m_128405_("energy", energy);
        if (lastDig != null) tag.m_128356_("lastDig", lastDig.m_121878_());
        if (!drillHead.m_41619_()) tag.m_128365_("drillHead", drillHead.serializeNBT());
    }

    @Override
    public void readSaveNBT(CompoundTag tag) {
        energy = tag.m_128451_("energy");
        // A missing lastDig key restores null rather than a zero position, matching the null check
        // on the write side.
        lastDig = tag.m_128441_("lastDig") ? BlockPos.m_122022_(tag.m_128454_("lastDig")) : null;
        drillHead = tag.m_128441_("drillHead")
            ? ItemStack.m_41712_(tag.m_128469_("drillHead")) : ItemStack.f_41583_;
    }

    @Override
    public void writeSyncNBT(CompoundTag tag) {
        tag.m_128405_("energy", energy);
        tag.m_128379_("active", active);
        if (lastDig != null) tag.m_128356_("lastDig", lastDig.m_121878_());
    }

    @Override
    public void readSyncNBT(CompoundTag tag) {
        energy = tag.m_128451_("energy");
        active = tag.m_128471_("active");
        lastDig = tag.m_128441_("lastDig") ? BlockPos.m_122022_(tag.m_128454_("lastDig")) : null;
    }
}
