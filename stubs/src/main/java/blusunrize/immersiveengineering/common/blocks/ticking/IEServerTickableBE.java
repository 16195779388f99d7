// Stand-in for Immersive Engineering's IEServerTickableBE: a block entity ticked on the server.
package blusunrize.immersiveengineering.common.blocks.ticking;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;

public interface IEServerTickableBE {
    void tickServer();

    static <T extends BlockEntity> BlockEntityTicker<T> makeTicker() {
        return (level, pos, state, be) -> ((IEServerTickableBE) be).tickServer();
    }
}
