/*
 * Forms a multiblock, given as a supplier at construction, at the block beside the clicked face
 * when the item is used. It turns the player's reported direction into a rotation away from north,
 * calls FormableMultiblock.formAt at that origin, then plays a sound and sends the player a
 * message. Nothing here shrinks the held stack, so one installer can be used again.
 */
package com.example.immersiveapparatus.item;

import blusunrize.immersiveengineering.api.utils.DirectionUtils;

import com.example.immersiveapparatus.multiblock.FormableMultiblock;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

/**
 * 多方块安装器：右键时在点击面外侧按玩家朝向直接成型多方块结构
 */
public class MultiblockInstallerItem extends Item {
	/**
	 * A supplier, so the multiblock instance is fetched at each use rather than when the item is
	 * built.
	 */
	private final Supplier<? extends FormableMultiblock> multiblock;

	@SuppressWarnings("null")
	public MultiblockInstallerItem(Properties props,
			Supplier<? extends FormableMultiblock> multiblock) {
		super(props);
		this.multiblock = multiblock;
	}

	@Override
	public InteractionResult m_6225_(UseOnContext ctx) {
		Player player = ctx.m_43723_();
		// Without a player there is no direction to orient the structure by, so the item passes.
		if (player == null)
			return InteractionResult.PASS;
		Level level = ctx.m_43725_();
		if (level.f_46443_)
			return InteractionResult.SUCCESS;

		// One block past the clicked face, e.g. clicking the top of a block at y=64 gives an
		// origin at y=65.
		BlockPos origin = ctx.m_8083_().m_121945_(ctx.m_43719_());
		Direction facing = player.m_6350_();
		Rotation rot = DirectionUtils.getRotationBetweenFacings(Direction.NORTH, facing);
		// A null rotation is treated as NONE, leaving the structure in its north-facing layout.
		if (rot == null)
			rot = Rotation.NONE;

		level.m_46961_(origin, true);
		multiblock.get().formAt(level, origin, rot, Mirror.NONE, facing.m_122424_());

		level.m_5594_(null, origin, SoundEvents.f_11669_, SoundSource.BLOCKS, 0.6f, 1.4f);
		player.m_5661_(Component.m_237115_(
				"message.immersive_apparatus.installer.placed"), true);
		// CONSUME ends the use here and does not touch the stack count.
		return InteractionResult.CONSUME;
	}
}
