// Stand-in for Minecraft 1.20.1 BowItem: the bow item type (type marker, no behaviour).
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }
}
