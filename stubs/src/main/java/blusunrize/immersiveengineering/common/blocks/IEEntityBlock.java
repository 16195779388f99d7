// Stand-in for Immersive Engineering's IEEntityBlock: a block holding one type of block entity, ticked on the server.
package blusunrize.immersiveengineering.common.blocks;

import blusunrize.immersiveengineering.common.blocks.ticking.IEServerTickableBE;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;

public class IEEntityBlock<T extends BlockEntity & IEServerTickableBE> extends Block implements EntityBlock {
    private final Supplier<BlockEntityType<T>> type;

    public IEEntityBlock(Supplier<BlockEntityType<T>> type, Properties properties) {
        super(properties);
        this.type = type;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return type.get().create(pos, state);
    }

    // as IE's blocks: the server ticker for this block's own block entity type, none on the client
    @Override
    public <E extends BlockEntity> BlockEntityTicker<E> m_142354_(Level level, BlockState state, BlockEntityType<E> actual) {
        return !level.m_5776_() && actual == type.get() ? IEServerTickableBE.makeTicker() : null;
    }
}
