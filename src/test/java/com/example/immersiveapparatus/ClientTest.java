/*
 * Exercises client-side output through the host's client game. Menus opened on the server are
 * shown in a 400x300 screen, and its recorded blits, fills, texts and items are compared. Mini
 * machine blocks are placed, synced and rendered to compare their models and pose matrices. Client
 * ticks are run to see the mod's pages joined to the IE manual. The screen tests build the state
 * objects directly and hand them to the menus, while the render tests place real blocks in a fresh
 * area and sync them before drawing.
 */
package com.example.immersiveapparatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.api.ManualHelper;
import blusunrize.lib.manual.ManualEntry;
import blusunrize.lib.manual.ManualInstance;
import blusunrize.lib.manual.Tree;
import com.example.immersiveapparatus.block.MiniExcavatorBlockEntity;
import com.example.immersiveapparatus.block.MiniMachineBlock;
import com.example.immersiveapparatus.block.ModBlocks;
import com.example.immersiveapparatus.client.MiniModelSpecs;
import com.example.immersiveapparatus.lib.ModItems;
import com.example.immersiveapparatus.menu.GantryMenu;
import com.example.immersiveapparatus.menu.IncineratorInputMenu;
import com.example.immersiveapparatus.menu.TbmMenu;
import com.example.immersiveapparatus.multiblock.GantryState;
import com.example.immersiveapparatus.multiblock.IncineratorState;
import com.example.immersiveapparatus.multiblock.TbmState;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Blit;
import net.minecraft.client.gui.GuiGraphics.Fill;
import net.minecraft.client.gui.GuiGraphics.Text;
import net.minecraft.client.renderer.block.ModelBlockRenderer.Rendered;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.MenuConstructor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import standin.Actions;
import standin.Host;

/** Jobs 29 to 31: the screens, the mini machine renderers, the engineer's manual pages. */
class ClientTest {
    /**
     * The IE manual category that the mod's pages are expected to join.
     */
    private static final ResourceLocation HEAVY = new ResourceLocation("immersiveengineering", "heavy_machines");

    // The server opens the menu as the multiblock's port does; the client shows it in a 400x300 window.
    private static GuiGraphics open(MenuConstructor menu, String title) {
        ServerPlayer player = TestGame.player(TestGame.area());
        // The title is a translation key, so screens show its translated text.
        player.m_5893_(new SimpleMenuProvider(menu, Component.m_237115_(title)));
        // The returned graphics object holds everything the screen drew, in drawing order.
        return TestGame.host().clientGame.openScreen(player, 400, 300);
    }

    // the strings drawn, without the inventory label (the second one)
    private static List<Text> labels(GuiGraphics g) {
        // Compares by identity with the second text, so the list must hold at least two texts.
        return g.texts.stream().filter(t -> t != g.texts.get(1)).toList();
    }

