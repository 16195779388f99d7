// Stand-in for Minecraft 1.20.1 MinecraftServer: holds the recipes, the advancements and the one overworld level (no start sequence yet).
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final RecipeManager recipes;
    private final ServerAdvancementManager advancements;
    private final ServerLevel overworld;

    public MinecraftServer(RecipeManager recipes, ServerAdvancementManager advancements) {
        this.recipes = recipes;
        this.advancements = advancements;
        this.overworld = new ServerLevel(this, Level.OVERWORLD);
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    public RecipeManager m_129894_() {
        return recipes;
    }
}
