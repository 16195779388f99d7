/*
 * Block entity for a small crusher that uses Immersive Engineering CrusherRecipes through the
 * lifecycle hooks of MiniMachineBlockEntity. tryStartProcess consumes one input and fixes the time
 * and per-tick energy from the recipe. stepProcess spends that energy and advances progress, and
 * calls finishProcess once progress reaches its maximum. finishProcess emits the main output and
 * rolls each secondary output at a reduced chance. While the block entity is loaded the recipe is
 * held as an object. Only its id is saved; after a load the id waits in pendingRecipeId until
 * resolveRecipe looks it up at finish time.
 */
package com.example.immersiveapparatus.block;

import blusunrize.immersiveengineering.api.crafting.CrusherRecipe;
import blusunrize.immersiveengineering.api.crafting.StackWithChance;

import com.example.immersiveapparatus.ImmersiveApparatus;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * 迷你粉碎机：使用 {@link blusunrize.immersiveengineering.api.crafting.CrusherRecipe}。
 * 时间 ×2，耗能 = 配方总能量按进度均摊，次产出几率降低。
 */
public class MiniCrusherBlockEntity extends MiniMachineBlockEntity {
        /** 次产出几率系数：实际几率 = 配方几率 × 该系数 */
        public static final float SECONDARY_CHANCE_MULT = 0.25f;

        /**
         * Steps per job = recipe time × 2, so a 100-tick recipe takes 200 steps here.
         */
        public static final int TIME_MULT = 2;

        @Nullable
        private CrusherRecipe activeRecipe;
        /** 存档读后的懒解析 id */
        @Nullable
        private ResourceLocation pendingRecipeId;
        /**
         * Steps completed on the current job; the job finishes when this reaches maxProgress, and
         * maxProgress is 0 while idle.
         */
        private int progress;
        private int maxProgress;
        private int totalEnergy;
        private int energyPerTick;

        public MiniCrusherBlockEntity(BlockPos pos, BlockState state) {
                super(ModBlockEntities.MINI_CRUSHER.get(), pos, state);
        }

        @Override
        public boolean isProcessing() {
                // A loaded job reports as processing even before its saved id has been resolved
                // back to a recipe.
                return activeRecipe != null || pendingRecipeId != null;
        }

        @Override
        protected void tryStartProcess() {
                ItemStack in = inputInv.getStackInSlot(0);
                if (in.m_41619_())
                        return;
                CrusherRecipe recipe = CrusherRecipe.findRecipe(getLevelNonnull(), in);
                if (recipe == null)
                        return;

                // Time is clamped to at least 1 so maxProgress is never 0, which would break the
                // division below and make the job look idle.
                int baseTime = Math.max(1, recipe.getTotalProcessTime());
                totalEnergy = Math.max(0, recipe.getTotalProcessEnergy());
                maxProgress = baseTime * TIME_MULT;
                // Energy is spread over the doubled time and rounded up: 1000 energy over a
                // 150-tick recipe gives 300 steps at ceil(3.33) = 4, so 1200 is drawn in total. A
                // recipe with no energy still charges 1 per step.
                energyPerTick = Math.max(1, (int) Math.ceil(totalEnergy / (double) maxProgress));
                progress = 0;
                activeRecipe = recipe;
                // Any stale id from a load is cleared so the new recipe is the one saved.
                pendingRecipeId = null;

                // 每次加工消耗 1 个输入
                inputInv.extractItem(0, 1, false);
                m_6596_();
        }

        @Override
        protected void stepProcess() {
                // With too little stored energy the step is skipped without losing progress, so
                // the job stalls rather than failing.
                if (energy.getEnergyStored() < energyPerTick)
                        return;
                energy.extractEnergy(energyPerTick, false);
                markActiveThisTick();
                progress++;
                // The final step both reaches the maximum and finishes in the same call.
                if (progress >= maxProgress)
                        finishProcess();
                m_6596_();
        }

