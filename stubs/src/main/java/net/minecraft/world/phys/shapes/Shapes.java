// Stand-in for Minecraft 1.20.1 Shapes: the shared full-cube shape.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private static final VoxelShape BLOCK = new VoxelShape(0, 0, 0, 1, 1, 1);

    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    private Shapes() {}
}
