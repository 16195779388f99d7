/*
 * Runs a machine that takes one input item, looks up its multiblock recipe through the subclass's
 * findRecipe, and runs it for TIME_MULT times the recipe time while drawing energy each tick.
 * tryStartProcess checks the input and the fluid room, takes the input and sets up the progress
 * fields. stepProcess counts up to maxProgress and then calls tryFinish, which confirms that every
 * fluid output fits before it emits anything. The tank is shared by recipe output, the per-tick
 * push in tickServer and bucket draining in onBucketUse. Progress and the recipe id go to NBT, and
 * a loaded id waits in pendingRecipeId until finishing.
 */
package com.example.immersiveapparatus.block;

import blusunrize.immersiveengineering.api.crafting.IngredientWithSize;
import blusunrize.immersiveengineering.api.crafting.MultiblockRecipe;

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
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.Nullable;

/**
 * 迷你流体机器：单输入物品槽 + {@value #TANK_CAPACITY} mB 流体槽。
 *
 * <p>按物品由子类查对应的大件配方（{@code findRecipe}），加工时长为配方时长 ×{@link #TIME_MULT}；
 * 流体产物优先推给流体输出面相邻的 {@code FLUID_HANDLER}，推不出的存入流体槽。
 */
public abstract class MiniFluidMachineBlockEntity extends MiniMachineBlockEntity {

	/**
	 * Limit in mB for the real tank and for the scratch tank that tryFinish fills while checking,
	 * so both checks use the same room.
	 */
	public static final int TANK_CAPACITY = 2000;

	/** 加工时长乘数（配方时长 ×2）。 */
	public static final int TIME_MULT = 2;

	/** 单次用桶从流体槽取出的流体量。 */
	public static final int BUCKET_AMOUNT = 1000;

	/** 流体槽，容量 2B；内容变化时标记脏。 */
	protected final FluidTank tank = new FluidTank(TANK_CAPACITY) {
		// Every change to the contents ends in m_6596_, whether it comes from recipe output, a
		// neighbour push or a bucket. This is the same call the processing steps make after they
		// change state.
		@Override
		protected void onContentsChanged() {
			m_6596_();
		}
	};

	/** 当前加工中的配方；null 表示空闲。 */
	@Nullable
	private MultiblockRecipe activeRecipe;
	/** 从 NBT 恢复的配方 id，完成时再解析为配方。 */
	@Nullable
	private ResourceLocation pendingRecipeId;

	/**
	 * progress counts only ticks that had enough energy. maxProgress is zero while idle.
	 */
	private int progress;
	private int maxProgress;
	private int totalEnergy;
	private int energyPerTick;

	protected MiniFluidMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Override
	protected Mode[] allowedModes() {
		return new Mode[]{Mode.NONE, Mode.INPUT, Mode.OUTPUT, Mode.FLUID_OUTPUT, Mode.BOTH_OUTPUT};
	}

	/**
	 * 按物品查本机对应的配方；找不到返回 null（该物品不被接受）。由子类实现。
	 */
	@Nullable
	protected abstract MultiblockRecipe findRecipe(ItemStack stack);

	@Override
	protected boolean hasRecipeFor(ItemStack stack) {
		// Empty stacks are refused before findRecipe runs, so subclasses never see one here. The
		// block uses this to refuse items that players hold out.
		return !stack.m_41619_() && findRecipe(stack) != null;
	}

	/** 流体机接受桶：用空桶从流体槽取流体。 */
	@Override
	public boolean acceptsBucket() {
		return true;
	}

	@Override
	public float getProgressFraction() {
		// -1 marks no run and is distinct from 0 at the start of a run; 30 of 120 gives 0.25.
		return maxProgress > 0 ? (float) progress / maxProgress : -1F;
	}

	public FluidTank getTank() {
		return tank;
	}

	public int getTankCapacity() {
		return TANK_CAPACITY;
	}

	@Override
	@Nullable
	protected IFluidHandler getFluidTank() {
		return tank;
	}

