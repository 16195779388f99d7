// Stand-in for Minecraft 1.20.1 ReloadableServerResources: the server data managers a reload fills.
package net.minecraft.server;

import net.minecraft.world.item.crafting.RecipeManager;

public class ReloadableServerResources {
    private final RecipeManager recipeManager;

    public ReloadableServerResources(RecipeManager recipeManager) {
        this.recipeManager = recipeManager;
    }

    public RecipeManager m_206887_() {
        return recipeManager;
    }
}
