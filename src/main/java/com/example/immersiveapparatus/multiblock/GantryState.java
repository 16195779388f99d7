/*
 * Holds the gantry master's data. The save pair persists the box, energy, bound TBM and active
 * flag. The sync pair sends only energy, active and the bound TBM, so clients never receive the
 * box contents. Transient fields are never written: tbmStatus and remoteDirty reset on reload, and
 * loadedTickets starts empty, which GantryLogic takes as the cue to rebuild tickets.
 */
package com.example.immersiveapparatus.multiblock;

import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.items.ItemStackHandler;

/**
 * 龙门座 master 状态。能量、物品箱、与 TBM 的绑定、红石输入。
 */
public class GantryState implements IMultiblockState {
    /** 供电容量。 */
    public static final int MAX_ENERGY = 65536;

    /** 18 格物品箱。 */
    public final ItemStackHandler box = new ItemStackHandler(18);
    /** 当前 FE。 */
    public int energy = 0;
    /** 绑定的 TBM master 位置；null=未绑定。 */
    public BlockPos boundTbm = null;
    /** 红石口是否有信号。 */
    public boolean active = false;
    /** TBM 状态码，仅内存。 */
    public transient int tbmStatus = -1;
    /** 远程绑定变更脏位：tick 见脏后补写 master。仅内存，重启即清。 */
    public transient boolean remoteDirty = false;
    /** 已添加常驻加载 ticket 的区块键。仅内存。 */
    public final transient Set<Long> loadedTickets = new HashSet<>();

    /**
     * Only sets the flag; GantryLogic.tickServer clears it and marks the master for saving.
     */
    public void markRemoteDirty() { this.remoteDirty = true; }

    public void writeSaveNBT(CompoundTag tag) {
        tag.m_128365_("box", box.serializeNBT());
        tag.m_128405_("energy", energy);
        // The key is omitted when unbound, and the read side restores null from its absence.
        if (boundTbm != null) tag.m_128356_("boundTbm", boundTbm.m_121878_());
        tag.m_128379_("active", active);
    }

    public void readSaveNBT(CompoundTag tag) {
        // Without a saved box key the current box contents are kept as they are.
        if (tag.m_128441_("box")) box.deserializeNBT(tag.m_128469_("box"));
        // A missing energy key reads as 0, the CompoundTag default for integers.
        energy = tag.m_128451_("energy");
        boundTbm = tag.m_128441_("boundTbm") ? BlockPos.m_122022_(tag.m_128454_("boundTbm")) : null;
        active = tag.m_128471_("active");
    }

    public void writeSyncNBT(CompoundTag tag) {
        tag.m_128405_("energy", energy);
        tag.m_128379_("active", active);
        // boundTbm is written the same way as in the save NBT, so readSyncNBT clears the client
        // copy when the key is absent.
        if (boundTbm != null) tag.m_128356_("boundTbm", boundTbm.m_121878_());
    }

    public void readSyncNBT(CompoundTag tag) {
        energy = tag.m_128451_("energy");
        active = tag.m_128471_("active");
        boundTbm = tag.m_128441_("boundTbm") ? BlockPos.m_122022_(tag.m_128454_("boundTbm")) : null;
    }
}
