// Stand-in for Minecraft 1.20.1 PickaxeItem: digs minecraft:mineable/pickaxe blocks.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class PickaxeItem extends DiggerItem {
    /**
     * Vanilla's constructor also takes attack damage and speed.
     */
    public PickaxeItem(Tier tier, Properties properties) {
        super(tier, TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("minecraft", "mineable/pickaxe")), properties);
    }
}
