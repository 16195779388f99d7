// Stand-in for Minecraft 1.20.1 Containers: spills stacks into the world as item entities.
package net.minecraft.world;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    // random point in the block at (x, y, z), chunks of 10-30 items, each with a small random push
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        RandomSource r = level.f_46441_;
        double px = Math.floor(x) + 0.125 + r.m_188500_() * 0.75;
        double py = Math.floor(y) + r.m_188500_() * 0.75;
        double pz = Math.floor(z) + 0.125 + r.m_188500_() * 0.75;
        while (!stack.m_41619_()) {
            ItemEntity e = new ItemEntity(level, px, py, pz, stack.split(10 + (int) (r.m_188500_() * 21)));
            e.m_20334_((r.m_188500_() - r.m_188500_()) * 0.115, 0.2 + (r.m_188500_() - r.m_188500_()) * 0.115,
                    (r.m_188500_() - r.m_188500_()) * 0.115);
            level.m_7967_(e);
        }
    }
}
