// Stand-in for Immersive Engineering 1.20.1 IMultiblockContext: the running multiblock as its logic sees it.
package blusunrize.immersiveengineering.api.multiblocks.blocks.env;

import net.minecraftforge.common.util.LazyOptional;

public interface IMultiblockContext<State> {
    State getState();

    IMultiblockLevel getLevel();

    // the master block entity needs saving
    void markMasterDirty();

    // the master's sync data should be sent to clients
    void requestMasterBESync();

    // one LazyOptional per value for the multiblock's lifetime, invalidated when it is disassembled
    <T> LazyOptional<T> registerCapability(T value);
}
