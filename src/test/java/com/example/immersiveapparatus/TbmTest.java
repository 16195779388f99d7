/*
 * Drives a bound TBM and gantry pair through menus, hopper input, energy and redstone in the
 * shared host. rig forms a TBM facing north at o and a gantry twenty blocks behind it at g, and
 * can bind them with two sneaking hammer clicks; the other helpers open either menu with an
 * empty-hand click, quick-move drill heads into the TBM, fill the gantry's box and list drops near
 * a point. The tests cover binding messages, one full ring followed by a blocked one, and how
 * running and idle parts react to blasts and a pickaxe.
 */
package com.example.immersiveapparatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockBlockEntityMaster;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockPartBlock;
import blusunrize.immersiveengineering.common.register.IEBlocks;
import blusunrize.immersiveengineering.common.register.IEItems;
import com.example.immersiveapparatus.lib.ModConfig;
import com.example.immersiveapparatus.menu.GantryMenu;
import com.example.immersiveapparatus.menu.TbmMenu;
import com.example.immersiveapparatus.multiblock.GantryMultiblock;
import com.example.immersiveapparatus.multiblock.MachineBinder;
import com.example.immersiveapparatus.multiblock.TbmMultiblock;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.ItemHandlerHelper;
import org.junit.jupiter.api.Test;
import standin.Actions;
import standin.Host;

/** Job 19 (TBM with gantry) and job 21's rules for a running TBM or gantry. */
class TbmTest {
    /** A TBM formed at o facing north (boring towards -z) and a gantry formed behind it at g; tbm is the TBM's master. */
    private record Rig(Host host, BlockPos o, BlockPos g, BlockPos tbm, ServerPlayer player) {}

    private static Rig rig(boolean bind) {
        BlockPos o = TestGame.area(), g = off(o, 0, 0, 20);
        MultiblockTest.hammer(MultiblockTest.build(TbmMultiblock.INSTANCE, o, Direction.NORTH), Direction.SOUTH);
        MultiblockTest.hammer(MultiblockTest.build(GantryMultiblock.INSTANCE, g, Direction.NORTH), Direction.WEST);
        // The master sits at o + (2, 2, 1); the player stands between the two machines at o + (2,
        // 0, 8).
        Rig r = new Rig(TestGame.host(), o, g, off(o, 2, 2, 1), TestGame.player(off(o, 2, 0, 8)));
        if (bind) {
            // Binding takes the TBM selected first and then a gantry part, both clicked sneaking
            // with a hammer.
            click(r, r.tbm, true, new ItemStack(IEItems.HAMMER));
            click(r, off(g, 1, 2, 4), true, new ItemStack(IEItems.HAMMER));
        }
        return r;
    }

    static BlockPos off(BlockPos p, int x, int y, int z) {
        return p.m_121955_(new BlockPos(x, y, z));
    }

    private static InteractionResult click(Rig r, BlockPos pos, boolean sneak, ItemStack held) {
        // Sneak and the held item are set on every click because one player serves every click of
        // a rig.
        r.player.setShiftKeyDown(sneak);
        r.player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return Actions.rightClick(r.player, InteractionHand.MAIN_HAND, pos, Direction.UP);
    }

    private static TbmMenu tbmMenu(Rig r, BlockPos master) {
        // An empty-hand plain click opens the menu; the cast fails if another menu opened.
        click(r, master, false, ItemStack.f_41583_);
        return (TbmMenu) r.player.containerMenu;
    }

    private static GantryMenu gantryMenu(Rig r) {
        click(r, off(r.g, 2, 3, 2), false, ItemStack.f_41583_);
        return (GantryMenu) r.player.containerMenu;
    }

    /** The TBM's status as both menus show it. */
    private static int status(Rig r, BlockPos master) {
        int status = tbmMenu(r, master).getData(TbmMenu.DATA_STATUS);
        // Both menus must report the same TBM status, so every status check also checks the
        // gantry's copy.
        assertEquals(status, gantryMenu(r).getData(GantryMenu.DATA_TBM_STATUS));
        return status;
    }

    /** Four steel drill heads shift-clicked from the hotbar into the TBM's menu. */
    private static void heads(Rig r) {
        TbmMenu menu = tbmMenu(r, r.tbm);
        for (int i = 0; i < 4; i++) {
            r.player.m_150109_().items.set(i, new ItemStack(IEItems.DRILLHEAD_STEEL));
            // With the TBM's 4 slots first and 27 main inventory slots after them, hotbar slot 0
            // becomes menu slot 4 + 27 = 31; quick-moving it sends the head into the TBM.
            menu.m_7648_(r.player, 31 + i);
        }
    }

    /** What a hopper on the gantry's deck hole puts into its box. */
    private static void feed(Rig r, ItemStack stack) {
        // The whole stack must be taken; any leftover fails the test.
        assertTrue(ItemHandlerHelper.insertItemStacked(r.host.level.m_7702_(off(r.g, 2, 3, 2))
                .getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElse(null), stack, false).m_41619_());
    }

