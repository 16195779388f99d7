/*
 * Decides whether a stack is rejected. Empty stacks always are, and any other stack is judged only
 * by its item type, with the answer cached per Item. Rejected types are the trash block itself,
 * armor, weapons and tools, bundles, shulker boxes, and block items whose block creates a block
 * entity that is a Container.
 */
package com.example.immersiveapparatus.util;

import com.example.immersiveapparatus.lib.ModItems;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.HorseArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class TrashFilter {
    private TrashFilter() {}

    // cached per-Item: the result of bannedByType depends only on the item type.
    private static final Map<Item, Boolean> TYPE_CACHE = new WeakHashMap<>();

    public static boolean isBanned(ItemStack stack) {
        if (stack.m_41619_()) return true; // empty never counts
        return TYPE_CACHE.computeIfAbsent(stack.m_41720_(), TrashFilter::bannedByType);
    }

    private static boolean bannedByType(Item item) {
        if (item == ModItems.TRASH_BLOCK.get())    return true; // no nesting

        if (item instanceof ArmorItem || item instanceof HorseArmorItem || item instanceof ElytraItem)
            return true; // armor / horse armor / elytra

        if (item instanceof SwordItem
         || item instanceof AxeItem
         || item instanceof BowItem
         || item instanceof CrossbowItem
         || item instanceof TridentItem
         || item instanceof ShieldItem
         || item instanceof ArrowItem
         || item instanceof TieredItem      // pickaxes, shovels, hoes
         || item instanceof ShearsItem)
            return true; // weapons & tools

        if (item instanceof BundleItem) return true; // bundles

        if (item instanceof BlockItem bi) {
            Block block = bi.m_40614_();
            if (block instanceof ShulkerBoxBlock) return true; // shulker boxes

            if (block instanceof EntityBlock eb) { // any BE that is a Container (chests, barrels, hoppers, furnaces...)
                // Creates a block entity at the origin position with the block's default state,
                // only to test its type. It is kept in a local variable and not stored anywhere.
                BlockEntity be = eb.m_142194_(BlockPos.f_121853_, block.m_49966_());
                if (be instanceof Container)       return true;
            }
        }

        // Any item reaching this point, such as a plain block or food, is accepted.
        return false;
    }
}
