/*
 * Exercises three small machines in the host shared with MiniMachineTest: a fluid-input mixer, a
 * filler that bottles items from its tank, and a bucket-wheel excavator. The static block gives a
 * fluid tag its member, adds the recipes and mineral mix the machines look up, then reloads the
 * host so they apply before any test runs. Each test places a machine in a fresh area, drives it
 * through the shared helpers click, hammer, run and status, and checks chat replies, status text,
 * tank contents and drops. The excavator test changes a static IE setting and puts it back in a
 * finally block.
 */
package com.example.immersiveapparatus;

import static com.example.immersiveapparatus.MiniMachineTest.HOST;
import static com.example.immersiveapparatus.MiniMachineTest.click;
import static com.example.immersiveapparatus.MiniMachineTest.count;
import static com.example.immersiveapparatus.MiniMachineTest.hammer;
import static com.example.immersiveapparatus.MiniMachineTest.id;
import static com.example.immersiveapparatus.MiniMachineTest.out;
import static com.example.immersiveapparatus.MiniMachineTest.pickUp;
import static com.example.immersiveapparatus.MiniMachineTest.place;
import static com.example.immersiveapparatus.MiniMachineTest.run;
import static com.example.immersiveapparatus.MiniMachineTest.size;
import static com.example.immersiveapparatus.MiniMachineTest.status;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.api.crafting.BottlingMachineRecipe;
import blusunrize.immersiveengineering.api.crafting.FluidTagInput;
import blusunrize.immersiveengineering.api.crafting.IngredientWithSize;
import blusunrize.immersiveengineering.api.crafting.MixerRecipe;
import blusunrize.immersiveengineering.api.crafting.StackWithChance;
import blusunrize.immersiveengineering.api.excavator.ExcavatorHandler;
import blusunrize.immersiveengineering.api.excavator.MineralMix;
import blusunrize.immersiveengineering.api.excavator.MineralVein;
import com.example.immersiveapparatus.block.MiniExcavatorBlockEntity;
import com.example.immersiveapparatus.block.MiniFluidInputMachineBlockEntity;
import com.example.immersiveapparatus.block.MiniMachineBlock;
import com.example.immersiveapparatus.block.ModBlocks;
import com.example.immersiveapparatus.lib.ModFluids;
import com.example.immersiveapparatus.lib.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ColumnPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;

/** Jobs 9 and 10: the mini mixer, mini filler and mini bucket-wheel excavator. */
class MiniMixerFillerExcavatorTest {
    /**
     * Tag keys that the recipes below match through FluidTagInput; only STEAM is given members in
     * this class.
     */
    static final TagKey<Fluid> STEAM = TagKey.m_203882_(Registries.f_256808_, new ResourceLocation("forge", "steam")),
            BIOGAS = TagKey.m_203882_(Registries.f_256808_, new ResourceLocation("immersive_apparatus", "biogas"));
    /**
     * Shared by the mineral mix registered below and the vein the excavator test places, so that
     * vein resolves to this mix.
     */
    static final ResourceLocation MINERAL = id("mineral/magnetite");

    static { // a tag and IE's recipes and minerals, as the game would load them from data
        // Makes the mod's steam fluid the tag's only member, so steam poured into the mixer meets
        // the steam recipe's 1000 mB FluidTagInput.
        BuiltInRegistries.f_257020_.bindTag(STEAM, List.of(ModFluids.STEAM.get()));
        // The recipes the tests rely on: 1000 mB of steam-tagged fluid plus two of one item gives
        // 100 mB biogas for 1600 energy; 1000 mB biogas plus one item gives 100 mB digestate; one
        // item with 250 mB biogas bottles into one output item; the mineral mix yields its first
        // stack at chance 1.
        HOST.hostRecipes.addAll(List.of(
                new MixerRecipe(id("mixer/steam_stick"), new FluidStack(ModFluids.BIOGAS.get(), 100), new FluidTagInput(STEAM, 1000),
                        new IngredientWithSize[]{new IngredientWithSize(Ingredient.m_43929_(Items.f_42398_), 2)}, 1600),
                new MixerRecipe(id("mixer/biogas_dirt"), new FluidStack(ModFluids.DIGESTATE.get(), 100), new FluidTagInput(BIOGAS, 1000),
                        new IngredientWithSize[]{size(Items.f_42329_)}, 1600),
                new BottlingMachineRecipe(id("bottling/dirt"), List.of(out(Items.f_42594_)), new IngredientWithSize[]{size(Items.f_42329_)},
                        new FluidTagInput(BIOGAS, 250)),
                new MineralMix(MINERAL, new StackWithChance[]{new StackWithChance(out(Items.f_42416_), 1f)},
                        new StackWithChance[]{new StackWithChance(out(Items.f_41832_), 1f)})));
        // Reloads after adding so that recipe lookups include the entries just added.
        HOST.reload();
    }