    private static List<String> dropsNear(Rig r, BlockPos pos) {
        // Lists item entities whose distance from pos stays under the limit, each as its count and
        // id.
        return r.host.level.entities.stream().filter(e -> e instanceof ItemEntity && e.m_20275_(pos.m_123341_(), pos.m_123342_(),
                pos.m_123343_()) < 100).map(e -> ((ItemEntity) e).getItem().toString()).toList();
    }

    @Test
    void sneakClicksWithTheHammerSelectAndBindAndPlainClicksOpenTheMenus() {
        Rig r = rig(false);
        assertEquals(InteractionResult.SUCCESS, click(r, r.tbm, true, new ItemStack(IEItems.HAMMER)));
        click(r, off(r.o, 2, 3, 13), true, new ItemStack(IEItems.HAMMER));
        click(r, off(r.g, 0, 0, 0), true, new ItemStack(IEItems.HAMMER));
        // The three chat lines answer the three clicks: selecting the TBM, clicking the TBM block
        // at o + (2, 3, 13), which reselects the TBM rather than binding, and clicking the gantry
        // part, which binds.
        assertEquals(List.of("已选中隧道掘进机，再蹲下右键一台后配套台车完成绑定", "不能绑定两台同类型机器，已重新选中隧道掘进机",
                "绑定成功：隧道掘进机 ⇄ 后配套台车"),
                r.player.messages.stream().map(m -> m.text().getString()).toList());
        assertTrue(r.player.messages.stream().noneMatch(Player.ClientMessage::actionBar));
        GantryMenu gantry = gantryMenu(r);
        // The first six gantry data values are 1, the bound master's coordinates and two zeros;
        // index 4 is the energy that DATA_ENERGY reads later.
        assertEquals(List.of(1, r.tbm.m_123341_(), r.tbm.m_123342_(), r.tbm.m_123343_(), 0, 0),
                IntStream.range(0, 6).mapToObj(gantry::getData).toList());
        // Taking away the player's 36 inventory slots leaves 18 box slots in the gantry menu and 4
        // head slots in the TBM menu, which opens from another TBM block too.
        assertEquals(18, gantry.f_38839_.size() - 36);
        assertEquals(4, tbmMenu(r, off(r.o, 1, 1, 7)).f_38839_.size() - 36);
    }

