/*
 * Runs a powered mini machine as one block entity that subclasses specialise through overridable
 * hooks: an internal energy buffer, item input slots, one product output slot, optional fluid
 * access, and a per-face mode map. Each server tick first flushes pending products, pushes the
 * output slot every 20 ticks, then asks the subclass to start or advance work and mirrors whether
 * work happened into the block's RUNNING property. Energy arrives through the energy capability or
 * an IE wire network acting as a sink. The face modes decide which capability view each side
 * exposes, are cycled with the hammer, and are saved to NBT with the inventories, cable type and
 * pending products. The client side only watches RUNNING to start a looping sound.
 */
package com.example.immersiveapparatus.block;

import blusunrize.immersiveengineering.api.wires.Connection;
import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;
import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.api.wires.localhandlers.EnergyTransferHandler;
import blusunrize.immersiveengineering.common.blocks.IEBlockInterfaces;
import blusunrize.immersiveengineering.common.blocks.generic.ImmersiveConnectableBlockEntity;
import blusunrize.immersiveengineering.common.blocks.ticking.IEClientTickableBE;
import blusunrize.immersiveengineering.common.blocks.ticking.IEServerTickableBE;

import com.example.immersiveapparatus.ImmersiveApparatus;
import com.google.common.collect.ImmutableList;

