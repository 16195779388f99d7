// Stand-in for Immersive Engineering's FermenterRecipe: an item fermented into a fluid and/or an item.
package blusunrize.immersiveengineering.api.crafting;

import blusunrize.immersiveengineering.api.crafting.cache.CachedRecipeList;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;

public class FermenterRecipe extends MultiblockRecipe {
    public static final CachedRecipeList<FermenterRecipe> RECIPES = new CachedRecipeList<>(IERecipeTypes.FERMENTER);
    public FluidStack fluidOutput;
    public final TagOutput itemOutput;
    public final IngredientWithSize input;

    public FermenterRecipe(ResourceLocation id, FluidStack fluidOutput, TagOutput itemOutput, IngredientWithSize input, int energy) {
        super(itemOutput, IERecipeTypes.FERMENTER, id);
        this.fluidOutput = fluidOutput;
        this.itemOutput = itemOutput;
        this.input = input;
        setTimeAndEnergy(80, energy); // IE's fixed fermenter time
        inputList = List.of(input);
        outputList = List.of(itemOutput);
        fluidOutputList = List.of(fluidOutput);
    }

    public static FermenterRecipe findRecipe(Level level, ItemStack input) {
        for (FermenterRecipe r : RECIPES.getRecipes(level))
            if (r.input.test(input)) return r;
        return null;
    }
}