    @Test
    void aRingIsDugLinedWithACoilAndTheTbmMovesOnThenMissingLiningStopsItAndBedrockBlocksItAfterDiggingTheBlocksBeforeIt() {
        Rig r = rig(true);
        // The interval is lowered to 1 for this test only; finally puts back 16.
        ModConfig.tbmCoilInterval.set(1);
        try {
            // A full-strength signal at g + (0, 2, 4) is set; the status then steps 2, 3, 4 as the
            // heads and then 8192 energy are supplied.
            r.host.level.signals.put(off(r.g, 0, 2, 4), 15);
            r.host.tick(2);
            assertEquals(2, status(r, r.tbm));
            heads(r);
            r.host.tick(1);
            assertEquals(3, status(r, r.tbm));
            assertEquals(8192, r.host.level.m_7702_(off(r.g, 2, 2, 5)).getCapability(ForgeCapabilities.ENERGY, Direction.EAST)
                    .orElse(null).receiveEnergy(8192, false));
            r.host.tick(1);
            assertEquals(4, status(r, r.tbm));
            BlockPos face = off(r.tbm, 0, 0, -2);
            // Stone at the face's centre and at two opposite corners, (-3, -3) and (3, 3), shows
            // that the whole 7 by 7 face is dug.
            for (BlockPos p : List.of(face, off(face, -3, -3, 0), off(face, 3, 3, 0)))
                r.host.level.m_7731_(p, Blocks.f_50069_.m_49966_(), 3);
            feed(r, new ItemStack(IEBlocks.SHEETMETAL_STEEL, 24));
            feed(r, new ItemStack(IEItems.WIRECOIL_STEEL));
            r.host.tick(280);

            // dug: the face is clear, its stone left as cobblestone behind the gantry
            assertTrue(r.host.level.m_8055_(face).m_60795_() && r.host.level.m_8055_(off(face, 3, 3, 0)).m_60795_());
            // Three stones give three cobblestones, dropped near the gantry at g + (2, 2, 7).
            assertEquals(List.of("1 minecraft:cobblestone", "1 minecraft:cobblestone", "1 minecraft:cobblestone"), dropsNear(r, off(r.g, 2, 2, 7)));
            // lined: 24 blocks round the piston plane, the box spent (lining and coil)
            List<BlockPos> ring = new ArrayList<>();
            // The ring is the border of a 7 by 7 square four blocks behind the master: 49 - 25 =
            // 24 cells, matching the 24 sheetmetal fed.
            for (int y = -3; y <= 3; y++)
                for (int x = -3; x <= 3; x++)
                    if (Math.abs(x) == 3 || Math.abs(y) == 3)
                        ring.add(off(r.tbm, x, y, 4));
            assertEquals(24, ring.stream().filter(p -> r.host.level.m_8055_(p).m_60713_(IEBlocks.SHEETMETAL_STEEL)).count());
            GantryMenu gantry = gantryMenu(r);
            // All 18 box slots are empty, so the coil was used along with the 24 blocks.
            assertTrue(IntStream.range(0, 18).allMatch(i -> gantry.f_38839_.get(i).m_7993_().m_41619_()));
            // moved: one block forward with its state, keeping the chunks ahead loaded; the gantry follows; energy spent, heads worn
            BlockPos moved = off(r.tbm, 0, 0, -1);
            assertInstanceOf(MultiblockBlockEntityMaster.class, r.host.level.m_7702_(moved));
            assertTrue(r.host.level.m_8055_(off(r.o, 2, 2, 13)).m_60795_());
            // Energy reads 4096: 8192 was supplied and 8192 - 4096 = 4096 went on this ring.
            assertEquals(List.of(1, moved.m_123341_(), moved.m_123342_(), moved.m_123343_(), 4096, 1),
                    IntStream.range(0, 6).mapToObj(gantry::getData).toList());
            // Tickets of the TBM's type in the master's chunk column x >> 4 must cover chunk z -1
            // and 0, in that sorted order.
            assertEquals(List.of(-1, 0), r.host.level.m_7726_().tickets.stream().filter(t -> t.type().toString().equals("immersive_apparatus_tbm")
                    && t.pos().f_45578_ == moved.m_123341_() >> 4).map(t -> t.pos().f_45579_).sorted().toList());
            TbmMenu tbm = tbmMenu(r, moved);
            assertEquals(1, tbm.getData(TbmMenu.DATA_RINGS));
            for (int i = 0; i < 4; i++)
                assertEquals(25, tbm.f_38839_.get(i).m_7993_().m_41783_().m_128451_("headDamage"));
            // the next ring waits for lining
            assertEquals(4, status(r, moved));

            // bedrock in the next face after stone and, inside the ring, a block of the lining's kind: both are dug before it and
            // the stone comes out as muck, then it neither spends nor moves
            r.host.level.m_7731_(off(face, 0, -3, -1), Blocks.f_50069_.m_49966_(), 3);
            r.host.level.m_7731_(off(face, 0, -2, -1), IEBlocks.SHEETMETAL_STEEL.m_49966_(), 3);
            r.host.level.m_7731_(off(face, 3, -2, -1), Blocks.f_50752_.m_49966_(), 3);
            feed(r, new ItemStack(IEBlocks.SHEETMETAL_STEEL, 24));
            feed(r, new ItemStack(IEItems.WIRECOIL_STEEL));
            r.host.tick(40);
            assertTrue(r.host.level.m_8055_(off(face, 3, -2, -1)).m_60713_(Blocks.f_50752_));
            assertTrue(r.host.level.m_8055_(off(face, 0, -3, -1)).m_60795_() && r.host.level.m_8055_(off(face, 0, -2, -1)).m_60795_());
            // Four cobblestones: three from the first ring plus one from the new stone, the lining
            // block giving none; the drop point is now g + (2, 2, 6), one block further -z.
            assertEquals(4, dropsNear(r, off(r.g, 2, 2, 6)).stream().filter("1 minecraft:cobblestone"::equals).count());
            // Energy stays 4096 and rings stay 1, so the blocked move spent nothing.
            assertEquals(4096, gantryMenu(r).getData(GantryMenu.DATA_ENERGY));
            assertEquals(1, tbmMenu(r, moved).getData(TbmMenu.DATA_RINGS));
        } finally {
            ModConfig.tbmCoilInterval.set(16);
        }
    }

    @Test
    void runningPartsWithstandBlastsButNotPlayersAndBreakingAPartDropsTheBoxOrTheHeads() {
        Rig r = rig(true);
        heads(r);
        feed(r, new ItemStack(IEBlocks.SHEETMETAL_STEEL, 5));
        r.host.level.signals.put(off(r.g, 0, 2, 4), 15);
        r.host.tick(1);
        BlockPos part = off(r.g, 0, 0, 0);
        // Two blasts at a gantry part, the second with the player as its source; the part stays a
        // multiblock part after both.
        Actions.explode(r.host.level, part, 4);
        Actions.explode(r.host.level, part, 4, r.player);
        assertInstanceOf(MultiblockPartBlock.class, r.host.level.m_8055_(part).m_60734_());

        r.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42395_));
        // The running part still breaks for a player with a pickaxe, and the box's five sheetmetal
        // drop at that spot.
        assertTrue(Actions.breakBlock(r.player, part));
        assertTrue(dropsNear(r, part).contains("5 immersiveengineering:sheetmetal_steel"), dropsNear(r, part).toString());
        r.host.tick(1);
        // After one tick the TBM's stored state no longer names a bound gantry.
        assertNull(MachineBinder.getTbmState(r.host.level, r.tbm).boundGantry);

        // the TBM, idle now, gives way to a blast and drops its heads
        Actions.explode(r.host.level, off(r.o, 2, 4, 12), 4);
        // The blast at o + (2, 4, 12) breaks the idle TBM, and all four heads are found near o +
        // (2, 2, 6).
        assertEquals(4, dropsNear(r, off(r.o, 2, 2, 6)).stream().filter("1 immersiveengineering:drillhead_steel"::equals).count());
    }
}
