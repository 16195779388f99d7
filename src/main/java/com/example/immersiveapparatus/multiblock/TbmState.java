/*
 * Holds the boring machine's running state and converts it to and from NBT in two forms, one for
 * saving and one for client sync. The save form carries placingIndex and liningBlocks but not
 * status or lastGantryEnergy. The sync form carries those two fields and leaves out the
 * construction notes. Neither form writes loadedTickets or the prev fields, so they keep their
 * initial values after a load.
 */
package com.example.immersiveapparatus.multiblock;

import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraftforge.items.ItemStackHandler;

/**
 * 隧道掘进机运行状态。
 */
public class TbmState implements IMultiblockState {

    public final ItemStackHandler drillInv = new ItemStackHandler(4);
    public boolean active = false;
    public BlockPos boundGantry = null;
    public int boredRings = 0;
    /**
     * readSaveNBT restores -1 when the key is absent, so a tag without it comes back as not
     * placing.
     */
    public int placingIndex = -1;                     // 当前铺设环序号，-1 = 未铺设
    public final Set<String> liningBlocks = new HashSet<>();   // 施工笔记（注册名）

    // 状态指示灯：0 空闲 / 1 工作 / 2 缺钻头 / 3 缺能量 / 4 缺材料 / 5 阻塞
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_WORKING = 1;
    public static final int STATUS_NO_DRILL = 2;
    public static final int STATUS_NO_ENERGY = 3;
    public static final int STATUS_NO_MATERIAL = 4;
    public static final int STATUS_BLOCKED = 5;
    /**
     * Holds one of the STATUS_ constants; it is sent only in the sync form, so after a world load
     * it stays STATUS_IDLE until set again.
     */
    public int status = STATUS_IDLE;
    public int lastGantryEnergy = 0;
    // 当前保持加载的区块 ticket（ChunkPos long）。仅 runtime，不持久化。
    public final transient Set<Long> loadedTickets = new HashSet<>();
    // 上一次同步的 (active,status)，仅 runtime
    public transient boolean prevActive = false;
    public transient int prevStatus = STATUS_IDLE;

    public void writeSaveNBT(CompoundTag tag) {
        tag.m_128365_("drills", drillInv.serializeNBT());
        tag.m_128379_("active", active);
        // Packed into a long and written only while bound; both readers treat a missing key as
        // unbound.
        if (boundGantry != null) tag.m_128356_("boundGantry", boundGantry.m_121878_());
        tag.m_128405_("boredRings", boredRings);
        tag.m_128405_("placingIndex", placingIndex);
        // Written only when non-empty; readSaveNBT treats a missing key as an empty set.
        if (!liningBlocks.isEmpty()) {
            ListTag list = new ListTag();
            for (String id : liningBlocks) list.add(StringTag.m_129297_(id));
            tag.m_128365_("liningBlocks", list);
        }
    }

    public void readSaveNBT(CompoundTag tag) {
        if (tag.m_128441_("drills")) drillInv.deserializeNBT(tag.m_128469_("drills"));
        active = tag.m_128471_("active");
        boundGantry = tag.m_128441_("boundGantry") ? BlockPos.m_122022_(tag.m_128454_("boundGantry")) : null;
        boredRings = tag.m_128451_("boredRings");
        placingIndex = tag.m_128441_("placingIndex") ? tag.m_128451_("placingIndex") : -1;
        // Cleared first so entries held before the read do not survive when the tag has fewer or
        // none.
        liningBlocks.clear();
        if (tag.m_128441_("liningBlocks")) {
            ListTag list = tag.m_128437_("liningBlocks", Tag.TAG_STRING);
            for (int i = 0; i < list.size(); i++) liningBlocks.add(list.m_128778_(i));
        }
    }

    public void writeSyncNBT(CompoundTag tag) {
        // 施工笔记不进 sync。
        tag.m_128365_("drills", drillInv.serializeNBT());
        tag.m_128379_("active", active);
        if (boundGantry != null) tag.m_128356_("boundGantry", boundGantry.m_121878_());
        tag.m_128405_("boredRings", boredRings);
        tag.m_128405_("status", status);
        tag.m_128405_("lastGantryEnergy", lastGantryEnergy);
    }

    public void readSyncNBT(CompoundTag tag) {
        if (tag.m_128441_("drills")) drillInv.deserializeNBT(tag.m_128469_("drills"));
        active = tag.m_128471_("active");
        boundGantry = tag.m_128441_("boundGantry") ? BlockPos.m_122022_(tag.m_128454_("boundGantry")) : null;
        boredRings = tag.m_128451_("boredRings");
        status = tag.m_128451_("status");
        lastGantryEnergy = tag.m_128451_("lastGantryEnergy");
    }
}
