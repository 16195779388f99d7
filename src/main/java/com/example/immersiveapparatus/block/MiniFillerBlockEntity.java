/*
 * Runs bottling-machine recipes that combine fluid from the tank with every non-empty stack in the
 * input inventory. The recipe's item ingredients and fluid input decide what is consumed, and an
 * item is accepted into the inventory if any bottling recipe could use it. Instead of a running
 * sound loop, the bottling sound plays once each time a cycle completes.
 */
package com.example.immersiveapparatus.block;

import blusunrize.immersiveengineering.api.crafting.BottlingMachineRecipe;
import blusunrize.immersiveengineering.api.crafting.FluidTagInput;
import blusunrize.immersiveengineering.api.crafting.IngredientWithSize;
import blusunrize.immersiveengineering.api.crafting.MultiblockRecipe;
import blusunrize.immersiveengineering.api.crafting.cache.CachedRecipeList;
import blusunrize.immersiveengineering.common.util.IESounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

public class MiniFillerBlockEntity extends MiniFluidInputMachineBlockEntity {

    public MiniFillerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MINI_FILLER.get(), pos, state);
    }

    @Override
    protected CachedRecipeList<? extends MultiblockRecipe> getRecipeList() {
        return BottlingMachineRecipe.RECIPES;
    }

    @Override
    protected @Nullable MultiblockRecipe findRecipe(FluidStack tankFluid) {
        // Stacks are gathered in slot order and empty slots are skipped. With no items, no recipe
        // is returned, whatever fluid is in the tank.
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < inputInv.getSlots(); i++) {
            ItemStack s = inputInv.getStackInSlot(i);
            if (!s.m_41619_())
                items.add(s);
        }
        if (items.isEmpty())
            return null;
        return BottlingMachineRecipe.findRecipe(getLevelNonnull(), tankFluid, items.toArray(ItemStack[]::new));
    }

    @Override
    protected IngredientWithSize[] getItemInputArray(MultiblockRecipe recipe) {
        // A recipe of any other type yields no item inputs.
        return recipe instanceof BottlingMachineRecipe b ? b.inputs : new IngredientWithSize[0];
    }

    @Override
    protected boolean matchesItemInput(ItemStack stack) {
        // Checks the whole bottling recipe list on each call, ignoring stack size, so one unit of
        // a matching item is enough to be accepted.
        for (BottlingMachineRecipe r : BottlingMachineRecipe.RECIPES.getRecipes(getLevelNonnull()))
            for (IngredientWithSize iws : r.inputs)
                if (iws.testIgnoringSize(stack))
                    return true;
        return false;
    }

    @Override
    protected @Nullable FluidTagInput getFluidInput(MultiblockRecipe recipe) {
        return recipe instanceof BottlingMachineRecipe b ? b.fluidInput : null;
    }

    @Override
    protected int getConsumeFluid(MultiblockRecipe recipe) {
        // Uses the recipe's fluid amount. If there is no fluid input, or the recipe is of another
        // type, no fluid is consumed.
        if (recipe instanceof BottlingMachineRecipe b && b.fluidInput != null)
            return b.fluidInput.getAmount();
        return 0;
    }

    @Override
    protected Mode[] allowedModes() {
        return new Mode[] { Mode.NONE, Mode.INPUT, Mode.FLUID_INPUT, Mode.BOTH_INPUT, Mode.OUTPUT };
    }

    @Override
    protected RegistryObject<SoundEvent> getRunningSound() {
        return null;
    }

    @Override
    protected void onProcessComplete() {
        // The sound plays at half volume and normal pitch, once per finished cycle.
        getLevelNonnull().m_5594_(null, f_58858_, IESounds.bottling.get(),
                SoundSource.BLOCKS, 0.5f, 1f);
    }
}
