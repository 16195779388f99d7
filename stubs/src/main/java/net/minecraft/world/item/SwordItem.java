// Stand-in for Minecraft 1.20.1 SwordItem: a tiered weapon (type marker, no combat).
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, Properties properties) {
        super(tier, properties);
    }
}
