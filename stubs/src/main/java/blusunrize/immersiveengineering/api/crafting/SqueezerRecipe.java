// Stand-in for Immersive Engineering's SqueezerRecipe: an item squeezed into a fluid and/or an item.
package blusunrize.immersiveengineering.api.crafting;

import blusunrize.immersiveengineering.api.crafting.cache.CachedRecipeList;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;

public class SqueezerRecipe extends MultiblockRecipe {
    public static final CachedRecipeList<SqueezerRecipe> RECIPES = new CachedRecipeList<>(IERecipeTypes.SQUEEZER);
    public FluidStack fluidOutput;
    public final TagOutput itemOutput;
    public final IngredientWithSize input;

    public SqueezerRecipe(ResourceLocation id, FluidStack fluidOutput, TagOutput itemOutput, IngredientWithSize input, int energy) {
        super(itemOutput, IERecipeTypes.SQUEEZER, id);
        this.fluidOutput = fluidOutput;
        this.itemOutput = itemOutput;
        this.input = input;
        setTimeAndEnergy(80, energy); // IE's fixed squeezer time
        inputList = List.of(input);
        outputList = List.of(itemOutput);
        fluidOutputList = List.of(fluidOutput);
    }

    public static SqueezerRecipe findRecipe(Level level, ItemStack input) {
        for (SqueezerRecipe r : RECIPES.getRecipes(level))
            if (r.input.test(input)) return r;
        return null;
    }
}
