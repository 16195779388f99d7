// Stand-in for EMI 1.x EmiRegistry (an interface there): keeps the categories and recipes plug-ins add.
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.crafting.RecipeManager;

public class EmiRegistry {
    public final List<EmiRecipeCategory> categories = new ArrayList<>();
    public final List<EmiRecipe> recipes = new ArrayList<>();
    private final RecipeManager recipeManager;

    public EmiRegistry(RecipeManager recipeManager) {
        this.recipeManager = recipeManager;
    }

    public void addCategory(EmiRecipeCategory category) {
        categories.add(category);
    }

    public void addRecipe(EmiRecipe recipe) {
        recipes.add(recipe);
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }
}