	@Override
	protected void appendStatus(MutableComponent line) {
		// Adds the fluid name, or the none text when the tank is empty, then the amount and
		// capacity, such as 500 and 2000.
		FluidStack f = tank.getFluid();
		line.m_7220_(STATUS_SEP).m_7220_(Component.m_237110_("message.immersive_apparatus.mini.status.fluid",
				f.isEmpty() ? Component.m_237115_("message.immersive_apparatus.mini.status_none") : f.getDisplayName(),
				tank.getFluidAmount(), TANK_CAPACITY));
	}

	@Override
	public boolean isProcessing() {
		// A run restored from NBT counts as processing while only its id is known.
		return activeRecipe != null || pendingRecipeId != null;
	}

	@Override
	protected void tryStartProcess() {
		ItemStack in = inputInv.getStackInSlot(0);
		if (in.m_41619_())
			return;
		MultiblockRecipe recipe = findRecipe(in);
		if (recipe == null)
			return;
		// 配方首个输入要求多于 1 件时，需凑够该数量并一次扣除；否则每次扣 1 件
		int consume = 1;
		List<IngredientWithSize> inputs = recipe.getItemInputs();
		// If the first ingredient needs 3, consume is 3 and a stack of 2 waits. Otherwise one item
		// is taken per run.
		if (!inputs.isEmpty() && inputs.get(0).getCount() > 1)
			consume = inputs.get(0).getCount();
		if (in.m_41613_() < consume)
			return;
		// 流体槽放不下流体产物就不开工
		List<FluidStack> fout = recipe.getFluidOutputs();
		// Only the tank is checked, not the neighbours. Each output is simulated on its own
		// against the current contents.
		if (fout != null)
			for (FluidStack fs : fout)
				if (!fs.isEmpty() && tank.fill(fs.copy(), IFluidHandler.FluidAction.SIMULATE) < fs.getAmount())
					return;
		// Clamped to at least 1 so maxProgress is never zero and the division below never divides
		// by zero.
		int baseTime = Math.max(1, recipe.getTotalProcessTime());
		totalEnergy = Math.max(0, recipe.getTotalProcessEnergy());
		maxProgress = baseTime * TIME_MULT;
		// Rounded up so the whole run draws at least totalEnergy. For example, 1000 FE over base
		// time 60 gives maxProgress 120 and 1000/120 = 8.33, so 9 per tick and 1080 in all.
		energyPerTick = Math.max(1, (int) Math.ceil((double) totalEnergy / maxProgress));
		progress = 0;
		activeRecipe = recipe;
		pendingRecipeId = null;
		// The input is taken only after every check passes, so a refused start leaves the slot as
		// it was.
		inputInv.extractItem(0, consume, false);
		m_6596_();
	}

	@Override
	protected void stepProcess() {
		// Completion is tried on the tick after progress reaches maxProgress. It is retried every
		// tick while tryFinish returns false, and no energy is drawn while it waits.
		if (progress >= maxProgress) {
			if (tryFinish()) {
				progress = 0;
				maxProgress = 0;
				activeRecipe = null;
				pendingRecipeId = null;
				m_6596_();
			}
			return;
		}
		// If stored energy is short of a full tick's draw, progress stalls and nothing is drawn.
		if (energy.getEnergyStored() < energyPerTick)
			return;
		energy.extractEnergy(energyPerTick, false);
		markActiveThisTick(); // 本 tick 耗能即记为运行
		progress++;
		m_6596_();
	}

