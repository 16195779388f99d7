// Stand-in for Immersive Engineering 1.20.1 MultiblockBEHelperCommon: what master and dummy helpers share (orientation, origin, master lookup).
package blusunrize.immersiveengineering.common.blocks.multiblocks.blockimpl;

import blusunrize.immersiveengineering.api.IEProperties;
import blusunrize.immersiveengineering.api.multiblocks.blocks.MultiblockRegistration;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockBEHelper;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockBEHelperMaster;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.MultiblockOrientation;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockBlockEntityMaster;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public abstract class MultiblockBEHelperCommon<State extends IMultiblockState> implements IMultiblockBEHelper<State> {
    protected final BlockEntity be;
    protected final MultiblockRegistration<State> multiblock;
    @Nullable
    private MultiblockBEHelperMaster<State> masterDuringDisassembly;

    protected MultiblockBEHelperCommon(BlockEntity be, MultiblockRegistration<State> multiblock) {
        this.be = be;
        this.multiblock = multiblock;
    }

    // this part's position in the template
    public abstract BlockPos getPositionInMB();

    @Override
    public MultiblockRegistration<State> getMultiblock() {
        return multiblock;
    }

    // kept on the part block's state by forming
    public MultiblockOrientation getOrientation() {
        BlockState s = be.m_58900_();
        return new MultiblockOrientation(s.m_61143_(IEProperties.FACING_HORIZONTAL),
                s.m_61138_(IEProperties.MIRRORED) && s.m_61143_(IEProperties.MIRRORED));
    }

    // world position of the template's (0, 0, 0)
    protected BlockPos getOrigin() {
        return be.m_58899_().m_121996_(getOrientation().getAbsoluteOffset(getPositionInMB()));
    }

    // the master part of this multiblock, if it is in the level
    @Nullable
    protected MultiblockBEHelperMaster<State> findMaster() {
        BlockPos masterPos = getOrigin().m_121955_(getOrientation().getAbsoluteOffset(multiblock.structure().get().getMasterFromOriginOffset()));
        Level level = be.m_58904_();
        if (level != null && level.m_7702_(masterPos) instanceof MultiblockBlockEntityMaster<?> m && m.getHelper().getMultiblock() == multiblock)
            return (MultiblockBEHelperMaster<State>) m.getHelper();
        return null;
    }

    @Override
    public BlockState getOriginalBlock(Level level) {
        MultiblockOrientation o = getOrientation();
        for (StructureTemplate.StructureBlockInfo info : multiblock.structure().get().getStructure(level))
            if (info.f_74675_().equals(getPositionInMB()))
                return info.f_74676_().m_60715_(o.getMirror()).m_60717_(o.getRotation());
        return Blocks.f_50016_.m_49966_();
    }

    // the master is looked up now, while the parts are still in the level
    @Override
    public void markDisassembling() {
        masterDuringDisassembly = findMaster();
    }

    // null unless this part is being removed by a disassembly
    @Nullable
    public IMultiblockBEHelperMaster<State> getMasterHelperDuringDisassembly() {
        return masterDuringDisassembly;
    }
}
