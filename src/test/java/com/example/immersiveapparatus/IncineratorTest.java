/*
 * Drives a formed incinerator through a test host and checks what a player, pipes, cables and the
 * client see. `formed` builds and hammers the structure at this test's area when needed. `cap`,
 * `jade` and `sounds` all go through `formed`, so a test can start from any template position
 * without setting up first. The first test follows powder from the player's inventory through the
 * input menu, FE preheating, the burn and the outputs into a neighbouring tank and chest, while it
 * watches menu data, Jade lines, client smoke and looping sounds. The second test checks refusals,
 * preheating rules and where slag lands.
 */
package com.example.immersiveapparatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockBE;
import blusunrize.immersiveengineering.common.register.IEBlocks;
import blusunrize.immersiveengineering.common.register.IEItems;
import com.example.immersiveapparatus.lib.ModFluids;
import com.example.immersiveapparatus.lib.ModItems;
import com.example.immersiveapparatus.lib.PortUtils;
import com.example.immersiveapparatus.menu.IncineratorInputMenu;
import com.example.immersiveapparatus.multiblock.IncineratorMultiblock;
import com.example.immersiveapparatus.multiblock.IncineratorState;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;
import standin.Actions;
import standin.Host;

/** Job 14: the incinerator with its input menu, and its Jade tooltip (job 28). */
class IncineratorTest {
    private final Host host = TestGame.host();
    /**
     * JUnit creates one instance per test method, so each test takes its own origin from
     * `TestGame.area()` and forms its own incinerator there.
     */
    private final BlockPos origin = TestGame.area();

    // an incinerator built and hammered facing NORTH, so each template position is origin + position
    private BlockPos formed(BlockPos posInMB) {
        // Build and hammer run only while the master position is not yet an `EntityBlock`. Once it
        // is formed, later calls go straight to the offset, so every helper may call this freely
        // within one test.
        if (!(host.level.m_8055_(origin.m_121955_(IncineratorMultiblock.MASTER)).m_60734_() instanceof EntityBlock))
            assertEquals(InteractionResult.SUCCESS, MultiblockTest.hammer(MultiblockTest.build(IncineratorMultiblock.INSTANCE, origin, Direction.NORTH), Direction.SOUTH));
        return origin.m_121955_(posInMB);
    }

    private <T> T cap(BlockPos posInMB, Capability<T> cap, Direction side) {
        // Yields null when the side does not offer the capability; callers use the result
        // directly.
        return host.level.m_7702_(formed(posInMB)).getCapability(cap, side).orElse(null);
    }

    private List<String> jade() {
        // Jade lines are read at the input port and turned into plain strings so whole lists can
        // be compared.
        return host.jade(formed(IncineratorMultiblock.INPUT_PORT)).stream().map(Component::getString).toList();
    }

    // the looping sounds started at the master, and how many of them were stopped
    private List<Long> sounds() {
        SoundManager sm = Minecraft.m_91087_().m_91106_();
        BlockPos m = formed(IncineratorMultiblock.MASTER);
        // Sounds are matched on the master block's x and z centre only; y is not compared. The
        // first count includes only looping instances, while the second counts any stopped sound
        // in that column.
        return List.of(sm.played.stream().filter(s -> ((SimpleSoundInstance) s).x == m.m_123341_() + 0.5 && ((SimpleSoundInstance) s).looping
                        && ((SimpleSoundInstance) s).z == m.m_123343_() + 0.5).count(),
                sm.stopped.stream().filter(s -> ((SimpleSoundInstance) s).x == m.m_123341_() + 0.5 && ((SimpleSoundInstance) s).z == m.m_123343_() + 0.5).count());
    }

