/*
 * Runs metal-press recipes one input item at a time, always using the plate mold, which is looked
 * up once and cached in a static field shared by all instances. tryStartProcess matches a recipe,
 * sets the time and energy budget and takes one input item; stepProcess then spends energy each
 * tick until finishProcess emits a copy of the recipe output. The running recipe is held either as
 * the object or, after an NBT load, as an id in pendingRecipeId; resolveRecipe turns the id back
 * into the object when the run finishes.
 */
package com.example.immersiveapparatus.block;

import blusunrize.immersiveengineering.api.crafting.MetalPressRecipe;
import blusunrize.immersiveengineering.common.util.IESounds;

import com.example.immersiveapparatus.ImmersiveApparatus;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

/**
 * 迷你金属冲压机。单物品输入，固定以 IE 的板模具（mold_plate）查找冲压配方，输出配方成品。
 * <p>
 * 只接受模具为板模具的配方；模具本身不占槽位、不被消耗。
 */
public class MiniMetalPressBlockEntity extends MiniMachineBlockEntity {

    /**
     * 处理时间倍率（配方处理时间乘以此数）。
     */
    public static final int TIME_MULT = 2;

    /**
     * 模具物品 id（IE 的 mold_plate）。查找配方时作为模具传给 findRecipe。
     */
    public static final ResourceLocation MOLD_PLATE_ID = new ResourceLocation("immersiveengineering", "mold_plate");

    /**
     * Recipe being run; null when idle and also right after an NBT load, until resolveRecipe fills
     * it from pendingRecipeId.
     */
    @Nullable
    private MetalPressRecipe activeRecipe;
    /**
     * 从 NBT 读回的配方 id（需要时再从配方管理器解析）。
     */
    @Nullable
    private ResourceLocation pendingRecipeId;
    /**
     * Ticks completed and ticks needed; finishProcess resets both to 0, which getProgressFraction
     * reports as idle.
     */
    private int progress;
    private int maxProgress;
    /**
     * Whole energy cost of the run; saved and loaded but not read by the tick logic, which spends
     * energyPerTick instead.
     */
    private int totalEnergy;
    /**
     * Per-tick energy charge, at least 1, worked out from totalEnergy and maxProgress when a run
     * starts.
     */
    private int energyPerTick;

    /**
     * Cache for moldPlate(); only a non-null lookup result is kept, so a null result is looked up
     * again on the next call.
     */
    @Nullable
    private static Item moldPlateItem;

