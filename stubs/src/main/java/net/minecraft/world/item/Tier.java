// Stand-in for Minecraft 1.20.1 Tier: a tool material, here only its mining level.
package net.minecraft.world.item;

public interface Tier {
    int m_6604_();
}
