// Stand-in for Immersive Engineering's ExcavatorHandler: the mineral veins of each dimension and the excavator yield.
package blusunrize.immersiveengineering.api.excavator;

import com.google.common.collect.ArrayListMultimap;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ColumnPos;
import net.minecraft.world.level.Level;

public class ExcavatorHandler {
    public static final ArrayListMultimap<ResourceKey<Level>, MineralVein> MINERAL_VEIN_LIST = ArrayListMultimap.create();
    // IE server config default (excavator yield); 0 or less means unlimited
    public static int mineralVeinYield = 38400;

    // null on the client; otherwise the veins reaching the column, nearer centres weighing more
    public static MineralWorldInfo getMineralWorldInfo(Level level, ColumnPos column) {
        if (level.f_46443_) return null;
        List<Pair<MineralVein, Integer>> in = new ArrayList<>();
        for (MineralVein vein : MINERAL_VEIN_LIST.get(level.m_46472_())) {
            long dx = vein.getPos().f_140723_() - column.f_140723_(), dz = vein.getPos().f_140724_() - column.f_140724_();
            double rSq = (double) vein.getRadius() * vein.getRadius();
            if (dx * dx + dz * dz < rSq) in.add(Pair.of(vein, (int) Math.ceil((1 - (dx * dx + dz * dz) / rSq) * 1000)));
        }
        return new MineralWorldInfo(in);
    }

    public static MineralVein getRandomMineral(Level level, BlockPos pos) {
        MineralWorldInfo info = getMineralWorldInfo(level, new ColumnPos(pos.m_123341_(), pos.m_123343_()));
        return info == null ? null : info.getMineralVein(level.f_46441_);
    }
}
