// Stand-in for Immersive Engineering's IEClientTickableBE: a block entity ticked on the client.
package blusunrize.immersiveengineering.common.blocks.ticking;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;

public interface IEClientTickableBE {
    void tickClient();

    static <T extends BlockEntity> BlockEntityTicker<T> makeTicker() {
        return (level, pos, state, be) -> ((IEClientTickableBE) be).tickClient();
    }
}
