// Stand-in for Minecraft 1.20.1 BlockAndTintGetter: a block getter that renderers read lighting and tints from (none here).
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
