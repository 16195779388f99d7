// Stand-in for Minecraft 1.20.1 BundleItem: the bundle item type (type marker, no behaviour).
package net.minecraft.world.item;

public class BundleItem extends Item {
    public BundleItem(Properties properties) {
        super(properties);
    }
}
