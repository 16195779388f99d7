// Stand-in for Minecraft 1.20.1 ArmorItem: the armor piece item type (type marker, no behaviour).
package net.minecraft.world.item;

public class ArmorItem extends Item {
    public ArmorItem(Properties properties) {
        super(properties);
    }
}
