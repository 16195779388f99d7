/*
 * Runs a biogas digester multiblock. The server tick turns organic slurry from the input tank into
 * timed batches that fill a biogas tank and a digestate tank, then pushes both outputs into
 * neighbouring fluid handlers. A batch's yields are fixed when it starts and kept in BiogasState,
 * whose fermentTicksLeft drives the server loop and, once synced, the client's looping sound. The
 * three tanks are exposed as fluid capabilities at their ports and can be filled or emptied by
 * clicking with a fluid container.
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

import com.example.immersiveapparatus.crafting.BiogasFermentRecipe;
import com.example.immersiveapparatus.lib.ModFluids;
import com.example.immersiveapparatus.lib.ModRecipes;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

public class BiogasLogic implements IMultiblockLogic<BiogasState>,
        IServerTickableComponent<BiogasState>, IClientTickableComponent<BiogasState> {

    /* Fixed batch length, plus the amounts used when no recipe matches the input fluid. */
    public static final int FERMENT_TICKS = 75;
    /**
     * These are whole-batch totals, like the recipe amounts; the outputs are spread over
     * FERMENT_TICKS ticks.
     */
    public static final int SLURRY_PER_BATCH = 100;
    public static final int BIOGAS_PER_BATCH = 60;
    public static final int DIGESTATE_PER_BATCH = 30;

    @Override
    public BiogasState createInitialState(IInitialMultiblockContext<BiogasState> capabilitySource) {
        return new BiogasState();
    }

    public Function<BlockPos, VoxelShape> shapeGetter(ShapeType shapeType) {
        // Every position of the structure gets the same full-block shape, whatever shapeType is.
        return pos -> Shapes.m_83144_();
    }

    public void tickServer(IMultiblockContext<BiogasState> ctx) {
        BiogasState state = ctx.getState();
        IMultiblockLevel mbLevel = ctx.getLevel();
        // wasFermenting is captured before a batch can start or end, so the sync check at the
        // bottom sees either transition.
        boolean dirty = false, wasFermenting = state.fermenting();

        // The recipe is looked up every tick, but its amounts only matter when a batch starts; a
        // running batch keeps the yields saved in batchGas and batchDigest.
        BiogasFermentRecipe recipe = findRecipe(mbLevel.getRawLevel(), state.inputTank.getFluid());
        // With no matching recipe, including an empty input tank, the defaults apply: 100 slurry
        // gives 60 biogas and 30 digestate.
        int inAmount = recipe != null ? recipe.amount : SLURRY_PER_BATCH;
        int outGas = recipe != null ? recipe.biogas : BIOGAS_PER_BATCH;
        int outDigest = recipe != null ? recipe.digestate : DIGESTATE_PER_BATCH;

        /* Start a fermentation batch when organic slurry is loaded and there is room. */
        if (!state.fermenting() && state.inputTank.getFluidAmount() >= inAmount
                && state.gasTank.getFluidAmount() + outGas <= state.gasTank.getCapacity()
                && state.digestTank.getFluidAmount() + outDigest <= state.digestTank.getCapacity()) {
            // The whole batch's input is drained up front, and only if both output tanks already
            // have room for the full batch output.
            state.inputTank.drain(inAmount, IFluidHandler.FluidAction.EXECUTE);
            state.fermentTicksLeft = FERMENT_TICKS;
            // The carries are reset so that remainders from an earlier batch never carry into this
            // one.
            state.gasCarry = 0;
            state.digestCarry = 0;
            state.batchGas = outGas;
            state.batchDigest = outDigest;
            dirty = true;
        }

        /* Produce biogas + digestate evenly across the fermentation time. */
        if (state.fermenting()) {
            // This block also runs on the tick a batch starts, so a batch takes exactly
            // FERMENT_TICKS iterations and ends with fermentTicksLeft at 0.
            state.fermentTicksLeft--;
            // Carries count output in units of 1/FERMENT_TICKS. Each tick adds the batch total,
            // and whole units are emitted once the carry reaches FERMENT_TICKS.
            state.gasCarry += state.batchGas;
            state.digestCarry += state.batchDigest;
            // Example with batchGas 60: on tick 1 the carry is 60 and 0 is emitted; on tick 2 it
            // is 120, 1 is emitted and 45 is left. After 75 ticks, 60×75 = 4500 units have been
            // added and exactly 60 emitted, with the carry back at 0.
            int gas = state.gasCarry / FERMENT_TICKS;
            if (gas > 0) {
                state.gasCarry -= gas * FERMENT_TICKS;
                state.gasTank.fill(new FluidStack(ModFluids.BIOGAS.get(), gas), IFluidHandler.FluidAction.EXECUTE);
            }
            int dig = state.digestCarry / FERMENT_TICKS;
            if (dig > 0) {
                state.digestCarry -= dig * FERMENT_TICKS;
                state.digestTank.fill(new FluidStack(ModFluids.DIGESTATE.get(), dig), IFluidHandler.FluidAction.EXECUTE);
            }
            // Marked dirty on every fermenting tick because fermentTicksLeft changes even when no
            // fluid is emitted.
            dirty = true;
        }

        /* Push stored output into adjacent pipes / tanks. */
        if (state.gasTank.getFluidAmount() > 0) {
            // Biogas leaves through GAS_PORT and digestate through DIGEST_PORT, which is the
            // master block.
            if (pushToNeighbors(mbLevel, BiogasMultiblock.GAS_PORT, state.gasTank)) dirty = true;
        }
        if (state.digestTank.getFluidAmount() > 0) {
            if (pushToNeighbors(mbLevel, BiogasMultiblock.DIGEST_PORT, state.digestTank)) dirty = true;
        }

        if (dirty) ctx.markMasterDirty();
        // Saving happens on every change, but client sync is limited to every tenth tick to cut
        // packet traffic, except when a batch starts or ends (the client's loop sound follows it).
        if (dirty && (mbLevel.shouldTickModulo(10) || wasFermenting != state.fermenting())) ctx.requestMasterBESync();
    }

    public void tickClient(IMultiblockContext<BiogasState> ctx) {
        BiogasState state = ctx.getState();
        // tickClient works from the fermentTicksLeft of the last sync, so the sound can only start
        // or stop when a sync arrives; the server syncs at every batch start and end.
        BlockPos master = ctx.getLevel().toAbsolute(BiogasMultiblock.MASTER);

        /* Loop the sound at the master block while fermenting. A second looping
         * instance starts SOUND_OFFSET_TICKS after the first so the two overlap.
         * Loops are tracked per master position, so several multiblocks never
         * share one sound.
         */
        if (state.fermenting()) {
            updateLoopSound(master, SoundEvents.f_11774_, SoundSource.BLOCKS, 0.8f);
        } else {
            stopLoopSound(master);
        }
    }

    /* ========== Per-position loop sound management ========== */

    private static final Map<BlockPos, Object[]> SOUND_LOOPS = new HashMap<>(); // [current, pending, pendingDelay]
    /**
     * Counted in calls to updateLoopSound, that is, client ticks spent fermenting.
     */
    private static final int SOUND_OFFSET_TICKS = 20; // delay before the second loop instance starts

    private static net.minecraft.client.resources.sounds.SoundInstance newLoopInstance(
            net.minecraft.core.BlockPos p,
            net.minecraft.sounds.SoundEvent ev,
            net.minecraft.sounds.SoundSource src, float vol) {
        // Builds a looping instance at pitch 1.0 with no start delay and linear attenuation,
        // centred on the block (+0.5 on each axis) in world coordinates.
        return new net.minecraft.client.resources.sounds.SimpleSoundInstance(
                ev.m_11660_(), src, vol, 1.0f,
                net.minecraft.util.RandomSource.m_216327_(),
                true, 0, net.minecraft.client.resources.sounds.SoundInstance.Attenuation.LINEAR,
                p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5,
                false);
    }

    private static void updateLoopSound(net.minecraft.core.BlockPos p,
            net.minecraft.sounds.SoundEvent ev, net.minecraft.sounds.SoundSource src, float vol) {
        // Each entry is {first instance, second instance or null, int[1] countdown}. The countdown
        // is an int array so that decrementing it changes the stored entry without another put.
        Object[] pair = SOUND_LOOPS.get(p);
        // First call for this position: start the first loop now and set the countdown to
        // SOUND_OFFSET_TICKS.
        if (pair == null) {
            net.minecraft.client.resources.sounds.SoundInstance instance =
                    newLoopInstance(p, ev, src, vol);
            // [current, pending, pendingDelay]
            SOUND_LOOPS.put(p, new Object[]{instance, null, new int[]{SOUND_OFFSET_TICKS}});
            net.minecraft.client.Minecraft.m_91087_().m_91106_().m_120367_(instance);
            return;
        }
        // Once the second instance exists, further calls do nothing, and both loops play until
        // stopLoopSound.
        if (pair[1] == null) {
            int[] delay = (int[]) pair[2];
            // The countdown of 20 drops by one on each later call and reaches 0 on the 20th, when
            // the second instance starts.
            if (--delay[0] <= 0) {
                net.minecraft.client.resources.sounds.SoundInstance pending =
                        newLoopInstance(p, ev, src, vol);
                pair[1] = pending;
                net.minecraft.client.Minecraft.m_91087_().m_91106_().m_120367_(pending);
            }
        }
    }

    private static void stopLoopSound(net.minecraft.core.BlockPos p) {
        // With the entry removed, the next fermenting tick starts over with a single loop and a
        // fresh countdown.
        Object[] pair = SOUND_LOOPS.remove(p);
        if (pair != null) {
            net.minecraft.client.Minecraft.m_91087_().m_91106_().m_120399_((net.minecraft.client.resources.sounds.SoundInstance) pair[0]);
            if (pair[1] != null) {
                net.minecraft.client.Minecraft.m_91087_().m_91106_().m_120399_((net.minecraft.client.resources.sounds.SoundInstance) pair[1]);
            }
        }
    }

    /* Finds a matching fermentation recipe for the loaded input fluid. */
    private static BiogasFermentRecipe findRecipe(Level level, FluidStack fluid) {
        // Null means no recipe, and tickServer then uses the default per-batch constants.
        if (fluid.isEmpty() || level == null)
            return null;
        // The first recipe in the recipe manager's order whose fluid matches wins; later matches
        // are ignored.
        for (BiogasFermentRecipe r : level.m_7465_().m_44013_(ModRecipes.BIOGAS_FERMENT_TYPE)) {
            if (r.matchesFluid(fluid))
                return r;
        }
        return null;
    }

    /* Moves the tank's fluid into fluid handlers on all six sides of the port; true if any fluid moved. */
    private static boolean pushToNeighbors(IMultiblockLevel mbLevel, BlockPos port, FluidTank tank) {
        Level raw = mbLevel.getRawLevel();
        BlockPos abs = mbLevel.toAbsolute(port);
        boolean transferred = false;
        for (Direction d : Direction.values()) {
            BlockPos neighborPos = abs.m_121945_(d);
            LazyOptional<IFluidHandler> neighbor = FluidUtil.getFluidHandler(raw, neighborPos, d.m_122424_());
            if (neighbor.isPresent()) {
                // Each side is offered everything still in the tank, so earlier entries of
                // Direction.values() get first share and later ones get what is left.
                int moved = neighbor.map(in -> {
                    return FluidUtil.tryFluidTransfer(in, tank, tank.getFluidAmount(), true).getAmount();
                }).orElse(0);
                if (moved > 0) {
                    transferred = true;
                }
            }
        }
        return transferred;
    }

    public <T> LazyOptional<T> getCapability(IMultiblockContext<BiogasState> ctx,
                                              CapabilityPosition position, Capability<T> capability) {
        BlockPos p = position.posInMultiblock();
        if (p == null)
            return LazyOptional.empty();
        // Each port exposes its own tank for both filling and draining, and the tank's fluid
        // filter decides what can be inserted. The master block, being DIGEST_PORT, serves the
        // digestate tank.
        if (capability == ForgeCapabilities.FLUID_HANDLER) {
            if (BiogasMultiblock.GAS_PORT.equals(p))
                return ctx.registerCapability(ctx.getState().gasTank).cast();
            if (BiogasMultiblock.DIGEST_PORT.equals(p))
                return ctx.registerCapability(ctx.getState().digestTank).cast();
            if (BiogasMultiblock.INPUT_PORT.equals(p))
                return ctx.registerCapability(ctx.getState().inputTank).cast();
        }
        return LazyOptional.empty();
    }

    public InteractionResult click(IMultiblockContext<BiogasState> ctx, BlockPos pos,
                                    Player player, InteractionHand hand, BlockHitResult hit, boolean isClient) {
        // Only a main-hand click on the server acts; the client and the off hand get PASS.
        if (hand != InteractionHand.MAIN_HAND || isClient)
            return InteractionResult.PASS;
        BiogasState state = ctx.getState();
        IFluidHandler tank;
        // pos is compared with the multiblock-relative port constants; clicks on any other part of
        // the structure pass.
        if (BiogasMultiblock.INPUT_PORT.equals(pos))
            tank = state.inputTank;
        else if (BiogasMultiblock.GAS_PORT.equals(pos))
            tank = state.gasTank;
        else if (BiogasMultiblock.DIGEST_PORT.equals(pos))
            tank = state.digestTank;
        else
            return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        // A held item with its own fluid handler is filled from or emptied into the chosen tank by
        // FluidUtil. The result is SUCCESS only when fluid moved; otherwise, including an empty
        // hand, it is PASS.
        if (!held.m_41619_() && FluidUtil.getFluidHandler(held).isPresent()) {
            if (player.m_9236_().f_46443_)
                return InteractionResult.SUCCESS;
            return FluidUtil.interactWithFluidHandler(player, hand, tank)
                    ? InteractionResult.SUCCESS
                    : InteractionResult.PASS;
        }
        return InteractionResult.PASS;
    }

    /**
     * Adds no items, so tank contents are not turned into drops.
     */
    @Override
    public void dropExtraItems(BiogasState state, Consumer<ItemStack> drop) {
    }
}
