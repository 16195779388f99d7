package com.example.immersiveapparatus.wires;

import blusunrize.immersiveengineering.common.blocks.metal.CapacitorBlockEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Auto-balance battery network logic.
 *
 * Rather than walking IE's wire network, we treat auto-balance as
 * <b>connectivity through physically adjacent batteries</b>: any 6-neighbor
 * batteries (same block type) that both have auto-balance enabled form one
 * equalisation group. Each tick the group's energy is summed and redistributed
 * evenly. Place batteries side by side (or stack them) to network them — no
 * wire required.
 */
public final class BatterySync {

    private static final int MAX_GROUP = 512; // safety cap

    private BatterySync() {}

    public static void onTick(CapacitorBlockEntity be) {
        Level level = be.m_58904_();
        // This runs only on the server and only for a block entity that has not been removed.
        if (level == null || level.m_5776_() || be.m_58901_()) return;
        if (!(be instanceof IABattery self) || !self.ia$isAutoBalance()) return;

        List<CapacitorBlockEntity> group = collect(level, be.m_58899_());
        if (group.size() < 2) return;
        // only the lowest-positioned member runs the equalisation
        group.sort(Comparator.comparing(BlockEntity::m_58899_));
        if (group.get(0) != be) return;

        // The sum is held in a long so that many int-sized stores cannot overflow it. Each share
        // is still cast back to int.
        long total = 0;
        for (CapacitorBlockEntity b : group) {
            total += ((IABattery) b).ia$getEnergy().getEnergyStored();
        }
        int n = group.size();
        // With a total of 10 across 3 batteries, base is 3 and rem is 1, so the first battery gets
        // 4 and the others get 3. The sum is unchanged.
        int base = (int) (total / n);
        int rem = (int) (total % n);
        for (int i = 0; i < n; i++) {
            ((IABattery) group.get(i)).ia$setEnergy(base + (i < rem ? 1 : 0));
        }
    }

    /** BFS across auto-balance batteries of the same block type. */
    private static List<CapacitorBlockEntity> collect(Level level, BlockPos start) {
        List<CapacitorBlockEntity> out = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start);
        seen.add(start);
        // The search stops once MAX_GROUP members are found, so a very large cluster is split.
        // Each tick, a different member can lead each part.
        while (!queue.isEmpty() && out.size() < MAX_GROUP) {
            BlockPos pos = queue.poll();
            if (!(level.m_7702_(pos) instanceof CapacitorBlockEntity cap)) continue;
            if (!(cap instanceof IABattery bat)) continue;
            if (!bat.ia$isAutoBalance()) continue;
            // group should only cross batteries of the same type
            if (!out.isEmpty() && cap.m_58900_().m_60734_() != out.get(0).m_58900_().m_60734_()) continue;
            out.add(cap);
            for (Direction d : Direction.values()) {
                BlockPos next = pos.m_121945_(d);
                // A position is marked seen when it is queued, so no position is checked twice.
                // Rejected positions still block their neighbours from being reached again through
                // them.
                if (seen.add(next)) queue.add(next);
            }
        }
        return out;
    }
}
