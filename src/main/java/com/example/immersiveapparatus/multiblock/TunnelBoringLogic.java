/*
 * Runs the boring machine on the server: a redstone signal at a fixed port switches it on. It then
 * scans slices ahead along a sideways dig direction and picks the nearest mineable cell. Progress
 * on that block accumulates while stored energy covers its cost, and when progress is complete the
 * block breaks, with drops and a worn-out head leaving through the output port. Players install or
 * remove the drill head by clicking, and energy enters only through the energy port capability.
 * While running, chunk tickets can keep a corridor loaded; they are released once power is cut.
 */
package com.example.immersiveapparatus.multiblock;

import blusunrize.immersiveengineering.api.multiblocks.blocks.component.IClientTickableComponent;
import blusunrize.immersiveengineering.api.multiblocks.blocks.component.IServerTickableComponent;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IInitialMultiblockContext;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockContext;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockLevel;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockLogic;
import blusunrize.immersiveengineering.api.multiblocks.blocks.util.CapabilityPosition;
import blusunrize.immersiveengineering.api.multiblocks.blocks.util.ShapeType;
import blusunrize.immersiveengineering.api.tool.IDrillHead;

import com.example.immersiveapparatus.ImmersiveApparatus;
import com.example.immersiveapparatus.lib.ModConfig;
import com.example.immersiveapparatus.lib.PortUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 隧道掘进机挖掘逻辑：按硬度计算耗电与所需 tick，按钻头等级判定可挖，
 * 真实方块掉落，钻头耗损，损坏后的钻头从输出口送出。
 */
