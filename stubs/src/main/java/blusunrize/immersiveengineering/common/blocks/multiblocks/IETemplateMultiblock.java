// Stand-in for Immersive Engineering 1.20.1 IETemplateMultiblock: a template multiblock whose formed parts come from a MultiblockRegistration.
package blusunrize.immersiveengineering.common.blocks.multiblocks;

import blusunrize.immersiveengineering.api.IEProperties;
import blusunrize.immersiveengineering.api.multiblocks.TemplateMultiblock;
import blusunrize.immersiveengineering.api.multiblocks.blocks.MultiblockRegistration;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockBlockEntityDummy;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public abstract class IETemplateMultiblock extends TemplateMultiblock {
    // the part blocks and block entities forming places
    protected final MultiblockRegistration<?> logic;

    public IETemplateMultiblock(ResourceLocation loc, BlockPos masterFromOrigin, BlockPos triggerFromOrigin, BlockPos size,
            MultiblockRegistration<?> logic) {
        super(loc, masterFromOrigin, triggerFromOrigin, size);
        this.logic = logic;
    }

    @Override
    protected boolean canBeMirrored() {
        return logic.mirrorable();
    }

    // the part faces away from the clicked side; the master is the part at offset zero, the others learn their template position
    @Override
    protected void replaceStructureBlock(StructureTemplate.StructureBlockInfo info, Level level, BlockPos actualPos, boolean mirrored,
            Direction clickDirection, BlockPos offsetFromMaster) {
        BlockState state = logic.block().get().m_49966_().m_61124_(IEProperties.FACING_HORIZONTAL, clickDirection.m_122424_())
                .m_61124_(IEProperties.MULTIBLOCKSLAVE, !offsetFromMaster.equals(BlockPos.f_121853_));
        if (state.m_61138_(IEProperties.MIRRORED))
            state = state.m_61124_(IEProperties.MIRRORED, mirrored);
        BlockState old = level.m_8055_(actualPos);
        level.m_7731_(actualPos, state, 3);
        if (level.m_7702_(actualPos) instanceof MultiblockBlockEntityDummy<?> dummy)
            dummy.getHelper().setPositionInMB(info.f_74675_());
        level.m_7260_(actualPos, old, state, 3);
    }
}
