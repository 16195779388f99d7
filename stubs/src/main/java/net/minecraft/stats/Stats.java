// Stand-in for Minecraft 1.20.1 Stats: the statistic types the mod names.
package net.minecraft.stats;

import net.minecraft.world.level.block.Block;

public final class Stats {
    public static final StatType<Block> f_12949_ = new StatType<>();

    private Stats() {
    }
}
