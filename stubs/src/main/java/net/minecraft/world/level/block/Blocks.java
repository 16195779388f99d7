// Stand-in for Minecraft 1.20.1 Blocks: the vanilla blocks the mod names, registered as minecraft:<name>.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    /**
     * Air here is a plain Block flagged by air(), whereas vanilla's air is an AirBlock.
     */
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_60910_().m_222994_().air().m_280170_()));
    public static final Block f_50069_ = register("stone",
            new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60999_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50752_ = register("bedrock",
            new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(-1.0F, 3600000.0F).m_222994_()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.m_284310_().m_60978_(2.5F)));
    public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock(Properties.m_284310_().m_60978_(2.0F)));
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.m_284310_().m_60999_().m_60913_(50.0F, 1200.0F)));

    private static Block register(String name, Block block) {
        BuiltInRegistries.BLOCK.register(new ResourceLocation(name), block);
        return block;
    }

    private Blocks() {}
}
