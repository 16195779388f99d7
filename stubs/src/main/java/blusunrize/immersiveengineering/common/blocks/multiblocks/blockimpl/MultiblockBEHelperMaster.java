// Stand-in for Immersive Engineering 1.20.1 MultiblockBEHelperMaster: the master's helper; makes and owns the state and is the logic's context.
package blusunrize.immersiveengineering.common.blocks.multiblocks.blockimpl;

import blusunrize.immersiveengineering.api.multiblocks.blocks.MultiblockRegistration;
import blusunrize.immersiveengineering.api.multiblocks.blocks.component.IClientTickableComponent;
import blusunrize.immersiveengineering.api.multiblocks.blocks.component.IServerTickableComponent;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IInitialMultiblockContext;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockBEHelperMaster;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockContext;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockLevel;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;
import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.util.LazyOptional;

public class MultiblockBEHelperMaster<State extends IMultiblockState> extends MultiblockBEHelperCommon<State>
        implements IMultiblockBEHelperMaster<State>, IMultiblockContext<State>, IInitialMultiblockContext<State> {
    /**
     * Kept only in memory in this stub, while IE's helper also saves the state with the block
     * entity and loads it back.
     */
    private final State state;
    private final Map<Object, LazyOptional<?>> capabilities = new IdentityHashMap<>();

    public MultiblockBEHelperMaster(BlockEntity be, MultiblockRegistration<State> multiblock) {
        super(be, multiblock);
        state = multiblock.logic().createInitialState(this);
    }

    @Override
    public BlockPos getPositionInMB() {
        return multiblock.structure().get().getMasterFromOriginOffset();
    }

    @Override
    protected MultiblockBEHelperMaster<State> findMaster() {
        return this;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public IMultiblockLevel getLevel() {
        return new MultiblockLevel(be.m_58904_(), getOrientation(), getOrigin());
    }

    @Override
    public void markMasterDirty() {
        be.m_6596_();
    }

    @Override
    // as IE: the master's block is sent to clients, which read its update tag (the host's syncClient)
    public void requestMasterBESync() {
        be.m_58904_().m_7260_(be.m_58899_(), be.m_58900_(), be.m_58900_(), 3);
    }

    @Override
    public <T> LazyOptional<T> registerCapability(T value) {
        return capabilities.computeIfAbsent(value, v -> LazyOptional.of(() -> v)).cast();
    }

    // the master is gone: what was handed out stops working
    public void invalidateCapabilities() {
        capabilities.values().forEach(LazyOptional::invalidate);
        capabilities.clear();
    }

    @SuppressWarnings("unchecked")
    public void tickServer() {
        // Only the logic ticks in this stub, while IE also ticks the multiblock's extra
        // components.
        if (multiblock.logic() instanceof IServerTickableComponent<?> c)
            ((IServerTickableComponent<State>) c).tickServer(this);
    }

    @SuppressWarnings("unchecked")
    public void tickClient() {
        if (multiblock.logic() instanceof IClientTickableComponent<?> c)
            ((IClientTickableComponent<State>) c).tickClient(this);
    }
}
