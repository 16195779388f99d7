// Stand-in for Minecraft 1.20.1 AxeItem: digs minecraft:mineable/axe blocks (no stripping).
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Properties properties) {
        super(tier, TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("minecraft", "mineable/axe")), properties);
    }
}