    @Test
    void screensDrawTheirPanelLabelsAndSyncedValues() {
        TestGame.host();
        // Passed to each menu as its port position; no block exists there.
        BlockPos port = new BlockPos(1, 2, 3);
        IncineratorState inc = new IncineratorState();
        inc.inputInv.setStackInSlot(0, new ItemStack(ModItems.TRASH_POWDER.get(), 5));
        GuiGraphics g = open((id, inv, p) -> new IncineratorInputMenu(id, inv, inc, port), "gui.immersive_apparatus.input");
        // The panel is centred: (400 - 176) / 2 = 112 and (300 - 166) / 2 = 67.
        assertEquals(List.of(new Blit(new ResourceLocation("immersive_apparatus:textures/gui/incinerator_input.png"), 112, 67, 0, 0, 176, 166)), g.blits);
        // This screen draws no strings at all, not even the title.
        assertEquals(List.of(), g.texts);
        assertEquals(ModItems.TRASH_POWDER.get(), g.items.get(0).stack().m_41720_());
        // The slot item sits at 192,87, which is 80,20 inside the panel, with its count of 5.
        assertEquals(List.of(5, 192, 87), List.of(g.items.get(0).stack().m_41613_(), g.items.get(0).x(), g.items.get(0).y()));

        TbmState tbm = new TbmState();
        tbm.status = TbmState.STATUS_NO_ENERGY;
        tbm.boredRings = 7;
        tbm.lastGantryEnergy = 40000;
        g = open((id, inv, p) -> new TbmMenu(id, inv, tbm, port), "gui.immersive_apparatus.tbm");
        assertEquals(new ResourceLocation("immersive_apparatus:textures/gui/tbm.png"), g.blits.get(0).texture());
        // The title sits 8,6 inside the panel, and the status lines follow 12 apart. The status
        // line alone takes its own colour here.
        assertEquals(List.of(new Text("Tunnel Boring Machine", 120, 73, 0x404040, false), new Text("状态: 台车能量不足", 120, 89, 0xC62828, false),
                new Text("已掘进: 7 环", 120, 101, 0x404040, false), new Text("能量: 40000 FE", 120, 113, 0x404040, false)), labels(g));
        // The inventory label is at y 141, which is 74 below the panel top.
        assertEquals(141, g.texts.get(1).y());

        GantryState gantry = new GantryState();
        gantry.boundTbm = new BlockPos(40000, 64, -5);
        gantry.energy = 32768;
        gantry.active = true;
        gantry.tbmStatus = TbmState.STATUS_WORKING;
        gantry.box.setStackInSlot(7, new ItemStack(ModItems.TRASH_BLOCK.get(), 3));
        g = open((id, inv, p) -> new GantryMenu(id, inv, gantry, port), "gui.immersive_apparatus.gantry");
        // The wider panel is centred too: (400 - 240) / 2 = 80 and (300 - 186) / 2 = 57.
        assertEquals(List.of(new Blit(new ResourceLocation("immersive_apparatus:textures/gui/gantry.png"), 80, 57, 0, 0, 240, 186)), g.blits);
        // screen border, screen, energy bar and its half fill
        assertEquals(new Fill(88, 75, 188, 147, 0xFF1B2A1B), g.fills.get(1));
        // For 32768 FE the bar fill spans x 91 to 138.
        assertEquals(new Fill(91, 137, 138, 143, 0xFF7CFC7C), g.fills.get(3));
        // The stack in box slot 7 is drawn at 218,93.
        assertEquals(List.of(218, 93), List.of(g.items.get(0).x(), g.items.get(0).y()));
        // The bound TBM position is printed as X, Y and Z.
        assertEquals(List.of(new Text("Backup Gantry", 88, 63, 0x404040, false), new Text("隧道掘进机: 掘进中", 92, 80, 0x7CFC7C, false),
                new Text("X 40000 Y 64 Z -5", 92, 92, 0x4F8F4F, false), new Text("能量: 32768 FE", 92, 104, 0x7CFC7C, false),
                new Text("红石: 开", 92, 116, 0x7CFC7C, false)), labels(g));

        // an unbound, unpowered gantry and an idle TBM
        g = open((id, inv, p) -> new GantryMenu(id, inv, new GantryState(), port), "gui.immersive_apparatus.gantry");
        // With zero energy only three fills are drawn: the bar's fill is absent.
        assertEquals(3, g.fills.size());
        // skip(1) drops the title so only the state lines are compared.
        assertEquals(List.of("隧道掘进机: 未绑定", "锤敲两台机器绑定", "能量: 0 FE", "红石: 关"), labels(g).stream().skip(1).map(Text::text).toList());
        g = open((id, inv, p) -> new TbmMenu(id, inv, new TbmState(), port), "gui.immersive_apparatus.tbm");
        // The idle status line uses grey 0x707070 instead of the working or warning colours.
        assertEquals(new Text("状态: 待机(未绑定/无红石)", 120, 89, 0x707070, false), labels(g).get(1));
    }

