/*
 * Keeps a list of item tags for a trash block and carries it through saving, loading, item form
 * and client sync. The list sits under the key "TrashContents" both in the block's own tag and,
 * via writeToItem, inside an item's "BlockEntityTag" sub-tag, and load reads it back from that
 * same key. The last two overrides supply the update tag and a ClientboundBlockEntityDataPacket
 * built from this entity.
 */
package com.example.immersiveapparatus.block;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 垃圾桶方块实体。持久化桶内物品（NBT），区块重载后内容不丢失。
 */
public class TrashBlockEntity extends BlockEntity {

    /** 桶内物品列表。 */
    private ListTag contents = new ListTag();

    public TrashBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TRASH_BLOCK.get(), pos, state);
    }

    /** 把桶内容写进物品 BlockEntityTag。 */
    public void writeToItem(ItemStack stack) {
        // An empty bucket returns before anything touches the stack, so neither the sub-tag nor an
        // empty "TrashContents" list is written to the item.
        if (contents.isEmpty()) {
            return;
        }
        stack.m_41698_("BlockEntityTag").m_128365_("TrashContents", contents.m_6426_());
    }

    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        // The key stays absent for an empty bucket; load treats a missing key as an empty list, so
        // an empty bucket saves and loads back as empty.
        if (!contents.isEmpty()) {
            tag.m_128365_("TrashContents", contents.m_6426_());
        }
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        // The key must hold a list tag, and its entries are requested as compound tags. A tag
        // without such a list replaces the current contents with a new empty list instead of
        // keeping them.
        if (tag.m_128425_("TrashContents", Tag.TAG_LIST)) {
            contents = tag.m_128437_("TrashContents", Tag.TAG_COMPOUND).m_6426_();
        } else {
            contents = new ListTag();
        }
    }

    // ===== 区块同步：更新时带上 NBT =====

    @Override
    public @NotNull CompoundTag m_5995_() {
        return m_187482_();
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
