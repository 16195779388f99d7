// Stand-in for Immersive Engineering 1.20.1 MultiblockBlockEntityDummy: a non-master part, which knows its place in the multiblock.
package blusunrize.immersiveengineering.api.multiblocks.blocks.registry;

import blusunrize.immersiveengineering.api.multiblocks.blocks.MultiblockRegistration;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockBE;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;
import blusunrize.immersiveengineering.common.blocks.multiblocks.blockimpl.MultiblockBEHelperDummy;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class MultiblockBlockEntityDummy<State extends IMultiblockState> extends BlockEntity implements IMultiblockBE<State> {
    private final MultiblockBEHelperDummy<State> helper;

    public MultiblockBlockEntityDummy(BlockEntityType<?> type, BlockPos pos, BlockState state, MultiblockRegistration<State> multiblock) {
        super(type, pos, state);
        helper = new MultiblockBEHelperDummy<>(this, multiblock);
    }

    @Override
    public MultiblockBEHelperDummy<State> getHelper() {
        return helper;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (helper.getPositionInMB() != null)
            tag.m_128356_("posInMultiblock", helper.getPositionInMB().m_121878_());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("posInMultiblock"))
            helper.setPositionInMB(BlockPos.m_122022_(tag.m_128454_("posInMultiblock")));
    }

    // clients learn the part's place in the multiblock too
    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    /**
     * The side argument is ignored in this stub, so every face of this part gets the same
     * capability, unlike Immersive Engineering, which passes the side on through
     * CapabilityPosition so a logic can answer per face.
     */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        return helper.getCapability(cap);
    }
}
