// Stand-in for Immersive Engineering 1.20.1 IClientTickableComponent: logic ticked on the client through its master.
package blusunrize.immersiveengineering.api.multiblocks.blocks.component;

import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockContext;

public interface IClientTickableComponent<State> {
    void tickClient(IMultiblockContext<State> context);
}
