// Stand-in for Immersive Engineering's WireUtils: the blocks standing in a wire's way.
package blusunrize.immersiveengineering.api.wires.utils;

import blusunrize.immersiveengineering.api.wires.Connection;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class WireUtils {
    // non-air blocks on the straight line between the end blocks' centres (IE follows the sagging wire),
    // ends and ignored positions left out
    public static Set<BlockPos> findObstructingBlocks(Level world, Connection c, Set<BlockPos> ignored) {
        BlockPos a = c.getEndA().position(), b = c.getEndB().position();
        double dx = b.m_123341_() - a.m_123341_(), dy = b.m_123342_() - a.m_123342_(), dz = b.m_123343_() - a.m_123343_();
        int steps = (int) Math.ceil(c.getLength() * 8);
        Set<BlockPos> out = new HashSet<>();
        for (int i = 1; i < steps; i++) {
            double t = i / (double) steps;
            BlockPos p = new BlockPos((int) Math.floor(a.m_123341_() + .5 + dx * t), (int) Math.floor(a.m_123342_() + .5 + dy * t),
                    (int) Math.floor(a.m_123343_() + .5 + dz * t));
            if (!p.equals(a) && !p.equals(b) && !ignored.contains(p) && !world.m_8055_(p).m_60795_()) out.add(p);
        }
        return out;
    }
}
