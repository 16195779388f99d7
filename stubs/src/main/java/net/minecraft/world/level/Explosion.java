// Stand-in for Minecraft 1.20.1 Explosion: only passed to blast-resistance hooks; explosions are not simulated.
package net.minecraft.world.level;

public class Explosion {
}
