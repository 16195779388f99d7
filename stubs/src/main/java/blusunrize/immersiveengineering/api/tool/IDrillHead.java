// Stand-in for Immersive Engineering's IDrillHead: an item usable as a drill head, with tier and wear.
package blusunrize.immersiveengineering.api.tool;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;

public interface IDrillHead {
    Tier getMiningLevel(ItemStack head);

    void damageHead(ItemStack head, int damage);

    int getHeadDamage(ItemStack head);

    int getMaximumHeadDamage(ItemStack head);
}
