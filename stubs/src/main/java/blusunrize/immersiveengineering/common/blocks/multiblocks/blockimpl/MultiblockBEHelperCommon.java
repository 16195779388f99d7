// Stand-in for Immersive Engineering 1.20.1 MultiblockBEHelperCommon: what master and dummy helpers share (orientation, origin, master lookup, clicks, capabilities, shapes, disassembly).
package blusunrize.immersiveengineering.common.blocks.multiblocks.blockimpl;

import blusunrize.immersiveengineering.api.IEProperties;
import blusunrize.immersiveengineering.api.multiblocks.blocks.MultiblockRegistration;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockBEHelper;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockBEHelperMaster;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.MultiblockOrientation;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockBE;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockBlockEntityMaster;
import blusunrize.immersiveengineering.api.multiblocks.blocks.util.CapabilityPosition;
import blusunrize.immersiveengineering.api.multiblocks.blocks.util.ShapeType;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class MultiblockBEHelperCommon<State extends IMultiblockState> implements IMultiblockBEHelper<State> {
    protected final BlockEntity be;
    protected final MultiblockRegistration<State> multiblock;
    private boolean disassembling;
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

    private BlockPos toAbsolute(BlockPos posInMB) {
        return getOrigin().m_121955_(getOrientation().getAbsoluteOffset(posInMB));
    }

    // the master part of this multiblock, if it is in the level
    @Nullable
    protected MultiblockBEHelperMaster<State> findMaster() {
        BlockPos masterPos = toAbsolute(multiblock.structure().get().getMasterFromOriginOffset());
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

    // the logic answers a click on this part, with the part's position in the multiblock
    public InteractionResult click(Player player, InteractionHand hand, BlockHitResult hit) {
        MultiblockBEHelperMaster<State> master = findMaster();
        return master == null ? InteractionResult.PASS
                : multiblock.logic().click(master, getPositionInMB(), player, hand, hit, be.m_58904_().f_46443_);
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        MultiblockBEHelperMaster<State> master = findMaster();
        return master == null ? LazyOptional.empty() : multiblock.logic().getCapability(master, new CapabilityPosition(getPositionInMB()), cap);
    }

    // the logic's shape for this part, turned with the multiblock
    public VoxelShape getShape(ShapeType type) {
        VoxelShape s = multiblock.logic().shapeGetter(type).apply(getPositionInMB());
        Vec3 a = getOrientation().getAbsoluteOffset(new Vec3(s.minX, s.minY, s.minZ));
        Vec3 b = getOrientation().getAbsoluteOffset(new Vec3(s.maxX, s.maxY, s.maxZ));
        return new VoxelShape(Math.min(a.f_82479_, b.f_82479_), a.f_82480_, Math.min(a.f_82481_, b.f_82481_),
                Math.max(a.f_82479_, b.f_82479_), b.f_82480_, Math.max(a.f_82481_, b.f_82481_));
    }

    // IE's disassembly: every part is marked, then each part still in place turns back into its template block
    // (the removed part itself is already gone); clients are sent every position
    public void disassemble() {
        if (disassembling)
            return;
        Level level = be.m_58904_();
        MultiblockOrientation o = getOrientation();
        List<StructureTemplate.StructureBlockInfo> structure = multiblock.structure().get().getStructure(level);
        for (StructureTemplate.StructureBlockInfo info : structure)
            if (level.m_7702_(toAbsolute(info.f_74675_())) instanceof IMultiblockBE<?> part && part.getHelper().getMultiblock() == multiblock)
                part.getHelper().markDisassembling();
        markDisassembling();
        for (StructureTemplate.StructureBlockInfo info : structure) {
            BlockPos pos = toAbsolute(info.f_74675_());
            BlockState old = level.m_8055_(pos);
            if (old.m_60713_(multiblock.block().get()))
                level.m_7731_(pos, info.f_74676_().m_60715_(o.getMirror()).m_60717_(o.getRotation()), 3);
            level.m_7260_(pos, old, level.m_8055_(pos), 3);
        }
    }

    // the master is looked up now, while the parts are still in the level; the part will not start a disassembly itself
    @Override
    public void markDisassembling() {
        disassembling = true;
        masterDuringDisassembly = findMaster();
    }

    // null unless this part is being removed by a disassembly
    @Nullable
    public IMultiblockBEHelperMaster<State> getMasterHelperDuringDisassembly() {
        return masterDuringDisassembly;
    }
}
