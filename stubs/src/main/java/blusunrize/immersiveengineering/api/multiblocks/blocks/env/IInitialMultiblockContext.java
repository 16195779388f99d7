// Stand-in for Immersive Engineering 1.20.1 IInitialMultiblockContext: what a logic may use while making its initial state.
package blusunrize.immersiveengineering.api.multiblocks.blocks.env;

public interface IInitialMultiblockContext<State> {
}