public class TunnelBoringLogic implements IMultiblockLogic<TunnelBoringState>,
        IServerTickableComponent<TunnelBoringState>, IClientTickableComponent<TunnelBoringState> {

    // 挖掘中心锚点（结构内相对坐标）
    private static final BlockPos CENTER = new BlockPos(4, 1, 1);
    // 挖掘中心到结构前端的距离
    private static final int FRONT_FACE_DIST = 4;
    /**
     * Keyed by the packed chunk position; the same long is passed as the ticket value on add and
     * remove, so each removal matches the ticket that was added.
     */
    private static final TicketType<Long> KEEP_LOADED = TicketType.m_9462_("immersive_apparatus_tunnel_boring",
            Long::compareTo);
    /**
     * Used for every add and every remove; both must use the same value for a removal to match.
     */
    private static final int TICKET_DISTANCE = 2;
    // 破坏进度显示的 breaker id
    private static final int BREAKER_ID = 6746;

    @Override
    public TunnelBoringState createInitialState(IInitialMultiblockContext<TunnelBoringState> ctx) {
        return new TunnelBoringState();
    }

    /**
     * The same shape from Shapes.m_83144_() is returned for every cell, whatever shapeType or
     * position.
     */
    public Function<BlockPos, VoxelShape> shapeGetter(
            ShapeType shapeType) {
        return pos -> Shapes.m_83144_();
    }

    /**
     * Clicking with a drill head while the slot is empty installs it; with player.m_6144_() true
     * while a head is installed, the head is given back. Both branches change state only when
     * client is false, yet return the same sided result on both sides. Any other click passes.
     */
    public InteractionResult click(
            IMultiblockContext<TunnelBoringState> ctx, BlockPos posInMultiblock,
            Player player, InteractionHand hand,
            BlockHitResult hit, boolean client) {
        TunnelBoringState state = ctx.getState();
        ItemStack held = player.m_21120_(hand);

        if (held.m_41720_() instanceof IDrillHead && state.drillHead.m_41619_()) {
            // 状态只在服务端修改
            if (!client) {
                state.drillHead = held.m_41777_();
                held.m_41764_(0);
                ctx.markMasterDirty();
            }
            return InteractionResult.m_19078_(client);
        }

        // The head goes to the player's inventory; the second call handles it when the first
        // reports false.
        if (player.m_6144_() && !state.drillHead.m_41619_()) {
            if (!client) {
                ItemStack drill = state.drillHead;
                state.drillHead = ItemStack.f_41583_;
                if (!player.m_150109_().m_36054_(drill)) player.m_36176_(drill, false);
                ctx.markMasterDirty();
            }
            return InteractionResult.m_19078_(client);
        }
        return InteractionResult.PASS;
    }

    /** 钻头挖掘等级（IDrillHead#getMiningLevel）。非钻头返回 0。 */
    private static int drillLevel(ItemStack drill) {
        // A non-drill item gives level 0, so only blocks carrying none of the three level tags
        // count as mineable for it.
        return drill.m_41720_() instanceof IDrillHead head ? head.getMiningLevel(drill).m_6604_() : 0;
    }

    /** 注册名 path 含 "steel" 视为钢钻头。 */
    private static boolean isSteelDrill(ItemStack drill) {
        // Matches by substring of the registry path, so any item whose path contains steel gets
        // the faster rate; an item without a registry key counts as non-steel.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(drill.m_41720_());
        return id != null && id.m_135815_().contains("steel");
    }

    /**
     * 按方块标签得出挖掘该方块所需的最低钻头等级。
     */
    private static int requiredMineLevel(BlockState st) {
        // Checked from the highest level down, so a block carrying several of these tags gets the
        // highest requirement.
        if (st.m_204336_(BlockTags.f_144284_)) return 3;
        if (st.m_204336_(BlockTags.f_144285_)) return 2;
        if (st.m_204336_(BlockTags.f_144286_)) return 1;
        return 0;
    }

    /**
     * Per tick: read redstone, then dig or clean up, then mark dirty and sync, then the periodic
     * diagnostic log. state.active simply mirrors the redstone signal each tick.
     */
    public void tickServer(IMultiblockContext<TunnelBoringState> ctx) {
        TunnelBoringState state = ctx.getState();
        boolean powered = isRedstonePowered(ctx);
        boolean wasActive = state.active;
        state.active = powered;

        // When unpowered, cleanup runs only while a break overlay or a ticket remains, so an idle
        // machine skips it after one pass.
        if (powered) {
            digStep(ctx, state);

            // Tickets are refreshed only every 40th tick and only with the keep-loaded option on;
            // between refreshes the held tickets stay in place.
            if (ModConfig.tunnelKeepLoaded.get() && ctx.getLevel().shouldTickModulo(40)) {
                updateTickets(ctx, state, true);
            }
        } else if (!state.loadedTickets.isEmpty() || state.lastBreakPos != null) {
            // 断电时清除破坏进度显示并释放区块 ticket。
            if (state.lastBreakPos != null) {
                if (ctx.getLevel().getRawLevel() instanceof ServerLevel slevel) {
                    slevel.m_6801_(BREAKER_ID, state.lastBreakPos, -1);
                }
                state.lastBreakPos = null;
            }
            if (!state.loadedTickets.isEmpty()) updateTickets(ctx, state, false);
        }

        // Dirty marking runs on every active tick and once on the tick the machine turns off; the
        // client sync is limited to every 10th tick.
        if (state.active || wasActive != state.active) {
            ctx.markMasterDirty();
            if (ctx.getLevel().shouldTickModulo(10)) ctx.requestMasterBESync();
        }

        // diagTimer is static, so one counter is shared by all machine instances and the log
        // appears once per 60 tickServer calls in total, not per machine.
        if (++diagTimer >= DIAG_INTERVAL) {
            diagTimer = 0;
            Direction front = ctx.getLevel().getOrientation().front();
            Direction digDir = digDirection(ctx);
            ImmersiveApparatus.LOGGER.info(
                    "[掘进机诊断] 红石={} 电量={} FE 钻头={} 挖掘方向={} (front={}, mirrored={}) 目标切片={}",
                    powered, state.energy,
                    state.drillHead.m_41619_() ? "未装" : ForgeRegistries.ITEMS.getKey(state.drillHead.m_41720_()),
                    digDir, front, ctx.getLevel().getOrientation().mirrored(),
                    state.lastDig == null ? "无" : state.lastDig.m_123344_());
        }
    }

    private static int diagTimer = 0;
    private static final int DIAG_INTERVAL = 60;
    private static final BlockPos REDSTONE_PORT = new BlockPos(5, 1, 2);

    private static boolean isRedstonePowered(IMultiblockContext<TunnelBoringState> ctx) {
        Level level = ctx.getLevel().getRawLevel();
        BlockPos abs = ctx.getLevel().toAbsolute(REDSTONE_PORT);
        return level.m_276867_(abs);
    }

    /**
     * Digging runs sideways to the structure's front: one of two turns of front, chosen by the
     * mirrored flag.
     */
    private static Direction digDirection(IMultiblockContext<TunnelBoringState> ctx) {
        Direction front = ctx.getLevel().getOrientation().front();
        return ctx.getLevel().getOrientation().mirrored() ? front.m_122427_() : front.m_122428_();
    }

    /**
     * Builds the wanted set of chunk keys, removes tickets no longer wanted, then adds new ones,
     * with state.loadedTickets tracking what is held. With active false the wanted set is empty,
     * so every held ticket is removed.
     */
    private static void updateTickets(IMultiblockContext<TunnelBoringState> ctx,
                                       TunnelBoringState state, boolean active) {
        if (!(ctx.getLevel().getRawLevel() instanceof ServerLevel slevel)) return;
        ServerChunkCache chunks = slevel.m_7726_();
        Set<Long> desired = new HashSet<>();
        if (active) {
            ChunkPos machineChunk = new ChunkPos(mbMasterPos(ctx));
            Direction digDir = digDirection(ctx);
            // One chunk per 16 blocks of range plus two: a range of 64 gives 64/16+2 = 6, so
            // chunks at distances 0 to 6 from the master's chunk (seven in all) along the dig
            // direction.
            int corridorChunks = (Math.max(1, ModConfig.tunnelMaxRange.get()) / 16) + 2;
            for (int d = 0; d <= corridorChunks; d++) {
                ChunkPos cp = new ChunkPos(
                        machineChunk.f_45578_ + digDir.m_122429_() * d,
                        machineChunk.f_45579_ + digDir.m_122431_() * d);
                desired.add(cp.m_45588_());
            }
        }
        // A key leaves the set only as its chunk ticket is removed, using the same key and
        // distance it was added with.
        state.loadedTickets.removeIf(t -> {
            if (!desired.contains(t)) {
                chunks.m_8438_(KEEP_LOADED, new ChunkPos(t), TICKET_DISTANCE, t);
                return true;
            }
            return false;
        });
        // add returns false for keys already held, so an unchanged corridor adds no duplicate
        // tickets.
        for (long t : desired) {
            if (state.loadedTickets.add(t)) {
                chunks.m_8387_(KEEP_LOADED, new ChunkPos(t), TICKET_DISTANCE, t);
            }
        }
    }

    private static BlockPos mbMasterPos(IMultiblockContext<?> ctx) {
        return ctx.getLevel().toAbsolute(TunnelBoringMultiblock.MASTER);
    }

    /**
     * Picks one target per tick and advances its progress by one; the block breaks only when
     * progress reaches its hardness-based requirement. The step ends without progress on a missing
     * head, a blocked cell in the scanned slices, no mineable cell in range, or too little energy.
     */
    private static void digStep(IMultiblockContext<TunnelBoringState> ctx, TunnelBoringState state) {
        IMultiblockLevel mbLevel = ctx.getLevel();
        Level level = mbLevel.getRawLevel();
        if (!(level instanceof ServerLevel slevel)) return;

        Direction digDir = digDirection(ctx);
        Direction perpHoriz = digDir.m_122427_();
        // 挖掘截面的宽高，取半宽/半高作为相对中心的偏移范围
        int w = Math.max(1, ModConfig.tunnelDigWidth.get());
        int h = Math.max(1, ModConfig.tunnelDigHeight.get());
        // Integer halves, so the slice spans 2*half+1 cells: width 3 covers -1..1, and width 4
        // becomes -2..2, five cells.
        int perp = w / 2;
        int vert = h / 2;
        int maxRange = Math.max(1, ModConfig.tunnelMaxRange.get());
        int energyPerHardness = Math.max(1, ModConfig.tunnelEnergyPerHardness.get());

        ItemStack drill = state.drillHead;
        // Returns before touching lastDig or the break overlay, so both stay as they were while no
        // head is installed.
        if (drill.m_41619_()) return; // 无钻头不挖掘
        int headLevel = drillLevel(drill);
        // Example: hardness 1.5 needs round(1.5*3.75) = 6 ticks with a non-steel head and
        // round(1.5*3.0) = 5 with a steel one.
        float tickPerHardness = isSteelDrill(drill) ? 3.0f : 3.75f; // 钢钻头每点硬度所需 tick 更少

        BlockPos center = mbLevel.toAbsolute(CENTER);
        BlockPos target = null;
        BlockPos sliceCenter = null;
        int bestDist = Integer.MAX_VALUE;
        // 逐切片由近到远扫描：在最近的含可挖格的切片里取离中心最近的一格；
        // 途中遇到阻塞格则整步停止
        scan:
        for (int d = 1; d <= FRONT_FACE_DIST + maxRange && d - FRONT_FACE_DIST <= maxRange; d++) {
            // Slice d lies d blocks from CENTER along digDir; with a range of 32, d runs 1 to 36.
            BlockPos sc = center.m_5484_(digDir, d);
            for (int dy = -vert; dy <= vert; dy++) {
                for (int dp = -perp; dp <= perp; dp++) {
                    BlockPos p = sc.m_5484_(perpHoriz, dp).m_6630_(dy);
                    int cls = classify(level, mbLevel, p, headLevel);
                    // Any blocked cell ends the whole step and clears the overlay and lastDig,
                    // even one found later in the same slice as an already chosen target.
                    if (cls == BLOCKED) {
                        // 遇到阻塞格：清除破坏进度显示并停止
                        if (state.lastBreakPos != null) {
                            slevel.m_6801_(BREAKER_ID, state.lastBreakPos, -1);
                            state.lastBreakPos = null;
                        }
                        state.lastDig = null;
                        return;
                    }
                    if (cls != MINEABLE) continue;
                    // Only a strictly smaller squared distance replaces the target, so ties keep
                    // the first cell found, with the lowest dy and then the lowest dp.
                    int dist = dy * dy + dp * dp; // 同切片内由中心向外
                    if (dist < bestDist) {
                        bestDist = dist;
                        target = p;
                        sliceCenter = sc;
                    }
                }
            }
            // Stops at the first slice holding any mineable cell, so nearer slices are always
            // cleared before farther ones.
            if (target != null) break scan; // 最近切片已选定目标
        }

        if (target == null) {
            state.lastDig = null;
            return;
        }
        // 切换到新切片时清空累计进度
        long sliceKey = sliceCenter.m_121878_();
        // Progress is keyed per block but wiped whenever the chosen slice changes, so partial
        // progress in the previous slice is dropped.
        if (state.currentSlice != sliceKey) {
            state.progress.clear();
            state.currentSlice = sliceKey;
        }

        state.lastDig = target;

        // 目标变化时清除旧格的破坏进度显示
        if (!target.equals(state.lastBreakPos)) {
            // Only one overlay is kept: when the target moves, the old cell's overlay is cleared
            // before the new cell is tracked.
            if (state.lastBreakPos != null) {
                slevel.m_6801_(BREAKER_ID, state.lastBreakPos, -1);
            }
            state.lastBreakPos = target;
        }

        // 耗电与所需 tick 按目标硬度计算；电量不足时本 tick 不推进。
        BlockState st = level.m_8055_(target);
        // Hardness is floored at 0.1 and both results at 1, so even a zero-hardness block takes at
        // least 1 tick and 1 energy.
        float hardness = Math.max(0.1f, st.m_60800_(level, target));
        int required = Math.max(1, Math.round(hardness * tickPerHardness));
        // Example: hardness 1.5 at 100 energy per hardness costs 150.
        int cost = Math.max(1, Math.round(hardness * energyPerHardness));
        // Energy is only checked here and is deducted once, in mineBlock, when the block breaks; a
        // short tick neither advances nor loses progress.
        if (state.energy < cost) return;

        // 累积进度并更新破坏进度显示
        int prog = state.progress.merge(target.m_121878_(), 1, Integer::sum);
        // Maps progress onto overlay stages 0..9: with required 6, progress 3 gives (int)(9*3/6) =
        // 4.
        int stage = (int) (9f * prog / required);
        slevel.m_6801_(BREAKER_ID, target, stage);

        // Particles at the target's centre appear only every second tick.
        if (ctx.getLevel().shouldTickModulo(2))
        slevel.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, st),
                target.m_123341_() + 0.5, target.m_123342_() + 0.5, target.m_123343_() + 0.5,
                2, 0.25, 0.25, 0.25, 0.15);

        if (prog < required) return; // 尚未达到所需进度

        // 破块 + 掉落
        mineBlock(ctx, state, slevel, mbLevel, digDir, target, st, cost);
    }

    /** 格子分类：可挖 / 放行 / 阻塞。 */
    private static final int MINEABLE = 0;
    private static final int PASSABLE = 1;
    private static final int BLOCKED = 2;

    /** 分类目标格：空气、流体、指定方块、不可破坏方块与机器自身范围放行；混凝土与钻头等级不足阻塞；其余可挖。 */
    private static int classify(Level level, IMultiblockLevel mbLevel,
                                BlockPos p, int headLevel) {
        // The pass-through cases are tested first: air, fluids, Blocks.f_50752_, negative hardness
        // and the machine's own box. Cells matching them never block, even if the concrete or
        // drill level rule would apply.
        BlockState st = level.m_8055_(p);
        if (st.m_60795_()) return PASSABLE;
        if (!st.m_60819_().m_76178_()) return PASSABLE; // 流体放行
        if (st.m_60734_() == Blocks.f_50752_) return PASSABLE;
        if (st.m_60800_(level, p) < 0f) return PASSABLE; // 不可破坏
        // 机器自身占据的范围放行
        BlockPos rel = mbLevel.toRelative(p);
        // The machine's own box is fixed at 8×3×3 in structure-relative coordinates: x 0..7, y
        // 0..2, z 0..2.
        if (rel.m_123341_() >= 0 && rel.m_123341_() < 8
                && rel.m_123342_() >= 0 && rel.m_123342_() < 3
                && rel.m_123343_() >= 0 && rel.m_123343_() < 3) {
            return PASSABLE;
        }
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(st.m_60734_());
        // Any block whose registry path contains concrete blocks the machine, whatever the drill.
        if (id != null && id.m_135815_().contains("concrete")) return BLOCKED;
        // 钻头等级不足 → 阻塞
        if (requiredMineLevel(st) > headLevel) return BLOCKED;
        return MINEABLE;
    }

    /** 真实破块 + 掉落 + 钻头损耗。目标格已由分类保证可挖。 */
    private static void mineBlock(IMultiblockContext<TunnelBoringState> ctx, TunnelBoringState state,
                                   ServerLevel level, IMultiblockLevel mbLevel, Direction digDir,
                                   BlockPos p, BlockState st, int cost) {
        // Energy, progress and overlay are settled before the block is replaced and its drops are
        // output.
        state.energy -= cost;
        state.progress.remove(p.m_121878_());
        clearBreakProgress(level, p);
        state.lastBreakPos = null;

        // 真实破块 + 掉落
        BlockEntity be = level.m_7702_(p);
        ItemStack tool = new ItemStack(Items.f_42395_);
        List<ItemStack> drops = Block.m_49874_(st, level, p, be, null, tool);
        // Replaced only after the drops are computed, because the drop call reads the original
        // state and the block entity fetched above.
        level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);

        Direction out = digDir.m_122424_(); // 掉落推出的输出方向（挖掘方向的反方向）
        BlockPos outPos = mbLevel.toAbsolute(TunnelBoringMultiblock.OUTPUT_PORT);
        for (ItemStack stack : drops) {
            if (stack.m_41619_()) continue;
            PortUtils.outputItem(level, outPos, out, stack);
        }

        // 钻头损耗 + 损坏后送出
        if (state.drillHead.m_41720_() instanceof IDrillHead head) {
            // Each mined block adds 9 head damage. Once damage reaches the maximum, the head is
            // output and the slot emptied, so digging stops until a new head is installed.
            head.damageHead(state.drillHead, 9);
            if (head.getHeadDamage(state.drillHead) >= head.getMaximumHeadDamage(state.drillHead)) {
                PortUtils.outputItem(level, outPos, out, state.drillHead);
                state.drillHead = ItemStack.f_41583_;
                level.m_5594_(null, p, SoundEvents.f_12018_, SoundSource.BLOCKS, 1.0f, 0.8f);
            }
        }
    }

    private static void clearBreakProgress(ServerLevel level, BlockPos p) {
        level.m_6801_(BREAKER_ID, p, -1);
    }

    public void tickClient(IMultiblockContext<TunnelBoringState> ctx) {}

    /**
     * Exposes only the energy capability at ENERGY_PORT; a null position, any other position and
     * any other capability get an empty result.
     */
    public <T> LazyOptional<T> getCapability(
            IMultiblockContext<TunnelBoringState> ctx,
            CapabilityPosition position,
            Capability<T> cap) {
        BlockPos p = position.posInMultiblock();
        if (p == null) return LazyOptional.empty();
        if (cap == ForgeCapabilities.ENERGY && TunnelBoringMultiblock.ENERGY_PORT.equals(p)) {
            return ctx.registerCapability(new EnergyInput(ctx)).cast();
        }
        return LazyOptional.empty();
    }

    /**
     * Empties the slot after handing the head to drop, so the head is given out once.
     */
    @Override
    public void dropExtraItems(TunnelBoringState state, Consumer<ItemStack> drop) {
        if (!state.drillHead.m_41619_()) {
            drop.accept(state.drillHead);
            state.drillHead = ItemStack.f_41583_;
        }
    }

    /**
     * Receive-only view over the state's energy field, capped by the config value; extraction
     * always yields 0.
     */
    private static class EnergyInput implements IEnergyStorage {
        private final IMultiblockContext<TunnelBoringState> ctx;

        EnergyInput(IMultiblockContext<TunnelBoringState> ctx) {
            this.ctx = ctx;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            TunnelBoringState state = ctx.getState();
            // Example: with a cap of 10000 and 9500 stored, an offer of 1000 accepts 500; simulate
            // reports the same amount without storing it.
            int room = ModConfig.tunnelMaxEnergy.get() - state.energy;
            int accepted = Math.min(maxReceive, room);
            if (accepted > 0 && !simulate) {
                state.energy += accepted;
                ctx.markMasterDirty();
            }
            return accepted;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            return 0;
        }

        @Override
        public int getEnergyStored() {
            return ctx.getState().energy;
        }

        public int getMaxEnergyStored() {
            return ModConfig.tunnelMaxEnergy.get();
        }

        public boolean canExtract() {
            return false;
        }

        public boolean canReceive() {
            return true;
        }
    }
}
