// Stand-in for Minecraft 1.20.1 Mirror: flipping a structure along an axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    // LEFT_RIGHT flips z, FRONT_BACK flips x: a facing along the flipped axis turns around
    public Rotation m_54846_(Direction facing) {
        Direction.Axis axis = facing.m_122434_();
        boolean flips = this == LEFT_RIGHT && axis == Direction.Axis.Z || this == FRONT_BACK && axis == Direction.Axis.X;
        return flips ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