    @Test
    void powderFromTheMenuAndPowerBurnIntoSteamInTheNeighbourTankAndSlagInTheChestWithSmokeAndSoundOnTheClient() {
        // `top` is the block above the fluid port: the tank goes there, and the smoke is later
        // expected there.
        BlockPos port = formed(IncineratorMultiblock.INPUT_PORT), top = formed(IncineratorMultiblock.FLUID_PORT).m_121945_(Direction.UP);
        host.level.m_7731_(top, TankBlock.INSTANCE.m_49966_(), 3);
        // A chest north of the slag port receives the slag.
        host.level.m_7731_(formed(IncineratorMultiblock.OUTPUT_SLAG).m_121945_(Direction.NORTH), Blocks.CHEST.m_49966_(), 3);
        ServerPlayer player = TestGame.player(port);
        player.m_150109_().items.set(9, new ItemStack(ModItems.TRASH_POWDER.get(), 4));
        assertEquals(InteractionResult.SUCCESS, Actions.rightClick(player, InteractionHand.MAIN_HAND, port, Direction.NORTH));
        IncineratorInputMenu menu = (IncineratorInputMenu) player.containerMenu;
        assertEquals("Incinerator Input", player.containerTitle.getString());
        // 37 slots: the single input slot 0 plus the player's 36 inventory slots.
        assertEquals(37, menu.f_38839_.size());
        // Shift-clicking menu slot 1 moves the four powder from inventory index 9 into input slot
        // 0 and returns the moved stack.
        assertEquals("4 immersive_apparatus:trash_powder", menu.m_7648_(player, 1).toString());
        assertEquals("4 immersive_apparatus:trash_powder", menu.f_38839_.get(0).m_7993_().toString());
        assertTrue(player.m_150109_().items.get(9).m_41619_());
        // The energy port accepts 20000 of the 30000 offered, so 20000 is what its buffer holds
        // here.
        assertEquals(20000, cap(IncineratorMultiblock.ENERGY_PORT, ForgeCapabilities.ENERGY, Direction.SOUTH).receiveEnergy(30000, false));

        host.tick(900); // 4 FE per degree up to the 900 ignition heat
        // After 900 ticks: heat is 900, energy is 20000 − 900 × 4 = 16400, data 2 counts four
        // powder and data 3 is 0. The powder has already left input slot 0.
        assertEquals(List.of(900, 16400, 4, 0), List.of(menu.getData(0), menu.getData(1), menu.getData(2), menu.getData(3)));
        assertTrue(menu.f_38839_.get(0).m_7993_().m_41619_());
        // Burn time 50s is 1000 ticks at 20 a second, the burn length the later `tick(980)` step
        // counts on.
        assertEquals(List.of("Trash Powder: 4", "Burn time: 50s", "Heat: 900/1200 °C"), jade());
        // No loop has started yet, even though ignition heat is reached.
        assertEquals(List.of(0L, 0L), sounds());

        host.tick(40); // burning: heat rises, the client shows smoke at the flue and starts two loops 20 ticks apart
        // 40 ticks take 2s off the burn time and add 40 degrees, one a tick.
        assertEquals(List.of("Trash Powder: 4", "Burn time: 48s", "Heat: 940/1200 °C"), jade());
        // The client's copy of the state is read from the client level's master block entity,
        // which shows that powder count and timer reached the client.
        IncineratorState client = (IncineratorState) ((IMultiblockBE<?>) host.clientLevel.m_7702_(formed(IncineratorMultiblock.MASTER))).getHelper().getState();
        assertEquals(4, client.powderCount());
        assertTrue(client.maxTimer() > 900, "" + client.maxTimer());
        // Smoke is picked out by the tank block's x and z centre. Every match must then be that
        // particle type, at the tank's base height, rising at 0.0625.
        List<ClientLevel.Particle> smoke = host.clientLevel.particles.stream().filter(p -> p.x() == top.m_123341_() + 0.5 && p.z() == top.m_123343_() + 0.5).toList();
        assertTrue(smoke.size() >= 10, "" + smoke.size());
        assertTrue(smoke.stream().allMatch(p -> p.options() == ParticleTypes.f_123777_ && p.y() == top.m_123342_() && p.dy() == 0.0625));
        assertEquals(List.of(2L, 0L), sounds());

        host.tick(980); // 1000 ticks of burn end, the slag leaves 10 ticks later, then it cools 2 a tick
        FluidTank tank = ((TankBlock.Tank) host.level.m_7702_(top)).tank;
        // The steam reached the tank above the fluid port through the tank's FLUID_HANDLER
        // capability.
        assertEquals(ModFluids.STEAM.get(), tank.getFluid().getFluid());
        assertEquals(400, tank.getFluidAmount());
        // The four powder yield one slag, in the chest's first slot.
        assertEquals("1 immersiveengineering:slag", ((ChestBlockEntity) host.level.m_7702_(formed(IncineratorMultiblock.OUTPUT_SLAG).m_121945_(Direction.NORTH))).m_8020_(0).toString());
        // 1020 ticks after ignition the heat is 1160, which is what 20 ticks of cooling at 2 a
        // tick after the 1000-tick burn give from the 1200 cap. Energy is still 16400, so burning
        // drew no FE, and the powder count is 0.
        assertEquals(List.of(1160, 16400, 0, 0), List.of(menu.getData(0), menu.getData(1), menu.getData(2), menu.getData(3)));
        // Both loops started during the burn are stopped once it ends.
        assertEquals(List.of(2L, 2L), sounds());
        // With no powder, Jade drops the powder and burn-time lines.
        assertEquals(List.of("Heat: 1160/1200 °C"), jade());
    }

