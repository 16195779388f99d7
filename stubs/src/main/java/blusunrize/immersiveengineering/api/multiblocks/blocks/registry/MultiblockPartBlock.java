// Stand-in for Immersive Engineering 1.20.1 MultiblockPartBlock: the block every part of a formed multiblock becomes (block entities, ticking, clicks, shapes, disassembly).
package blusunrize.immersiveengineering.api.multiblocks.blocks.registry;

import blusunrize.immersiveengineering.api.IEProperties;
import blusunrize.immersiveengineering.api.multiblocks.blocks.MultiblockRegistration;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockBE;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;
import blusunrize.immersiveengineering.api.multiblocks.blocks.util.ShapeType;
import blusunrize.immersiveengineering.common.blocks.multiblocks.blockimpl.MultiblockBEHelperCommon;
import blusunrize.immersiveengineering.common.blocks.multiblocks.blockimpl.MultiblockBEHelperMaster;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MultiblockPartBlock<State extends IMultiblockState> extends Block implements EntityBlock {
    protected final MultiblockRegistration<State> multiblock;

    public MultiblockPartBlock(Properties properties, MultiblockRegistration<State> multiblock) {
        super(properties);
        this.multiblock = multiblock;
    }

    // the multiblock's front and whether this part is a dummy are kept on every part
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(IEProperties.FACING_HORIZONTAL, IEProperties.MULTIBLOCKSLAVE);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        if (state.m_61143_(IEProperties.MULTIBLOCKSLAVE))
            return multiblock.dummyBE().get().create(pos, state);
        return multiblock.masterBE().get().create(pos, state);
    }

    // only the master ticks, running the logic's server or client component
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        if (type != multiblock.masterBE().get())
            return null;
        return (l, pos, s, be) -> {
            MultiblockBEHelperMaster<?> helper = ((MultiblockBlockEntityMaster<?>) be).getHelper();
            if (l.f_46443_)
                helper.tickClient();
            else
                helper.tickServer();
        };
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        MultiblockBEHelperCommon<?> helper = helper(level, pos);
        return helper == null ? InteractionResult.PASS : helper.click(player, hand, hit);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        MultiblockBEHelperCommon<?> helper = helper(level, pos);
        return helper == null ? Shapes.m_83144_() : helper.getShape(ShapeType.SELECTION);
    }

    // a part removed on its own (not as part of a disassembly) takes the whole multiblock apart
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        MultiblockBEHelperCommon<?> helper = helper(level, pos);
        if (helper != null && !state.m_60713_(newState.m_60734_()))
            helper.disassemble();
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    private static MultiblockBEHelperCommon<?> helper(BlockGetter level, BlockPos pos) {
        return level.m_7702_(pos) instanceof IMultiblockBE<?> be && be.getHelper() instanceof MultiblockBEHelperCommon<?> h ? h : null;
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
