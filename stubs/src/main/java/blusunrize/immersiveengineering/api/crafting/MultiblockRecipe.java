// Stand-in for Immersive Engineering's MultiblockRecipe: a machine recipe with inputs, outputs, time and energy.
package blusunrize.immersiveengineering.api.crafting;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.fluids.FluidStack;

public abstract class MultiblockRecipe extends IESerializableRecipe {
    protected List<IngredientWithSize> inputList = List.of();
    protected List<TagOutput> outputList = List.of();
    protected List<FluidStack> fluidOutputList = List.of();
    private int totalProcessTime;
    private int totalProcessEnergy;

    protected MultiblockRecipe(TagOutput outputDummy, RecipeType<?> type, ResourceLocation id) {
        super(outputDummy, type, id);
    }

    protected void setTimeAndEnergy(int time, int energy) {
        totalProcessTime = time;
        totalProcessEnergy = energy;
    }

    public List<IngredientWithSize> getItemInputs() {
        return inputList;
    }

    // a new list of the non-empty item outputs
    public NonNullList<ItemStack> getItemOutputs() {
        NonNullList<ItemStack> out = NonNullList.m_122779_();
        for (TagOutput o : outputList)
            if (!o.get().m_41619_()) out.add(o.get());
        return out;
    }

    public List<FluidStack> getFluidOutputs() {
        return fluidOutputList;
    }

    public int getTotalProcessTime() {
        return totalProcessTime;
    }

    public int getTotalProcessEnergy() {
        return totalProcessEnergy;
    }
}
