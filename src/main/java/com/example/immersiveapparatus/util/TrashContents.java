/*
 * Stores a list of item stacks inside an item's tag and reads it back. Writing goes through merge,
 * which unpacks nested trash blocks up to a depth limit, combines matching stacks, caps distinct
 * entries at MAX_ENTRIES and sorts them. toTag then serializes the result. Reading prefers the
 * list under the BlockEntityTag compound and falls back to the item's root tag. It returns an
 * empty list when neither tag holds one.
 */
package com.example.immersiveapparatus.util;

import com.example.immersiveapparatus.lib.ModItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public final class TrashContents {

    public static final String KEY      = "TrashContents";
    public static final String ITEM_TAG = "BlockEntityTag";
    /**
     * Caps the number of distinct entries after merging. Entries already kept can still grow in
     * count, but any new kind of stack beyond this cap is dropped.
     */
    public static final int    MAX_ENTRIES = 64;

    private TrashContents() {}

    /* ──────────────────────── write / read on the item ── */

    public static void write(ItemStack item, List<ItemStack> items) {
        item.m_41698_(ITEM_TAG).m_128365_(KEY, toTag(items));
    }

public static List<ItemStack> read(ItemStack item) {
    if (item.m_41619_() || !item.m_41782_()) return List.of();

    CompoundTag beTag = item.m_41737_(ITEM_TAG);
    // The key must hold a list tag. A key of any other type falls through to the root-tag check.
    if (beTag != null && beTag.m_128425_(KEY, Tag.TAG_LIST)) {
        return fromTag(beTag.m_128437_(KEY, Tag.TAG_COMPOUND));
    }

    CompoundTag root = item.m_41783_();
    if (root != null && root.m_128425_(KEY, Tag.TAG_LIST)) {
        return fromTag(root.m_128437_(KEY, Tag.TAG_COMPOUND));
    }
    return List.of();
}

    public static boolean has(ItemStack item) { return !read(item).isEmpty(); }

    /** Each distinct item followed by ×count. */
    public static MutableComponent describe(ItemStack item) {
        MutableComponent out = Component.m_237119_();
        List<ItemStack> contents = read(item);
        for (int i = 0; i < contents.size(); i++) {
            // A gray separator goes before every entry except the first, so three entries render
            // as A×n, separator, B×n, separator, C×n.
            if (i > 0) out.m_7220_(Component.m_237113_("、").m_130940_(ChatFormatting.GRAY));
            ItemStack s = contents.get(i);
            out.m_7220_(s.m_41786_().m_6881_().m_130940_(ChatFormatting.WHITE));
            out.m_7220_(Component.m_237113_("×" + s.m_41613_()).m_130940_(ChatFormatting.GRAY));
        }
        return out;
    }

    /* ──────────────────────── NBT (de)serialization ── */

    public static ListTag toTag(List<ItemStack> items) {
        ListTag list = new ListTag();
        for (ItemStack stack : merge(items)) {
            if (stack.m_41619_()) continue;
            CompoundTag t = new CompoundTag();
            stack.m_41739_(t);
            list.add(t);
        }
        return list;
    }

    public static List<ItemStack> fromTag(ListTag list) {
        List<ItemStack> out = new ArrayList<>();
        if (list == null) return out;
        for (int i = 0; i < list.size(); i++) {
            ItemStack s = ItemStack.m_41712_(list.m_128728_(i));
            if (!s.m_41619_()) out.add(s);
        }
        return out;
    }

    /* ──────────────────────── collapsing engine ─────────────── */

    public static List<ItemStack> merge(List<ItemStack> items) {
        List<ItemStack> flat = new ArrayList<>();
        for (ItemStack s : items) flatten(s, flat, 0);

        List<ItemStack> out = new ArrayList<>();
        // A flattened stack joins the first kept entry that ItemStack.m_150942_ accepts and grows
        // that entry's count. For example, 10 then 5 of one matching item give a single entry of
        // 15. Otherwise it becomes a new entry, but only while fewer than MAX_ENTRIES exist.
        for (ItemStack s : flat) {
            ItemStack copy = s.m_41777_();
            boolean merged = false;
            for (ItemStack exist : out) {
                if (ItemStack.m_150942_(exist, copy)) {
                    exist.m_41769_(copy.m_41613_());
                    merged = true;
                    break;
                }
            }
            if (!merged && out.size() < MAX_ENTRIES) out.add(copy);
        }

        // stable order: registry id, then tag hash
        out.sort(Comparator
            .comparing((ItemStack s) -> String.valueOf(BuiltInRegistries.f_257033_.m_7981_(s.m_41720_())))
            .thenComparingInt(s -> s.m_41783_() == null ? 0 : s.m_41783_().hashCode()));
        return out;
    }

    private static void flatten(ItemStack stack, List<ItemStack> sink, int depth) {
        // Depth counts how far down the nested trash blocks go. Anything reached at depth 9 or
        // deeper is dropped rather than added.
        if (stack.m_41619_() || depth > 8) return;
        // nested trash blocks are unpacked into their contents
        if (stack.m_150930_(ModItems.TRASH_BLOCK.get())) {
            List<ItemStack> inner = read(stack);
            // A trash block with no readable contents is kept as an ordinary stack instead of
            // vanishing.
            if (!inner.isEmpty()) {
                for (ItemStack child : inner) flatten(child, sink, depth + 1);
                return;
            }
        }
        sink.add(stack.m_41777_());
    }
}
