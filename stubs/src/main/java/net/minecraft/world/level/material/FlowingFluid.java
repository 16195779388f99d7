// Stand-in for Minecraft 1.20.1 FlowingFluid: a fluid with source and flowing forms (flow is not simulated).
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
}
