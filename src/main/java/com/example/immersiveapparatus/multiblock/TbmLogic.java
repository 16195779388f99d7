package com.example.immersiveapparatus.multiblock;

import blusunrize.immersiveengineering.api.multiblocks.blocks.component.IServerTickableComponent;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IInitialMultiblockContext;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockContext;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockLevel;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockBE;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockLogic;
import blusunrize.immersiveengineering.api.multiblocks.blocks.util.CapabilityPosition;
import blusunrize.immersiveengineering.api.multiblocks.blocks.util.ShapeType;
import blusunrize.immersiveengineering.api.tool.IDrillHead;

import com.example.immersiveapparatus.block.ApparatusPartBlock;
import com.example.immersiveapparatus.lib.ModConfig;
import com.example.immersiveapparatus.lib.PortUtils;
import com.example.immersiveapparatus.menu.TbmMenu;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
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
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public class TbmLogic implements IMultiblockLogic<TbmState>, IServerTickableComponent<TbmState> {

    private record Piece(BlockPos pos, BlockState state, CompoundTag tag, boolean master) {}

    /* ---- geometry constants ---- */
    private static final int RADIUS = 3;          // 7x7 bored face
    private static final int DIG_AHEAD = 2;       // the bored face sits 2 blocks ahead of the master
    private static final int SIZE_X = 5;
    private static final int SIZE_Y = 5;
    private static final int SIZE_Z = 14;

    /* ---- chunk keep-loaded tickets (server-only) ---- */
    private static final TicketType<Long> KEEP_LOADED = TicketType.m_9462_("immersive_apparatus_tbm", Long::compareTo);
    // ticket level passed to the chunk cache
    private static final int TICKET_DISTANCE = 0;
    // blocks behind the master whose chunks stay loaded
    private static final int TICKET_BACK = 3;
    // blocks ahead of the master whose chunks stay loaded
    private static final int TICKET_FRONT = 15;

    /* ---- coil item, resolved from ModConfig.tbmCoilBlock on first use ---- */
    private static Item cachedCoilItem = Items.f_41852_;
    private static boolean coilResolved = false;

    @Override
    public TbmState createInitialState(IInitialMultiblockContext<TbmState> ctx) {
        return new TbmState();
    }

    @Override
    public Function<BlockPos, VoxelShape> shapeGetter(ShapeType shapeType) {
        return pos -> Shapes.m_83144_();
    }

    /* =====================================================================================
     *  Server tick
     * ===================================================================================== */
    @Override
    public void tickServer(IMultiblockContext<TbmState> ctx) {
        TbmState state = ctx.getState();
        IMultiblockLevel mbLevel = ctx.getLevel();
        Level level = mbLevel.getRawLevel();

        // drop the gantry binding if the gantry no longer links back to this TBM
        if (state.boundGantry != null) {
            BlockPos myMaster = mbLevel.toAbsolute(TbmMultiblock.MASTER);
            if (!MachineBinder.partnerStillLinked(level, MachineBinder.MachineKind.TBM, myMaster, state.boundGantry)) {
                state.boundGantry = null;
                ctx.markMasterDirty();
            }
        }
        // Energy is read from the gantry every tick, but it is deducted only when a ring is dug.
        GantryState gantry = state.boundGantry != null
                ? MachineBinder.getGantryState(level, state.boundGantry) : null;
        // remember the gantry's energy while a gantry is bound
        if (gantry != null) {
            state.lastGantryEnergy = gantry.energy;
        }

        // ---- gate: gantry must be bound + active, drills good, energy enough, materials present ----
        int status;
        if (gantry == null) {
            status = TbmState.STATUS_IDLE; // unbound
        } else if (!gantry.active) {
            status = TbmState.STATUS_IDLE; // gantry inactive
        } else if (!drillsReady(state)) {
            status = TbmState.STATUS_NO_DRILL; // drills missing or broken
        } else if (state.placingIndex < 0 && gantry.energy < ModConfig.tbmEnergyPerRing.get()) {
            status = TbmState.STATUS_NO_ENERGY; // not enough energy
        } else if (state.placingIndex < 0 && !hasMaterials(gantry, state)) {
            status = TbmState.STATUS_NO_MATERIAL; // missing materials
        } else {
            status = TbmState.STATUS_WORKING; // running
        }
        state.status = status;
        state.active = (status == TbmState.STATUS_WORKING);
        // mirror the gate result onto the gantry
        if (gantry != null && gantry.tbmStatus != status) {
            gantry.tbmStatus = status;
            gantry.markRemoteDirty();
        }

        if (status == TbmState.STATUS_WORKING) {
            // A placingIndex of 0 or more means a ring has been dug and is being lined. Digging
            // the next ring waits until the index goes back to -1.
            if (state.placingIndex >= 0) {
                // ---- advance lining placement: one perimeter block per tbmTicksPerBlock ----
                if (mbLevel.shouldTickModulo(Math.max(1, ModConfig.tbmTicksPerBlock.get())) && placementStep(ctx, state, gantry, mbLevel, level)) return;
            } else if (mbLevel.shouldTickModulo(Math.max(1, ModConfig.tbmTicksPerRing.get()))) {
                startRing(ctx, state, gantry, mbLevel, level);
            }
        }

        // ---- chunk keep-loaded tickets (server-only), refreshed every 40 ticks ----
        if (ModConfig.tbmKeepLoaded.get()) {
            // An empty set means no tickets are held yet, for example right after loading, so they
            // are taken at once instead of waiting for the 40-tick refresh.
            if (state.loadedTickets.isEmpty() || mbLevel.shouldTickModulo(40)) {
                BlockPos tbmMaster = mbLevel.toAbsolute(TbmMultiblock.MASTER);
                updateTickets(level, state, true, tbmMaster, mbLevel.getOrientation().front());
            }
        } else if (!state.loadedTickets.isEmpty()) {
            // With a false active flag the desired set is empty, so every held ticket is released
            // and the set is cleared.
            updateTickets(level, state, false, null, null); // config toggled off: release tickets
        }

        // The prev fields are updated only when a sync is sent, so a change that is not sent still
        // gets compared on later ticks.
        if (state.active != state.prevActive || state.status != state.prevStatus) {
            // notify the client when the active flag or the status changes
            ctx.markMasterDirty();
            // The master is always marked dirty, but a full sync is requested only on every 10th
            // tick. A change on any other tick reaches the client with the next 10th tick's sync.
            if (mbLevel.shouldTickModulo(10)) {
                ctx.requestMasterBESync();
                state.prevActive = state.active;
                state.prevStatus = state.status;
            }
        }
    }

    /* =====================================================================================
     *  Ring boring: dig the face + spawn muck
     * ===================================================================================== */
    /**
     * Start one ring boring: validate + dig the face + spawn muck now, then seed the progressive
     * placer ({@code state.placingIndex = 0}). Nothing returned — the placer fills one block per
     * call in {@link #placementStep}. Early-returns keep placingIndex &lt; 0 so we never get stuck.
     */
    private static void startRing(IMultiblockContext<TbmState> ctx, TbmState state, GantryState gantry,
                                  IMultiblockLevel mbLevel, Level level) {
        if (!(level instanceof ServerLevel slevel)) return;
        Direction front = mbLevel.getOrientation().front();
        Direction right = mbLevel.getOrientation().mirrored() ? front.m_122428_() : front.m_122427_();
        Direction up = Direction.UP;

        BlockPos faceCenter = mbLevel.toAbsolute(TbmMultiblock.MASTER).m_5484_(front, DIG_AHEAD);

        // ---- validate the gantry has materials ----
        if (!hasMaterials(gantry, state)) { state.status = TbmState.STATUS_NO_MATERIAL; state.active = false; return; }

        // ---- lowest mining level across the drill heads ----
        int drillLvl = drillLevel(state);

        // ---- collect + clear the 7x7 face (status 5 = obstructed) ----
        List<ItemStack> muck = new ArrayList<>();
        BlockState sample = Blocks.f_50069_.m_49966_();
        // The face is scanned row by row and the first obstruction stops the scan. Blocks
        // already cleared earlier in the same scan stay air, and their muck is still ejected.
        boolean obstructed = false;
        scan:
        for (int oy = -RADIUS; oy <= RADIUS; oy++) {
            for (int ox = -RADIUS; ox <= RADIUS; ox++) {
                BlockPos p = faceCenter.m_5484_(right, ox).m_5484_(up, oy);
                BlockState st = level.m_8055_(p);
                if (st.m_60795_()) continue;
                ResourceLocation stId = ForgeRegistries.BLOCKS.getKey(st.m_60734_());
                // Blocks this machine has placed as lining before are left standing, not mined. Lining
                // only ever stands on the ring, so blocks inside it are mined whatever they are.
                boolean onRing = Math.abs(ox) == RADIUS || Math.abs(oy) == RADIUS;
                if (onRing && stId != null && state.liningBlocks.contains(stId.toString())) continue; // existing lining
                if (!st.m_60819_().m_76178_()) continue; // leave fluids alone
                // concrete blocks stop the machine
                if (stId != null && stId.m_135815_().contains("concrete")) {
                    obstructed = true; break scan;
                }
                // A destroy speed below 0 means the block cannot be broken.
                if (st.m_60800_(level, p) < 0f) { // bedrock / unbreakable
                    obstructed = true; break scan;
                }
                // With a diamond-tier drill (3), every tagged block can be cut. With an iron-tier
                // drill (2), blocks that need diamond stop the machine.
                if (requiredMineLevel(st) > drillLvl) { // mining level
                    obstructed = true; break scan;
                }
                BlockEntity be = level.m_7702_(p);
                ItemStack tool = new ItemStack(net.minecraft.world.item.Items.f_42395_);
                // Drops are computed with a fixed tool stack and no breaking entity, so they do
                // not depend on any player's tool.
                muck.addAll(net.minecraft.world.level.block.Block.m_49874_(st, slevel, p, be, null, tool));
                level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3); // air
                sample = st;
            }
        }

        // eject the muck at the gantry tail
        BlockPos tail = MachineBinder.gantryTailPos(level, state.boundGantry);
        for (ItemStack stack : muck) if (!stack.m_41619_()) PortUtils.ejectItem(slevel, tail, stack);
        if (obstructed) { state.status = TbmState.STATUS_BLOCKED; state.active = false; return; }

        // deduct the per-ring energy now
        gantry.energy -= Math.max(0, ModConfig.tbmEnergyPerRing.get());
        gantry.markRemoteDirty();

        // wear the drills once per dug ring
        for (int i = 0; i < state.drillInv.getSlots(); i++) {
            ItemStack s = state.drillInv.getStackInSlot(i);
            if (s.m_41720_() instanceof IDrillHead head) {
                // Every slot is damaged by 25 once per dug ring, whether or not anything was
                // actually mined.
                head.damageHead(s, 25);
                state.drillInv.setStackInSlot(i, s);
            }
        }

        // block particles at the center of the face
        slevel.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, sample),
                faceCenter.m_123341_() + 0.5, faceCenter.m_123342_() + 0.5, faceCenter.m_123343_() + 0.5,
                6, 0.6, 0.6, 0.6, 0.2);

        // seed the progressive placer
        state.placingIndex = 0;
        // The status is set here because this tick's gate result can be overwritten by the
        // obstruction returns above.
        state.status = TbmState.STATUS_WORKING;
        state.active = true;

        ctx.markMasterDirty();
    }

    /* =====================================================================================
     *  Progressive lining placer: one perimeter block per call.
     * ===================================================================================== */
    /** Place the lining block at {@code state.placingIndex}; once the ring is complete, move the machine
     *  forward one block and return true. */
    private static boolean placementStep(IMultiblockContext<TbmState> ctx, TbmState state, GantryState gantry,
                                         IMultiblockLevel mbLevel, Level level) {
        Direction front = mbLevel.getOrientation().front();
        Direction right = mbLevel.getOrientation().mirrored() ? front.m_122428_() : front.m_122427_();

        BlockPos liningCenter = mbLevel.toAbsolute(TbmMultiblock.PISTON_PLANE);
        // The ring is built around the piston plane, not the dug face. There are 24 positions with
        // RADIUS 3: the 7x7 square (49) minus the 5x5 interior (25).
        List<BlockPos> ring = ringPositions(liningCenter, right);

        // ---- ring complete -> move forward one block and reset ----
        if (state.placingIndex >= ring.size()) {
            // Setting the index to -1 hands control back to startRing, which digs the next face
            // after the next ring interval.
            state.placingIndex = -1;
            state.boredRings++;
            ctx.markMasterDirty();
            // refresh tickets around the new master position before moving
            BlockPos newMasterPos = mbLevel.toAbsolute(TbmMultiblock.MASTER).m_5484_(front, 1);
            updateTickets(level, state, true, newMasterPos, front);
            moveMachine(state, mbLevel, level, front);
            // Returning true skips the ticket refresh and dirty checks for the rest of this tick,
            // because the context was built for the old position.
            return true; // the machine has moved; stop this tick
        }

        BlockPos p = ring.get(state.placingIndex);
        // ---- on a coil ring, consume one coil item at the bottom center ----
        boolean coilHere = isCoilRing(state.boredRings + 1) && isBottomCenter(p, liningCenter);
        if (coilHere) {
            takeCoil(gantry);
        }
        // A missing block item is skipped without stalling, and the index still advances, so a box
        // that runs dry mid-ring leaves gaps in that ring.
        ItemStack one = takeLiningOne(gantry);
        if (one != null && !one.m_41619_()) {
            Block block = Block.m_49814_(one.m_41720_());
            if (block != Blocks.f_50016_) {
                level.m_7731_(p, block.m_49966_(), 3);
                ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
                if (id != null) state.liningBlocks.add(id.toString());
                gantry.markRemoteDirty();
            }
        }
        state.placingIndex++;
        ctx.markMasterDirty();
        return false;
    }

    /** Ring perimeter (RADIUS 3 => border of a 7x7 square), derived from the current {@code liningCenter}. */
    private static List<BlockPos> ringPositions(BlockPos liningCenter, Direction right) {
        List<BlockPos> out = new ArrayList<>();
        for (int oy = -RADIUS; oy <= RADIUS; oy++) {
            for (int ox = -RADIUS; ox <= RADIUS; ox++) {
                // Only the outermost row and column at ±RADIUS belong to the ring. The 5x5
                // interior stays open as the tunnel.
                boolean perimeter = (ox == -RADIUS || ox == RADIUS || oy == -RADIUS || oy == RADIUS);
                if (perimeter) out.add(liningCenter.m_5484_(right, ox).m_5484_(Direction.UP, oy));
            }
        }
        return out;
    }

    /* ---- the central bottom lining block ---- */

    private static boolean isBottomCenter(BlockPos p, BlockPos liningCenter) {
        // The bottom center is RADIUS blocks below the center, at horizontal offset 0.
        return p.equals(liningCenter.m_5484_(Direction.UP, -RADIUS));
    }

    /* =====================================================================================
     *  Move the machine forward one block (whole multiblock)
     * ===================================================================================== */
    private static void moveMachine(TbmState state, IMultiblockLevel mbLevel, Level level, Direction front) {
        if (!(level instanceof ServerLevel slevel)) return;
        BlockPos masterAbs = mbLevel.toAbsolute(TbmMultiblock.MASTER);

        // Every non-air block in the 5x5x14 footprint is captured, together with its block entity
        // NBT, before anything is removed, because removal destroys the block entities.
        List<Piece> pieces = new java.util.ArrayList<>();
        for (int x = 0; x < SIZE_X; x++) {
            for (int y = 0; y < SIZE_Y; y++) {
                for (int z = 0; z < SIZE_Z; z++) {
                    BlockPos w = mbLevel.toAbsolute(new BlockPos(x, y, z));
                    BlockState st = level.m_8055_(w);
                    if (st.m_60795_()) continue;
                    net.minecraft.nbt.CompoundTag tag = null;
                    BlockEntity be = level.m_7702_(w);
                    if (be != null) {
                        tag = be.m_187480_();
                        // The saved position keys are removed so that the tag loaded at the new
                        // position does not carry the old coordinates.
                        tag.m_128473_("x"); tag.m_128473_("y"); tag.m_128473_("z");
                    }
                    pieces.add(new Piece(w, st, tag, w.equals(masterAbs)));
                }
            }
        }
        BlockPos newMaster = masterAbs.m_5484_(front, 1);

        // Mark every part disassembling, suppress part drops, remove all pieces, then place the
        // relocated non-master pieces first and the master last.
        ApparatusPartBlock.suppressInternalDrops = true;
        try {
            for (Piece p : pieces) {
                BlockEntity be = level.m_7702_(p.pos());
                if (be instanceof IMultiblockBE<?> mbe) mbe.getHelper().markDisassembling();
            }
            // Removal runs only after every part has been marked disassembling, so breaking one
            // part does not make the others tear the structure down and drop items. The flag above
            // suppresses part drops for the whole removal and re-placement, and the finally block
            // resets it even if placement throws.
            for (Piece p : pieces) level.m_7471_(p.pos(), false);
            for (Piece p : pieces) { if (!p.master()) placePiece(slevel, p, front); }
            // The master is placed last, after every other part exists at its new position, so
            // that its restored state finds a complete structure around it.
            for (Piece p : pieces) { if (p.master()) placePiece(slevel, p, front); }
        } finally {
            ApparatusPartBlock.suppressInternalDrops = false;
        }
        // point the bound gantry at the moved master
        if (state.boundGantry != null) {
            GantryState gantry = MachineBinder.getGantryState(level, state.boundGantry);
            // The gantry is repointed only if it is still bound to the old master, so a gantry
            // bound elsewhere is left alone.
            if (gantry != null && masterAbs.equals(gantry.boundTbm)) {
                gantry.boundTbm = newMaster;
                gantry.markRemoteDirty();
            }
        }
    }

    /** Re-place one piece translated by {@code front}, restoring its BlockEntity NBT. */
    private static void placePiece(ServerLevel level, Piece p, Direction front) {
        BlockPos newPos = p.pos().m_5484_(front, 1);
        // Flag 3 updates neighbours and notifies clients. The NBT is applied afterwards and marked
        // changed so that it is saved.
        level.m_7731_(newPos, p.state(), 3);
        if (p.tag() != null) {
            net.minecraft.world.level.block.entity.BlockEntity nbe = level.m_7702_(newPos);
            if (nbe != null) {
                nbe.m_142466_(p.tag());
                nbe.m_6596_();
            }
        }
    }

    /* =====================================================================================
     *  Gates
     * ===================================================================================== */
    /** True only when every drill slot holds a steel drill head with durability left. */
    private static boolean drillsReady(TbmState state) {
        for (int i = 0; i < state.drillInv.getSlots(); i++) {
            ItemStack s = state.drillInv.getStackInSlot(i);
            // An empty slot fails the check, so the machine never runs with fewer heads than there
            // are slots.
            if (s.m_41619_()) return false; // every slot must be filled
            if (!(s.m_41720_() instanceof IDrillHead head)) return false;
            if (!isSteelDrill(s)) return false;
            // A head whose damage has reached its maximum counts as broken.
            if (head.getHeadDamage(s) >= head.getMaximumHeadDamage(s)) return false; // broken head -> not ready
        }
        return true;
    }

    /** Minimum tool tier across the installed drillheads; 0 when none are installed.
     *  Callers run drillsReady() first, so in practice every slot holds a valid head. */
    private static int drillLevel(TbmState state) {
        // MAX_VALUE marks "no head seen", and it is mapped to 0, the lowest tier.
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < state.drillInv.getSlots(); i++) {
            ItemStack s = state.drillInv.getStackInSlot(i);
            if (s.m_41720_() instanceof IDrillHead head) {
                min = Math.min(min, head.getMiningLevel(s).m_6604_());
            }
        }
        return min == Integer.MAX_VALUE ? 0 : min;
    }

    /** True when the drill item's registry path contains "steel". */
    private static boolean isSteelDrill(ItemStack drill) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(drill.m_41720_());
        return id != null && id.m_135815_().contains("steel");
    }

    /** The minimum mining tool tier needed to break {@code st} (0=wood,1=stone,2=iron,3=diamond),
     *  read from the vanilla needs-tool tags. Blocks on none of these tags return 0. */
    private static int requiredMineLevel(BlockState st) {
        // The tags are checked from highest to lowest tier, so a block in several tags gets the
        // highest requirement.
        if (st.m_204336_(BlockTags.f_144284_)) return 3;  // needs diamond
        if (st.m_204336_(BlockTags.f_144285_)) return 2;  // needs iron
        if (st.m_204336_(BlockTags.f_144286_)) return 1;  // needs stone
        return 0;
    }

    /** Total count of block items in the gantry box. */
    private static int countBlockMaterial(GantryState gantry) {
        int n = 0;
        for (int i = 0; i < gantry.box.getSlots(); i++) {
            ItemStack s = gantry.box.getStackInSlot(i);
            // Only items that map to a block other than air count. Tools and coils that are not
            // block items are ignored.
            if (!s.m_41619_() && Block.m_49814_(s.m_41720_()) != Blocks.f_50016_) n += s.m_41613_();
        }
        return n;
    }

    /** Materials = lining block items (config amount, capped at 49) + a coil item on a coil ring.
     *  Energy is checked separately in the gate. */
    private static boolean hasMaterials(GantryState gantry, TbmState state) {
        // The cap is 49, the size of a full 7x7 face, even though one ring places only 24 blocks.
        int need = Math.min(ModConfig.tbmLiningPerRing.get(), 49);
        if (countBlockMaterial(gantry) < need) return false;
        // the next ring needs a coil item when it is a coil ring
        if (isCoilRing(state.boredRings + 1)) return hasCoil(gantry);
        return true;
    }

    private static boolean isCoilRing(int ringNo) {
        resolveCoil();
        // There are no coil rings when the coil item is air or the interval is 0 or less. With an
        // interval of 5, rings 5, 10, 15 and so on are coil rings.
        return cachedCoilItem != Items.f_41852_
                && ModConfig.tbmCoilInterval.get() > 0 && (ringNo % ModConfig.tbmCoilInterval.get() == 0);
    }

    /** Extract one block item from the box, or {@code null} if none is found. */
    private static ItemStack takeLiningOne(GantryState gantry) {
        for (int i = 0; i < gantry.box.getSlots(); i++) {
            ItemStack s = gantry.box.getStackInSlot(i);
            if (s.m_41619_() || Block.m_49814_(s.m_41720_()) == Blocks.f_50016_) continue; // skip empty and non-block items
            ItemStack taken = gantry.box.extractItem(i, 1, false);
            if (!taken.m_41619_()) {
                gantry.markRemoteDirty();
                return taken;
            }
        }
        return null;
    }

    /** True if this stack is the configured coil item. */
    private static boolean isCoilItem(ItemStack s) {
        if (s.m_41619_()) return false;
        return s.m_41720_() == cachedCoilItem;
    }

    /** Remove one coil item from the box. Returns the taken item or {@code null} if none found. */
    private static ItemStack takeCoil(GantryState gantry) {
        for (int i = 0; i < gantry.box.getSlots(); i++) {
            ItemStack s = gantry.box.getStackInSlot(i);
            if (isCoilItem(s)) {
                ItemStack taken = gantry.box.extractItem(i, 1, false);
                if (!taken.m_41619_()) {
                    gantry.markRemoteDirty();
                    return taken;
                }
            }
        }
        return null;
    }

    private static boolean hasCoil(GantryState gantry) {
        for (int i = 0; i < gantry.box.getSlots(); i++) if (isCoilItem(gantry.box.getStackInSlot(i))) return true;
        return false;
    }

    /** Resolve the configured coil item once and cache it.
     *  If unset or invalid, the cached item stays AIR and no coil rings occur. */
    private static void resolveCoil() {
        // The item is resolved only once per run. A later change to tbmCoilBlock has no effect
        // until restart.
        if (coilResolved) return;
        coilResolved = true;
        String id = ModConfig.tbmCoilBlock.get();
        if (id == null || id.isBlank()) return; // unset -> cachedCoilItem stays AIR
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        if (rl == null) return; // malformed -> stay AIR, no coil rings
        net.minecraft.world.item.Item it = ForgeRegistries.ITEMS.getValue(rl);
        // unknown id -> AIR
        cachedCoilItem = (it != null) ? it : net.minecraft.world.item.Items.f_41852_;
    }

    /* =====================================================================================
     *  Keep-loaded chunk tickets: one ticket per chunk along the machine's axis, from
     *  TICKET_BACK blocks behind to TICKET_FRONT blocks ahead of the master.
     * ===================================================================================== */
    private static void updateTickets(Level raw, TbmState state, boolean active,
                                      BlockPos tbmMaster, Direction front) {
        if (!(raw instanceof ServerLevel slevel)) return;
        ServerChunkCache chunks = slevel.m_7726_();
        Set<Long> desired = new HashSet<>();
        if (active) {
            if (front != null) {
                // This takes one ticket per block step from 3 behind to 15 ahead, 19 positions in
                // all. The set collapses positions in the same chunk, so usually only 2–3 chunks
                // are held.
                for (int d = -TICKET_BACK; d <= TICKET_FRONT; d++) desired.add(new ChunkPos(tbmMaster.m_5484_(front, d)).m_45588_());
            } else {
                desired.add(new ChunkPos(tbmMaster).m_45588_());
            }
        }
        // release tickets no longer wanted first, then add the new ones
        state.loadedTickets.removeIf(ticket -> {
            if (!desired.contains(ticket)) {
                chunks.m_8438_(KEEP_LOADED, new ChunkPos(ticket), TICKET_DISTANCE, ticket);
                return true;
            }
            return false;
        });
        for (long c : desired) {
            // Set.add returns false for a chunk that is already held, so no chunk is ever ticketed
            // twice.
            if (state.loadedTickets.add(c)) chunks.m_8387_(KEEP_LOADED, new ChunkPos(c), TICKET_DISTANCE, c);
        }
    }

    /* =====================================================================================
     *  Interaction + extra items
     * ===================================================================================== */
    @Override
    public InteractionResult click(IMultiblockContext<TbmState> ctx, BlockPos pos, Player player,
                                   InteractionHand hand, BlockHitResult hit, boolean isClient) {
        // This handles only the main hand on the server, so one click does not act twice.
        if (hand != InteractionHand.MAIN_HAND || isClient) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        if (player.m_6144_() && MachineBinder.isHammer(held)) {
            if (!player.m_9236_().f_46443_) {
                BlockPos abs = ctx.getLevel().toAbsolute(TbmMultiblock.MASTER);
                MachineBinder.handleBindClick(player, player.m_9236_(), MachineBinder.MachineKind.TBM, abs);
            }
            return InteractionResult.SUCCESS;
        }
        if (!player.m_9236_().f_46443_) {
            BlockPos abs = ctx.getLevel().toAbsolute(pos);
            // The menu gets the live state object, so changes made through it act on this machine
            // directly.
            player.m_5893_(new SimpleMenuProvider(
                    (id, playerInv, p) -> new TbmMenu(id, playerInv, ctx.getState(), abs),
                    Component.m_237115_("gui.immersive_apparatus.tbm")));
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public <T> LazyOptional<T> getCapability(IMultiblockContext<TbmState> ctx, CapabilityPosition position, Capability<T> cap) {
        return LazyOptional.empty();
    }

    @Override
    public void dropExtraItems(TbmState state, Consumer<ItemStack> drop) {
        // drop the installed drill heads
        for (int i = 0; i < state.drillInv.getSlots(); i++) {
            ItemStack st = state.drillInv.getStackInSlot(i);
            if (!st.m_41619_()) {
                drop.accept(st.m_41777_());
                // The slot is emptied after its copy has been dropped, so a second call does not
                // duplicate the heads.
                state.drillInv.setStackInSlot(i, ItemStack.f_41583_);
            }
        }
    }
}
