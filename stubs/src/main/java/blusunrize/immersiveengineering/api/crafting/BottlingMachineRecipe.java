// Stand-in for Immersive Engineering's BottlingMachineRecipe: items filled with a fluid into outputs.
package blusunrize.immersiveengineering.api.crafting;

import blusunrize.immersiveengineering.api.crafting.cache.CachedRecipeList;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;

public class BottlingMachineRecipe extends MultiblockRecipe {
    public static final CachedRecipeList<BottlingMachineRecipe> RECIPES = new CachedRecipeList<>(IERecipeTypes.BOTTLING_MACHINE);
    public final List<TagOutput> output;
    public final IngredientWithSize[] inputs;
    public final FluidTagInput fluidInput;

    public BottlingMachineRecipe(ResourceLocation id, List<TagOutput> output, IngredientWithSize[] inputs, FluidTagInput fluidInput) {
        super(output.isEmpty() ? TagOutput.EMPTY : output.get(0), IERecipeTypes.BOTTLING_MACHINE, id);
        this.output = output;
        this.inputs = inputs;
        this.fluidInput = fluidInput;
        setTimeAndEnergy(60, 480); // IE's fixed bottling time and energy
        inputList = List.of(inputs);
        outputList = output;
    }

    public static BottlingMachineRecipe findRecipe(Level level, FluidStack fluid, ItemStack... input) {
        if (fluid.isEmpty() || input.length == 0) return null;
        for (BottlingMachineRecipe r : RECIPES.getRecipes(level))
            if (r.matches(fluid, input)) return r;
        return null;
    }

    // the fluid suffices and each item input is met by a stack of its own
    public boolean matches(FluidStack fluid, ItemStack... input) {
        if (!fluidInput.test(fluid)) return false;
        boolean[] used = new boolean[input.length];
        for (IngredientWithSize in : inputs) {
            int i = 0;
            while (i < input.length && (used[i] || !in.test(input[i]))) i++;
            if (i == input.length) return false;
            used[i] = true;
        }
        return true;
    }
}
