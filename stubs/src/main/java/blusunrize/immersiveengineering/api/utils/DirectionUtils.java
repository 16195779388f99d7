// Stand-in for Immersive Engineering's DirectionUtils: rotations between horizontal facings.
package blusunrize.immersiveengineering.api.utils;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Rotation;

public class DirectionUtils {
    // null when either facing is vertical
    public static Rotation getRotationBetweenFacings(Direction orig, Direction to) {
        if (orig == to) return Rotation.NONE;
        if (orig.m_122434_() == Direction.Axis.Y || to.m_122434_() == Direction.Axis.Y) return null;
        Rotation[] turns = {Rotation.CLOCKWISE_90, Rotation.CLOCKWISE_180, Rotation.COUNTERCLOCKWISE_90};
        for (Rotation r : turns) {
            orig = orig.m_122427_();
            if (orig == to) return r;
        }
        return null;
    }
}
