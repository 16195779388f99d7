// Stand-in for Immersive Engineering's MetalPressRecipe: an input pressed with a mold into an output.
package blusunrize.immersiveengineering.api.crafting;

import blusunrize.immersiveengineering.api.crafting.cache.CachedRecipeList;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MetalPressRecipe extends MultiblockRecipe {
    public static final CachedRecipeList<MetalPressRecipe> RECIPES = new CachedRecipeList<>(IERecipeTypes.METAL_PRESS);
    public final IngredientWithSize input;
    public final Item mold;
    public final TagOutput output;

    public MetalPressRecipe(ResourceLocation id, TagOutput output, IngredientWithSize input, Item mold, int energy) {
        super(output, IERecipeTypes.METAL_PRESS, id);
        this.output = output;
        this.input = input;
        this.mold = mold;
        setTimeAndEnergy(60, energy); // IE's fixed metal press time
        inputList = List.of(input);
        outputList = List.of(output);
    }

    public static MetalPressRecipe findRecipe(ItemStack mold, ItemStack input, Level level) {
        if (mold.m_41619_() || input.m_41619_()) return null;
        for (MetalPressRecipe r : RECIPES.getRecipes(level))
            if (r.mold == mold.m_41720_() && r.input.test(input)) return r;
        return null;
    }
}
