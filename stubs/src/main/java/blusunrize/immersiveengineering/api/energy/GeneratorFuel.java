// Stand-in for Immersive Engineering's GeneratorFuel: a recipe giving fluids a burn time in IE's generator.
package blusunrize.immersiveengineering.api.energy;

import blusunrize.immersiveengineering.api.crafting.IERecipeTypes;
import blusunrize.immersiveengineering.api.crafting.IESerializableRecipe;
import blusunrize.immersiveengineering.api.crafting.TagOutput;
import blusunrize.immersiveengineering.api.crafting.cache.CachedRecipeList;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

public class GeneratorFuel extends IESerializableRecipe {
    public static final CachedRecipeList<GeneratorFuel> RECIPES = new CachedRecipeList<>(IERecipeTypes.GENERATOR_FUEL);
    private final List<Fluid> fluids;
    private final int burnTime;

    public GeneratorFuel(ResourceLocation id, List<Fluid> fluids, int burnTime) {
        super(TagOutput.EMPTY, IERecipeTypes.GENERATOR_FUEL, id);
        this.fluids = fluids;
        this.burnTime = burnTime;
    }

    public int getBurnTime() {
        return burnTime;
    }

    public boolean matches(Fluid fluid) {
        return fluids.contains(fluid);
    }

    // the hint is returned when it still matches, otherwise the first matching fuel of the level
    public static GeneratorFuel getRecipeFor(Level level, Fluid input, GeneratorFuel hint) {
        if (hint != null && hint.matches(input)) return hint;
        for (GeneratorFuel fuel : RECIPES.getRecipes(level))
            if (fuel.matches(input)) return fuel;
        return null;
    }
}
