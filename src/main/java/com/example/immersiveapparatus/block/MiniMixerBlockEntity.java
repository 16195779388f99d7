/*
 * Mixer machine that adapts IE mixer recipes to a fluid-input base class: it supplies a four-slot
 * item inventory capped at 16 per slot, recipe lookup from the tank fluid plus all slot contents,
 * and per-recipe item and fluid inputs. Each accessor returns an empty array, null or 0 when
 * handed a recipe that is not a mixer recipe.
 */
package com.example.immersiveapparatus.block;

import blusunrize.immersiveengineering.api.crafting.FluidTagInput;
import blusunrize.immersiveengineering.api.crafting.IngredientWithSize;
import blusunrize.immersiveengineering.api.crafting.MixerRecipe;
import blusunrize.immersiveengineering.api.crafting.MultiblockRecipe;
import blusunrize.immersiveengineering.api.crafting.cache.CachedRecipeList;
import blusunrize.immersiveengineering.common.util.IESounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

/**
 * 迷你混合机。复用 IE 原版 MixerRecipe。
 * <p>
 * 物品输入槽 4 个（每槽上限 16），另有流体输入。
 */
public class MiniMixerBlockEntity extends MiniFluidInputMachineBlockEntity {

    /**
     * Slot count and per-slot cap used by createInputInv.
     */
    public static final int INPUT_SLOTS = 4;
    public static final int SLOT_LIMIT = 16;

    public MiniMixerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MINI_MIXER.get(), pos, state);
    }

    @Override
    protected int inputSlots() {
        return INPUT_SLOTS;
    }

    @Override
    protected ItemStackHandler createInputInv() {
        // Any slot change marks the block entity dirty; each slot holds at most 16 items, even for
        // items that stack higher.
        return new ItemStackHandler(inputSlots()) {
            @Override
            protected void onContentsChanged(int slot) {
                MiniMixerBlockEntity.this.m_6596_();
            }

            @Override
            public int getSlotLimit(int slot) {
                return SLOT_LIMIT;
            }
        };
    }

    @Override
    protected CachedRecipeList<? extends MultiblockRecipe> getRecipeList() {
        return MixerRecipe.RECIPES;
    }

    @Nullable
    @Override
    protected MultiblockRecipe findRecipe(FluidStack tankFluid) {
        // Snapshot of every slot, empty slots included, in slot order, passed to the IE lookup
        // together with the tank fluid.
        NonNullList<ItemStack> items = NonNullList.m_122780_(inputInv.getSlots(), ItemStack.f_41583_);
        for (int i = 0; i < items.size(); i++) {
            items.set(i, inputInv.getStackInSlot(i));
        }
        return MixerRecipe.findRecipe(getLevelNonnull(), tankFluid, items);
    }

    @Override
    protected IngredientWithSize[] getItemInputArray(MultiblockRecipe recipe) {
        // Empty array, not null, for a recipe of another type.
        return recipe instanceof MixerRecipe mr ? mr.itemInputs : new IngredientWithSize[0];
    }

    @Override
    protected boolean matchesItemInput(ItemStack stack) {
        // True if any item input of any mixer recipe accepts the stack, counts ignored; cost grows
        // with the number of loaded recipes.
        for (MixerRecipe r : MixerRecipe.RECIPES.getRecipes(getLevelNonnull())) {
            for (IngredientWithSize iws : r.itemInputs) {
                if (iws.testIgnoringSize(stack)) return true;
            }
        }
        return false;
    }

    @Nullable
    @Override
    protected FluidTagInput getFluidInput(MultiblockRecipe recipe) {
        return recipe instanceof MixerRecipe mr ? mr.fluidInput : null;
    }

    @Override
    protected int getConsumeFluid(MultiblockRecipe recipe) {
        // Amount of fluid a run uses; 0 when the recipe has no fluid input.
        if (recipe instanceof MixerRecipe mr && mr.fluidInput != null) {
            return mr.fluidInput.getAmount();
        }
        return 0;
    }

    @Override
    protected Mode[] allowedModes() {
        // The only output mode is FLUID_OUTPUT; there is no item-output mode.
        return new Mode[] {Mode.NONE, Mode.INPUT, Mode.FLUID_INPUT, Mode.BOTH_INPUT, Mode.FLUID_OUTPUT};
    }

    @Override
    protected RegistryObject<SoundEvent> getRunningSound() {
        return IESounds.mixer;
    }
}
