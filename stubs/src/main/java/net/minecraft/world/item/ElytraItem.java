// Stand-in for Minecraft 1.20.1 ElytraItem: the elytra item type (type marker, no behaviour).
package net.minecraft.world.item;

public class ElytraItem extends Item {
    public ElytraItem(Properties properties) {
        super(properties);
    }
}