    @Test
    void onlyPowderGoesInOnlyTheInputPortOpensTheMenuHeatNeedsPowderAndSlagFindsAConveyorOrTheGround() {
        IItemHandler input = cap(IncineratorMultiblock.INPUT_PORT, ForgeCapabilities.ITEM_HANDLER, Direction.NORTH);
        // All five dirt come back from the input handler, so it takes nothing but powder.
        assertEquals("5 minecraft:dirt", input.insertItem(0, new ItemStack(Items.f_42329_, 5), false).toString());
        ServerPlayer player = TestGame.player(formed(IncineratorMultiblock.INPUT_PORT));
        player.m_150109_().items.set(9, new ItemStack(Items.f_42329_, 5));
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.f_42329_));
        // Off-hand clicks pass even at the input port, and a main-hand click on the master passes
        // too. Neither opens a menu.
        assertEquals(InteractionResult.PASS, Actions.rightClick(player, InteractionHand.OFF_HAND, formed(IncineratorMultiblock.INPUT_PORT), Direction.NORTH));
        assertEquals(InteractionResult.PASS, Actions.rightClick(player, InteractionHand.MAIN_HAND, formed(IncineratorMultiblock.MASTER), Direction.SOUTH));
        assertNull(player.containerMenu);
        // Only a main-hand click at the input port opens the menu.
        Actions.rightClick(player, InteractionHand.MAIN_HAND, formed(IncineratorMultiblock.INPUT_PORT), Direction.NORTH);
        IncineratorInputMenu menu = (IncineratorInputMenu) player.containerMenu;
        // Shift-clicking the dirt from slot 1 moves nothing, and slot 0 refuses it directly, so
        // the dirt stays at index 9.
        assertTrue(menu.m_7648_(player, 1).m_41619_());
        assertFalse(menu.f_38839_.get(0).mayPlace(player.m_150109_().items.get(9)));
        assertEquals("5 minecraft:dirt", player.m_150109_().items.get(9).toString());
        assertTrue(menu.f_38839_.get(0).m_7993_().m_41619_());
        // a hopper fills the input; shift-clicking it takes the powder back to the player
        assertEquals("6 immersive_apparatus:trash_powder", input.insertItem(0, new ItemStack(ModItems.TRASH_POWDER.get(), 70), false).toString());
        assertEquals("64 immersive_apparatus:trash_powder", menu.m_7648_(player, 0).toString());
        // The 64 land at inventory index 8, not at index 9 where the dirt sits.
        assertEquals("64 immersive_apparatus:trash_powder", player.m_150109_().items.get(8).toString());

        // FE alone does not heat it; with powder waiting it preheats at 4 FE a degree
        IEnergyStorage energy = cap(IncineratorMultiblock.ENERGY_PORT, ForgeCapabilities.ENERGY, Direction.SOUTH);
        assertEquals(20000, energy.receiveEnergy(30000, false));
        // Extracting from the energy port gives nothing back.
        assertEquals(0, energy.extractEnergy(100, false));
        host.tick(3);
        // Three ticks with no powder leave the heat at 0 and the buffer untouched.
        assertEquals(List.of(0, 20000), List.of(menu.getData(0), energy.getEnergyStored()));
        assertEquals(List.of("Heat: 0/1200 °C"), jade());
        input.insertItem(0, new ItemStack(ModItems.TRASH_POWDER.get()), false);
        host.tick(3);
        // With one powder waiting, 3 ticks raise the heat to 3 and cost 3 × 4 = 12 FE, taking
        // 20000 to 19988. Data 2 shows the one powder.
        assertEquals(List.of(3, 19988, 1), List.of(menu.getData(0), energy.getEnergyStored(), menu.getData(2)));

        // slag at the port goes onto a conveyor in front, else drops in front
        BlockPos slagPort = formed(IncineratorMultiblock.OUTPUT_SLAG), front = slagPort.m_121945_(Direction.NORTH);
        host.level.m_7731_(front, IEBlocks.CONVEYOR_BASIC.m_49966_(), 3);
        // There are two passes. The first runs with the conveyor in front, and the loop's last
        // line then replaces that block, so the second pass covers the case with no conveyor.
        for (int i = 0; i < 2; i++) {
            // An empty return means the whole slag stack left the port as an item entity.
            assertTrue(PortUtils.outputItem(host.level, slagPort, Direction.NORTH, new ItemStack(IEItems.SLAG)).m_41619_());
            // The newest entity in the level's list is the slag just spawned.
            ItemEntity slag = (ItemEntity) host.level.entities.get(host.level.entities.size() - 1);
            assertEquals("1 immersiveengineering:slag", slag.getItem().toString());
            // On both passes the item is centred on the front block in x and z. Its expected
            // height is 1.1 above that block's base on the first pass and 0.25 on the second.
            assertEquals(List.of(front.m_123341_() + 0.5, front.m_123342_() + (i == 0 ? 1.1 : 0.25), front.m_123343_() + 0.5),
                    List.of(slag.position().f_82479_, slag.position().f_82480_, slag.position().f_82481_));
            host.level.m_7731_(front, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    /** Test scaffolding: a one-block tank (8 buckets, any fluid) that pipes and machines reach through FLUID_HANDLER. */
    static final class TankBlock extends Block implements EntityBlock {
        static final TankBlock INSTANCE = new TankBlock();
        /**
         * Static fields initialise in order, so `INSTANCE` exists before this type is built for it
         * alone. `Tank`'s constructor reads `TYPE`, so no tank may be created before this line
         * runs.
         */
        static final BlockEntityType<Tank> TYPE = BlockEntityType.Builder.m_155273_(Tank::new, INSTANCE).m_58966_(null);

        TankBlock() {
            super(BlockBehaviour.Properties.m_284310_());
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return new Tank(pos, state);
        }

        static final class Tank extends BlockEntity {
            final FluidTank tank = new FluidTank(8000);

            Tank(BlockPos pos, BlockState state) {
                super(TYPE, pos, state);
            }

            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                // Only FLUID_HANDLER is answered with this tank, on every side and null alike,
                // each time through a new `LazyOptional`. Every other capability falls back to
                // `BlockEntity`'s default.
                return cap == ForgeCapabilities.FLUID_HANDLER ? LazyOptional.of(() -> tank).cast() : super.getCapability(cap, side);
            }
        }
    }
}
