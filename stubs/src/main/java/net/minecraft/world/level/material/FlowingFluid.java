// Stand-in for Minecraft 1.20.1 FlowingFluid: a fluid with source and flowing forms (flow is not simulated).
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;

public abstract class FlowingFluid extends Fluid {
    // vanilla createLegacyBlock: the block state of this fluid's source placed in the world (air when it has no block)
    public abstract BlockState createLegacyBlock();
}
