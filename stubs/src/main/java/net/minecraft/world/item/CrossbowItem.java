// Stand-in for Minecraft 1.20.1 CrossbowItem: the crossbow item type (type marker, no behaviour).
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties);
    }
}
