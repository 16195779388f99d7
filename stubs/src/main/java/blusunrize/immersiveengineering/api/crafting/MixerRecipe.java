// Stand-in for Immersive Engineering's MixerRecipe: a fluid mixed with items into another fluid.
package blusunrize.immersiveengineering.api.crafting;

import blusunrize.immersiveengineering.api.crafting.cache.CachedRecipeList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;

public class MixerRecipe extends MultiblockRecipe {
    public static final CachedRecipeList<MixerRecipe> RECIPES = new CachedRecipeList<>(IERecipeTypes.MIXER);
    public final FluidStack fluidOutput;
    public final FluidTagInput fluidInput;
    public final IngredientWithSize[] itemInputs;

    public MixerRecipe(ResourceLocation id, FluidStack fluidOutput, FluidTagInput fluidInput, IngredientWithSize[] itemInputs, int energy) {
        super(TagOutput.EMPTY, IERecipeTypes.MIXER, id);
        this.fluidOutput = fluidOutput;
        this.fluidInput = fluidInput;
        this.itemInputs = itemInputs;
        setTimeAndEnergy(fluidOutput.getAmount(), energy); // IE mixes one mB per tick
        inputList = List.of(itemInputs);
        fluidOutputList = List.of(fluidOutput);
    }

    public static MixerRecipe findRecipe(Level level, FluidStack fluid, NonNullList<ItemStack> components) {
        if (fluid.isEmpty()) return null;
        for (MixerRecipe r : RECIPES.getRecipes(level))
            if (r.matches(fluid, components)) return r;
        return null;
    }

    // the fluid suffices and every item input's count can be taken from the matching stacks
    public boolean matches(FluidStack fluid, NonNullList<ItemStack> components) {
        if (!fluidInput.test(fluid)) return false;
        List<ItemStack> left = new ArrayList<>();
        for (ItemStack s : components)
            if (!s.m_41619_()) left.add(s.m_41777_());
        for (IngredientWithSize in : itemInputs) {
            int needed = in.getCount();
            for (ItemStack s : left) {
                if (needed <= 0) break;
                if (s.m_41619_() || !in.testIgnoringSize(s)) continue;
                int taken = Math.min(needed, s.m_41613_());
                s.m_41774_(taken);
                needed -= taken;
            }
            if (needed > 0) return false;
        }
        return true;
    }
}
