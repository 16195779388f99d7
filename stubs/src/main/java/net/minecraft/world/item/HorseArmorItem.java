// Stand-in for Minecraft 1.20.1 HorseArmorItem: the horse armor item type (type marker, no behaviour).
package net.minecraft.world.item;

public class HorseArmorItem extends Item {
    public HorseArmorItem(Properties properties) {
        super(properties);
    }
}