    @Test
    void mixerMixesPouredFluidAndItemsIntoItsTankOrOutThroughAFluidOutputFace() {
        BlockPos pos = TestGame.area(), east = pos.m_121945_(Direction.EAST);
        ServerPlayer player = TestGame.player(pos);
        MiniFluidInputMachineBlockEntity mixer = place(player, ModBlocks.MINI_MIXER.get(), pos);
        // A bucket adds 1000 mB to the 2000 mB tank, and the emptied container goes back to the
        // player, as the next line counts.
        assertEquals("Poured in Steam: 1000/2000 mB", click(player, pos, new ItemStack(ModItems.STEAM_BUCKET.get()), Direction.UP));
        assertEquals(1, count(player, Items.f_42446_));
        click(player, pos, new ItemStack(Items.f_42398_, 2), Direction.UP);
        run(mixer, 201, 256);
        // The steam recipe takes the whole 1000 mB, so 1000 - 1000 leaves no steam and the tank
        // shows only the 100 mB biogas product.
        assertTrue(status(player, pos).endsWith("  |  Fluid: Biogas 100/2000 mB"), status(player, pos));
        MiniFluidInputMachineBlockEntity filler = place(player, ModBlocks.MINI_FILLER.get(), east);
        // The mixer's east face becomes Fluid Output and the filler's west face Fluid Input, so
        // the two faces touch and one tick moves all 100 mB across.
        assertEquals("East face: Fluid Output", hammer(player, pos, Direction.EAST, 4));
        assertEquals("West face: Fluid Input", hammer(player, east, Direction.WEST, 2));
        HOST.tick(1);
        assertTrue(mixer.getTank().isEmpty());
        assertEquals(100, filler.getTank().getFluidAmount());
    }

    @Test
    void mixerWithInputFluidLeftOverStartsOnlyWhenAnOutputFaceTakesTheProductAndKeepsItsInputFluid() {
        BlockPos pos = TestGame.area(), east = pos.m_121945_(Direction.EAST);
        ServerPlayer player = TestGame.player(pos);
        MiniFluidInputMachineBlockEntity mixer = place(player, ModBlocks.MINI_MIXER.get(), pos);
        click(player, pos, new ItemStack(ModItems.STEAM_BUCKET.get()), Direction.UP);
        click(player, pos, new ItemStack(ModItems.STEAM_BUCKET.get()), Direction.UP);
        click(player, pos, new ItemStack(Items.f_42398_, 2), Direction.UP);
        run(mixer, 201, 256);
        // Two buckets give 2000 mB; a mix would leave 1000 mB steam, which the single tank cannot
        // hold beside the biogas product, so with no output face the job never starts and the
        // progress fraction reads -1.
        assertEquals(List.of(2000, -1f), List.of(mixer.getTank().getFluidAmount(), mixer.getProgressFraction()));
        MiniFluidInputMachineBlockEntity other = place(player, ModBlocks.MINI_MIXER.get(), east);
        hammer(player, pos, Direction.EAST, 4);
        hammer(player, east, Direction.WEST, 2);
        // Now the neighbouring mixer takes the product through its input face, so the job runs:
        // 2000 - 1000 leaves 1000 mB steam here and 100 mB biogas in the other tank.
        run(mixer, 201, 256);
        assertEquals(List.of("1000 immersive_apparatus:steam", "100 immersive_apparatus:biogas"), List.of(mixer.getTank(), other.getTank())
                .stream().map(t -> t.getFluidAmount() + " " + BuiltInRegistries.f_257020_.m_7981_(t.getFluid().getFluid())).toList());
    }

    @Test
    void fillerFillsItemsFromItsTank() {
        BlockPos pos = TestGame.area();
        ServerPlayer player = TestGame.player(pos);
        MiniFluidInputMachineBlockEntity filler = place(player, ModBlocks.MINI_FILLER.get(), pos);
        // The down face is set to None first; the two bottled items are then found in the output
        // slot, as checked below.
        assertEquals("Down face: None", hammer(player, pos, Direction.DOWN, 1));
        click(player, pos, new ItemStack(ModItems.BIOGAS_BUCKET.get()), Direction.UP);
        click(player, pos, new ItemStack(Items.f_42329_, 2), Direction.UP);
        // Each bottling spends 250 mB of the bucket's 1000, so two items leave 1000 - 2 × 250 =
        // 500 mB, as the status line shows.
        run(filler, 242, 16);
        assertEquals(new ItemStack(Items.f_42594_, 2).toString(), filler.getOutputStack().toString());
        assertTrue(status(player, pos).endsWith("Output: Cobblestone ×2  |  Fluid: Biogas 500/2000 mB"), status(player, pos));
        // An empty-hand click hands the output stack to the player.
        click(player, pos, ItemStack.f_41583_, Direction.UP);
        assertEquals(2, count(player, Items.f_42594_));
    }

