// Stand-in for Minecraft 1.20.1 Tiers: the vanilla tool materials with their mining levels.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    WOOD(0), STONE(1), IRON(2), DIAMOND(3), GOLD(0), NETHERITE(4);

    private final int level;

    Tiers(int level) {
        this.level = level;
    }

    public int m_6604_() {
        return level;
    }
}
