// Stand-in for Immersive Engineering 1.20.1 MultiblockBlockEntityMaster: the master part, holding the multiblock's state and saving it.
package blusunrize.immersiveengineering.api.multiblocks.blocks.registry;

import blusunrize.immersiveengineering.api.multiblocks.blocks.MultiblockRegistration;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockBE;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;
import blusunrize.immersiveengineering.common.blocks.multiblocks.blockimpl.MultiblockBEHelperMaster;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class MultiblockBlockEntityMaster<State extends IMultiblockState> extends BlockEntity implements IMultiblockBE<State> {
    private final MultiblockBEHelperMaster<State> helper;

    public MultiblockBlockEntityMaster(BlockEntityType<?> type, BlockPos pos, BlockState state, MultiblockRegistration<State> multiblock) {
        super(type, pos, state);
        helper = new MultiblockBEHelperMaster<>(this, multiblock);
    }

    @Override
    public MultiblockBEHelperMaster<State> getHelper() {
        return helper;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        CompoundTag state = new CompoundTag();
        helper.getState().writeSaveNBT(state);
        tag.m_128365_("state", state);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        helper.getState().readSaveNBT(tag.m_128469_("state"));
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        helper.getState().writeSyncNBT(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        helper.getState().readSyncNBT(tag);
    }

    /**
     * The side argument is ignored in this stub, so every face of the master gets the same
     * capability, unlike Immersive Engineering, which passes the side on through
     * CapabilityPosition so a logic can answer per face.
     */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        return helper.getCapability(cap);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        helper.invalidateCapabilities();
    }
}