import java.util.EnumMap;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * 【ドラム型ミニマシン】内部BlockEntity”共通基底”。
 *
 * 大型マルチブロック版の簡易代替として、この1クラスが以下を一手に担う:
 *   - エネルギー内部バッファ（16000FE / 外部から受け入れ）
 *   - アイテム入力スロット（数はサブクラスで変わる）+ 製品出力スロット（1）
 *   - 面モード（BlockEntity自身が保持）
 *   - 製品の自動搬出（face→隣接へ搬出、入りきらない分は面方向へドロップ）
 *   - IImmersiveConnectable（LV電線接続=エネルギーリンク）
 *   - EnergyTransferHandler（給電）
 *
 * サブクラスは {@link #tryStartProcess()} / {@link #stepProcess()} / {@link #finishProcess()}
 * /  {@link #hasRecipeFor(ItemStack)} / {@link #getInputText()} / {@link #getOutputStack()} を必要に応じて上書き。
 */
public abstract class MiniMachineBlockEntity extends ImmersiveConnectableBlockEntity
		implements EnergyTransferHandler.EnergyConnector, IEBlockInterfaces.IHammerInteraction,
		IEServerTickableBE, IEClientTickableBE {

	/** 面モード。 */
	public enum Mode {NONE, INPUT, OUTPUT, FLUID_OUTPUT, BOTH_OUTPUT, FLUID_INPUT, BOTH_INPUT}

	/** 周期的に {@link #pushOutputSlotToFaces} を走らせる間隔(tick)。 */
	protected static final int PUSH_INTERVAL = 20;

	/**
	 * Per-tick cap used both as the buffer's receive/extract limit and as the ceiling of the
	 * energy requested from a wire network.
	 */
	public static final int MAX_WIRE_IO = 256;
	public static final int ENERGY_CAPACITY = 16000;

	/** この種別で有効な面モード（順序＝ハンマーでのサイクル順）。 */
	protected Mode[] allowedModes() {
		// Default hammer cycle is NONE → INPUT → OUTPUT → NONE; modes missing from this array are
		// also rejected when faces are read back from NBT.
		return new Mode[]{Mode.NONE, Mode.INPUT, Mode.OUTPUT};
	}

	/**
	 * The BOTH_ variants count as both item and fluid for their direction, so every item or fluid
	 * test goes through these four helpers rather than comparing to a single mode.
	 */
	protected static boolean isItemOutput(Mode m) {
		return m == Mode.OUTPUT || m == Mode.BOTH_OUTPUT;
	}

	protected static boolean isFluidOutput(Mode m) {
		return m == Mode.FLUID_OUTPUT || m == Mode.BOTH_OUTPUT;
	}

	protected static boolean isItemInput(Mode m) {
		return m == Mode.INPUT || m == Mode.BOTH_INPUT;
	}

	protected static boolean isFluidInput(Mode m) {
		return m == Mode.FLUID_INPUT || m == Mode.BOTH_INPUT;
	}

	/** 容量・受電上限。サブクラスで上書き可。 */
	protected int energyCapacity() {
		return ENERGY_CAPACITY;
	}

	protected int maxWireIO() {
		return MAX_WIRE_IO;
	}

	/** 接続を受け入れる電線カテゴリ。デフォルトはLVのみ。 */
	protected boolean isAcceptedWireCategory(WireType cableType) {
		// Only the category string is compared, so every wire type in the LV category passes;
		// mixing different LV types is blocked separately in canConnectCable.
		return "LV".equals(cableType.getCategory());
	}

	// region data
	protected final EnergyStorage energy = new EnergyStorage(energyCapacity(), maxWireIO(), maxWireIO()) {
		@Override
		public int receiveEnergy(int toReceive, boolean simulate) {
			// The parent enforces capacity and the per-call limit; this override only marks the
			// entity changed when a real, non-simulated transfer moved at least 1 FE, so
			// simulations and zero results do not cause saves.
			int r = super.receiveEnergy(toReceive, simulate);
			if (r > 0 && !simulate) {
				m_6596_(); // 量の変化を保存対象にする
			}
			return r;
		}
	};

	/** スロット数（既定1）。サブクラスで上書きすると複数スロット化。 */
	protected int inputSlots() {
		// Read once while createInputInv builds the handler during field initialisation, so the
		// slot count is fixed for the life of the entity.
		return 1;
	}

	/** overridable: return a custom handler instead of the plain slot handler. */
	protected ItemStackHandler createInputInv() {
		// Every slot change marks the entity changed so the contents get saved.
		return new ItemStackHandler(inputSlots()) {
			@Override
			protected void onContentsChanged(int slot) {
				m_6596_();
			}
		};
	}

	/**
	 * Raw slots used by processing, the hand-insert path and NBT; outside code only reaches them
	 * through the filtered views below.
	 */
	protected final ItemStackHandler inputInv = createInputInv();
	/** 製品出力スロット（常に1）。取り出しは面Output経由 or {@link #takeOutput()}。 */
	protected final ItemStackHandler outputInv = new ItemStackHandler(1) {
		@Override
		protected void onContentsChanged(int slot) {
			m_6596_();
		}
	};

	/** 面ごとのモード。キーはワールド方向。 */
	protected final EnumMap<Direction, Mode> faceModes = new EnumMap<>(Direction.class);
	/** 接続されている電線種別名（種別混在防止）。非接続は null。 */
	@Nullable
	private String cableType;
	/**
	 * Counts ticks up to PUSH_INTERVAL; it goes 1..20 and resets, so the output slot is pushed on
	 * every 20th server tick.
	 */
	private int pushTimer;

	// endregion

	protected MiniMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		// Default faces: top accepts items, bottom emits products, the four horizontal sides
		// expose nothing until changed with the hammer or loaded from NBT.
		super((BlockEntityType) type, pos, state);
		faceModes.put(Direction.UP, Mode.INPUT);
		faceModes.put(Direction.DOWN, Mode.OUTPUT);
		for (Direction d : Direction.Plane.HORIZONTAL) {
			faceModes.put(d, Mode.NONE);
		}
	}

	// region sided views (encapsulate inventories — no public access)

	private final IEnergyStorage energyView = new EnergyInputView();
	/**
	 * The views are declared before the capability fields because field initialisers run in source
	 * order and registerCapability needs these objects already built.
	 */
	private final IItemHandler inputView = new InputOnlyView();
	private final IItemHandler outputView = new OutputOnlyView();
	private final net.minecraftforge.fluids.capability.IFluidHandler fluidInView = new FluidFillOnlyView();
	private final net.minecraftforge.fluids.capability.IFluidHandler fluidOutView = new FluidDrainOnlyView();

	/**
	 * One resettable capability per view lets getCapability hand out the same LazyOptional for
	 * every side that has a given mode.
	 */
	private final blusunrize.immersiveengineering.common.util.ResettableCapability<IEnergyStorage> energyCap =
			registerCapability(energyView);
	private final blusunrize.immersiveengineering.common.util.ResettableCapability<IItemHandler> inputCap =
			registerCapability(inputView);
	private final blusunrize.immersiveengineering.common.util.ResettableCapability<IItemHandler> outputCap =
			registerCapability(outputView);
	private final blusunrize.immersiveengineering.common.util.ResettableCapability<net.minecraftforge.fluids.capability.IFluidHandler> fluidInCap =
			registerCapability(fluidInView);
	private final blusunrize.immersiveengineering.common.util.ResettableCapability<net.minecraftforge.fluids.capability.IFluidHandler> fluidOutCap =
			registerCapability(fluidOutView);

	// endregion

	// region server tick / process

	/**
	 * Called by subclasses in a tick where actual work happened on the server.
	 * Keeps {@code RUNNING} synced with real work.
	 */
	protected void markActiveThisTick() {
		// Sets the flag that tickServer reset at the start of this tick; if no subclass step calls
		// this, the block is shown idle for that tick.
		ranThisTick = true;
	}

	/** サーバーtick。ペンディング搬出→タイマー搬出→未処理開始→進行→RUNNING同期。 */
	@Override
	public void tickServer() {
		// Order matters: pending products go out first so finished goods leave before new work
		// starts, and tryStartProcess runs before stepProcess so a job begun this tick also
		// advances in the same tick.
		Level lvl = getLevelNonnull();
		ranThisTick = false;
		flushPendingOutputs();
		if (++pushTimer >= PUSH_INTERVAL) {
			pushTimer = 0;
			pushOutputSlotToFaces();
		}
		if (!isProcessing()) {
			tryStartProcess();
		}
		if (isProcessing()) {
			stepProcess();
		}
		// RUNNING同期は毎tick実状態に合わせる（進行/アイドルで明確に切替）。
		BlockState st = m_58900_();
		// The block is only updated when the property exists and its value differs from this
		// tick's result, so an idle or steadily running machine causes no block update each tick.
		if (st.m_61138_(MiniMachineBlock.RUNNING)
				&& st.m_61143_(MiniMachineBlock.RUNNING) != ranThisTick) {
			lvl.m_7731_(f_58858_, st.m_61124_(MiniMachineBlock.RUNNING, ranThisTick), 3);
		}
	}

	/** 加工中か。 */
	public boolean isProcessing() {
		// Base machines never report processing, so in the base class tickServer never calls
		// stepProcess and RUNNING stays false.
		return false;
	}

	/** 未処理なら1件開始（材料+電力が揃えば）。 */
	protected void tryStartProcess() {
	}

	/** 加工を1tick進める（進行したら{@link #markActiveThisTick()}を呼ぶこと）。 */
	protected void stepProcess() {
	}

	/** 加工完了時の処理。既定=無。 */
	protected void finishProcess() {
	}

	/** このtickで実際に進行があったか。サブクラスが判定し markActiveThisTick() を呼ぶ。 */
	private boolean ranThisTick;

	/** 製品を出力先へ。Output面あり→面方向へ搬出（入りきらない分はドロップ）、無ければ出力スロットへ（満杯ならペンディング）。
	 * 出力スロットに全量入らなかった場合のみ false を返す。 */
	protected boolean emitResult(ItemStack stack) {
		// An empty stack counts as fully delivered.
		if (stack.m_41619_()) {
			return true;
		}
		// With any item-output face, nothing is ever parked: neighbours take what they can and the
		// remainder is dropped toward the first output face, so this branch always returns true.
		if (hasOutputFace()) {
			ItemStack rest = pushToOutputFaces(stack);
			if (!rest.m_41619_()) {
				dropTowardFace(rest, outputFace());
			}
			return true;
		}
		// Without an output face the product goes to the single output slot; anything that does
		// not fit is queued and the method returns false, e.g. 10 items into a slot with room for
		// 4 leaves 6 pending.
		ItemStack rest = outputInv.insertItem(0, stack, false);
		if (!rest.m_41619_()) {
			pendingOutputs.add(rest); // 満杯: ペンディングで保持
		}
		return rest.m_41619_();
	}

	/** どれか1面が「アイテムOutput」か。 */
	protected boolean hasOutputFace() {
		// Scans all six face entries; BOTH_OUTPUT counts as an item output.
		for (Mode m : faceModes.values()) {
			if (isItemOutput(m)) {
				return true;
			}
		}
		return false;
	}

	/** 最初にOutputな面（無ければnull）。 */
	@Nullable
	protected Direction outputFace() {
		// Uses Direction.values() order, so with several output faces the earliest in that enum
		// order is chosen for overflow drops.
		for (Direction d : Direction.values()) {
			if (isItemOutput(faceModes.get(d))) {
				return d;
			}
		}
		return null;
	}

	/** 流体出力Faceがあるか。 */
	protected boolean hasFluidOutputFace() {
		// Same scan as hasOutputFace but for fluid-output modes, for subclasses that push fluid.
		for (Mode m : faceModes.values()) {
			if (isFluidOutput(m)) {
				return true;
			}
		}
		return false;
	}

	/** 流体Output Face（無ければnull）。 */
	@Nullable
	protected Direction fluidOutputFace() {
		for (Direction d : Direction.values()) {
			if (isFluidOutput(faceModes.get(d))) {
				return d;
			}
		}
		return null;
	}

	/** （溢れ）製品をワールドへドロップ。face が null ならブロック中心に落とす。 */
	protected void dropTowardFace(ItemStack stack, @Nullable Direction face) {
		// Without a face the stack is spilled from the block centre.
		Level lvl = getLevelNonnull();
		if (face == null) {
			Containers.m_18992_(lvl, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5,
					f_58858_.m_123343_() + 0.5, stack);
			return;
		}
		// Spawn point: for DOWN it is 0.1 below the block, for UP 0.1 above its top, and for a
		// side it is 0.6 from the centre along the face normal, which is 0.1 outside the face.
		Vec3 c = Vec3.m_82512_(f_58858_);
		Vec3 d = new Vec3(face.m_122429_(), face.m_122430_(), face.m_122431_());
		Vec3 p;
		if (face == Direction.DOWN) {
			p = new Vec3(c.f_82479_, f_58858_.m_123342_() - 0.1, c.f_82481_);
		} else if (face == Direction.UP) {
			p = new Vec3(c.f_82479_, f_58858_.m_123342_() + 1.1, c.f_82481_);
		} else {
			p = c.m_82549_(d.m_82490_(0.6));
		}
		net.minecraft.world.entity.item.ItemEntity ent = new net.minecraft.world.entity.item.ItemEntity(
				lvl, p.f_82479_, p.f_82480_, p.f_82481_, stack);
		// 真下は初速ゼロで自然落下、それ以外は面方向へ軽く押し出す
		Vec3 mv = face == Direction.DOWN ? Vec3.f_82478_ : d.m_82490_(0.15).m_82520_(0, face == Direction.UP ? 0.2 : 0.08, 0);
		ent.m_20256_(mv);
		ent.m_32060_();
		lvl.m_7967_(ent);
	}

	/**
	 * Products that fitted neither the output slot nor a neighbour; kept across saves and retried
	 * at the start of every server tick.
	 */
	protected final NonNullList<ItemStack> pendingOutputs = NonNullList.m_122779_();

	/** サーバーtick冒頭: ペンディング出力を吐き出せるだけ処理。 */
	private void flushPendingOutputs() {
		// Most ticks have nothing pending, so the list is not rebuilt.
		if (pendingOutputs.isEmpty()) {
			return;
		}
		List<ItemStack> remain = new java.util.ArrayList<>();
		for (ItemStack st : pendingOutputs) {
			if (st.m_41619_()) {
				continue;
			}
			// Checked per entry: once an output face exists, every pending stack is pushed or
			// dropped and none stays queued.
			if (hasOutputFace()) {
				ItemStack rest = pushToOutputFaces(st);
				if (!rest.m_41619_()) {
					dropTowardFace(rest, outputFace());
				}
			} else {
				// Without an output face the slot takes what it can; only the leftovers carry over
				// to the next tick.
				ItemStack rest = outputInv.insertItem(0, st, false);
				if (!rest.m_41619_()) {
					remain.add(rest);
				}
			}
		}
		// The list is rebuilt after the loop so it is not modified while being iterated.
		pendingOutputs.clear();
		pendingOutputs.addAll(remain);
	}

	/**
	 * Offers the stack to the neighbour behind each item-output face, asking it through the side
	 * facing this block, and returns what no neighbour accepted; e.g. 16 items, a downward chest
	 * taking 10, gives 6 back.
	 */
	protected net.minecraft.world.item.ItemStack pushToOutputFaces(net.minecraft.world.item.ItemStack stack) {
		Level lvl = getLevelNonnull();
		for (Direction d : Direction.values()) {
			if (stack.m_41619_()) {
				break;
			}
			if (!isItemOutput(faceModes.get(d))) {
				continue;
			}
			BlockEntity be = lvl.m_7702_(f_58858_.m_121945_(d));
			if (be == null) {
				continue;
			}
			LazyOptional<IItemHandler> lazy = be.getCapability(ForgeCapabilities.ITEM_HANDLER, d.m_122424_());
			// Neighbours without an item handler are skipped instead of failing.
			IItemHandler handler = lazy == null ? null : lazy.orElse(null);
			if (handler != null) {
				stack = ItemHandlerHelper.insertItemStacked(handler, stack, false);
			}
		}
		return stack;
	}

	/** 出力スロットに溜まった製品をOutput面の隣接インベントリへ搬出。 */
	private void pushOutputSlotToFaces() {
		// Empty slot means nothing to push this cycle.
		net.minecraft.world.item.ItemStack out = outputInv.getStackInSlot(0);
		if (out.m_41619_()) {
			return;
		}
		// A copy is offered so neighbours never change the slot's stack directly; whatever they
		// leave is written back, which also fires the change callback.
		outputInv.setStackInSlot(0, pushToOutputFaces(out.m_41777_()));
	}

	// endregion

	// region item transfer (additive; safe defaults in subclasses)

	/** 入力可能なアイテムか。サブクラスがレシピで上書き。既定=なし。 */
	protected boolean hasRecipeFor(net.minecraft.world.item.ItemStack stack) {
		// Gate for both the hand insert and the input view; the base accepts nothing, so a
		// subclass that needs items must override it.
		return false;
	}
	/** アイテム入力を持つか（ステータス表示の入力欄に使う）。既定true。 */
	public boolean hasItemInput() {
		// Only controls whether the status line shows an input entry.
		return true;
	}

	/** 入力面から受け入れる流体か。既定=空でなければ許可。 */
	protected boolean acceptsInputFluid(net.minecraftforge.fluids.FluidStack fs) {
		// Also gates FluidFillOnlyView, so an empty fluid stack is never filled by default.
		return !fs.isEmpty();
	}

	/**
	 * 手持ちを入力スロットへ入れる。レシピ不一致なら0。
	 * 0 = 受け入れ不可 / N = 実際に入れた数。
	 */
	public int insertFromHand(net.minecraft.world.item.ItemStack held) {
		// Returns how many items went in but never shrinks the held stack; the caller must remove
		// that count.
		if (held.m_41619_() || !hasRecipeFor(held)) {
			return 0;
		}
		// A simulated insert of a copy measures room first; e.g. 64 held with a slot of the same
		// item holding 40 of 64 returns 40, so 24 are accepted.
		net.minecraft.world.item.ItemStack rest = net.minecraftforge.items.ItemHandlerHelper.insertItemStacked(inputInv, held.m_41777_(), true);
		int accepted = held.m_41613_() - rest.m_41613_();
		if (accepted <= 0) {
			return 0;
		}
		net.minecraft.world.item.ItemStack real = held.m_41777_();
		real.m_41764_(accepted);
		// The real insert uses a copy sized to exactly the accepted count, so held is left
		// untouched.
		net.minecraftforge.items.ItemHandlerHelper.insertItemStacked(inputInv, real, false);
		return accepted;
	}
	/** 完成品を取り出し（出力スロットから抜いて返す）。 */
	public net.minecraft.world.item.ItemStack takeOutput() {
		// Pulls up to the slot limit, that is the whole slot in one call, bypassing face modes.
		return outputInv.extractItem(0, outputInv.getSlotLimit(0), false);
	}
	/** 全スロットとペンディングをワールドへ吐き出す（破壊時用）。 */
	public void dropAllContents() {
		// Collects input slots, the output slot and pending products into one list and spills
		// every non-empty stack at the block centre; the inventories themselves are not cleared
		// here.
		Level lvl = getLevelNonnull();
		NonNullList<net.minecraft.world.item.ItemStack> all = NonNullList.m_122779_();
		for (int i = 0; i < inputInv.getSlots(); i++) {
			all.add(inputInv.getStackInSlot(i));
		}
		for (int i = 0; i < outputInv.getSlots(); i++) {
			all.add(outputInv.getStackInSlot(i));
		}
		all.addAll(pendingOutputs);
		for (net.minecraft.world.item.ItemStack st : all) {
			if (!st.m_41619_()) {
				Containers.m_18992_(lvl, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5,
						f_58858_.m_123343_() + 0.5, st);
			}
		}
	}

	// endregion

	// region hammer (face mode swap)

	@Override
	public boolean hammerUseSide(Direction side, Player player, InteractionHand hand, Vec3 hitVec) {
		// Returns true for any non-null side, even for a mode that does not change the machine's
		// work.
		if (side == null) {
			return false;
		}
		// Sneak中は反対面を編集
		if (player != null && player.m_6144_()) {
			// Sneaking edits the face opposite the clicked one, e.g. sneak-clicking the top
			// changes the bottom.
			side = side.m_122424_();
		}
		Mode[] allowed = allowedModes();
		Mode cur = faceModes.getOrDefault(side, Mode.NONE);
		// A current mode not listed in allowedModes leaves idx at 0, so the face jumps to
		// allowed[1]; e.g. with the default list it becomes INPUT.
		int idx = 0;
		for (int i = 0; i < allowed.length; i++) {
			if (allowed[i] == cur) {
				idx = i;
				break;
			}
		}
		Mode next = allowed[(idx + 1) % allowed.length];
		faceModes.put(side, next);
		// 出力は1面のみ: 他面の重なる出力をクリア。入力面は維持。
		for (Direction d : Direction.values()) {
			if (d == side) {
				continue;
			}
			Mode m = faceModes.get(d);
			// Input faces and empty faces are never touched by the output clean-up.
			if (m == Mode.NONE || isItemInput(m) || isFluidInput(m)) {
				continue;
			}
			// Only one face keeps each output kind: choosing OUTPUT turns another BOTH_OUTPUT face
			// into FLUID_OUTPUT and other OUTPUT or FLUID_OUTPUT faces into NONE; choosing
			// FLUID_OUTPUT does the mirror; choosing BOTH_OUTPUT clears all other output faces;
			// any other choice changes nothing else.
			if (next == Mode.OUTPUT) {
				faceModes.put(d, (m == Mode.BOTH_OUTPUT) ? Mode.FLUID_OUTPUT : Mode.NONE);
			} else if (next == Mode.FLUID_OUTPUT) {
				faceModes.put(d, (m == Mode.BOTH_OUTPUT) ? Mode.OUTPUT : Mode.NONE);
			} else if (next == Mode.BOTH_OUTPUT) {
				faceModes.put(d, Mode.NONE);
			}
		}
		m_6596_();
		// The face and mode names are sent as translation keys to the action bar, and only from
		// the server side.
		if (player != null && !getLevelNonnull().f_46443_) {
			player.m_5661_(net.minecraft.network.chat.Component.m_237110_(
					"message.immersive_apparatus.mini.face_set",
					new Object[]{net.minecraft.network.chat.Component.m_237115_("face.immersive_apparatus." + side.m_122433_()),
					net.minecraft.network.chat.Component.m_237115_("mode.immersive_apparatus." + next.name().toLowerCase())}
			), true);
		}
		return true;
	}

	// endregion

	// region client (look)

	/** サーバー側で、加工状態の変化をクライアントへ同期するためブロック更新を要求する。 */
	protected void syncProcessingStateToClient() {
		// Only the server asks for a block update; on the client or with no level it does nothing.
		if (f_58857_ != null && !f_58857_.f_46443_) {
			markContainingBlockForUpdate(m_58900_());
		}
	}

	/** クライアントで稼働中（RUNNINGステート）か。 */
	protected boolean isClientRunning() {
		// Requires the block to have RUNNING before reading it, so a state without that property
		// counts as not running.
		BlockState st = m_58900_();
		return st.m_61138_(MiniMachineBlock.RUNNING) && st.m_61143_(MiniMachineBlock.RUNNING);
	}
	/** 稼働ループ音。null=無音。既定はIEの破砕機の音。 */
	@Nullable
	protected net.minecraftforge.registries.RegistryObject<net.minecraft.sounds.SoundEvent> getRunningSound() {
		// Subclasses return null to run silently.
		return blusunrize.immersiveengineering.common.util.IESounds.crusher;
	}

	/**
	 * Starts as a supplier that reports no sound, so the first qualifying tick starts one;
	 * afterwards it holds the supplier returned by startSound.
	 */
	private java.util.function.BooleanSupplier isPlayingSound = () -> false;
	/** 稼働が続いてから音を鳴らし始めるまでの猶予(tick)。 */
	private static final int SOUND_START_DEBOUNCE = 10;
	/**
	 * Consecutive client ticks with RUNNING set, capped at SOUND_START_DEBOUNCE and reset to 0 on
	 * any idle tick.
	 */
	private int runningDebounce;

	/** RUNNINGが SOUND_START_DEBOUNCE tick 続き、音が鳴っていなければ getRunningSound() のループ音を開始する。
	 * getRunningSound() が null なら鳴らさない。 */
	@Override
	public void tickClient() {
		// Capping keeps the counter at 10 while running, so the sound starts after 10 straight
		// running ticks and a brief flicker never starts it.
		runningDebounce = isClientRunning() ? Math.min(runningDebounce + 1, SOUND_START_DEBOUNCE) : 0;
		if (!isPlayingSound.getAsBoolean() && runningDebounce >= SOUND_START_DEBOUNCE) {
			var snd = getRunningSound();
			if (snd != null) {
				// The sound is given isClientRunning and a not-removed check, so it plays only
				// while the block is running and still present.
				isPlayingSound = blusunrize.immersiveengineering.common.util.sound.MultiblockSound.startSound(
						this::isClientRunning, () -> !this.m_58901_(), Vec3.m_82512_(this.f_58858_),
						snd, 0.5f);
			}
		}
	}

	/** バケツでの流し込みを受け付けるか。サブクラスが上書き。既定=なし。 */
	public boolean acceptsBucket() {
		// Both bucket hooks default to no support; a fluid machine must override them together.
		return false;
	}

	/** 液体流し込み。サブクラスで実装。既定=未対応。 */
	public boolean onBucketUse(Player player, net.minecraft.world.item.ItemStack held) {
		return false;
	}

	/**
	 * Read straight from the internal buffer; wire input and capability input both feed it.
	 */
	public int getEnergyStored() {
		return energy.getEnergyStored();
	}

	public int getMaxEnergyStored() {
		return energy.getMaxEnergyStored();
	}

	/** 先頭の非空入力スロット（無ければ空）。 */
	public net.minecraft.world.item.ItemStack getInputStack() {
		// Returns the first non-empty slot in slot order, or the empty stack when every slot is
		// empty.
		for (int i = 0; i < inputInv.getSlots(); i++) {
			var s = inputInv.getStackInSlot(i);
			if (!s.m_41619_()) {
				return s;
			}
		}
		return net.minecraft.world.item.ItemStack.f_41583_;
	}

	/** 入力表示テキスト。 */
	public String getInputText() {
		// Plain string form of describeInput for callers that want text, not a component.
		return describeInput().getString();
	}

	/** 入力スロットの中身を「、」区切りで列挙（全て空なら「なし」）。 */
	protected Component describeInput() {
		// Items are joined with "、" only between entries, so one item has no separator; if all
		// slots are empty the "none" translation is returned.
		MutableComponent c = Component.m_237119_();
		boolean any = false;
		for (int i = 0; i < inputInv.getSlots(); i++) {
			var s = inputInv.getStackInSlot(i);
			if (s.m_41619_()) {
				continue;
			}
			if (any) c.m_130946_("、");
			c.m_7220_(describeStack(s));
			any = true;
		}
		return any ? c : Component.m_237115_("message.immersive_apparatus.mini.status_none");
	}

	/** 出力スロットの中身。 */
	public net.minecraft.world.item.ItemStack getOutputStack() {
		// Returns the slot's own stack, not a copy.
		return outputInv.getStackInSlot(0);
	}

	/** 進捗率0..1（-1=非対応→非表示）。 */
	public float getProgressFraction() {
		// A negative value hides the progress entry in showStatus.
		return -1f;
	}

	/** ステータス行（エネルギー・進捗・入力・出力）をアクションバーに表示。
	 * サブクラスは {@link #appendStatus(MutableComponent)} で独自表示を足す。 */
	public void showStatus(Player player) {
		// Builds one action-bar line: energy always, progress only when not negative, input only
		// when hasItemInput, output always, then the subclass hook.
		MutableComponent line = Component.m_237119_();
		line.m_7220_(Component.m_237110_("message.immersive_apparatus.mini.status.energy",
				new Object[]{getEnergyStored(), energyCapacity()}));
		float prog = getProgressFraction();
		if (prog >= 0) {
			// Progress is truncated to a whole percent, e.g. 0.456 shows 45.
			line.m_7220_(STATUS_SEP).m_7220_(Component.m_237110_("message.immersive_apparatus.mini.status.progress",
					new Object[]{(int) (prog * 100)}));
		}
		if (hasItemInput()) {
			line.m_7220_(STATUS_SEP).m_7220_(Component.m_237110_("message.immersive_apparatus.mini.status.input",
					new Object[]{describeInput()}));
		}
		line.m_7220_(STATUS_SEP).m_7220_(Component.m_237110_("message.immersive_apparatus.mini.status.output",
				new Object[]{describeStack(getOutputStack())}));
		appendStatus(line);
		player.m_5661_(line, true);
	}

	/** 項目間の区切り。 */
	protected static final Component STATUS_SEP = Component.m_237113_("  |  ");

	static {
		// Runs once when the class is loaded and only writes a debug log line.
		ImmersiveApparatus.LOGGER.debug("[IA] MiniMachineBlockEntity loaded");
	}

	/** サブクラス用フック。既定=無追加。 */
	protected void appendStatus(MutableComponent line) {
	}

	/** アイテムを「名前 ×数量」で1行化（空なら「なし」）。 */
	protected static Component describeStack(net.minecraft.world.item.ItemStack st) {
		// An empty stack gives the shared "none" text used by describeInput.
		if (st.m_41619_()) {
			return Component.m_237115_("message.immersive_apparatus.mini.status_none");
		}
		// Copies the display name before appending, e.g. 12 items become "<name> ×12".
		return st.m_41786_().m_6881_().m_130946_(" ×").m_130946_(String.valueOf(st.m_41613_()));
	}

	// endregion

	// region IImmersiveConnectable (cable attach)

	@Override
	public boolean canConnectCable(WireType cableType, ConnectionPoint target, Vec3i offset) {
		// Rejects other categories first, then allows any wire while none is recorded, otherwise
		// only the same unique type name.
		if (!isAcceptedWireCategory(cableType)) {
			return false;
		}
		return this.cableType == null || this.cableType.equals(cableType.getUniqueName());
	}

	@Override
	public void connectCable(WireType type, ConnectionPoint connectionPoint, IImmersiveConnectable other,
			ConnectionPoint otherCp) {
		// Records the type so later connections must match it.
		this.cableType = type.getUniqueName();
		m_6596_();
	}

	@Override
	public void removeCable(Connection connection, ConnectionPoint connectionPoint) {
		// Clears the recorded type, which lets a different LV type connect next.
		this.cableType = null;
		m_6596_();
	}

	@Override
	public Vec3 getConnectionOffset(ConnectionPoint here, ConnectionPoint other, WireType type) {
		// Wires attach to the block centre for every connection point.
		return new Vec3(0.5, 0.5, 0.5);
	}
	@Override
	public boolean isSource(ConnectionPoint cp) {
		// The machine never feeds energy back into a wire network.
		return false;
	}

	// endregion

	// region energy transfer

	@Override
	public boolean isSink(ConnectionPoint cp) {
		// Every connection point is a sink, so the network may offer energy at any point.
		return true;
	}
	@Override
	public int getRequestedEnergy() {
		// Asks for the free space, capped per tick; e.g. 15900 of 16000 stored gives min(256, 100)
		// = 100.
		return Math.min(maxWireIO(), energy.getMaxEnergyStored() - energy.getEnergyStored());
	}
	@Override
	public void insertEnergy(int amount) {
		// Goes through the buffer's receive override, so the receive limit applies and the entity
		// is marked changed.
		energy.receiveEnergy(amount, false);
	}

	@Override
	public List<ResourceLocation> getRequestedHandlers() {
		// Registers only IE's energy transfer handler for this connector.
		return ImmutableList.of(EnergyTransferHandler.ID);
	}

	// endregion

	// region capability (sided; 面モードで公開/遮断)

	@Override
	@Nonnull
	public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
		// Energy is offered on every side and for a null side; item and fluid handlers need a real
		// side.
		if (cap == ForgeCapabilities.ENERGY) {
			return energyCap.cast();
		}
		// A side with a BOTH_ mode matches the input or output test first, so each side exposes
		// exactly one item view; NONE and fluid-only sides get nothing.
		if (cap == ForgeCapabilities.ITEM_HANDLER && side != null) {
			Mode m = faceModes.getOrDefault(side, Mode.NONE);
			if (isItemInput(m)) {
				return inputCap.cast();
			}
			if (isItemOutput(m)) {
				return outputCap.cast();
			}
			// それ以外の面 = 非公開
			return LazyOptional.empty();
		}
		// Fluid access exists only when a subclass supplies a tank; otherwise the request falls
		// through to the parent.
		if (cap == ForgeCapabilities.FLUID_HANDLER && side != null && getFluidTank() != null) {
			Mode m = faceModes.getOrDefault(side, Mode.NONE);
			if (isFluidInput(m)) {
				return fluidInCap.cast();
			}
			if (isFluidOutput(m)) {
				return fluidOutCap.cast();
			}
			return LazyOptional.empty();
		}
		return super.getCapability(cap, side);
	}

	// endregion

	// region sided views (enforce Mode no-bypass; not public inventories)

	/** 液体タンク公開用（液体マシンは上書き）。nullなら流体capを出さない。 */
	@Nullable protected net.minecraftforge.fluids.capability.IFluidHandler getFluidTank() {
		// Return a tank to make the fluid views usable on fluid faces.
		return null;
	}

	/** 外部からの流し込み専用ビュー（流体Input面に公開）。 */
	private class FluidFillOnlyView implements net.minecraftforge.fluids.capability.IFluidHandler {
		/**
		 * Each call fetches the tank again, so the view follows whatever getFluidTank currently
		 * returns.
		 */
		private net.minecraftforge.fluids.capability.IFluidHandler tank() {
			var t = getFluidTank();
			assert t != null; // getCapability only exposes this view when the tank is non-null
			return t;
		}
		@Override public int getTanks() {
			return tank().getTanks();
		}
		@Override @Nonnull public net.minecraftforge.fluids.FluidStack getFluidInTank(int tank) {
			return tank().getFluidInTank(tank);
		}
		@Override public int getTankCapacity(int tank) {
			return tank().getTankCapacity(tank);
		}
		@Override public boolean isFluidValid(int tank, @Nonnull net.minecraftforge.fluids.FluidStack stack) {
			return acceptsInputFluid(stack) && tank().isFluidValid(tank, stack);
		}
		@Override public int fill(net.minecraftforge.fluids.FluidStack resource,
				net.minecraftforge.fluids.capability.IFluidHandler.FluidAction action) {
			// Rejected fluids report 0 filled without the tank being asked.
			if (!acceptsInputFluid(resource)) return 0;
			return tank().fill(resource, action);
		}
		@Override @Nonnull public net.minecraftforge.fluids.FluidStack drain(net.minecraftforge.fluids.FluidStack r,
				net.minecraftforge.fluids.capability.IFluidHandler.FluidAction a) {
			return net.minecraftforge.fluids.FluidStack.EMPTY; // 外部から抜き出し不可
		}
		@Override @Nonnull public net.minecraftforge.fluids.FluidStack drain(int max,
				net.minecraftforge.fluids.capability.IFluidHandler.FluidAction a) {
			return net.minecraftforge.fluids.FluidStack.EMPTY;
		}
	}

	/** 外部からの抜き出し専用ビュー（流体Output面に公開）。 */
	private class FluidDrainOnlyView implements net.minecraftforge.fluids.capability.IFluidHandler {
		/**
		 * Read and drain calls pass through to the tank; fill and validity always refuse.
		 */
		private net.minecraftforge.fluids.capability.IFluidHandler tank() {
			var t = getFluidTank();
			assert t != null;
			return t;
		}
		@Override public int getTanks() {
			return tank().getTanks();
		}
		@Override @Nonnull public net.minecraftforge.fluids.FluidStack getFluidInTank(int tank) {
			return tank().getFluidInTank(tank);
		}
		@Override public int getTankCapacity(int tank) {
			return tank().getTankCapacity(tank);
		}
		@Override public boolean isFluidValid(int tank, @Nonnull net.minecraftforge.fluids.FluidStack stack) {
			return false; // Output側は外部から注入不可
		}
		@Override public int fill(net.minecraftforge.fluids.FluidStack r,
				net.minecraftforge.fluids.capability.IFluidHandler.FluidAction a) {
			return 0;
		}
		@Override @Nonnull public net.minecraftforge.fluids.FluidStack drain(net.minecraftforge.fluids.FluidStack resource,
				net.minecraftforge.fluids.capability.IFluidHandler.FluidAction action) {
			return tank().drain(resource, action);
		}
		@Override @Nonnull public net.minecraftforge.fluids.FluidStack drain(int max,
				net.minecraftforge.fluids.capability.IFluidHandler.FluidAction action) {
			return tank().drain(max, action);
		}
	}

	/**
	 * Exposes the buffer for receiving only; extraction always reports 0.
	 */
	private class EnergyInputView implements IEnergyStorage {
		@Override public int receiveEnergy(int maxReceive, boolean simulate) {
			return energy.receiveEnergy(maxReceive, simulate);
		}
		@Override public int extractEnergy(int maxExtract, boolean simulate) {
			return 0; // 抜き取り不可（sink）
		}
		@Override public int getEnergyStored() {
			return energy.getEnergyStored();
		}
		@Override public int getMaxEnergyStored() {
			return energy.getMaxEnergyStored();
		}
		@Override public boolean canReceive() {
			return true;
		}
		@Override public boolean canExtract() {
			return false;
		}
	}

	/**
	 * Inserts must pass hasRecipeFor before reaching the slots; rejected stacks come back whole,
	 * and extraction always returns empty so input cannot be pulled out.
	 */
	private class InputOnlyView implements IItemHandler {
		@Override public int getSlots() {
			return inputInv.getSlots();
		}
		@Override @Nonnull public ItemStack getStackInSlot(int slot) {
			return inputInv.getStackInSlot(slot);
		}
		@Override @Nonnull public ItemStack insertItem(int slot, @Nonnull ItemStack stack, boolean simulate) {
			if (!hasRecipeFor(stack)) {
				return stack; // 無効素材は受け入れずそのまま返す
			}
			return inputInv.insertItem(slot, stack, simulate);
		}
		@Override @Nonnull public ItemStack extractItem(int slot, int amount, boolean simulate) {
			return ItemStack.f_41583_; // 抜き取り不可
		}
		@Override public int getSlotLimit(int slot) {
			return inputInv.getSlotLimit(slot);
		}
		@Override public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
			return hasRecipeFor(stack) && inputInv.isItemValid(slot, stack);
		}
	}

	/**
	 * Extract-only view of the single product slot; inserts return the stack unchanged.
	 */
	private class OutputOnlyView implements IItemHandler {
		@Override public int getSlots() {
			return 1;
		}
		@Override @Nonnull public ItemStack getStackInSlot(int slot) {
			return outputInv.getStackInSlot(slot);
		}
		@Override @Nonnull public ItemStack insertItem(int slot, @Nonnull ItemStack stack, boolean simulate) {
			return stack; // 注入不可
		}
		@Override @Nonnull public ItemStack extractItem(int slot, int amount, boolean simulate) {
			return outputInv.extractItem(slot, amount, simulate);
		}
		@Override public int getSlotLimit(int slot) {
			return outputInv.getSlotLimit(slot);
		}
		@Override public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
			return false;
		}
	}

	// endregion

	// region nbt

	/** NBT読み込み: エネルギー/スロット/faces/cable/pending→readProcessNBT。
	 * サブクラスはprocess状態だけreadProcessNBTで読む。 */
	@Override
	public void readCustomNBT(CompoundTag nbt, boolean descPacket) {
		// Missing keys read as 0 or empty tags, so an absent energy entry loads as 0 FE.
		energy.deserializeNBT(IntTag.m_128679_(nbt.m_128451_("energy")));
		inputInv.deserializeNBT(nbt.m_128469_("input"));
		outputInv.deserializeNBT(nbt.m_128469_("output"));
		CompoundTag faces = nbt.m_128469_("faces");
		for (Direction d : Direction.values()) {
			if (faces.m_128441_(d.m_122433_())) {
				// floorMod keeps any stored number inside the enum range, e.g. 9 with seven modes
				// becomes 2; modes outside allowedModes then become NONE, and faces absent from
				// the tag keep their current mode.
				int ord = Math.floorMod(faces.m_128451_(d.m_122433_()), Mode.values().length);
				Mode m = Mode.values()[ord];
				// allowedModes外のモードは無効扱い→NONE
				boolean ok = false;
				for (Mode a : allowedModes()) {
					if (a == m) {
						ok = true;
						break;
					}
				}
				faceModes.put(d, ok ? m : Mode.NONE);
			}
		}
		cableType = nbt.m_128441_("cable") ? nbt.m_128461_("cable") : null;
		// Pending is cleared before reading so a load replaces the queue rather than appending.
		pendingOutputs.clear();
		if (nbt.m_128425_("pending", Tag.TAG_LIST)) {
			ListTag pending = nbt.m_128437_("pending", Tag.TAG_COMPOUND);
			for (int i = 0; i < pending.size(); i++) {
				pendingOutputs.add(ItemStack.m_41712_(pending.m_128728_(i)));
			}
		}
		// Subclass process state is read last, after the shared fields are in place.
		readProcessNBT(nbt);
	}

	/** NBT書き出し（writeProcessNBTでサブクラスのprocess状態を追加）。 */
	@Override
	public void writeCustomNBT(CompoundTag nbt, boolean descPacket) {
		// Face modes are stored as enum ordinals, so reordering Mode changes what saved worlds
		// load.
		nbt.m_128365_("energy", energy.serializeNBT());
		nbt.m_128365_("input", inputInv.serializeNBT());
		nbt.m_128365_("output", outputInv.serializeNBT());
		CompoundTag faces = new CompoundTag();
		for (Direction d : Direction.values()) {
			faces.m_128405_(d.m_122433_(), faceModes.getOrDefault(d, Mode.NONE).ordinal());
		}
		nbt.m_128365_("faces", faces);
		// The cable key is written only while a type is recorded; on load its absence means no
		// cable.
		if (cableType != null) {
			nbt.m_128359_("cable", cableType);
		}
		// Empty stacks are skipped and the list key is omitted when nothing remains, which the
		// reader treats as no pending products.
		if (!pendingOutputs.isEmpty()) {
			ListTag pending = new ListTag();
			for (ItemStack st : pendingOutputs) {
				if (!st.m_41619_()) {
					pending.add(st.m_41739_(new CompoundTag()));
				}
			}
			if (!pending.isEmpty()) {
				nbt.m_128365_("pending", pending);
			}
		}
		writeProcessNBT(nbt);
	}

	/** サブクラスが加工状態をNBTから読む。既定=無。 */
	protected void readProcessNBT(CompoundTag nbt) {
	}

	/** サブクラスが加工状態をNBTに書く。既定=無。 */
	protected void writeProcessNBT(CompoundTag nbt) {
	}

	// endregion
}
