// Stand-in for Minecraft 1.20.1 StairsShape: the shapes a stair block takes.
package net.minecraft.world.level.block.state.properties;

public enum StairsShape {
    STRAIGHT, INNER_LEFT, INNER_RIGHT, OUTER_LEFT, OUTER_RIGHT
}
