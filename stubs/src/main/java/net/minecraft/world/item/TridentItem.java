// Stand-in for Minecraft 1.20.1 TridentItem: the trident item type (type marker, no behaviour).
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) {
        super(properties);
    }
}
