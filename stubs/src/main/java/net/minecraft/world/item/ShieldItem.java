// Stand-in for Minecraft 1.20.1 ShieldItem: the shield item type (type marker, no behaviour).
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) {
        super(properties);
    }
}
