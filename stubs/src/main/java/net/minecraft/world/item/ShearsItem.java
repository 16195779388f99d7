// Stand-in for Minecraft 1.20.1 ShearsItem: the shears item type (type marker, no behaviour).
package net.minecraft.world.item;

public class ShearsItem extends Item {
    public ShearsItem(Properties properties) {
        super(properties);
    }
}
