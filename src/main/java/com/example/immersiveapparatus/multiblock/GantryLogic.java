/*
 * Drives the gantry multiblock's server tick, clicks, port capabilities and break drops against
 * the GantryState held by the master. Each tick copies the redstone port signal into active,
 * clears a bound TBM whose mutual link no longer holds, persists remote binding changes, and adds
 * or releases chunk tickets over the 5×5×7 footprint according to a config switch. A sneaking
 * click with a hammer goes to MachineBinder; any other main-hand click opens GantryMenu on the
 * live state. Energy ports accept FE into the state, and the item input exposes the same box that
 * is dropped when the structure breaks.
 */
package com.example.immersiveapparatus.multiblock;

import blusunrize.immersiveengineering.api.multiblocks.blocks.component.IServerTickableComponent;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IInitialMultiblockContext;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockContext;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockLogic;
import blusunrize.immersiveengineering.api.multiblocks.blocks.util.CapabilityPosition;
import blusunrize.immersiveengineering.api.multiblocks.blocks.util.ShapeType;

import com.example.immersiveapparatus.lib.ModConfig;
import com.example.immersiveapparatus.menu.GantryMenu;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * 龙门座逻辑。供电口接受 FE；红石口信号决定 {@link GantryState#active}；潜行持锤右键
 * 绑定/解绑 TBM；其它右键打开 GantryMenu（18 格物品箱的 GUI）。
 * 掉落：box 内容物。
 */
public class GantryLogic implements IMultiblockLogic<GantryState>, IServerTickableComponent<GantryState> {

    @Override
    public GantryState createInitialState(IInitialMultiblockContext<GantryState> ctx) {
        // A fresh state has an empty box, zero energy, no bound TBM and no tickets.
        return new GantryState();
    }

    public Function<BlockPos, VoxelShape> shapeGetter(ShapeType shapeType) {
        // Every position gets a full cube, whatever shapeType is asked for.
        return pos -> Shapes.m_83144_();
    }

    public void tickServer(IMultiblockContext<GantryState> ctx) {
        GantryState state = ctx.getState();
        // 读红石；状态变化时写 master 并同步到客户端。
        boolean powered = isRedstonePowered(ctx);
        if (powered != state.active) {
            state.active = powered;
            // Only an actual change is written and synced; active is part of the sync NBT, so
            // clients see the new value.
            ctx.markMasterDirty();
            ctx.requestMasterBESync();
        }
        // 绑定的 TBM 不再与本机互相链接时自动解绑，写 master 并同步。
        if (state.boundTbm != null) {
            // The partner check uses the absolute master position, the same position that click()
            // hands to MachineBinder when binding.
            BlockPos myMaster = ctx.getLevel().toAbsolute(GantryMultiblock.MASTER);
            boolean ok = MachineBinder.partnerStillLinked(ctx.getLevel().getRawLevel(),
                    MachineBinder.MachineKind.GANTRY, myMaster, state.boundTbm);
            if (!ok) {
                // A lost partner is cleared, persisted and synced like any other change to
                // boundTbm.
                state.boundTbm = null;
                ctx.markMasterDirty();
                ctx.requestMasterBESync();
            }
        }
        // 远程绑定变更只置 remoteDirty：此处补写 master。
        if (state.remoteDirty) {
            // The flag is cleared first, so each remote change costs one extra master save.
            state.remoteDirty = false;
            ctx.markMasterDirty(); // 绑定状态持久化
        }
        // 区块常驻加载：开关开→首次立即建立 ticket，之后每 40 tick 维护一次；
        // 开关关→仅有残留 ticket 时释放。
        boolean keep = ModConfig.tbmKeepLoaded.get();
        if (keep) {
            // An empty ticket set means no tickets are held yet, for example after a reload, since
            // the set is transient. That case is handled at once; otherwise the check repeats
            // every 40 ticks, and updateKeepLoaded adds or releases only the difference.
            if (state.loadedTickets.isEmpty() || ctx.getLevel().shouldTickModulo(40)) {
                updateKeepLoaded(ctx, true);
            }
        } else if (!state.loadedTickets.isEmpty()) {
            updateKeepLoaded(ctx, false);
        }
    }

    // ---- 区块常驻加载 ----

    /** 常驻加载用的 ticket 类型，距离 {@link #TICKET_DISTANCE}=0，只加载目标区块本身。 */
    private static final TicketType<Long> KEEP_LOADED =
            TicketType.m_9462_("immersive_apparatus_gantry", Long::compareTo);
    /**
     * Distance 0 on each ticket covers just the chunk it names.
     */
    private static final int TICKET_DISTANCE = 0;
    /** 占地 X 5 / Y 5 / Z 7。 */
    private static final int SIZE_X = 5, SIZE_Y = 5, SIZE_Z = 7;

    /** 维护 SIZE_X×Y×Z 盒占用区块的 ticket（幂等，差量）。keep=false 时释放全部残留。 */
    private static void updateKeepLoaded(IMultiblockContext<GantryState> ctx, boolean keep) {
        Level level = ctx.getLevel().getRawLevel();
        // Tickets exist only in a server chunk cache, so any other level is ignored.
        if (!(level instanceof ServerLevel slevel)) return;
        ServerChunkCache chunks = slevel.m_7726_();
        GantryState state = ctx.getState();
        Set<Long> desired = new HashSet<>();
        if (keep) {
            // All 5 × 5 × 7 = 175 cells are mapped to world positions, and the set collapses them
            // to distinct chunk keys: one key if the footprint sits inside a single chunk, and up
            // to four if it crosses chunk borders.
            for (int x = 0; x < SIZE_X; x++) for (int y = 0; y < SIZE_Y; y++) for (int z = 0; z < SIZE_Z; z++) {
                BlockPos w = ctx.getLevel().toAbsolute(new BlockPos(x, y, z));
                desired.add(new ChunkPos(w).m_45588_());
            }
        }
        // 释放不再需要的。
        state.loadedTickets.removeIf(ticket -> {
            if (!desired.contains(ticket)) {
                chunks.m_8438_(KEEP_LOADED, new ChunkPos(ticket),
                        TICKET_DISTANCE, ticket);
                return true;
            }
            return false;
        });
        // 补回新增的。
        for (long ticket : desired) {
            // Set.add returns false for a key already held, so no chunk gets a second ticket.
            if (state.loadedTickets.add(ticket)) {
                chunks.m_8387_(KEEP_LOADED, new ChunkPos(ticket),
                        TICKET_DISTANCE, ticket);
            }
        }
    }

    private static boolean isRedstonePowered(IMultiblockContext<GantryState> ctx) {
        Level level = ctx.getLevel().getRawLevel();
        // This template position is the same cell as GantryMultiblock.TRIGGER.
        BlockPos abs = ctx.getLevel().toAbsolute(GantryMultiblock.REDSTONE_PORT);
        // 任一相邻方块提供信号即视为有红石输入。
        return level.m_276867_(abs);
    }

    public InteractionResult click(IMultiblockContext<GantryState> ctx, BlockPos pos, Player player,
                                   InteractionHand hand, BlockHitResult hit, boolean isClient) {
        // Only the main-hand call on the server is handled, so a single right-click does not act twice.
        if (hand != InteractionHand.MAIN_HAND || isClient) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);

        // 潜行持锤右键：进行绑定。
        if (player.m_6144_() && MachineBinder.isHammer(held)) {
            // The binding call runs only when player.m_9236_().f_46443_ is not set; SUCCESS is
            // returned either way so the click is consumed.
            if (!player.m_9236_().f_46443_) {
                BlockPos abs = ctx.getLevel().toAbsolute(GantryMultiblock.MASTER);
                MachineBinder.handleBindClick(player, player.m_9236_(), MachineBinder.MachineKind.GANTRY, abs);
            }
            return InteractionResult.SUCCESS;
        }
        // 其它右键：打开 GantryMenu（18 格物品箱）。
        if (!player.m_9236_().f_46443_) {
            // The menu receives the clicked cell's absolute position and the live state object, so
            // changes in the GUI act directly on the master's box.
            BlockPos abs = ctx.getLevel().toAbsolute(pos);
            player.m_5893_(new SimpleMenuProvider(
                    (id, playerInv, p) -> new GantryMenu(id, playerInv, ctx.getState(), abs),
                    Component.m_237115_("gui.immersive_apparatus.gantry")));
        }
        return InteractionResult.SUCCESS;
    }

    public <T> LazyOptional<T> getCapability(IMultiblockContext<GantryState> ctx,
                                             CapabilityPosition position, Capability<T> cap) {
        BlockPos mbPos = position.posInMultiblock();
        // Requests without a position inside the multiblock get nothing.
        if (mbPos == null) return LazyOptional.empty();

        // 供电口给 FE。
        if (cap == ForgeCapabilities.ENERGY && isEnergyPort(mbPos)) {
            // Each request builds a new adapter; it reads the state through ctx on every call, so
            // all adapters see the same energy value.
            return ctx.registerCapability(new EnergyInput(ctx)).cast();
        }
        // 物品输入口暴露物品箱。
        if (cap == ForgeCapabilities.ITEM_HANDLER && GantryMultiblock.ITEM_INPUT.equals(mbPos)) {
            // The box itself is exposed, so piped items land in the same slots the GUI and the
            // drops use.
            return ctx.registerCapability(ctx.getState().box).cast();
        }
        return LazyOptional.empty();
    }

    private static boolean isEnergyPort(BlockPos p) {
        // Linear scan over the port list; a cell matches if it equals any listed port.
        for (BlockPos bp : GantryMultiblock.ENERGY_PORTS) if (bp.equals(p)) return true;
        return false;
    }

    /** 析构掉落箱内物品。 */
    @Override
    public void dropExtraItems(GantryState state, Consumer<ItemStack> drop) {
        for (int i = 0; i < state.box.getSlots(); i++) {
            ItemStack st = state.box.getStackInSlot(i);
            // Each non-empty stack is copied before the slot is cleared, so the dropped stack
            // stays independent of the emptied slot.
            if (!st.m_41619_()) {
                drop.accept(st.m_41777_());
                state.box.setStackInSlot(i, ItemStack.f_41583_);
            }
        }
    }

    /** {@link IEnergyStorage} 适配：仅可接收能量（从供电口进入）。 */
    private static class EnergyInput implements IEnergyStorage {
        private final IMultiblockContext<GantryState> ctx;
        EnergyInput(IMultiblockContext<GantryState> ctx) { this.ctx = ctx; }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            GantryState state = ctx.getState();
            // Accepts only what fits: with energy 65000 and maxReceive 1000, 65536 − 65000 = 536
            // is accepted. A simulated call reports the same number without changing the state.
            int accepted = Math.min(maxReceive, GantryState.MAX_ENERGY - state.energy);
            if (accepted > 0 && !simulate) {
                state.energy += accepted;
                ctx.markMasterDirty();
            }
            return accepted;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) { return 0; }
        @Override
        public int getEnergyStored() { return ctx.getState().energy; }
        public int getMaxEnergyStored() { return GantryState.MAX_ENERGY; }
        public boolean canExtract() { return false; }
        public boolean canReceive() { return true; }
    }
}
