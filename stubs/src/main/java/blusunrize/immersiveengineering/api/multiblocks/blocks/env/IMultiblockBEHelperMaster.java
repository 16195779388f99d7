// Stand-in for Immersive Engineering 1.20.1 IMultiblockBEHelperMaster: the master part's helper, which owns the state.
package blusunrize.immersiveengineering.api.multiblocks.blocks.env;

import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;

public interface IMultiblockBEHelperMaster<State extends IMultiblockState> extends IMultiblockBEHelper<State> {
    @Override
    State getState();
}
