/*
 * Wraps an existing fermenter recipe by copying its id, fluid output, item output, input and total
 * energy into a new instance. It adds one food residue item to the item outputs whenever
 * ResidueRecipeReload.inputYieldsResidue accepts the input.
 */
package com.example.immersiveapparatus.crafting;

import blusunrize.immersiveengineering.api.crafting.FermenterRecipe;

import com.example.immersiveapparatus.lib.ModItems;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * 带食物残渣（food_residue）产出的发酵配方（{@link FermenterRecipe} 子类）。配方重载时对存量
 * FermenterRecipe 包装，输入命中 {@code ModItems.RESIDUE_FEED_TAG} 时追加一份残渣产出。
 * 本身仍是有效 Recipe，发酵行为完全继承父类。
 */
public class ResidueFermenterRecipe extends FermenterRecipe
{
    public ResidueFermenterRecipe(FermenterRecipe orig)
    {
        super(orig.m_6423_(), orig.fluidOutput, orig.itemOutput, orig.input, orig.getTotalProcessEnergy());
    }

    @Override
    public NonNullList<ItemStack> getItemOutputs()
    {
        // A new list is built on each call and the parent's outputs are copied into it before the
        // residue is appended.
        NonNullList<ItemStack> out = NonNullList.m_122779_();
        out.addAll(super.getItemOutputs());
        if(ResidueRecipeReload.inputYieldsResidue(input))
            out.add(new ItemStack(ModItems.FOOD_RESIDUE.get()));
        return out;
    }
}
