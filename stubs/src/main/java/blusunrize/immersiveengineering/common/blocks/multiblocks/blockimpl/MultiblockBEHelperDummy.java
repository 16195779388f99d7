// Stand-in for Immersive Engineering 1.20.1 MultiblockBEHelperDummy: a non-master part's helper; its state is the master's.
package blusunrize.immersiveengineering.common.blocks.multiblocks.blockimpl;

import blusunrize.immersiveengineering.api.multiblocks.blocks.MultiblockRegistration;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class MultiblockBEHelperDummy<State extends IMultiblockState> extends MultiblockBEHelperCommon<State> {
    // set by forming, saved with the block entity
    private BlockPos positionInMB;

    public MultiblockBEHelperDummy(BlockEntity be, MultiblockRegistration<State> multiblock) {
        super(be, multiblock);
    }

    @Override
    public BlockPos getPositionInMB() {
        return positionInMB;
    }

    public void setPositionInMB(BlockPos positionInMB) {
        this.positionInMB = positionInMB;
    }

    @Nullable
    @Override
    public State getState() {
        MultiblockBEHelperMaster<State> master = findMaster();
        return master == null ? null : master.getState();
    }
}
