// Stand-in for Immersive Engineering 1.20.1 IMultiblockBE: a block entity that is part of a formed multiblock.
package blusunrize.immersiveengineering.api.multiblocks.blocks.logic;

import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockBEHelper;

public interface IMultiblockBE<State extends IMultiblockState> {
    IMultiblockBEHelper<State> getHelper();
}
