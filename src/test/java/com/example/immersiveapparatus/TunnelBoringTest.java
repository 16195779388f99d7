/*
 * Checks the tunnel borer multiblock end to end on one shared host. borer installs it, sets a
 * chest at its output side and charges it; click, state, chest and tickets then drive or read the
 * formed machine through its master block at (5, 1, 2). The first test digs a 3×3 slice under a
 * redstone signal and checks drops, energy, head wear, break progress and chunk tickets. The
 * second covers fitting and removing heads, a block beyond the head's tier, and the ejection of a
 * worn head. ModConfig.tunnelMaxRange is global, so the test that changes it restores it in
 * finally.
 */
package com.example.immersiveapparatus;

import static com.example.immersiveapparatus.TbmTest.off;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockBlockEntityMaster;
import blusunrize.immersiveengineering.api.tool.IDrillHead;
import blusunrize.immersiveengineering.common.register.IEItems;
import com.example.immersiveapparatus.lib.ModConfig;
import com.example.immersiveapparatus.multiblock.TunnelBoringMultiblock;
import com.example.immersiveapparatus.multiblock.TunnelBoringState;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import org.junit.jupiter.api.Test;
import standin.Actions;
import standin.Host;

/** Job 18: the tunnel borer, placed by its installer facing north (template offsets are world offsets from o); it digs towards -x. */
class TunnelBoringTest {
    private static final Host HOST = TestGame.host();

    private static Block block(BlockPos o, int x, int y, int z) {
        return HOST.level.m_8055_(off(o, x, y, z)).m_60734_();
    }

    /** A formed borer with a chest at its output side and 50000 FE given through its energy port; returns its origin. */
    private static BlockPos borer() {
        BlockPos o = MultiblockTest.install(TunnelBoringMultiblock.INSTANCE, Direction.NORTH);
        HOST.level.m_7731_(off(o, 7, 0, 1), Blocks.CHEST.m_49966_(), 3);
        // The port, reached from its east side, takes only 50000 of the 60000 FE offered. That
        // fixes the starting energy the tests assert on.
        assertEquals(50000, HOST.level.m_7702_(off(o, 7, 1, 1)).getCapability(ForgeCapabilities.ENERGY, Direction.EAST).orElse(null).receiveEnergy(60000, false));
        return o;
    }

    private static void click(BlockPos o, ServerPlayer player, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        // Every click targets the master block's south face.
        Actions.rightClick(player, InteractionHand.MAIN_HAND, off(o, 5, 1, 2), Direction.SOUTH);
    }

    private static TunnelBoringState state(BlockPos o) {
        // The state lives in the master block entity's multiblock helper. The casts fail if the
        // master is not at that offset.
        return (TunnelBoringState) ((MultiblockBlockEntityMaster<?>) HOST.level.m_7702_(off(o, 5, 1, 2))).getHelper().getState();
    }

    private static ItemStack chest(BlockPos o, int slot) {
        return ((ChestBlockEntity) HOST.level.m_7702_(off(o, 7, 0, 1))).m_8020_(slot);
    }

    // the borer's chunk tickets near o, as chunk x offsets from its master's chunk
    private static List<Integer> tickets(BlockPos o) {
        // ">> 4" turns a block x into its chunk x; for example, block x 325 gives chunk 20.
        int cx = off(o, 5, 1, 2).m_123341_() >> 4;
        // Only this mod's ticket type counts, and only chunks from three to the west up to the
        // master's own. Tickets elsewhere in the shared level are ignored. A ticket at chunk 18
        // with the master in chunk 20 shows as -2.
        return HOST.level.m_7726_().tickets.stream().filter(t -> t.type().toString().equals("immersive_apparatus_tunnel_boring"))
                .map(t -> t.pos().f_45578_ - cx).filter(x -> x > -4 && x <= 0).sorted().toList();
    }