    public MiniMetalPressBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MINI_METAL_PRESS.get(), pos, state);
    }

    @Nullable
    private static Item moldPlate() {
        if (moldPlateItem == null) {
            moldPlateItem = ForgeRegistries.ITEMS.getValue(MOLD_PLATE_ID);
        }
        return moldPlateItem;
    }

    /**
     * A pending id counts as processing, so a machine loaded mid-run keeps running before its
     * recipe is resolved.
     */
    @Override
    public boolean isProcessing() {
        return activeRecipe != null || pendingRecipeId != null;
    }

    /**
     * Returns without change when the slot is empty, no mold is found, no recipe matches, or the
     * matched recipe's mold is not the plate mold.
     */
    @Override
    protected void tryStartProcess() {
        ItemStack in = inputInv.getStackInSlot(0);
        Item mold = moldPlate();
        if (in.m_41619_() || mold == null) return;
        MetalPressRecipe recipe = MetalPressRecipe.findRecipe(new ItemStack(mold), in, getLevelNonnull());
        if (recipe == null) return;
        if (recipe.mold != mold) return;

        // The floor of 1 keeps maxProgress above zero, so the division below cannot be by zero.
        int baseTime = Math.max(1, recipe.getTotalProcessTime());
        this.totalEnergy = Math.max(0, recipe.getTotalProcessEnergy());
        this.maxProgress = baseTime * TIME_MULT;
        // Example: time 120 and energy 2400 give maxProgress 240 and ceil(2400 / 240) = 10 per
        // tick; energy 0 still charges 1 per tick.
        this.energyPerTick = Math.max(1, (int) Math.ceil((double) totalEnergy / maxProgress));
        this.progress = 0;
        this.activeRecipe = recipe;
        this.pendingRecipeId = null;
        // The input item is taken when the run starts, not when it ends.
        inputInv.extractItem(0, 1, false);
        m_6596_();
        getLevelNonnull().m_5594_(null, f_58858_,
                IESounds.metalpress_piston.get(), SoundSource.BLOCKS, 0.5F, 1.0F);
    }

    @Override
    protected void stepProcess() {
        // Short of energyPerTick, the tick is skipped whole: no energy drawn, no progress.
        if (energy.getEnergyStored() < energyPerTick) return;
        energy.extractEnergy(energyPerTick, false);
        markActiveThisTick();
        progress++;
        // Ends on the tick where progress reaches maxProgress, so a run takes exactly maxProgress
        // powered ticks.
        if (progress >= maxProgress) {
            finishProcess();
        }
        m_6596_();
    }

    @Override
    protected void finishProcess() {
        // Resolve and capture the id before clearing the fields; the id is used only for the
        // warning.
        MetalPressRecipe recipe = resolveRecipe();
        ResourceLocation id = activeRecipe != null ? activeRecipe.m_6423_() : pendingRecipeId;
        activeRecipe = null;
        pendingRecipeId = null;
        progress = 0;
        maxProgress = 0;

        // The state is already cleared, so a lost recipe ends the run with no output rather than
        // retrying every tick.
        if (recipe == null) {
            ImmersiveApparatus.LOGGER.warn("[IA] 迷你冲压机配方 {} 丢失，本件产物跳过", id);
            return;
        }
        // The output is copied so the recipe's own stack is not handed out.
        emitResult(recipe.output.get().m_41777_());
        getLevelNonnull().m_5594_(null, f_58858_,
                IESounds.metalpress_smash.get(), SoundSource.BLOCKS, 0.5F, 1.0F);
        m_6596_();
    }

    /**
     * Same match as tryStartProcess, including the mold check, but with no side effects.
     */
    @Override
    protected boolean hasRecipeFor(ItemStack stack) {
        Item mold = moldPlate();
        if (stack.m_41619_() || mold == null) return false;
        MetalPressRecipe r = MetalPressRecipe.findRecipe(new ItemStack(mold), stack, getLevelNonnull());
        return r != null && r.mold == mold;
    }

    @Override
    public float getProgressFraction() {
        // -1 while idle (maxProgress 0); otherwise e.g. 60 of 240 gives 0.25.
        return maxProgress > 0 ? (float) progress / maxProgress : -1F;
    }

    /**
     * Returns the cached recipe, or looks up pendingRecipeId in the level's recipe manager and
     * caches it; returns null if there is no level, no id, or the id is not a metal-press recipe.
     */
    @Nullable
    private MetalPressRecipe resolveRecipe() {
        if (activeRecipe != null) return activeRecipe;
        if (pendingRecipeId != null && f_58857_ != null) {
            Recipe<?> recipe = f_58857_.m_7465_().m_44043_(pendingRecipeId).orElse(null);
            if (recipe instanceof MetalPressRecipe mpr) {
                activeRecipe = mpr;
                return activeRecipe;
            }
        }
        return null;
    }

    @Override
    protected void readProcessNBT(CompoundTag tag) {
        // Missing keys read as 0.
        this.progress = tag.m_128451_("mini_progress");
        this.maxProgress = tag.m_128451_("mini_max_progress");
        this.totalEnergy = tag.m_128451_("mini_total_energy");
        this.energyPerTick = tag.m_128451_("mini_energy_per_tick");
        this.pendingRecipeId = tag.m_128441_("mini_recipe") ? new ResourceLocation(tag.m_128461_("mini_recipe")) : null;
        // Only the id is kept; resolveRecipe finds the object when the run finishes.
        this.activeRecipe = null;
    }

    @Override
    protected void writeProcessNBT(CompoundTag tag) {
        tag.m_128405_("mini_progress", progress);
        tag.m_128405_("mini_max_progress", maxProgress);
        tag.m_128405_("mini_total_energy", totalEnergy);
        tag.m_128405_("mini_energy_per_tick", energyPerTick);
        // An unresolved pending id is written back too, so a run survives repeated save/load
        // without being resolved.
        ResourceLocation id = activeRecipe != null ? activeRecipe.m_6423_() : pendingRecipeId;
        if (id != null) {
            tag.m_128359_("mini_recipe", id.toString());
        }
    }

    /**
     * No looping sound; the piston and smash sounds are played once at start and finish.
     */
    @Nullable
    @Override
    protected RegistryObject<SoundEvent> getRunningSound() {
        return null;
    }
}
