// Stand-in for Immersive Engineering 1.20.1 MultiblockPartBlock: the block every part of a formed multiblock becomes; its world behaviour comes later.
package blusunrize.immersiveengineering.api.multiblocks.blocks.registry;

import blusunrize.immersiveengineering.api.IEProperties;
import blusunrize.immersiveengineering.api.multiblocks.blocks.MultiblockRegistration;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class MultiblockPartBlock<State extends IMultiblockState> extends Block {
    protected final MultiblockRegistration<State> multiblock;

    public MultiblockPartBlock(Properties properties, MultiblockRegistration<State> multiblock) {
        super(properties);
        this.multiblock = multiblock;
    }

    // the multiblock's front is kept on every part
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(IEProperties.FACING_HORIZONTAL);
    }

    public static class WithMirrorState<State extends IMultiblockState> extends MultiblockPartBlock<State> {
        public WithMirrorState(Properties properties, MultiblockRegistration<State> multiblock) {
            super(properties, multiblock);
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            super.m_7926_(builder);
            builder.m_61104_(IEProperties.MIRRORED);
        }
    }
}
