/*
 * Registers the biogas fermentation category with JEI and fills it with the fermentation recipes
 * from the client world's recipe manager. FERMENT_TYPE is the JEI-side key shared by
 * BiogasFermentCategory.getRecipeType and registerRecipes. It is kept apart from
 * ModRecipes.BIOGAS_FERMENT_TYPE, the game recipe type used to query the recipes.
 */
package com.example.immersiveapparatus.client.jei;

import com.example.immersiveapparatus.crafting.BiogasFermentRecipe;
import com.example.immersiveapparatus.lib.ModRecipes;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeManager;

/**
 * JEI 集成：注册「生物气发酵」分类（BiogasFermentCategory）及其配方。
 */
@JeiPlugin
public class TrashJeiPlugin implements IModPlugin {

    /** 分类使用的配方类型 (immersive_apparatus:biogas_ferment)。 */
    public static final RecipeType<BiogasFermentRecipe> FERMENT_TYPE =
            new RecipeType<>(new ResourceLocation("immersive_apparatus", "biogas_ferment"), BiogasFermentRecipe.class);

    private static final ResourceLocation UID =
            new ResourceLocation("immersive_apparatus", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // Exactly one category is registered. It is built with JEI's GUI helper, which it needs to
        // create its icon.
        registration.addRecipeCategories(
                new IRecipeCategory[]{new BiogasFermentCategory(registration.getJeiHelpers().getGuiHelper())});
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // 从客户端世界的配方管理器取出生物气发酵配方并注册；尚无世界时跳过。
        Minecraft mc = Minecraft.m_91087_();
        // With no client world there is no recipe manager to ask, so the category gets no recipes
        // in this registration pass.
        if (mc.f_91073_ == null) {
            return;
        }
        RecipeManager rm = mc.f_91073_.m_7465_();
        List<BiogasFermentRecipe> recipes = rm.m_44013_(ModRecipes.BIOGAS_FERMENT_TYPE);
        // Adding the recipes under FERMENT_TYPE lets JEI route them to BiogasFermentCategory,
        // whose getRecipeType returns the same key.
        registration.addRecipes(FERMENT_TYPE, recipes);
    }
}
