// Stand-in for Minecraft 1.20.1 ShulkerBoxBlock: only its type is used (recognised as a container block).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Has no block entity, unlike vanilla.
 */
public class ShulkerBoxBlock extends Block {
    public ShulkerBoxBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
