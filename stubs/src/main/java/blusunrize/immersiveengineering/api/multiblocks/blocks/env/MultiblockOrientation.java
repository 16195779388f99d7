// Stand-in for Immersive Engineering 1.20.1 MultiblockOrientation: facing plus mirroring, and the template <-> world offset math.
package blusunrize.immersiveengineering.api.multiblocks.blocks.env;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.Vec3;

// As a structure template placement: mirror (FRONT_BACK flips x) first, then the rotation taking NORTH to front (IE's rule:
// the unrotated template faces NORTH).
public record MultiblockOrientation(Direction front, boolean mirrored) {
    // clockwise quarter turns from NORTH to front
    private int turns() {
        return switch (front) {
            case NORTH -> 0;
            case EAST -> 1;
            case SOUTH -> 2;
            case WEST -> 3;
            default -> throw new IllegalStateException("multiblock facing must be horizontal: " + front);
        };
    }

    public Rotation getRotation() {
        return switch (turns()) {
            case 0 -> Rotation.NONE;
            case 1 -> Rotation.CLOCKWISE_90;
            case 2 -> Rotation.CLOCKWISE_180;
            default -> Rotation.COUNTERCLOCKWISE_90;
        };
    }

    public Mirror getMirror() {
        return mirrored ? Mirror.FRONT_BACK : Mirror.NONE;
    }

    public BlockPos getAbsoluteOffset(BlockPos relative) {
        int x = mirrored ? -relative.m_123341_() : relative.m_123341_(), z = relative.m_123343_();
        for (int i = turns(); i > 0; i--) {
            int t = x;
            x = -z;
            z = t;
        }
        return new BlockPos(x, relative.m_123342_(), z);
    }

    // points keep their place inside the block: cell (0,0,0) maps onto cell getAbsoluteOffset(0,0,0)
    public Vec3 getAbsoluteOffset(Vec3 relative) {
        double x = mirrored ? 1 - relative.f_82479_ : relative.f_82479_, z = relative.f_82481_;
        for (int i = turns(); i > 0; i--) {
            double t = x;
            x = 1 - z;
            z = t;
        }
        return new Vec3(x, relative.f_82480_, z);
    }

    public BlockPos getPosInMB(BlockPos absoluteOffset) {
        int x = absoluteOffset.m_123341_(), z = absoluteOffset.m_123343_();
        for (int i = turns(); i > 0; i--) {
            int t = z;
            z = -x;
            x = t;
        }
        return new BlockPos(mirrored ? -x : x, absoluteOffset.m_123342_(), z);
    }
}