    @Test
    void withRedstoneItDigsTheSliceAheadToItsRangeSendsTheDropsToTheChestAndTicketsItsChunks() {
        BlockPos o = borer();
        click(o, TestGame.player(o), new ItemStack(IEItems.DRILLHEAD_STEEL));
        // Two 3×3 slices are laid ahead of the front, at x -1 and x -2.
        for (int x = -2; x <= -1; x++)
            for (int y = 0; y < 3; y++)
                for (int z = 0; z < 3; z++)
                    HOST.level.m_7731_(off(o, x, y, z), Blocks.f_50069_.m_49966_(), 3);
        HOST.level.m_7731_(off(o, 2, 3, 1), Blocks.f_50069_.m_49966_(), 3); // on the roof, behind the front face
        TunnelBoringState state = state(o);
        // Range 1 limits digging to the first slice, so the second must stay.
        ModConfig.tunnelMaxRange.set(1);
        try {
            // Without a redstone signal nothing is dug, no energy is used and no ticket is taken.
            HOST.tick(50);
            assertEquals(Blocks.f_50069_, block(o, -1, 1, 1));
            assertEquals(50000, state.energy);
            assertEquals(List.of(), tickets(o));

            // A signal of 15 at (5, 1, 3) switches it on.
            HOST.level.signals.put(off(o, 5, 1, 3), 15);
            HOST.tick(50); // stone: hardness 1.5, 5 ticks and 150 FE a block with a steel head
            // Nine blocks at 5 ticks each need 45 of the 50 ticks. So the whole front slice is
            // gone, and the slice behind it, beyond range, is untouched.
            for (int y = 0; y < 3; y++)
                for (int z = 0; z < 3; z++) {
                    assertEquals(Blocks.f_50016_, block(o, -1, y, z));
                    assertEquals(Blocks.f_50069_, block(o, -2, y, z));
                }
            // The roof block is not in the slice ahead, so it survives.
            assertEquals(Blocks.f_50069_, block(o, 2, 3, 1));
            assertEquals("9 minecraft:cobblestone", chest(o, 0).toString());
            // 9 blocks × 150 FE = 1350, which leaves 48650.
            assertEquals(50000 - 9 * 150, state.energy);
            // 81 damage over 9 blocks is 9 per block. The worn head in the next test is set 9
            // short of 10000 to match.
            assertEquals(81, ((IDrillHead) IEItems.DRILLHEAD_STEEL).getHeadDamage(state.drillHead));
            // A break-progress record at stage 1 is kept for the centre of the dug slice.
            assertTrue(HOST.level.breakProgress.contains(new Level.BreakProgress(6746, off(o, -1, 1, 1), 1)));
            // While running, it holds tickets for its own chunk and the two chunks to the west.
            assertEquals(List.of(-2, -1, 0), tickets(o));

            HOST.level.signals.remove(off(o, 5, 1, 3));
            // One tick without the signal is enough to release every ticket and go inactive.
            HOST.tick(1);
            assertEquals(List.of(), tickets(o));
            assertFalse(state.active);
        } finally {
            // This restores the shared config even when an assertion fails, so other tests see the
            // default range.
            ModConfig.tunnelMaxRange.set(ModConfig.tunnelMaxRange.getDefault());
        }
    }

    @Test
    void aHeadGoesInAndBackOutByClickABlockAboveItsTierStopsItAndAWornHeadIsEjected() {
        BlockPos o = borer();
        ServerPlayer player = TestGame.player(o);
        click(o, player, new ItemStack(IEItems.DRILLHEAD_IRON));
        // Inserting the head uses up the held stack.
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        HOST.level.m_7731_(off(o, -1, 1, 1), Blocks.OBSIDIAN.m_49966_(), 3); // needs a diamond tool
        HOST.level.m_7731_(off(o, -1, 0, 1), Blocks.f_50752_.m_49966_(), 3);
        HOST.level.m_7731_(off(o, -2, 1, 1), Blocks.f_50069_.m_49966_(), 3);
        HOST.level.signals.put(off(o, 5, 1, 3), 15);
        // With an iron head the obsidian is above its tier. In 20 ticks nothing ahead is dug, not
        // even the blocks around it, and no energy is spent.
        HOST.tick(20);
        assertEquals(Blocks.OBSIDIAN, block(o, -1, 1, 1));
        assertEquals(Blocks.f_50069_, block(o, -2, 1, 1));
        assertEquals(50000, state(o).energy);

        // Sneaking and clicking with an empty hand takes the head back into the hand.
        player.setShiftKeyDown(true);
        click(o, player, ItemStack.f_41583_);
        assertEquals(IEItems.DRILLHEAD_IRON, player.m_21120_(InteractionHand.MAIN_HAND).m_41720_());
        assertTrue(state(o).drillHead.m_41619_());
        player.setShiftKeyDown(false);
        ItemStack worn = new ItemStack(IEItems.DRILLHEAD_STEEL);
        ((IDrillHead) IEItems.DRILLHEAD_STEEL).damageHead(worn, 10000 - 9);
        click(o, player, worn);
        HOST.tick(160); // obsidian: hardness 50, 150 ticks and 5000 FE
        HOST.level.signals.remove(off(o, 5, 1, 3));
        assertEquals(Blocks.f_50016_, block(o, -1, 1, 1));
        assertEquals(Blocks.f_50752_, block(o, -1, 0, 1));
        assertEquals(Blocks.f_50069_, block(o, -2, 1, 1));
        // The one dug block goes to slot 0 and the worn-out head to slot 1. With no head left, the
        // block below and the stone behind are still in place.
        assertEquals("1 minecraft:obsidian", chest(o, 0).toString());
        assertEquals(IEItems.DRILLHEAD_STEEL, chest(o, 1).m_41720_());
        assertTrue(state(o).drillHead.m_41619_());
        // 50000 − 5000 for the obsidian = 45000. Both hardness cases fit 100 FE per point of
        // hardness: 1.5 gives 150 and 50 gives 5000.
        assertEquals(45000, state(o).energy);
    }
}
