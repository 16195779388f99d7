/*
 * Lays out one biogas fermentation recipe for JEI in a 140x72 area. The left holds an input fluid
 * cell and the right holds biogas and digestate cells stacked vertically, with an arrow, amounts
 * and a duration drawn between them. setRecipe places the three slots from the recipe's amount,
 * biogas and digestate values. draw only paints static shapes and text from those same values. The
 * input fluid comes from displayFluid, and the category is bound to its recipes through
 * TrashJeiPlugin.FERMENT_TYPE.
 */
package com.example.immersiveapparatus.client.jei;

import com.example.immersiveapparatus.crafting.BiogasFermentRecipe;
import com.example.immersiveapparatus.lib.ModFluids;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * JEI 分类:生物气发酵。左侧输入流体格 + 中央向右箭头 + 右侧两格产出(上沼气/下沼肥),
 * 各格旁显示 mB 数量,底部显示 60s。
 *
 * 流体槽均为 16x16 正方格。坐标为 JEI 区域局部坐标。
 */
public class BiogasFermentCategory implements IRecipeCategory<BiogasFermentRecipe> {

    public static final int WIDTH = 140;
    public static final int HEIGHT = 72;

    private final IDrawable icon;

    public BiogasFermentCategory(IGuiHelper helper) {
        // The icon is the immersiveengineering:light_engineering item, looked up by id in the item
        // registry.
        ItemStack iconStack = new ItemStack(ForgeRegistries.ITEMS.getValue(
                new ResourceLocation("immersiveengineering", "light_engineering")));
        this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK, iconStack);
    }

    @Override
    public RecipeType<BiogasFermentRecipe> getRecipeType() {
        return TrashJeiPlugin.FERMENT_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("jei.immersive_apparatus.biogas_ferment");
    }

    @Override
    public IDrawable getIcon() {
        return this.icon;
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    /**
     * The capacity given to each fluid renderer is the level a full cell shows. A 2000 mB input
     * fills half of its 4000 mB cell, and outputs scale against 8000 mB. The output cells at y 8
     * and y 40 bracket the arrow, whose head spans y 25 to 39.
     */
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, BiogasFermentRecipe recipe, IFocusGroup focuses) {
        // 输入格。
        builder.addSlot(RecipeIngredientRole.INPUT, 14, 24)
                .setFluidRenderer(4000L, true, 16, 16)
                .addFluidStack(displayFluid(recipe), recipe.amount);
        // 上产出格 — 沼气。
        builder.addSlot(RecipeIngredientRole.OUTPUT, 96, 8)
                .setFluidRenderer(8000L, true, 16, 16)
                .addFluidStack(biogasFluid(), recipe.biogas);
        // 下产出格 — 沼肥。
        builder.addSlot(RecipeIngredientRole.OUTPUT, 96, 40)
                .setFluidRenderer(8000L, true, 16, 16)
                .addFluidStack(digestFluid(), recipe.digestate);
    }

    @Override
    public void draw(BiogasFermentRecipe recipe, IRecipeSlotsView recipeSlotsView,
                     GuiGraphics g, double mouseX, double mouseY) {
        // The bottom duration text is the constant "60s" for every recipe, not a value read from
        // the recipe. It is centred about x 70, close to the arrow's middle.
        Font font = Minecraft.m_91087_().f_91062_;

        // 中央向右箭头:由纯色矩形拼成。
        g.m_280509_(44, 31, 72, 33, 0xFF606060);   // 箭杆
        // The head widens in two steps: x 66 to 70 spans y 27 to 37, and x 68 to 70 reaches y 25
        // to 39. The shaft runs on to x 72 past both.
        g.m_280509_(66, 27, 70, 31, 0xFF606060);   // 箭头上半
        g.m_280509_(66, 33, 70, 37, 0xFF606060);   // 箭头下半
        g.m_280509_(68, 25, 70, 27, 0xFF606060);   // 箭头上尖
        g.m_280509_(68, 37, 70, 39, 0xFF606060);   // 箭头下尖

        // 各格与产出量(mB)。
        String in = recipe.amount + " mB";
        String gas = recipe.biogas + " mB";
        String dig = recipe.digestate + " mB";
        // The input amount sits at y 46, just under its cell (24 + 16 = 40). The output amounts
        // start at x 114, two pixels right of the cells' edge at 112, and 4 pixels below each
        // cell's top.
        g.m_280056_(font, in, 8, 46, 0xFF404040, false);
        g.m_280056_(font, gas, 114, 12, 0xFF404040, false);
        g.m_280056_(font, dig, 114, 44, 0xFF404040, false);

        // 底部秒数。
        g.m_280056_(font, "60s", 70 - font.m_92895_("60s") / 2, 62, 0xFF808080, false);
    }

    /** 取配方输入流体；若仅给 tag 则取注册表中第一个匹配的流体作显示，都没有则为空流体。 */
    private static Fluid displayFluid(BiogasFermentRecipe recipe) {
        // A concrete fluid takes priority over the tag. Only when it is null is the registry
        // searched, and the first tagged fluid in registry iteration order is the one shown.
        if (recipe.fluid != null) {
            return recipe.fluid;
        }
        for (Fluid f : BuiltInRegistries.f_257020_) {
            if (recipe.fluidTag != null && f.m_205067_(recipe.fluidTag)) {
                return f;
            }
        }
        // This is reached when no fluid is set and the tag is null or matches no registered fluid.
        return Fluids.f_76191_;
    }

    private static Fluid biogasFluid() {
        return ModFluids.BIOGAS.get();
    }

    private static Fluid digestFluid() {
        return ModFluids.DIGESTATE.get();
    }
}
