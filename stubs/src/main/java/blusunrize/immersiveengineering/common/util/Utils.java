// Stand-in for Immersive Engineering's Utils: the crafting grid IE's autocrafting fills without a menu.
package blusunrize.immersiveengineering.common.util;

import net.minecraft.world.inventory.TransientCraftingContainer;

public class Utils {
    public static class InventoryCraftingFalse extends TransientCraftingContainer {
        public InventoryCraftingFalse(int width, int height) {
            super(null, width, height);
        }
    }
}
