/*
 * Registers the biogas fermenting category with EMI and wraps each fermenting recipe from the
 * recipe manager in a BiogasFermentEmiRecipe display.
 */
package com.example.immersiveapparatus.compat;

import com.example.immersiveapparatus.crafting.BiogasFermentRecipe;
import com.example.immersiveapparatus.lib.ModItems;
import com.example.immersiveapparatus.lib.ModRecipes;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.resources.ResourceLocation;

/** EMI plugin: adds the biogas fermenting category and all of its recipes. */
@EmiEntrypoint
public class ImmersiveApparatusEmiPlugin implements EmiPlugin {
    public static final ResourceLocation CATEGORY_ID =
            new ResourceLocation("immersive_apparatus", "biogas_ferment");

    @Override
    public void register(EmiRegistry registry) {
        // The category icon is built from the biogas bucket item.
        EmiRecipeCategory category = new EmiRecipeCategory(CATEGORY_ID,
                EmiStack.of(ModItems.BIOGAS_BUCKET.get().m_7968_()));
        registry.addCategory(category);
        // Every display holds the same category instance created above, so all fermenting recipes
        // appear under one tab. With no such recipes, the category is still added but stays empty.
        for (BiogasFermentRecipe recipe : registry.getRecipeManager().m_44013_(ModRecipes.BIOGAS_FERMENT_TYPE)) {
            registry.addRecipe(new BiogasFermentEmiRecipe(category, recipe));
        }
    }
}
