// Stand-in for Minecraft 1.20.1 ItemEntity: a stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay;

    // starts with a small random sideways push and a hop of 0.2 upwards
    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        this.item = item;
        setPos(x, y, z);
        RandomSource r = level.f_46441_;
        m_20334_(r.m_188500_() * 0.2 - 0.1, 0.2, r.m_188500_() * 0.2 - 0.1);
    }

    public ItemStack getItem() {
        return item;
    }

    public void m_32010_(int ticks) {
        pickupDelay = ticks;
    }

    public void m_32060_() {
        pickupDelay = 10;
    }
}