        @Override
        protected void finishProcess() {
                // The recipe is resolved before the fields are cleared, because resolveRecipe
                // reads activeRecipe and pendingRecipeId.
                CrusherRecipe recipe = resolveRecipe();
                // The id is kept only for the warning below, in case the recipe cannot be found.
                ResourceLocation id = activeRecipe != null ? activeRecipe.m_6423_() : pendingRecipeId;
                activeRecipe = null;
                pendingRecipeId = null;
                progress = 0;
                maxProgress = 0;

                // With no recipe, this job's input, already consumed at start, produces nothing
                // and the machine returns to idle.
                if (recipe == null) {
                        ImmersiveApparatus.LOGGER.warn("[IA] 迷你粉碎机配方 {} 丢失，本件产物跳过", id);
                        return;
                }

                // 主产出必出
                emitResult(recipe.output.get().m_41777_());
                // 次产出：每项独立掷骰，几率乘以 SECONDARY_CHANCE_MULT
                for (StackWithChance secondary : recipe.secondaryOutputs) {
                        // A secondary with chance 0.5 drops when the roll is below 0.5 × 0.25 =
                        // 0.125, about one time in eight.
                        if (getLevelNonnull().f_46441_.m_188501_() < secondary.chance() * SECONDARY_CHANCE_MULT)
                                emitResult(secondary.stack().get().m_41777_());
                }
                m_6596_();
        }

        @Override
        protected boolean hasRecipeFor(ItemStack stack) {
                // Empty stacks are rejected without doing a recipe lookup.
                return !stack.m_41619_() && CrusherRecipe.findRecipe(getLevelNonnull(), stack) != null;
        }

        @Override
        public float getProgressFraction() {
                // -1 signals idle, since maxProgress is 0 until a recipe starts and again after it ends.
                return maxProgress > 0 ? progress / (float) maxProgress : -1;
        }

        @Nullable
        private CrusherRecipe resolveRecipe() {
                if (activeRecipe != null)
                        return activeRecipe;
                // A saved id cannot be resolved before the level is set, and an id that resolves
                // to a recipe other than a CrusherRecipe counts as missing.
                if (pendingRecipeId != null && f_58857_ != null) {
                        Recipe<?> recipe = f_58857_.m_7465_().m_44043_(pendingRecipeId).orElse(null);
                        if (recipe instanceof CrusherRecipe cr) {
                                // Cached so later calls return the recipe directly.
                                activeRecipe = cr;
                                return cr;
                        }
                }
                return null;
        }

        @Override
        protected void readProcessNBT(CompoundTag tag) {
                // Missing keys read as 0, so a tag without these entries loads as idle with
                // maxProgress 0.
                progress = tag.m_128451_("mini_progress");
                maxProgress = tag.m_128451_("mini_max_progress");
                totalEnergy = tag.m_128451_("mini_total_energy");
                energyPerTick = tag.m_128451_("mini_energy_per_tick");
                pendingRecipeId = tag.m_128441_("mini_recipe")
                        ? new ResourceLocation(tag.m_128461_("mini_recipe")) : null;
                // Any in-memory recipe is dropped so the loaded id is the one that resolveRecipe
                // uses.
                activeRecipe = null;
        }

        @Override
        protected void writeProcessNBT(CompoundTag tag) {
                tag.m_128405_("mini_progress", progress);
                tag.m_128405_("mini_max_progress", maxProgress);
                tag.m_128405_("mini_total_energy", totalEnergy);
                tag.m_128405_("mini_energy_per_tick", energyPerTick);
                // Prefers the live recipe's id and falls back to an unresolved loaded id, so
                // saving before resolution keeps the job.
                ResourceLocation id = activeRecipe != null ? activeRecipe.m_6423_() : pendingRecipeId;
                if (id != null)
                        tag.m_128359_("mini_recipe", id.toString());
        }
}
