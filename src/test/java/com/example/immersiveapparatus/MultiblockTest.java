/*
 * Forms the mod's five IE multiblocks from their templates and checks the results. The helpers at
 * and build place each template block turned from its unrotated NORTH facing to the wanted front,
 * hammer right-clicks a trigger, and assertFormed compares every template cell with the part block
 * of the master found at its offset. The tests cover hammer forming with advancements, logging to
 * System.err for a single wrong block, the installer items, and what breaking a formed part gives
 * back. Each test takes a fresh area from TestGame so the structures do not overlap.
 */
package com.example.immersiveapparatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.api.IEProperties;
import blusunrize.immersiveengineering.api.multiblocks.TemplateMultiblock;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockBlockEntityMaster;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockPartBlock;
import blusunrize.immersiveengineering.api.utils.DirectionUtils;
import blusunrize.immersiveengineering.common.register.IEBlocks;
import blusunrize.immersiveengineering.common.register.IEItems;
import com.example.immersiveapparatus.lib.ModItems;
import com.example.immersiveapparatus.multiblock.BiogasMultiblock;
import com.example.immersiveapparatus.multiblock.GantryMultiblock;
import com.example.immersiveapparatus.multiblock.IncineratorMultiblock;
import com.example.immersiveapparatus.multiblock.TbmMultiblock;
import com.example.immersiveapparatus.multiblock.TunnelBoringMultiblock;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;
import standin.Actions;
import standin.Host;

/** Jobs 20 to 23: the five IE multiblocks formed by hammer and installer, their parts, forming diagnostics, template matching. */
class MultiblockTest {
    /**
     * The order matters: the first test pairs these indexes with advancement names, and the
     * diagnostics test takes indexes 3 and 4 as the TBM and the gantry.
     */
    private static final List<TemplateMultiblock> ALL = List.of(IncineratorMultiblock.INSTANCE, BiogasMultiblock.INSTANCE,
            TunnelBoringMultiblock.INSTANCE, TbmMultiblock.INSTANCE, GantryMultiblock.INSTANCE);

    // where a template position lands for a multiblock at origin facing front (the unrotated template faces NORTH)
    static BlockPos at(BlockPos origin, Direction front, BlockPos posInMB) {
        // The rotation runs from NORTH to front because the template is unrotated at NORTH; the
        // rotated offset is then added to origin.
        return origin.m_121955_(StructureTemplate.m_74563_(new StructurePlaceSettings()
                .m_74379_(DirectionUtils.getRotationBetweenFacings(Direction.NORTH, front)), posInMB));
    }

    /** Builds the template's blocks turned to face front, as a player would build them; returns the trigger's position. */
    static BlockPos build(TemplateMultiblock mb, BlockPos origin, Direction front) {
        Level level = TestGame.host().level;
        // Each block state is turned by the same rotation as its position, so directional blocks
        // face the way they would if a player built the structure facing front.
        for (StructureTemplate.StructureBlockInfo info : mb.getStructure(level))
            level.m_7731_(at(origin, front, info.f_74675_()),
                    info.f_74676_().m_60717_(DirectionUtils.getRotationBetweenFacings(Direction.NORTH, front)), 3);
        return at(origin, front, mb.getTriggerOffset());
    }

