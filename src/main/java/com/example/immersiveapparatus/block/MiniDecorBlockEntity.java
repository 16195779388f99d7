/*
 * Block entity of the MINI_DECOR type that holds no data or behaviour of its own.
 */
package com.example.immersiveapparatus.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** 迷你装饰方块的占位方块实体，没有额外逻辑。 */
public class MiniDecorBlockEntity extends BlockEntity {

	public MiniDecorBlockEntity(BlockPos pos, BlockState state) {
		// The type is read from ModBlockEntities.MINI_DECOR, so that entry must already be
		// registered when an instance is created.
		super(ModBlockEntities.MINI_DECOR.get(), pos, state);
	}
}
