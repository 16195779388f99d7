// Stand-in for Immersive Engineering 1.20.1 MultiblockLevel: a level seen from a formed multiblock's template coordinates.
package blusunrize.immersiveengineering.common.blocks.multiblocks.blockimpl;

import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockLevel;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.MultiblockOrientation;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MultiblockLevel implements IMultiblockLevel {
    private final Level level;
    private final MultiblockOrientation orientation;
    // world position of the template's (0, 0, 0)
    private final BlockPos origin;

    public MultiblockLevel(Level level, MultiblockOrientation orientation, BlockPos origin) {
        this.level = level;
        this.orientation = orientation;
        this.origin = origin;
    }

    @Override
    public Level getRawLevel() {
        return level;
    }

    @Override
    public BlockPos toAbsolute(BlockPos posInMultiblock) {
        return origin.m_121955_(orientation.getAbsoluteOffset(posInMultiblock));
    }

    @Override
    public Vec3 toAbsolute(Vec3 posInMultiblock) {
        Vec3 v = orientation.getAbsoluteOffset(posInMultiblock);
        return new Vec3(v.f_82479_ + origin.m_123341_(), v.f_82480_ + origin.m_123342_(), v.f_82481_ + origin.m_123343_());
    }

    @Override
    public BlockPos toRelative(BlockPos absolute) {
        return orientation.getPosInMB(absolute.m_121996_(origin));
    }

    @Override
    public MultiblockOrientation getOrientation() {
        return orientation;
    }

    @Override
    public boolean shouldTickModulo(int interval) {
        return level.getGameTime() % interval == 0;
    }
}
