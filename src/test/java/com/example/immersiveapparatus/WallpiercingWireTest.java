/*
 * Tests the wall-piercing coil against IE's insulated copper, steel and electrum wires, using
 * MiniMachineTest's host and click helpers and IE's global wire network for that host's level.
 * link clicks a coil on two blocks and returns the message from the second click. wiresAt lists
 * the wires ending at a position. coils gives two items, so a spent item shows as a count of 1.
 * One test links through a wall and feeds the linked crusher; the other checks which wire types,
 * lengths and mixes a machine accepts.
 */
package com.example.immersiveapparatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.api.wires.Connection;
import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.GlobalWireNetwork;
import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.common.register.IEBlocks;
import blusunrize.immersiveengineering.common.register.IEItems;
import com.example.immersiveapparatus.block.MiniMachineBlockEntity;
import com.example.immersiveapparatus.block.ModBlocks;
import com.example.immersiveapparatus.lib.ModItems;
import com.example.immersiveapparatus.wires.WallpiercingWireType;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import org.junit.jupiter.api.Test;

/** Job 24 and the wire part of job 11: coils link an IE LV connector to mini machines, which then run on wire power. */
class WallpiercingWireTest {
    /**
     * Built once from MiniMachineTest's host level, so every test here must place its blocks in
     * that level.
     */
    static final GlobalWireNetwork NET = GlobalWireNetwork.getNetwork(MiniMachineTest.HOST.level);
    /**
     * The prefix of IE's chat warning keys. Expected messages are this plus a key such as tooFar.
     */
    static final String WARN = "chat.immersiveengineering.warning.";

    /** A coil of the item, clicked on the first block and then on the second; returns the last message (blank if none). */
    static String link(ServerPlayer player, ItemStack coil, BlockPos from, BlockPos to) {
        // Cleared first, so a message left by an earlier click cannot be returned.
        player.messages.clear();
        MiniMachineTest.click(player, from, coil, Direction.UP);
        return MiniMachineTest.click(player, to, coil, Direction.UP);
    }

    static List<Connection> wiresAt(BlockPos pos) {
        // A connection matches if either end is at the position, so links made from either side
        // are found.
        return NET.getConnections().stream().filter(c -> c.getEndA().position().equals(pos) || c.getEndB().position().equals(pos)).toList();
    }

    static ItemStack coils(Item item) {
        return new ItemStack(item, 2);
    }

    @Test
    void onlyTheWallpiercingCoilLinksThroughAWallAndTheMachineRunsOnItsPower() {
        BlockPos source = TestGame.area(), wall = source.m_5484_(Direction.EAST, 2), at = source.m_5484_(Direction.EAST, 4);
        ServerPlayer player = TestGame.player(source);
        BlockEntity connector = MiniMachineTest.place(player, IEBlocks.CONNECTOR_LV, source);
        MiniMachineBlockEntity crusher = MiniMachineTest.place(player, ModBlocks.MINI_CRUSHER.get(), at);
        MiniMachineTest.HOST.level.m_7731_(wall, Blocks.f_50069_.m_49966_(), 3);
        ItemStack copper = coils(IEItems.WIRECOIL_COPPER_INS);
        // Insulated copper cannot link past the block in between, and the failed link spends no
        // coil.
        assertEquals(WARN + "cantSee", link(player, copper, source, at));
        assertEquals(2, copper.m_41613_());
        assertTrue(wiresAt(at).isEmpty());
        ItemStack wallpiercing = coils(ModItems.WIRECOIL_WALLPIERCING.get());
        // The wall-piercing coil links the same blocks with no message and spends one item.
        assertEquals("", link(player, wallpiercing, source, at));
        assertEquals(1, wallpiercing.m_41613_());
        assertEquals(List.of(WallpiercingWireType.INSTANCE), wiresAt(at).stream().map(c -> c.type).toList());
        // a generator under the connector feeds it 256 FE a tick; 4 blocks of wire lose 1.25% of it
        for (int i = 0; i < 101; i++) {
            // Energy enters the connector from below each tick, before the host ticks.
            connector.getCapability(ForgeCapabilities.ENERGY, Direction.DOWN).orElse(null).receiveEnergy(256, false);
            MiniMachineTest.HOST.tick(1);
            if (i == 0) {
                // After the first tick the crusher holds 252: 1.25% of 256 is 3.2, and 256 − 3.2 =
                // 252.8 is stored as 252. The input is added at this point, which leaves 100 ticks
                // to crush it.
                assertEquals(252, crusher.getEnergyStored());
                MiniMachineTest.click(player, at, new ItemStack(Items.f_42594_), Direction.UP);
            }
        }
        // the gravel is in the output slot or already pushed out below
        assertEquals(1, MiniMachineTest.pickUp(at.m_121945_(Direction.DOWN), Items.f_41832_) + crusher.takeOutput().m_41613_());
    }

    @Test
    void coilsRespectWireCategoryLengthAndOneWireTypePerMachine() {
        // near is 3 blocks from the connector and far is 17.
        BlockPos source = TestGame.area(), near = source.m_5484_(Direction.EAST, 3), far = source.m_5484_(Direction.EAST, 17);
        ServerPlayer player = TestGame.player(source);
        MiniMachineTest.place(player, IEBlocks.CONNECTOR_LV, source);
        MiniMachineBlockEntity crusher = MiniMachineTest.place(player, ModBlocks.MINI_CRUSHER.get(), near);
        MiniMachineTest.place(player, ModBlocks.MINI_CRUSHER.get(), far);
        // The excavator stands 3 blocks north of near and serves to compare the wire categories it
        // accepts with the crusher's.
        MiniMachineBlockEntity excavator = MiniMachineTest.place(player, ModBlocks.MINI_BWE.get(), near.m_5484_(Direction.NORTH, 3));
        // an HV coil is refused by the machine at once and keeps no end
        ItemStack steel = coils(IEItems.WIRECOIL_STEEL);
        assertEquals(WARN + "wrongCable", MiniMachineTest.click(player, near, steel, Direction.UP));
        assertNull(steel.m_41783_());
        ConnectionPoint cp = new ConnectionPoint(near, 0);
        // The crusher refuses electrum, while the excavator takes electrum and insulated copper
        // but not steel, so the accepted set differs by machine.
        assertFalse(crusher.canConnectCable(WireType.ELECTRUM, cp, BlockPos.f_121853_));
        assertTrue(excavator.canConnectCable(WireType.ELECTRUM, cp, BlockPos.f_121853_));
        assertTrue(excavator.canConnectCable(WireType.COPPER_INSULATED, cp, BlockPos.f_121853_));
        assertFalse(excavator.canConnectCable(WireType.STEEL, cp, BlockPos.f_121853_));
        // the wall-piercing wire is as long as insulated copper at most
        ItemStack wallpiercing = coils(ModItems.WIRECOIL_WALLPIERCING.get());
        // At 17 blocks the link fails as too far and keeps both coil items.
        assertEquals(WARN + "tooFar", link(player, wallpiercing, source, far));
        assertEquals(2, wallpiercing.m_41613_());
        // a machine with a copper wire takes no wall-piercing one
        ItemStack copper = coils(IEItems.WIRECOIL_COPPER_INS);
        assertEquals("", link(player, copper, source, near));
        // Once near has a copper wire, a wall-piercing link to it is refused.
        assertEquals(WARN + "wrongCable", link(player, wallpiercing, source, near));
        // Only the copper wire ends at near.
        assertEquals(List.of(WireType.COPPER_INSULATED), wiresAt(near).stream().map(c -> c.type).toList());
    }
}