    static InteractionResult hammer(BlockPos trigger, Direction side) {
        ServerPlayer player = TestGame.player(trigger);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(IEItems.HAMMER));
        return Actions.rightClick(player, InteractionHand.MAIN_HAND, trigger, side);
    }

    // every template block is now the multiblock's part, the master is where the template puts it and faces front
    static void assertFormed(TemplateMultiblock mb, BlockPos origin, Direction front) {
        Level level = TestGame.host().level;
        BlockPos master = at(origin, front, mb.getMasterFromOriginOffset());
        // The part block is read from the master's own multiblock, so the cast fails if no master
        // entity sits at the master offset.
        Block part = ((MultiblockBlockEntityMaster<?>) level.m_7702_(master)).getHelper().getMultiblock().block().get();
        for (StructureTemplate.StructureBlockInfo info : mb.getStructure(level))
            assertEquals(part, level.m_8055_(at(origin, front, info.f_74675_())).m_60734_(), mb.getUniqueName() + " " + info.f_74675_());
        assertEquals(front, level.m_8055_(master).m_61143_(IEProperties.FACING_HORIZONTAL));
    }

    @Test
    void eachMultiblockBuiltFromItsTemplateFormsByHammerAndGrantsItsAdvancement() {
        Host host = TestGame.host();
        List<String> advancements = List.of("incinerator_formed", "biogas", "tunnel_boring", "tbm", "gantry");
        for (int i = 0; i < ALL.size(); i++) {
            BlockPos origin = TestGame.area();
            // 2D data values run SOUTH, WEST, NORTH, EAST and wrap every four, so the fronts are
            // SOUTH, WEST, NORTH, EAST, SOUTH, and each trigger is hit on the next side round; for
            // i = 0 the front is SOUTH and the side WEST.
            Direction front = Direction.from2DDataValue(i);
            ServerPlayer player = TestGame.player(origin);
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(IEItems.HAMMER));
            assertEquals(InteractionResult.SUCCESS, Actions.rightClick(player, InteractionHand.MAIN_HAND,
                    build(ALL.get(i), origin, front), Direction.from2DDataValue(i + 1)));
            assertFormed(ALL.get(i), origin, front);
            // Advancement ids are looked up under immersive_apparatus; the incinerator's id
            // differs from its multiblock name.
            assertTrue(player.m_8960_().isDone(host.advancements.m_136041_(new ResourceLocation("immersive_apparatus", advancements.get(i)))));
        }
    }

    @Test
    void aNonTriggerBlockLogsNothingAndOneWrongBlockDoesNotFormTheTbmAndGantryLogTheMismatchAndFencesOfOtherConnectionsStillMatch() {
        Host host = TestGame.host();
        // One buffer collects System.err from all three hammer calls, so the regex checks below
        // search the whole log.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // a block that is no multiblock's trigger: the hammer tries none of them
        BlockPos stone = TestGame.area();
        host.level.m_7731_(stone, Blocks.f_50069_.m_49966_(), 3);
        // System.err is swapped only around the hammer call and put back in finally, so a failed
        // assertion cannot leave it redirected.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            assertEquals(InteractionResult.PASS, hammer(stone, Direction.SOUTH));
        } finally {
            System.setErr(err);
        }
        // The diagnostic marker must be absent, which shows that no multiblock tried to match
        // against a block that is no trigger.
        assertFalse(log.toString(StandardCharsets.UTF_8).contains("成型诊断"), log.toString(StandardCharsets.UTF_8));
        List<Block> wrong = List.of(Blocks.f_50069_, Blocks.f_50752_);
        for (int i = 0; i < 2; i++) {
            TemplateMultiblock mb = ALL.get(3 + i);
            BlockPos origin = TestGame.area();
            BlockPos trigger = build(mb, origin, Direction.NORTH);
            // One cell of each template, at offset (2, 4, 3), is overwritten: stone for the TBM
            // and the second listed block for the gantry.
            host.level.m_7731_(at(origin, Direction.NORTH, new BlockPos(2, 4, 3)), wrong.get(i).m_49966_(), 3);
            System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
            try {
                assertEquals(InteractionResult.PASS, hammer(trigger, Direction.SOUTH));
            } finally {
                System.setErr(err);
            }
            // A failed match leaves the trigger as the block that was built, not a multiblock
            // part.
            assertFalse(host.level.m_8055_(trigger).m_60734_() instanceof MultiblockPartBlock);
        }
        // the unrotated orientation (hit from the SOUTH) differs in that one cell: TBM 293 template blocks, gantry 92
        String text = log.toString(StandardCharsets.UTF_8);
        // The fields are joined by \D*, so only text without digits may sit between the
        // orientation, the expected block, the block found and the counts 1 and 293 or 92.
        assertTrue(text.matches("(?s).*face=south mirror=NONE\\D*sheetmetal_steel\\D*minecraft:stone.*"), text);
        assertTrue(text.matches("(?s).*face=south mirror=NONE\\D*1\\D*293\\D.*"), text);
        assertTrue(text.matches("(?s).*face=south mirror=NONE\\D*steel_scaffolding_standard\\D*minecraft:bedrock.*"), text);
        assertTrue(text.matches("(?s).*face=south mirror=NONE\\D*1\\D*92\\D.*"), text);

        // the gantry's railing fences store connections; fences without any still match
        BlockPos origin = TestGame.area();
        BlockPos trigger = build(GantryMultiblock.INSTANCE, origin, Direction.EAST);
        // Every steel fence cell of the gantry template gets the fence's default state instead of
        // the template's stored one, and forming must still succeed.
        for (StructureTemplate.StructureBlockInfo info : GantryMultiblock.INSTANCE.getStructure(host.level))
            if (info.f_74676_().m_60713_(IEBlocks.STEEL_FENCE))
                host.level.m_7731_(at(origin, Direction.EAST, info.f_74675_()), IEBlocks.STEEL_FENCE.m_49966_(), 3);
        assertEquals(InteractionResult.SUCCESS, hammer(trigger, Direction.WEST));
        assertFormed(GantryMultiblock.INSTANCE, origin, Direction.EAST);
    }

    /** The multiblock's installer right-clicked on top of a stone by a player facing there; returns the origin (above the stone). */
    static BlockPos install(TemplateMultiblock mb, Direction facing) {
        // The ground block gives the installer a face to click; the player stands two blocks back
        // along facing and looks that way.
        BlockPos ground = TestGame.area();
        TestGame.host().level.m_7731_(ground, Blocks.f_50069_.m_49966_(), 3);
        ServerPlayer player = Actions.player(TestGame.host(), ground.m_5484_(facing, -2), facing);
        // The installer item's id is the multiblock's unique name without the multiblocks/ prefix,
        // for example incinerator.
        String name = mb.getUniqueName().m_135815_().replace("multiblocks/", "");
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.f_257033_.get(new ResourceLocation("immersive_apparatus", name))));
        // CONSUME is the result that marks a successful install here.
        assertEquals(InteractionResult.CONSUME, Actions.rightClick(player, InteractionHand.MAIN_HAND, ground, Direction.UP));
        return ground.m_6630_(1);
    }

    @Test
    void installerPlacesEachMultiblockAlreadyFormedFacingThePlayer() {
        for (int i = 0; i < ALL.size(); i++)
            assertFormed(ALL.get(i), install(ALL.get(i), Direction.from2DDataValue(i + 2)), Direction.from2DDataValue(i + 2));
    }

    @Test
    void breakingAPartWithAPickaxeGivesTheOriginalBlocksAndTheStoredItemsBack() {
        Host host = TestGame.host();
        BlockPos origin = TestGame.area();
        Direction front = Direction.WEST;
        assertEquals(InteractionResult.SUCCESS, hammer(build(IncineratorMultiblock.INSTANCE, origin, front), Direction.UP));
        // One tick lets the client level receive the formed master before it is checked.
        host.tick(1);
        assertTrue(host.clientLevel.m_7702_(at(origin, front, IncineratorMultiblock.MASTER)) instanceof MultiblockBlockEntityMaster<?>);
        IItemHandler input = host.level.m_7702_(at(origin, front, IncineratorMultiblock.INPUT_PORT))
                .getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElse(null);
        // An empty remainder shows that the input port's handler took all five powders.
        assertTrue(input.insertItem(0, new ItemStack(ModItems.TRASH_POWDER.get(), 5), false).m_41619_());

        ServerPlayer player = TestGame.player(origin);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42395_));
        BlockPos broken = at(origin, front, BlockPos.f_121853_);
        // The pickaxe breaks the template's origin cell, placed by the same rotation as the rest.
        assertTrue(Actions.breakBlock(player, broken));
        host.tick(1);
        for (StructureTemplate.StructureBlockInfo info : IncineratorMultiblock.INSTANCE.getStructure(host.level)) {
            BlockPos pos = at(origin, front, info.f_74675_());
            String expected = pos.equals(broken) ? "Block{minecraft:air}" : info.f_74676_().m_60717_(
                    DirectionUtils.getRotationBetweenFacings(Direction.NORTH, front)).toString();
            // Every other cell must be back to its original rotated state on both server and
            // client; only the broken cell is air.
            assertEquals(expected, host.level.m_8055_(pos).toString());
            assertEquals(expected, host.clientLevel.m_8055_(pos).toString());
        }
        // The drops near the broken cell are the five stored powders and one sheetmetal steel
        // block, in that order.
        assertEquals(List.of("5 immersive_apparatus:trash_powder", "1 immersiveengineering:sheetmetal_steel"), host.level.entities.stream()
                .filter(e -> e instanceof ItemEntity && e.m_20275_(broken.m_123341_(), broken.m_123342_(), broken.m_123343_()) < 100)
                .map(e -> ((ItemEntity) e).getItem().toString()).toList());
    }
}
