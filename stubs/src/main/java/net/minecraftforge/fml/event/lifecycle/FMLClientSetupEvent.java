// Stand-in for Forge 1.20.1 FMLClientSetupEvent: client setup, fired on the mod bus on the client side.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
