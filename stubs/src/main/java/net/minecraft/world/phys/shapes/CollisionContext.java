// Stand-in for Minecraft 1.20.1 CollisionContext: who asks for a shape (no entity data is used by the stand-in).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
