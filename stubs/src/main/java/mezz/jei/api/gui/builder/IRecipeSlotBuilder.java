// Stand-in for JEI 15 IRecipeSlotBuilder (an interface there): keeps a slot's place, fluid renderer and ingredients.
package mezz.jei.api.gui.builder;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

public class IRecipeSlotBuilder {
    public final RecipeIngredientRole role;
    public final int x;
    public final int y;
    public final List<Object> ingredients = new ArrayList<>();
    public FluidRenderer fluidRenderer;

    IRecipeSlotBuilder(RecipeIngredientRole role, int x, int y) {
        this.role = role;
        this.x = x;
        this.y = y;
    }

    public IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height) {
        fluidRenderer = new FluidRenderer(capacity, showCapacity, width, height);
        return this;
    }

    public IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount) {
        ingredients.add(new FluidStack(fluid, (int) amount));
        return this;
    }

    public record FluidRenderer(long capacity, boolean showCapacity, int width, int height) {
    }
}
