/*
 * Shared base for mini machines that draw a fluid, plus optional item inputs, from an internal
 * tank and produce items and fluids. tryStartProcess checks the tank, the input slots, the recipe
 * and the room for outputs, then consumes the inputs and sets the timing. stepProcess then
 * advances one point per powered tick, and at maxProgress it calls tryFinish to emit items and
 * push or store the fluid outputs. outputInTank marks how much of the tank is product; tickServer
 * pushes only that part out through the fluid output faces. The recipe survives a save as
 * pendingRecipeId and is re-resolved lazily.
 */
package com.example.immersiveapparatus.block;

import blusunrize.immersiveengineering.api.crafting.FluidTagInput;
import blusunrize.immersiveengineering.api.crafting.IngredientWithSize;
import blusunrize.immersiveengineering.api.crafting.MultiblockRecipe;
import blusunrize.immersiveengineering.api.crafting.cache.CachedRecipeList;

import com.example.immersiveapparatus.ImmersiveApparatus;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidActionResult;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.Nullable;

/**
 * IA 迷你方块体 — 「流体输入 → 物品/流体产出」机器的共用基座。
 *
 * <p>进度制 = <b>每 tick 1 点，时长 = {@code max(1, recipe.totalProcessTime) × TIME_MULT}</b>；
 * 配方总能耗按时长均摊到每 tick。
 *
 * <p>产出物品经 emitResult 弹出；产出流体优先推向流体输出面的相邻 FluidHandler，推不走的余量进内部罐。
 */
public abstract class MiniFluidInputMachineBlockEntity extends MiniMachineBlockEntity {
    /**
     * Used for the real tank, the simulated copy in tryFinish, the spaceAfter check and the bucket
     * checks, so these all agree on the same 2000 mB limit.
     */
    public static final int TANK_CAPACITY = 2000;
    /** 处理时长倍率（recipe.totalProcessTime × TIME_MULT）。 */
    public static final int TIME_MULT = 2;
    /** 倒桶 / 舀桶一次的流体量（mB）。 */
    public static final int BUCKET_AMOUNT = FluidType.BUCKET_VOLUME;

    /**
     * Every fill and drain, whether from buckets, recipes or pushes, ends in the same m_6596_ call
     * that the other state changes in this class make.
     */
    protected final FluidTank tank = new FluidTank(TANK_CAPACITY) {
        @Override
        protected void onContentsChanged() {
            m_6596_();
        }
    };

    /**
     * Null while idle and right after loading; tryFinish fills it again from pendingRecipeId
     * through resolveRecipe.
     */
    @Nullable
    private MultiblockRecipe activeRecipe;
    /** 进行中配方的 ID；读档后由 resolveRecipe 重新解析为配方。 */
    @Nullable
    private ResourceLocation pendingRecipeId;
    /**
     * Counts from 0 up to maxProgress; reaching maxProgress stops the energy draw and switches
     * stepProcess to finishing.
     */
    private int progress;
    /**
     * 0 while idle, which makes getProgressFraction return -1.
     */
    private int maxProgress;
    /** 配方总能耗；按 maxProgress 均摊为 energyPerTick。 */
    private int totalEnergy;
    /**
     * Always at least 1, so even a recipe with no energy cost needs 1 energy per tick to advance.
     */
    private int energyPerTick;
    /** 罐内由产出放入、尚未推出的流体量；只有这部分经流体输出面推出，输入流体留在罐内待加工。 */
    private int outputInTank;

    protected MiniFluidInputMachineBlockEntity(BlockEntityType<?> t, BlockPos p, BlockState s) {
        super(t, p, s);
    }

    /**
     * matchesFluidInput scans every recipe in this list, whatever the tank currently holds.
     */
    protected abstract CachedRecipeList<? extends MultiblockRecipe> getRecipeList();

    /**
     * Called with the current tank contents; null means no recipe can start.
     */
    @Nullable
    protected abstract MultiblockRecipe findRecipe(FluidStack fluid);

    /** 该配方的输入物品清单；无物品输入时为空数组。 */
    protected abstract IngredientWithSize[] getItemInputArray(MultiblockRecipe recipe);

