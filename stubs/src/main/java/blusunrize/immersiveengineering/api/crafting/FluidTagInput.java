// Stand-in for Immersive Engineering's FluidTagInput: a fluid tag with the amount a recipe needs.
package blusunrize.immersiveengineering.api.crafting;

import java.util.function.Predicate;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

public class FluidTagInput implements Predicate<FluidStack> {
    private final TagKey<Fluid> tag;
    private final int amount;

    public FluidTagInput(TagKey<Fluid> tag, int amount) {
        this.tag = tag;
        this.amount = amount;
    }

    public boolean testIgnoringAmount(FluidStack fluid) {
        return fluid != null && !fluid.isEmpty() && fluid.getFluid().m_205067_(tag);
    }

    @Override
    public boolean test(FluidStack fluid) {
        return testIgnoringAmount(fluid) && fluid.getAmount() >= amount;
    }

    public int getAmount() {
        return amount;
    }
}
