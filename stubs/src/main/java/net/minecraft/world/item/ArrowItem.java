// Stand-in for Minecraft 1.20.1 ArrowItem: the arrow item type (type marker, no behaviour).
package net.minecraft.world.item;

public class ArrowItem extends Item {
    public ArrowItem(Properties properties) {
        super(properties);
    }
}