	/**
	 * 完成加工：先模拟校验全部流体产物能放下，再交付物品产物并真正放出流体（避免只落地一部分）。
	 * 返回 true 表示已产出可清空状态；false 表示流体放不下，保留进度等待。
	 */
	private boolean tryFinish() {
		// After a load activeRecipe is null, so the recipe comes from the saved id. id is only
		// used in the log message.
		MultiblockRecipe recipe = activeRecipe != null ? activeRecipe : resolveRecipe();
		ResourceLocation id = activeRecipe != null ? activeRecipe.m_6423_() : pendingRecipeId;
		// Returning true clears the run, so the input taken at start yields nothing.
		if (recipe == null) {
			// 配方已不存在：跳过本次产物
			ImmersiveApparatus.LOGGER.warn("[IA] 迷你流体机器配方 {} 丢失，本件产物跳过", id);
			return true;
		}
		List<FluidStack> fout = recipe.getFluidOutputs() == null ? List.of() : recipe.getFluidOutputs();
		// 阶段 1：模拟校验。pushable[i] = 可推给输出面的量，其余部分必须能放进流体槽（逐个放进槽的副本，合计也须放得下）。
		int[] pushable = new int[fout.size()];
		// Filling room with EXECUTE adds up all outputs. With an empty tank and no neighbours,
		// outputs of 1500 and 1500 mB leave only 500 of room for the second, so the check fails.
		FluidTank room = new FluidTank(TANK_CAPACITY);
		room.setFluid(tank.getFluid().copy());
		for (int i = 0; i < fout.size(); i++) {
			FluidStack fs = fout.get(i);
			if (fs.isEmpty())
				continue;
			// The amount simulated here is pushed again in phase 2, and what the neighbours do not
			// take then goes into the tank.
			pushable[i] = pushFluidToOutputFaces(fs.copy(), true);
			int rest = fs.getAmount() - pushable[i];
			if (rest > 0 && room.fill(new FluidStack(fs, rest), IFluidHandler.FluidAction.EXECUTE) < rest)
				return false; // 保留进度等下个 tick
		}
		// 物品产物交给基类 emitResult
		for (ItemStack out : recipe.getItemOutputs())
			if (!out.m_41619_())
				emitResult(out.m_41777_());
		// 阶段 2：真正推出流体，余量存入流体槽
		for (int i = 0; i < fout.size(); i++) {
			FluidStack fs = fout.get(i);
			if (fs.isEmpty())
				continue;
			// 余量按实际推出的量计算
			int rest = fs.getAmount() - (pushable[i] > 0 ? pushFluidToOutputFaces(new FluidStack(fs, pushable[i]), false) : 0);
			if (rest > 0)
				tank.fill(new FluidStack(fs, rest), IFluidHandler.FluidAction.EXECUTE);
		}
		return true;
	}

	/** 从 pendingRecipeId 解析回配方（NBT 恢复后使用）。 */
	@Nullable
	private MultiblockRecipe resolveRecipe() {
		// Stores the lookup in activeRecipe so later calls skip it. A null level, or an id that
		// names no MultiblockRecipe, gives null.
		if (activeRecipe != null)
			return activeRecipe;
		if (pendingRecipeId != null && f_58857_ != null) {
			Recipe<?> recipe = f_58857_.m_7465_().m_44043_(pendingRecipeId).orElse(null);
			if (recipe instanceof MultiblockRecipe mr) {
				activeRecipe = mr;
				return mr;
			}
		}
		return null;
	}

	/** 服务端 tick：基类逻辑之后，再把流体槽往输出面推。 */
	@Override
	public void tickServer() {
		// Every server tick also pushes stored fluid, whether or not a recipe is running.
		super.tickServer();
		pushTankToNeighbors();
	}

	/** 把流体槽内容推给流体输出面相邻的容器，推出多少就从槽里扣多少。 */
	private void pushTankToNeighbors() {
		FluidStack fluid = tank.getFluid();
		// With no fluid output face set, the neighbour scan is skipped.
		if (fluid.isEmpty() || !hasFluidOutputFace())
			return;
		// The tank loses only what neighbours took: 1200 in the tank with a neighbour taking 1000
		// leaves 200.
		int pushed = pushFluidToOutputFaces(fluid.copy(), false);
		if (pushed > 0)
			tank.drain(pushed, IFluidHandler.FluidAction.EXECUTE);
	}

	/**
	 * 把 {@code fluid} 推给流体输出面相邻的 {@code FLUID_HANDLER}。
	 * {@code simulate=true} 只计算能被接收多少；false 真正灌入。
	 * 返回累计接收量（≤ fluid 总量）。
	 */
	protected int pushFluidToOutputFaces(FluidStack fluid, boolean simulate) {
		int pushed = 0;
		// Faces are tried in Direction.values() order, so earlier faces fill first. The loop stops
		// once the whole amount is placed.
		for (Direction d : Direction.values()) {
			if (pushed >= fluid.getAmount())
				break;
			if (!isFluidOutput(faceModes.get(d)))
				continue;
			BlockEntity be = getLevelNonnull().m_7702_(f_58858_.m_121945_(d));
			if (be == null)
				continue;
			// The neighbour is asked on its face that points back at this block.
			LazyOptional<IFluidHandler> lazy = be.getCapability(ForgeCapabilities.FLUID_HANDLER, d.m_122424_());
			IFluidHandler handler = lazy == null ? null : lazy.orElse(null);
			if (handler == null)
				continue;
			// Each face is offered only what the earlier faces left.
			FluidStack offer = new FluidStack(fluid, fluid.getAmount() - pushed);
			int accepted = handler.fill(offer, IFluidHandler.FluidAction.SIMULATE);
			if (accepted > 0) {
				// In simulate mode the SIMULATE answer is what gets counted, so the total is the
				// amount neighbours say they would take.
				if (!simulate)
					accepted = handler.fill(new FluidStack(offer, accepted), IFluidHandler.FluidAction.EXECUTE);
				pushed += accepted;
			}
		}
		return pushed;
	}

