// Stand-in for Immersive Engineering 1.20.1 IMultiblockLevel: the level around a formed multiblock, in the multiblock's own coordinates.
package blusunrize.immersiveengineering.api.multiblocks.blocks.env;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface IMultiblockLevel {
    Level getRawLevel();

    BlockPos toAbsolute(BlockPos posInMultiblock);

    Vec3 toAbsolute(Vec3 posInMultiblock);

    BlockPos toRelative(BlockPos absolute);

    MultiblockOrientation getOrientation();

    // true on one tick in every `interval`
    boolean shouldTickModulo(int interval);
}
