// Stand-in for Forge 1.20.1 FMLLoadCompleteEvent: fired on the mod bus when every mod has loaded.
package net.minecraftforge.fml.event.lifecycle;

public class FMLLoadCompleteEvent extends ParallelDispatchEvent {
}
