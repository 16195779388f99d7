// Stand-in for Immersive Engineering's CrusherRecipe: one input crushed to an output plus chanced secondaries.
package blusunrize.immersiveengineering.api.crafting;

import blusunrize.immersiveengineering.api.crafting.cache.CachedRecipeList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class CrusherRecipe extends MultiblockRecipe {
    public static final CachedRecipeList<CrusherRecipe> RECIPES = new CachedRecipeList<>(IERecipeTypes.CRUSHER);
    public final Ingredient input;
    public final TagOutput output;
    public final List<StackWithChance> secondaryOutputs = new ArrayList<>();

    public CrusherRecipe(ResourceLocation id, TagOutput output, Ingredient input, int energy) {
        super(output, IERecipeTypes.CRUSHER, id);
        this.output = output;
        this.input = input;
        setTimeAndEnergy(50, energy); // IE's fixed crusher time
        inputList = List.of(new IngredientWithSize(input));
        outputList = List.of(output);
    }

    public static CrusherRecipe findRecipe(Level level, ItemStack input) {
        for (CrusherRecipe r : RECIPES.getRecipes(level))
            if (r.input.test(input)) return r;
        return null;
    }
}
