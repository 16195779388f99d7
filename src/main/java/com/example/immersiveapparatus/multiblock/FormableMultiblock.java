package com.example.immersiveapparatus.multiblock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

/**
 * 可在给定原点、旋转、镜像与朝向下直接成型的多方块。
 */
public interface FormableMultiblock {
    /** 在 {@code origin} 处按给定旋转、镜像与朝向成型。 */
    void formAt(Level level, BlockPos origin, Rotation rotation, Mirror mirror, Direction facing);
}
