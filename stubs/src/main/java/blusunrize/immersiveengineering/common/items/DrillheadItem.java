// Stand-in for Immersive Engineering's drill heads: a mining tier and a durability that wears, kept in the stack's tag.
package blusunrize.immersiveengineering.common.items;

import blusunrize.immersiveengineering.api.tool.IDrillHead;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;

public class DrillheadItem extends Item implements IDrillHead {
    private final Tier tier;
    private final int maxDamage;

    public DrillheadItem(Tier tier, int maxDamage) {
        super(new Item.Properties().m_41487_(1));
        this.tier = tier;
        this.maxDamage = maxDamage;
    }

    @Override
    public Tier getMiningLevel(ItemStack head) {
        return tier;
    }

    @Override
    public void damageHead(ItemStack head, int damage) {
        head.getOrCreateTag().m_128405_("headDamage", getHeadDamage(head) + damage);
    }

    @Override
    public int getHeadDamage(ItemStack head) {
        return head.m_41782_() ? head.m_41783_().m_128451_("headDamage") : 0;
    }

    @Override
    public int getMaximumHeadDamage(ItemStack head) {
        return maxDamage;
    }
}
