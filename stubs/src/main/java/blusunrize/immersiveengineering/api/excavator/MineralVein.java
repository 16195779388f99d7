// Stand-in for Immersive Engineering's MineralVein: a round vein of one mineral that depletes as it is mined.
package blusunrize.immersiveengineering.api.excavator;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ColumnPos;
import net.minecraft.world.level.Level;

public class MineralVein {
    private final ColumnPos pos;
    private final ResourceLocation mineralName;
    private final int radius;
    private int depletion;

    public MineralVein(ColumnPos pos, ResourceLocation mineralName, int radius) {
        this.pos = pos;
        this.mineralName = mineralName;
        this.radius = radius;
    }

    public ColumnPos getPos() {
        return pos;
    }

    public int getRadius() {
        return radius;
    }

    // the MineralMix recipe of that id in the level, or null
    public MineralMix getMineral(Level level) {
        return level.m_7465_().m_44043_(mineralName).orElse(null) instanceof MineralMix mix ? mix : null;
    }

    public void deplete() {
        depletion++;
    }

    public int getDepletion() {
        return depletion;
    }

    // a yield of 0 or less means veins never run out
    public boolean isDepleted() {
        return ExcavatorHandler.mineralVeinYield > 0 && depletion > ExcavatorHandler.mineralVeinYield;
    }

    // 0 at the vein's centre, rising to 1 at its edge
    public double getFailChance(BlockPos digPos) {
        double dx = digPos.m_123341_() - pos.f_140723_(), dz = digPos.m_123343_() - pos.f_140724_();
        return Math.min(1, (dx * dx + dz * dz) / ((double) radius * radius));
    }
}