	// ===== 手持空桶从流体槽取流体 =====

	@Override
	public boolean onBucketUse(Player player, ItemStack held) {
		// 只接受空桶；先模拟判断余量够一桶，再真正取出
		if (!held.m_150930_(Items.f_42446_))
			return false;
		// The drain is simulated first so a tank under 1000 mB is reported rather than drained.
		// For example, 700 mB shows the not-enough message with 700.
		FluidStack sim = tank.drain(BUCKET_AMOUNT, IFluidHandler.FluidAction.SIMULATE);
		if (sim.getAmount() < BUCKET_AMOUNT) {
			player.m_5661_(Component.m_237110_("message.immersive_apparatus.mini.fluid_not_enough",
					tank.getFluidAmount()), true);
			return true; // 已提示余量，视为已处理
		}
		// Read from the simulated drain before the real fill changes the tank.
		Component takenName = sim.getDisplayName();
		// With the fill flag true, the Forge helper drains the tank into the held container and
		// returns the filled container in the result.
		FluidActionResult res = FluidUtil.tryFillContainer(held, tank, BUCKET_AMOUNT, player, true);
		if (!res.isSuccess())
			return true;
		// When the player's f_35937_ ability flag is set, the held bucket stays and no filled one
		// is given. Otherwise one bucket leaves the held stack and the filled one goes to the
		// inventory, or is dropped if it does not fit.
		if (!player.m_150110_().f_35937_) {
			held.m_41774_(1);
			ItemHandlerHelper.giveItemToPlayer(player, res.getResult());
		}
		player.m_5661_(Component.m_237110_("message.immersive_apparatus.mini.fluid_taken",
				takenName, tank.getFluidAmount(), TANK_CAPACITY), true);
		return true;
	}

	// ===== 持久化 / 同步 =====

	@Override
	public void readCustomNBT(CompoundTag tag, boolean descPacket) {
		super.readCustomNBT(tag, descPacket);
		if (tag.m_128441_("tank")) {
			tank.readFromNBT(tag.m_128469_("tank"));
		} else {
			// 缺键时显式清空，避免残留旧内容
			tank.setFluid(FluidStack.EMPTY);
		}
		progress = tag.m_128451_("f_progress");
		maxProgress = tag.m_128451_("f_max_progress");
		totalEnergy = tag.m_128451_("f_total_energy");
		energyPerTick = tag.m_128451_("f_energy_per_tick");
		// Only the id is restored and activeRecipe is cleared, so the recipe is looked up again
		// through resolveRecipe in tryFinish.
		pendingRecipeId = tag.m_128441_("f_recipe") ? new ResourceLocation(tag.m_128461_("f_recipe")) : null;
		activeRecipe = null;
	}

	@Override
	public void writeCustomNBT(CompoundTag tag, boolean descPacket) {
		super.writeCustomNBT(tag, descPacket);
		tag.m_128365_("tank", tank.writeToNBT(new CompoundTag()));
		tag.m_128405_("f_progress", progress);
		tag.m_128405_("f_max_progress", maxProgress);
		tag.m_128405_("f_total_energy", totalEnergy);
		tag.m_128405_("f_energy_per_tick", energyPerTick);
		// Saves the live recipe's id, or the pending id if it was never resolved after loading, so
		// a reload before finishing keeps the run. Nothing is written while idle.
		ResourceLocation id = activeRecipe != null ? activeRecipe.m_6423_() : pendingRecipeId;
		if (id != null)
			tag.m_128359_("f_recipe", id.toString());
	}
}
