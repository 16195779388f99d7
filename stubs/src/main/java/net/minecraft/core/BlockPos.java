// Stand-in for Minecraft 1.20.1 BlockPos: an immutable block position, packable into a long.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    // packed layout, high to low bits: x (26), z (26), y (12), each two's complement
    private static final int XZ_BITS = 26, Y_BITS = 12;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public long m_121878_() {
        long mask = (1L << XZ_BITS) - 1;
        return (m_123341_() & mask) << (XZ_BITS + Y_BITS) | (m_123343_() & mask) << Y_BITS | (m_123342_() & ((1L << Y_BITS) - 1));
    }

    public static BlockPos m_122022_(long packed) {
        return new BlockPos((int) (packed >> (XZ_BITS + Y_BITS)), (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS)),
                (int) (packed << XZ_BITS >> (64 - XZ_BITS)));
    }

    public BlockPos m_121945_(Direction dir) {
        return m_5484_(dir, 1);
    }

    public BlockPos m_5484_(Direction dir, int n) {
        return n == 0 ? this : new BlockPos(m_123341_() + dir.m_122429_() * n, m_123342_() + dir.m_122430_() * n, m_123343_() + dir.m_122431_() * n);
    }

    public BlockPos m_6630_(int n) {
        return m_5484_(Direction.UP, n);
    }

    public BlockPos m_121955_(Vec3i v) {
        return new BlockPos(m_123341_() + v.m_123341_(), m_123342_() + v.m_123342_(), m_123343_() + v.m_123343_());
    }

    public BlockPos m_121996_(Vec3i v) {
        return new BlockPos(m_123341_() - v.m_123341_(), m_123342_() - v.m_123342_(), m_123343_() - v.m_123343_());
    }
}