    @Test
    void fluidInputRefusesWrongDifferentOrTooMuchFluidAndAnEmptyBucketTakesItBack() {
        BlockPos pos = TestGame.area();
        ServerPlayer player = TestGame.player(pos);
        MiniFluidInputMachineBlockEntity mixer = place(player, ModBlocks.MINI_MIXER.get(), pos);
        ItemStack digestate = new ItemStack(ModItems.DIGESTATE_BUCKET.get());
        // A fluid this machine does not take is refused before the bucket is used, so the stack
        // keeps its count of 1.
        assertEquals("This machine does not accept that fluid", click(player, pos, digestate, Direction.UP));
        assertEquals(1, digestate.m_41613_());
        click(player, pos, new ItemStack(ModItems.STEAM_BUCKET.get()), Direction.UP);
        assertEquals("The tank holds a different fluid", click(player, pos, new ItemStack(ModItems.BIOGAS_BUCKET.get()), Direction.UP));
        click(player, pos, new ItemStack(ModItems.STEAM_BUCKET.get()), Direction.UP);
        // The tank is full at 2000 mB, so a third bucket is refused; the empty bucket then takes
        // 1000 mB back and the player holds one filled steam bucket.
        assertEquals("Not enough room for a bucket: 2000/2000 mB", click(player, pos, new ItemStack(ModItems.STEAM_BUCKET.get()), Direction.UP));
        assertEquals("Took Steam: 1000/2000 mB left", click(player, pos, new ItemStack(Items.f_42446_), Direction.UP));
        assertEquals(1, count(player, ModItems.STEAM_BUCKET.get()));
        // a pipe on a fluid input face gets the same check
        hammer(player, pos, Direction.NORTH, 2);
        // The hammer just set the north face to fluid input; its handler refuses biogas, takes 500
        // mB of steam into the 1000 mB tank, and drains nothing back out.
        IFluidHandler pipe = mixer.getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.NORTH).orElse(null);
        assertEquals(0, pipe.fill(new FluidStack(ModFluids.BIOGAS.get(), 500), IFluidHandler.FluidAction.EXECUTE));
        assertEquals(500, pipe.fill(new FluidStack(ModFluids.STEAM.get(), 500), IFluidHandler.FluidAction.EXECUTE));
        assertTrue(pipe.drain(100, IFluidHandler.FluidAction.EXECUTE).isEmpty());
    }

    @Test
    void excavatorMinesTheVeinUnderItUntilAQuarterOfItsYieldIsUsed() {
        BlockPos pos = TestGame.area(), bare = pos.m_5484_(Direction.EAST, 20);
        ServerPlayer player = TestGame.player(pos);
        // Puts a vein of size 8 for the mineral at the excavator's column in this level's list;
        // the entry stays there after the test.
        ExcavatorHandler.MINERAL_VEIN_LIST.put(HOST.level.m_46472_(), new MineralVein(new ColumnPos(pos.m_123341_(), pos.m_123343_()), MINERAL, 8));
        // The yield is a static IE value, saved here and restored in finally so that other tests
        // see the value they expect.
        int yield = ExcavatorHandler.mineralVeinYield;
        ExcavatorHandler.mineralVeinYield = 8;
        try {
            MiniExcavatorBlockEntity bwe = place(player, ModBlocks.MINI_BWE.get(), pos);
            // With a yield of 8 the machine may mine a quarter, 8 / 4 = 2, shown as Mined: 0/2.
            assertEquals("Energy: 0/65536 FE  |  Mineral: desc.immersiveengineering.info.mineral.magnetite  |  Mined: 0/2", status(player, pos));
            run(bwe, 10, 1024);
            // RUNNING and the wheel angle are read from the client level, so these lines check
            // that the running state reaches the client too.
            assertTrue(HOST.clientLevel.m_8055_(pos).m_61143_(MiniMachineBlock.RUNNING));
            assertTrue(((MiniExcavatorBlockEntity) HOST.clientLevel.m_7702_(pos)).getWheelAngle() > 0);
            run(bwe, 370, 1024);
            // Once the quarter is spent, the two ore items are picked up from the cell below and
            // the block is no longer RUNNING.
            assertEquals(2, pickUp(pos.m_121945_(Direction.DOWN), Items.f_42416_));
            assertFalse(HOST.level.m_8055_(pos).m_61143_(MiniMachineBlock.RUNNING));
            assertTrue(status(player, pos).endsWith("  |  Vein share used up"));

            // Twenty blocks east lies beyond the vein's size of 8, so this excavator finds no
            // vein, never runs and keeps its energy at the full 65536.
            MiniExcavatorBlockEntity idle = place(player, ModBlocks.MINI_BWE.get(), bare);
            run(idle, 200, 1024);
            assertFalse(HOST.level.m_8055_(bare).m_61143_(MiniMachineBlock.RUNNING));
            assertEquals("Energy: 65536/65536 FE  |  No mineral vein", status(player, bare));
        } finally {
            ExcavatorHandler.mineralVeinYield = yield;
        }
    }
}
