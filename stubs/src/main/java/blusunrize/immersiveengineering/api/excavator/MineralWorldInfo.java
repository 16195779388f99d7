// Stand-in for Immersive Engineering's MineralWorldInfo: the veins under one column with their weights.
package blusunrize.immersiveengineering.api.excavator;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.util.RandomSource;

public record MineralWorldInfo(List<Pair<MineralVein, Integer>> mineralVeinWeights) {
    public List<Pair<MineralVein, Integer>> getAllVeins() {
        return mineralVeinWeights;
    }

    // picks a vein with probability proportional to its weight; null when the weights sum to 0
    public MineralVein getMineralVein(RandomSource rand) {
        int total = 0;
        for (Pair<MineralVein, Integer> p : mineralVeinWeights) total += p.getSecond();
        double r = rand.m_188500_() * total;
        for (Pair<MineralVein, Integer> p : mineralVeinWeights) {
            r -= p.getSecond();
            if (r < 0) return p.getFirst();
        }
        return null;
    }
}