    /** 完整性：每个 IngredientWithSize 须匹配一个不同的输入槽。无物品输入恒满足。 */
    protected boolean hasAllInputs(MultiblockRecipe recipe) {
        IngredientWithSize[] inputs = getItemInputArray(recipe);
        if (inputs.length == 0) return true;
        // Each ingredient claims the first unclaimed slot it matches, so two ingredients that both
        // match only slot 0 need two matching slots; an unmatched ingredient fails the whole
        // check.
        boolean[] used = new boolean[inputInv.getSlots()];
        for (IngredientWithSize iws : inputs) {
            boolean found = false;
            for (int i = 0; i < used.length; i++) {
                if (used[i]) continue;
                if (iws.test(inputInv.getStackInSlot(i))) {
                    found = true;
                    used[i] = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    /**
     * Takes iws.getCount() from the first slot that matches each ingredient, with real extraction;
     * it runs only after hasAllInputs has passed.
     */
    protected void consumeInputs(MultiblockRecipe recipe) {
        for (IngredientWithSize iws : getItemInputArray(recipe)) {
            for (int i = 0; i < inputInv.getSlots(); i++) {
                if (iws.test(inputInv.getStackInSlot(i))) {
                    inputInv.extractItem(i, iws.getCount(), false);
                    break;
                }
            }
        }
    }

    /**
     * Feeds hasRecipeFor, which first rejects empty stacks.
     */
    protected abstract boolean matchesItemInput(ItemStack s);

    /**
     * 流体判定：仅接受配方可用的流体，且罐非空时须与罐内流体相同，避免罐内混液。
     */
    @Override
    protected boolean acceptsInputFluid(FluidStack f) {
        if (!matchesFluidInput(f)) return false;
        return tank.getFluid().isEmpty() || tank.getFluid().isFluidEqual(f);
    }

    /**
     * Ignores amounts, so any quantity of a fluid that some recipe uses passes; an empty stack
     * always fails. Bucket pouring and acceptsInputFluid both rely on this.
     */
    public boolean matchesFluidInput(FluidStack f) {
        if (f.isEmpty()) return false;
        for (MultiblockRecipe r : getRecipeList().getRecipes(getLevelNonnull())) {
            FluidTagInput fin = getFluidInput(r);
            if (fin != null && fin.testIgnoringAmount(f)) return true;
        }
        return false;
    }

    /** 无流体输入时返回 null。 */
    @Nullable
    protected abstract FluidTagInput getFluidInput(MultiblockRecipe recipe);

    /** 单次消耗的流体量（mB）。 */
    protected abstract int getConsumeFluid(MultiblockRecipe recipe);

    @Override public boolean acceptsBucket() { return true; }

    @Override protected boolean hasRecipeFor(ItemStack s) { return !s.m_41619_() && matchesItemInput(s); }

    @Override @Nullable protected IFluidHandler getFluidTank() { return tank; }

    /**
     * Also true after loading, while only the recipe ID is known and the recipe has not yet been
     * resolved.
     */
    @Override public boolean isProcessing() { return activeRecipe != null || pendingRecipeId != null; }

    /**
     * Example: progress 50 of 200 gives 0.25; idle gives -1.
     */
    @Override public float getProgressFraction() { return maxProgress > 0 ? (float) progress / maxProgress : -1f; }

    /**
     * 启动门控：罐内有流体、输入槽非空、找到配方、流体足量、物品输入齐全、消耗后罐内放得下产出流体。
     * 满足才消耗输入并开始计时。
     *
     * <p>注：能量不在此处扣，按 energyPerTick 逐 tick 扣除。
     */
    @Override
    protected void tryStartProcess() {
        FluidStack tf = tank.getFluid();
        // At least one non-empty input slot is required even for recipes with no item inputs.
        if (tf.isEmpty() || countNonEmpty() == 0) return;
        MultiblockRecipe recipe = findRecipe(tf);
        if (recipe == null) return;

        int consumeF = getConsumeFluid(recipe);
        // The tank must hold the full amount for one run; partial runs never start.
        if (tf.getAmount() < consumeF) return;
        if (!hasAllInputs(recipe)) return;

        // 消耗后罐内剩余空间须放得下全部产出流体；罐内仍留有别的流体时，产出进不了罐，须能全部推向流体输出面
        int spaceAfter = TANK_CAPACITY - (tf.getAmount() - consumeF);
        // Example: 1500 mB in the tank and a 1000 mB cost leave spaceAfter = 2000 - 500 = 1500. An
        // 800 mB output of another fluid must then pass the simulated push in full, because the
        // leftover 500 mB blocks it from the tank; the total output must also be at most 1500.
        int fluidOut = 0;
        for (FluidStack fs : nullSafe(recipe.getFluidOutputs())) if (!fs.isEmpty()) {
            fluidOut += fs.getAmount();
            if (tf.getAmount() > consumeF && !fs.isFluidEqual(tf) && pushFluidToOutputFaces(fs.copy(), true) < fs.getAmount()) return;
        }
        if (fluidOut > spaceAfter) return;

        // 按配方时长与总能耗设定进度与每 tick 能耗
        int baseTime = Math.max(1, recipe.getTotalProcessTime());
        totalEnergy = Math.max(0, recipe.getTotalProcessEnergy());
        maxProgress = baseTime * TIME_MULT;
        energyPerTick = Math.max(1, (int) Math.ceil((double) totalEnergy / maxProgress));
        progress = 0;
        activeRecipe = recipe;
        // Kept in step with activeRecipe so isProcessing and the saved state agree.
        pendingRecipeId = recipe.m_6423_();

        // Inputs and fluid are taken only after every check has passed, so a start that is refused
        // never consumes anything.
        consumeInputs(recipe);
        tank.drain(consumeF, IFluidHandler.FluidAction.EXECUTE);
        m_6596_();
    }

    private int countNonEmpty() {
        int n = 0;
        for (int i = 0; i < inputInv.getSlots(); i++) if (!inputInv.getStackInSlot(i).m_41619_()) n++;
        return n;
    }

    /** null 列表按空列表处理。 */
    protected static <T> List<T> nullSafe(@Nullable List<T> l) { return l == null ? List.of() : l; }

    /** 进度满则尝试完成；否则每 tick 扣 energyPerTick 推进 1 点。 */
    @Override
    protected void stepProcess() {
        // Once full, no energy is drawn; tryFinish is retried on every tick until it succeeds. The
        // reset then makes isProcessing false.
        if (progress >= maxProgress) {
            if (tryFinish()) {
                progress = 0;
                maxProgress = 0;
                activeRecipe = null;
                pendingRecipeId = null;
                onProcessComplete();
                m_6596_();
            }
            return;
        }
        // 电量不足 energyPerTick 时本 tick 不推进
        if (energy.getEnergyStored() < energyPerTick) return;
        // One point per powered tick, so a run needs maxProgress powered ticks plus at least one
        // tick to finish.
        energy.extractEnergy(energyPerTick, false);
        markActiveThisTick();
        progress++;
        m_6596_();
    }

    /** 一次加工完成后的回调，子类可覆盖。 */
    protected void onProcessComplete() {}

    /**
     * 完成：先确认产出流体放得下（优先推向流体输出面，余量进罐），再产出物品与流体。
     * 放不下返回 false 等待下次；配方丢失时跳过产物并返回 true。
     */
    private boolean tryFinish() {
        // After loading, activeRecipe is null and the recipe is looked up by its saved ID.
        MultiblockRecipe recipe = activeRecipe != null ? activeRecipe : resolveRecipe();
        if (recipe == null) {
            // Returns true so the machine does not stall; the inputs consumed at start are not
            // returned.
            ImmersiveApparatus.LOGGER.warn("[IA] 迷你流体输入机配方丢失，本件产物跳过");
            return true;
        }

        // 阶段1：模拟推送与入罐，任一产出流体放不下则整批等待
        List<FluidStack> fout = nullSafe(recipe.getFluidOutputs());
        // Holds the amount each output can push to neighbours, taken from the simulation, so phase
        // 3 executes exactly those amounts. The rest of each output goes into a copy of the tank,
        // so several outputs together must fit.
        int[] pushable = new int[fout.size()];
        // The copy is filled for real, so several outputs accumulate in it and must fit together.
        // A fluid that differs from what the tank holds cannot go in.
        FluidTank room = new FluidTank(TANK_CAPACITY);
        room.setFluid(tank.getFluid().copy());
        for (int i = 0; i < fout.size(); i++) {
            FluidStack fs = fout.get(i);
            if (fs.isEmpty()) continue;
            pushable[i] = pushFluidToOutputFaces(fs.copy(), true);
            int rest = fs.getAmount() - pushable[i];
            // A false return leaves progress at maxProgress and emits nothing, so a retry starts
            // from a clean state.
            if (rest > 0 && room.fill(new FluidStack(fs, rest), IFluidHandler.FluidAction.EXECUTE) < rest) return false;
        }
        // 阶段2：物品
        for (ItemStack out : nullSafe(recipe.getItemOutputs())) {
            // Each output is copied before being emitted, so the recipe's own stacks are never
            // handed out.
            if (!out.m_41619_()) emitResult(out.m_41777_());
        }
        // 阶段3：按模拟得到的量推送流体，余量进罐
        for (int i = 0; i < fout.size(); i++) {
            FluidStack fs = fout.get(i);
            if (fs.isEmpty()) continue;
            // Executes only the simulated amount. If a neighbour now takes less, the remainder
            // joins rest and goes to the tank, and outputInTank grows only by what the tank
            // actually accepted.
            int rest = fs.getAmount() - (pushable[i] > 0 ? pushFluidToOutputFaces(new FluidStack(fs, pushable[i]), false) : 0);
            if (rest > 0) outputInTank += tank.fill(new FluidStack(fs, rest), IFluidHandler.FluidAction.EXECUTE);
        }
        return true;
    }

    @Nullable
    private MultiblockRecipe resolveRecipe() {
        // On a successful lookup the result is cached in activeRecipe. A missing ID, a null
        // f_58857_, an unknown ID or a recipe of another type all return null.
        if (activeRecipe != null) return activeRecipe;
        if (pendingRecipeId != null && f_58857_ != null) {
            Recipe<?> recipe = f_58857_.m_7465_().m_44043_(pendingRecipeId).orElse(null);
            if (recipe instanceof MultiblockRecipe mr) {
                activeRecipe = mr;
                return mr;
            }
        }
        return null;
    }

    /**
     * 每 tick 将罐内的产出流体推向流体输出面的相邻 IFluidHandler，推出多少就从罐中扣多少；推不走的留在罐内。
     */
    @Override
    public void tickServer() {
        // Runs after the base tick, so output created during this tick is pushed on the same tick.
        super.tickServer();
        FluidStack f = tank.getFluid();
        // 桶舀走或配方用掉的部分不再计入产出
        outputInTank = Math.min(outputInTank, f.getAmount());
        // Without a fluid output face the product stays in the tank, where buckets can still take
        // it.
        if (outputInTank <= 0 || !hasFluidOutputFace()) return;
        // Only the product is offered, so the real drain below is the only change to the tank. The
        // drain uses the amount the neighbours actually accepted.
        int pushed = pushFluidToOutputFaces(new FluidStack(f, outputInTank), false);
        // Subtracts what the drain really removed, which keeps outputInTank no larger than the
        // tank contents.
        if (pushed > 0) outputInTank -= tank.drain(pushed, IFluidHandler.FluidAction.EXECUTE).getAmount();
    }

    protected int pushFluidToOutputFaces(FluidStack fluid, boolean simulate) {
        int pushed = 0;
        // Faces are tried in Direction.values() order, and each one is offered only what is still
        // unplaced. Example: with 800 mB, the first face takes 500 and the next is offered 300.
        // The loop stops early once everything is placed.
        for (Direction d : Direction.values()) {
            if (pushed >= fluid.getAmount()) break;
            if (!isFluidOutput(faceModes.get(d))) continue;
            BlockEntity be = getLevelNonnull().m_7702_(f_58858_.m_121945_(d));
            if (be == null) continue;
            LazyOptional<IFluidHandler> lazy = be.getCapability(ForgeCapabilities.FLUID_HANDLER, d.m_122424_());
            // A null LazyOptional, an absent capability or no block entity all skip that face.
            IFluidHandler handler = lazy == null ? null : lazy.orElse(null);
            if (handler == null) continue;
            FluidStack offer = new FluidStack(fluid, fluid.getAmount() - pushed);
            int accepted = handler.fill(offer, IFluidHandler.FluidAction.SIMULATE);
            if (accepted > 0) {
                // Executes only the amount the simulation accepted, never the full offer, and counts
                // what the neighbour really took.
                if (!simulate) accepted = handler.fill(new FluidStack(offer, accepted), IFluidHandler.FluidAction.EXECUTE);
                pushed += accepted;
            }
        }
        return pushed;
    }

    // ========== 桶交互：倒入 / 舀出 ==========

    @Override
    public boolean onBucketUse(Player player, ItemStack stack) {
        // A container that holds fluid is poured; otherwise only an Items.f_42446_ stack is
        // handled, by scooping.
        FluidStack contained = FluidUtil.getFluidContained(stack).orElse(FluidStack.EMPTY);
        if (!contained.isEmpty()) {
            // Each refusal still returns true, so the interaction counts as handled and the player
            // gets a message.
            if (!matchesFluidInput(contained)) {
                player.m_5661_(Component.m_237115_("message.immersive_apparatus.mini.fluid_wrong"), true);
                return true;
            }
            if (!tank.getFluid().isEmpty() && !tank.getFluid().isFluidEqual(contained)) {
                player.m_5661_(Component.m_237115_("message.immersive_apparatus.mini.fluid_different"), true);
                return true;
            }
            // Needs room for a whole bucket. Example: 1500 mB leaves only 500 free, so the pour is
            // refused.
            if (TANK_CAPACITY - tank.getFluidAmount() < BUCKET_AMOUNT) {
                player.m_5661_(Component.m_237110_("message.immersive_apparatus.mini.fluid_full", tank.getFluidAmount(), TANK_CAPACITY), true);
                return true;
            }
            Component name = contained.getDisplayName();
            tank.fill(new FluidStack(contained, BUCKET_AMOUNT), IFluidHandler.FluidAction.EXECUTE);
            // Unless f_35937_ is set, one filled item is used up and an Items.f_42446_ stack is
            // given back.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
                ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(Items.f_42446_));
            }
            player.m_5661_(Component.m_237110_("message.immersive_apparatus.mini.fluid_poured", name, tank.getFluidAmount(), TANK_CAPACITY), true);
            return true;
        }
        // 空桶：罐内不足一桶时拒绝舀取
        if (stack.m_150930_(Items.f_42446_)) {
            // Simulates first, so a tank holding, say, 700 mB refuses the scoop instead of partly
            // filling.
            FluidStack sim = tank.drain(BUCKET_AMOUNT, IFluidHandler.FluidAction.SIMULATE);
            if (sim.getAmount() < BUCKET_AMOUNT) {
                player.m_5661_(Component.m_237110_("message.immersive_apparatus.mini.fluid_not_enough", tank.getFluidAmount()), true);
                return true;
            }
            Component takenName = sim.getDisplayName();
            // The name is read from the simulation before tryFillContainer drains the tank for
            // real.
            FluidActionResult res =
                    FluidUtil.tryFillContainer(stack, tank, BUCKET_AMOUNT, player, true);
            if (!res.isSuccess()) return true;
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
                ItemHandlerHelper.giveItemToPlayer(player, res.getResult());
            }
            player.m_5661_(Component.m_237110_("message.immersive_apparatus.mini.fluid_taken", takenName, tank.getFluidAmount(), TANK_CAPACITY), true);
            return true;
        }
        // Any other item returns false, leaving the interaction unhandled here.
        return false;
    }

    @Override
    protected void appendStatus(MutableComponent line) {
        // Shows the fluid name, or the none text when the tank is empty, with its amount and
        // capacity.
        FluidStack f = tank.getFluid();
        line.m_7220_(STATUS_SEP).m_7220_(Component.m_237110_("message.immersive_apparatus.mini.status.fluid",
                f.isEmpty() ? Component.m_237115_("message.immersive_apparatus.mini.status_none")
                        : f.getDisplayName(), tank.getFluidAmount(), TANK_CAPACITY));
    }

    @Override
    public void readCustomNBT(CompoundTag tag, boolean descPacket) {
        super.readCustomNBT(tag, descPacket);
        // A missing tank tag clears the tank so old contents do not linger.
        if (tag.m_128441_("fi_tank")) tank.readFromNBT(tag.m_128469_("fi_tank"));
        else tank.setFluid(FluidStack.EMPTY);
        progress = tag.m_128451_("fi_progress");
        maxProgress = tag.m_128451_("fi_max_progress");
        totalEnergy = tag.m_128451_("fi_total_energy");
        energyPerTick = tag.m_128451_("fi_energy_per_tick");
        outputInTank = tag.m_128451_("fi_output_in_tank");
        pendingRecipeId = tag.m_128441_("fi_recipe") ? new ResourceLocation(tag.m_128461_("fi_recipe")) : null;
        // Cleared so that tryFinish resolves the recipe again from pendingRecipeId.
        activeRecipe = null;
    }

    @Override
    public void writeCustomNBT(CompoundTag tag, boolean descPacket) {
        super.writeCustomNBT(tag, descPacket);
        tag.m_128365_("fi_tank", tank.writeToNBT(new CompoundTag()));
        tag.m_128405_("fi_progress", progress);
        tag.m_128405_("fi_max_progress", maxProgress);
        tag.m_128405_("fi_total_energy", totalEnergy);
        tag.m_128405_("fi_energy_per_tick", energyPerTick);
        tag.m_128405_("fi_output_in_tank", outputInTank);
        // Prefers the live recipe's ID and falls back to the unresolved one, so a save made before
        // resolution keeps the ID.
        ResourceLocation id = activeRecipe != null ? activeRecipe.m_6423_() : pendingRecipeId;
        if (id != null) tag.m_128359_("fi_recipe", id.toString());
    }

    // ===== Getters =====

    public FluidTank getTank() { return tank; }

    public int getTankCapacity() { return TANK_CAPACITY; }
}
