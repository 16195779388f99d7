/*
 * Block that hosts a TrashBlockEntity and keeps its contents when removed: breaking it on the
 * server drops one item carrying the entity's data, and the pick-block stack carries the same
 * data. Pistons cannot move it.
 */
package com.example.immersiveapparatus.block;

import net.minecraft.core.BlockPos;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Trash block backed by a {@link TrashBlockEntity}.
 * <p>
 * When broken by a player (server side) or picked, the block entity's contents are written onto
 * the resulting item stack. The block cannot be pushed by pistons.
 */
public class TrashBlock extends Block implements EntityBlock {

    public TrashBlock() {
        // Hardness 2 with an explosion resistance of 3,600,000, so explosions practically never
        // destroy it.
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_60913_(2.0F, 3_600_000.0F)
                .m_60999_()
                .m_60918_(SoundType.f_56742_));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new TrashBlockEntity(pos, state);
    }

    @NotNull
    public PushReaction getPistonPushReaction(@NotNull BlockState state) {
        // BLOCK makes pistons refuse to move it, so its contents never leave with a moved block.
        return PushReaction.BLOCK;
    }

    @Override
    public void m_6240_(@NotNull Level level, @NotNull Player player, @NotNull BlockPos pos,
            @NotNull BlockState state, @Nullable BlockEntity blockEntity, @NotNull ItemStack tool) {
        player.m_36246_(Stats.f_12949_.m_12902_(this));
        player.m_36399_(0.005F);
        // The stat and exhaustion apply on both sides, but only the server spawns the drop.
        if (level.f_46443_) return;
        ItemStack drop = new ItemStack(this);
        // If no trash block entity is present, a plain block item drops.
        if (blockEntity instanceof TrashBlockEntity trash) {
            trash.writeToItem(drop);
        }
        Block.m_49840_(level, pos, drop);
    }

    @NotNull
    @Override
    public ItemStack m_7397_(@NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull BlockState state) {
        // The default pick stack gets the trash entity's data, if one is at that position.
        ItemStack stack = super.m_7397_(level, pos, state);
        if (level.m_7702_(pos) instanceof TrashBlockEntity trash) {
            trash.writeToItem(stack);
        }
        return stack;
    }
}
