/*
 * Turns one biogas fermenting recipe into a fixed 120×60 EMI panel. The constructor builds the
 * input and output lists once, the getters return those same lists, and addWidgets puts one input
 * slot on the left and two output slots stacked on the right.
 */
package com.example.immersiveapparatus.compat;

import com.example.immersiveapparatus.crafting.BiogasFermentRecipe;
import com.example.immersiveapparatus.lib.ModFluids;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** EMI display for one {@link BiogasFermentRecipe}. */
public class BiogasFermentEmiRecipe implements EmiRecipe {
    private final EmiRecipeCategory category;
    private final ResourceLocation id;
    private final List<EmiIngredient> inputs;
    private final List<EmiStack> outputs;

    public BiogasFermentEmiRecipe(EmiRecipeCategory category, BiogasFermentRecipe recipe) {
        this.category = category;
        this.id = recipe.m_6423_();
        // A concrete fluid wins over a fluid tag when both are set. With neither, the input list
        // stays empty and addWidgets draws no input slot.
        if (recipe.fluid != null) {
            this.inputs = List.of(EmiStack.of(recipe.fluid, recipe.amount));
        } else if (recipe.fluidTag != null) {
            this.inputs = List.of(EmiIngredient.of(recipe.fluidTag, recipe.amount));
        } else {
            this.inputs = List.of();
        }
        // There are always two outputs in a fixed order, biogas then digestate, so addWidgets
        // places index 0 in the upper slot and index 1 in the lower one.
        this.outputs = List.of(
                EmiStack.of(ModFluids.BIOGAS.get(), recipe.biogas),
                EmiStack.of(ModFluids.DIGESTATE.get(), recipe.digestate));
    }

    @Override
    public EmiRecipeCategory getCategory() {
        return category;
    }

    @Override
    public ResourceLocation getId() {
        return id;
    }

    @Override
    public List<EmiIngredient> getInputs() {
        return inputs;
    }

    @Override
    public List<EmiStack> getOutputs() {
        return outputs;
    }

    @Override
    public int getDisplayWidth() {
        return 120;
    }

    @Override
    public int getDisplayHeight() {
        return 60;
    }

    @Override
    public void addWidgets(WidgetHolder widgets) {
        if (!inputs.isEmpty()) {
            widgets.addSlot(inputs.get(0), 20, 24);
        }
        // Both output slots sit at x 86, at y 12 and y 34, so they bracket the input slot at y 24.
        if (outputs.size() >= 1) {
            widgets.addSlot(outputs.get(0), 86, 12);
        }
        if (outputs.size() >= 2) {
            widgets.addSlot(outputs.get(1), 86, 34);
        }
    }
}
