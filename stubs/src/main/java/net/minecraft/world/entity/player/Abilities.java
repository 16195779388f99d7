// Stand-in for Minecraft 1.20.1 Abilities: the player's game-mode flags the mod reads.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35937_;
}
