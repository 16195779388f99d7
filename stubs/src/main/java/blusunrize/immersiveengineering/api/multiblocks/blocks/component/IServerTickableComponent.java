// Stand-in for Immersive Engineering 1.20.1 IServerTickableComponent: logic ticked on the server through its master.
package blusunrize.immersiveengineering.api.multiblocks.blocks.component;

import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockContext;

public interface IServerTickableComponent<State> {
    void tickServer(IMultiblockContext<State> context);
}
