// Stand-in for Immersive Engineering's TagOutput: a recipe's item output.
package blusunrize.immersiveengineering.api.crafting;

import net.minecraft.world.item.ItemStack;

public class TagOutput {
    public static final TagOutput EMPTY = new TagOutput(ItemStack.f_41583_);
    private final ItemStack stack;

    public TagOutput(ItemStack stack) {
        this.stack = stack;
    }

    /**
     * Always this fixed stack, while IE's TagOutput can also resolve its item from a tag.
     */
    public ItemStack get() {
        return stack;
    }
}
