/*
 * Decorative block whose outline comes from the VoxelShape given to its constructor, so one class
 * serves several shapes, one instance per shape. Each placed block also gets a
 * MiniDecorBlockEntity.
 */
package com.example.immersiveapparatus.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** 迷你装饰方块：自定义外形，带一个占位方块实体。 */
public class MiniDecorBlock extends Block implements EntityBlock {

	private final VoxelShape shape;

	/**
	 * The properties are the same for every instance; only the shape differs.
	 */
	public MiniDecorBlock(VoxelShape shape) {
		super(BlockBehaviour.Properties.m_284310_()
			.m_284180_(MapColor.f_283906_)
			.m_60913_(3, 8)
			.m_60918_(SoundType.f_56743_)
			.m_60955_());
		this.shape = shape;
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
		// The same shape is returned for every state, so it never rotates or changes with the
		// block state.
		return shape;
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
	// A new, empty block entity is created for each placed block.
	return new MiniDecorBlockEntity(pos, state);
}
}
