// Stand-in for Immersive Engineering's CachedRecipeList: the recipes of one type in a level's recipe manager.
package blusunrize.immersiveengineering.api.crafting.cache;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class CachedRecipeList<R extends Recipe<Container>> {
    private final RecipeType<R> type;

    public CachedRecipeList(RecipeType<R> type) {
        this.type = type;
    }

    // asks the recipe manager each time (no cache), so a reload is seen at once
    public List<R> getRecipes(Level level) {
        return level.m_7465_().m_44013_(type);
    }
}
