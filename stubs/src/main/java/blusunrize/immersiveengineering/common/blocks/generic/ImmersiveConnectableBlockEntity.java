// Stand-in for Immersive Engineering's ImmersiveConnectableBlockEntity: base of block entities wires attach to.
package blusunrize.immersiveengineering.common.blocks.generic;

import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;
import blusunrize.immersiveengineering.common.blocks.IEBaseBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

// connections stay in the level's wire network until removed through it (no join on load, no leave on removal)
public abstract class ImmersiveConnectableBlockEntity extends IEBaseBlockEntity implements IImmersiveConnectable {
    public ImmersiveConnectableBlockEntity(BlockEntityType<? extends ImmersiveConnectableBlockEntity> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
