// Stand-in for Minecraft 1.20.1 StructureTemplate: the position transform and the block-info record (templates are loaded later).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    // mirror first (LEFT_RIGHT negates z, FRONT_BACK negates x), then rotate about the pivot seen from above
    public static BlockPos m_74563_(StructurePlaceSettings settings, BlockPos pos) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        if (settings.mirror == Mirror.LEFT_RIGHT)
            z = -z;
        else if (settings.mirror == Mirror.FRONT_BACK)
            x = -x;
        int px = settings.rotationPivot.m_123341_(), pz = settings.rotationPivot.m_123343_();
        return switch (settings.rotation) {
            case NONE -> new BlockPos(x, y, z);
            case CLOCKWISE_90 -> new BlockPos(px + pz - z, y, pz - px + x);
            case CLOCKWISE_180 -> new BlockPos(2 * px - x, y, 2 * pz - z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, y, px + pz - x);
        };
    }

    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, @Nullable CompoundTag f_74677_) {}
}