    private static BakedModel model(String part) {
        BakedModel model = Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("immersive_apparatus", "block/ie_ref/" + part));
        // A lookup for an unknown location returns missingModel, so this fails when the part's
        // model did not load.
        assertNotSame(Minecraft.m_91087_().m_91304_().missingModel, model);
        return model;
    }

    // The player facing `facing` places the block at `pos`; the client gets it and draws one frame.
    private static List<Rendered> placeAndRender(Block block, BlockPos pos, Direction facing) {
        Host host = TestGame.host();
        // The player stands two blocks back from pos, on the side opposite facing, and looks in
        // that direction.
        Actions.place(Actions.player(host, pos.m_5484_(facing.m_122424_(), 2), facing), new ItemStack(block), pos, Direction.UP);
        // The block has to reach the client before the client can draw it.
        host.syncClient(pos);
        return host.clientGame.renderBlockEntity(pos, 0);
    }

    @Test
    void miniMachinesDrawTheirIePartTurnedToTheirFacingAndTheBucketWheelTurns() {
        Host host = TestGame.host();
        BlockPos o = TestGame.area();
        Map<Block, String> parts = Map.of(ModBlocks.MINI_CRUSHER.get(), "crusher", ModBlocks.MINI_METAL_PRESS.get(), "metal_press",
                ModBlocks.MINI_SQUEEZER.get(), "squeezer", ModBlocks.MINI_FERMENTER.get(), "fermenter", ModBlocks.MINI_MIXER.get(), "mixer",
                ModBlocks.MINI_FILLER.get(), "bottling_machine", ModBlocks.MINI_BUCKET_WHEEL.get(), "bucket_wheel",
                ModBlocks.MINI_EXCAVATOR.get(), "excavator");
        int x = 0;
        for (var e : parts.entrySet())
            assertEquals(List.of(model(e.getValue())), placeAndRender(e.getKey(), o.m_121955_(new BlockPos(x += 2, 0, 0)), Direction.NORTH).stream().map(Rendered::model).toList());
        // the crusher model's front (its -z side) turns to the block's facing, opposite the placer's
        for (Direction d : Direction.Plane.HORIZONTAL) {
            List<Rendered> r = placeAndRender(ModBlocks.MINI_CRUSHER.get(), o.m_121955_(new BlockPos(x += 2, 0, 4)), d);
            // Transforms the model point (0.5, -1, -0.5), on the crusher's front, by the rendered
            // pose.
            Vector3f front = r.get(0).pose().transformPosition(0.5f, -1f, -0.5f, new Vector3f());
            // For d = EAST (x step 1, z step 0) the point must land at (0.308, 0.01, 0.5). For
            // NORTH (z step -1) it must land at (0.5, 0.01, 0.692).
            assertTrue(front.equals(new Vector3f(0.5f - 0.192f * d.m_122429_(), 0.01f, 0.5f - 0.192f * d.m_122431_()), 1e-5f), d + " " + front);
        }
        // the bucket-wheel excavator: the body stays, the wheel turns about its pivot by the angle the client ticks add while it runs
        BlockPos bwe = o.m_121955_(new BlockPos(0, 0, 8));
        // While not running, the excavator draws two parts: the body and the wheel.
        List<Rendered> still = placeAndRender(ModBlocks.MINI_BWE.get(), bwe, Direction.SOUTH);
        assertEquals(List.of(model("excavator"), model("bucket_wheel")), still.stream().map(Rendered::model).toList());
        // RUNNING is set on the server and then synced, so the client block entity sees it.
        host.level.m_7731_(bwe, host.level.m_8055_(bwe).m_61124_(MiniMachineBlock.RUNNING, true), 3);
        host.syncClient(bwe);
        for (int i = 0; i < 5; i++)
            host.tickClient();
        // The five client ticks bring the wheel angle to 20.
        assertEquals(20f, ((MiniExcavatorBlockEntity) host.clientLevel.m_7702_(bwe)).getWheelAngle());
        List<Rendered> turned = host.clientGame.renderBlockEntity(bwe, 0);
        // The body pose must not change while the wheel turns.
        assertTrue(turned.get(0).pose().equals(still.get(0).pose(), 1e-6f));
        float px = MiniModelSpecs.BWE_PIVOT_X, py = MiniModelSpecs.BWE_PIVOT_Y, pz = MiniModelSpecs.BWE_PIVOT_Z;
        // Moves to the pivot, rotates -20 degrees about X and moves back, applied after the still
        // wheel pose.
        Matrix4f expected = new Matrix4f().translate(px, py, pz).rotateX((float) Math.toRadians(-20)).translate(-px, -py, -pz).mul(still.get(1).pose());
        assertTrue(turned.get(1).pose().equals(expected, 1e-5f), turned.get(1).pose().toString());
    }

    @Test
    void manualPagesJoinHeavyMachinesOnceOnTheNextClientTick() {
        Host host = TestGame.host();
        host.tickClient();
        // Two client ticks pass before the pages are read.
        host.tickClient();
        assertEquals(List.of("immersive_apparatus:tbm Tunnel Boring Machine", "immersive_apparatus:gantry Backup Gantry",
                "immersive_apparatus:incinerator Incinerator"), pages(ManualHelper.getManual()));
        // IE's manual before its categories are loaded: nothing yet; the tick after they appear adds the pages
        ManualInstance manual = new ManualInstance("immersiveengineering");
        // IE's manual is replaced with one that has no categories yet.
        ManualHelper.ieManualInstance = manual;
        host.tickClient();
        // Without the heavy-machines category, the tick adds nothing.
        assertNull(manual.getEntry(new ResourceLocation("immersive_apparatus:tbm")));
        // Creating the category lets the next tick add the pages.
        manual.getRoot().getOrCreateSubnode(HEAVY, 0);
        host.tickClient();
        assertEquals("Power and lining for the TBM", manual.getEntry(new ResourceLocation("immersive_apparatus:gantry")).getSubtext());
        // Three entries after further ticks mean the pages were added one time, not repeated.
        assertEquals(3, pages(manual).size());
    }

    @SuppressWarnings("unchecked")
    private static List<String> pages(ManualInstance manual) {
        // Each child is taken as a leaf, and its entry is written as location and title.
        return manual.getRoot().getSubnode(HEAVY).orElseThrow().getChildren().stream()
                .map(n -> ((Tree.Leaf<ResourceLocation, ManualEntry>) n).getLeafData())
                .map(e -> e.getLocation() + " " + e.getTitle()).toList();
    }
}
