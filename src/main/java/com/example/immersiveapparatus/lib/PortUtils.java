/*
 * Moves a machine's output stack out of the block at a given position. outputItem first offers the
 * stack to neighbouring item handlers, then drops it onto an adjacent conveyor, then into the
 * first air block beside it, and finally above the block itself. Past the empty-input check it
 * always returns an empty stack. ejectItem only drops, without handlers or conveyors. isConveyor
 * keeps conveyors out of outputItem's handler pass and finds one for its conveyor drop.
 */
package com.example.immersiveapparatus.lib;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;

public final class PortUtils {
    private PortUtils() {}

    public static ItemStack outputItem(ServerLevel level, BlockPos from, Direction out, ItemStack stack) {
        if (stack.m_41619_()) return stack;
        // The preferred face comes first and reappears in the fixed list, so that neighbour is
        // tried twice; the second try only sees what it refused the first time.
        Direction[] dirs = new Direction[] { out, Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST, Direction.UP, Direction.DOWN };
        for (Direction d : dirs) {
            BlockPos np = from.m_121945_(d);
            if (isConveyor(level, np)) continue;
            BlockEntity be = level.m_7702_(np);
            if (be != null) {
                // The handler is asked for the face opposite d, which is the side of the neighbour
                // that touches this block.
                IItemHandler h = be.getCapability(ForgeCapabilities.ITEM_HANDLER, d.m_122424_()).orElse(null);
                if (h != null) {
                    // A copy is inserted for real, so the caller's stack object is left alone; any
                    // remainder is carried on to the next neighbour.
                    ItemStack rest = ItemHandlerHelper.insertItemStacked(h, stack.m_41777_(), false);
                    if (rest.m_41619_()) return ItemStack.f_41583_;
                    stack = rest;
                }
            }
        }
        // Only what no handler took reaches this point. The whole remainder goes onto the first
        // conveyor found, centred and 1.1 above its block position with no motion, so a conveyor
        // at (10, 64, 5) gets the item at (10.5, 65.1, 5.5).
        for (Direction d : dirs) {
            if (isConveyor(level, from.m_121945_(d))) {
                BlockPos c = from.m_121945_(d);
                ItemEntity e = new ItemEntity(
                        level, c.m_123341_() + 0.5, c.m_123342_() + 1.1, c.m_123343_() + 0.5, stack.m_41777_());
                e.m_32010_(10);
                e.m_20334_(0, 0, 0);
                level.m_7967_(e);
                return ItemStack.f_41583_;
            }
        }
        // Down comes right after the preferred face here, unlike the handler pass, so drops favour
        // the space below over the other sides.
        Direction[] ejectDirs = new Direction[] { out, Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST, Direction.UP };
        for (Direction d : ejectDirs) {
            BlockPos np = from.m_121945_(d);
            if (level.m_8055_(np).m_60795_()) {
                ItemEntity e = new ItemEntity(
                        level, np.m_123341_() + 0.5, np.m_123342_() + 0.25, np.m_123343_() + 0.5, stack.m_41777_());
                e.m_32010_(10);
                e.m_20334_(0, 0.1, 0);
                level.m_7967_(e);
                return ItemStack.f_41583_;
            }
        }
        // With no air neighbour the item is spawned centred 1.25 above this block's base, with a
        // small upward push.
        ItemEntity e = new ItemEntity(
                level, from.m_123341_() + 0.5, from.m_123342_() + 1.25, from.m_123343_() + 0.5, stack.m_41777_());
        e.m_32010_(10);
        e.m_20334_(0, 0.1, 0);
        level.m_7967_(e);
        return ItemStack.f_41583_;
    }

    /**
     * Same drop steps as the end of outputItem but trying up first and down last; nothing is
     * offered to handlers or conveyors and nothing is returned.
     */
    public static void ejectItem(ServerLevel level, BlockPos from, ItemStack stack) {
        if (stack.m_41619_()) return;
        Direction[] dirs = new Direction[] { Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST, Direction.DOWN };
        for (Direction d : dirs) {
            BlockPos np = from.m_121945_(d);
            if (level.m_8055_(np).m_60795_()) {
                ItemEntity e = new ItemEntity(
                        level, np.m_123341_() + 0.5, np.m_123342_() + 0.25, np.m_123343_() + 0.5, stack.m_41777_());
                e.m_32010_(10);
                e.m_20334_(0, 0.1, 0);
                level.m_7967_(e);
                return;
            }
        }
        ItemEntity e = new ItemEntity(
                level, from.m_123341_() + 0.5, from.m_123342_() + 1.25, from.m_123343_() + 0.5, stack.m_41777_());
        e.m_32010_(10);
        e.m_20334_(0, 0.1, 0);
        level.m_7967_(e);
    }

    public static boolean isConveyor(ServerLevel level, BlockPos p) {
        // Matches any block whose registry id is in the immersiveengineering namespace and whose
        // path contains "conveyor"; a block with no id is never a conveyor.
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(level.m_8055_(p).m_60734_());
        return id != null && "immersiveengineering".equals(id.m_135827_()) && id.m_135815_().contains("conveyor");
    }
}
