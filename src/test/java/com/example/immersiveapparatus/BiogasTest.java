/*
 * Tests the biogas plant multiblock and its fluids from the outside. A plant is built and hammered
 * through the shared multiblock helpers. It is filled through the fluid-handler capabilities of
 * its ports or by player clicks, advanced with host ticks, and checked through neighbouring tanks,
 * port tanks, the client level and client sounds. Tests that change recipes, configuration or the
 * client world undo the change in a finally block, so later tests see the loaded state again.
 * Other tests cover reload-time changes to IE recipes and generator fuel, the bucket items, the
 * Jade tooltip, and the JEI and EMI categories.
 */
package com.example.immersiveapparatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.api.crafting.FermenterRecipe;
import blusunrize.immersiveengineering.api.crafting.IngredientWithSize;
import blusunrize.immersiveengineering.api.crafting.MultiblockRecipe;
import blusunrize.immersiveengineering.api.crafting.SqueezerRecipe;
import blusunrize.immersiveengineering.api.crafting.TagOutput;
import blusunrize.immersiveengineering.api.energy.GeneratorFuel;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockBE;
import com.example.immersiveapparatus.block.ModBlocks;
import com.example.immersiveapparatus.client.jei.TrashJeiPlugin;
import com.example.immersiveapparatus.crafting.BiogasFermentRecipe;
import com.example.immersiveapparatus.lib.ModConfig;
import com.example.immersiveapparatus.lib.ModFluids;
import com.example.immersiveapparatus.lib.ModItems;
import com.example.immersiveapparatus.multiblock.BiogasMultiblock;
import com.example.immersiveapparatus.multiblock.BiogasState;
import com.google.gson.JsonParser;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;
import io.netty.buffer.Unpooled;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import org.junit.jupiter.api.Test;
import standin.Actions;
import standin.Host;

/** Jobs 13, 15, 16, 17, 26, 27 and Jade's biogas tooltip: residue output, the biogas plant, biogas fuel, fluids, JEI, EMI. */
class BiogasTest {
    /**
     * The facing used both to build the plant and to map template positions back to world
     * positions, so both steps must agree on it.
     */
    private static final Direction FRONT = Direction.EAST;
    private static final IFluidHandler.FluidAction EXECUTE = IFluidHandler.FluidAction.EXECUTE;

    /** A biogas plant built and hammered in a fresh area; returns the world position of each template position. */
    private static Function<BlockPos, BlockPos> plant() {
        // Each call takes a fresh area so plants from different tests never share blocks. The test
        // stops here unless the hammer click on the UP face of the built structure returns
        // SUCCESS.
        BlockPos origin = TestGame.area();
        assertEquals(InteractionResult.SUCCESS, MultiblockTest.hammer(MultiblockTest.build(BiogasMultiblock.INSTANCE, origin, FRONT), Direction.UP));
        // Maps a template position to its world position with the same origin and FRONT, so
        // callers can name ports by the template constants of the multiblock.
        return p -> MultiblockTest.at(origin, FRONT, p);
    }

    /** A player clicks the block with the stack; what the hand holds afterwards. */
    private static ItemStack click(BlockPos pos, Item item) {
        ServerPlayer player = TestGame.player(pos);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        Actions.rightClick(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
        // The hand is read back after the click, so the caller sees what the block left there,
        // such as an emptied or filled container.
        return player.m_21120_(InteractionHand.MAIN_HAND);
    }

    private static IFluidHandler port(BlockPos pos) {
        // The capability is asked for on the UP face, and orElse gives null when the block entity
        // does not offer it.
        return TestGame.host().level.m_7702_(pos).getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.UP).orElse(null);
    }

    /** A pipe-like neighbour: a block entity whose tank takes any fluid from every side. */
    private static FluidTank pipe(BlockPos pos) {
        Host host = TestGame.host();
        // At 16000 mB the tank holds far more than the 92 mB of gas or 46 mB of digestate these
        // tests push into it.
        FluidTank tank = new FluidTank(16000);
        // A block is placed first so the block entity has a state at that position. Flag 3 updates
        // the block and sends it to clients.
        host.level.m_7731_(pos, Blocks.f_50069_.m_49966_(), 3);
        host.level.setBlockEntity(new BlockEntity(BlockEntityType.CHEST, pos, host.level.m_8055_(pos)) {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                // orEmpty gives the tank only for the fluid-handler capability and an empty
                // optional for any other. The side argument is ignored, so every face exposes the
                // same tank.
                return ForgeCapabilities.FLUID_HANDLER.orEmpty(cap, LazyOptional.of(() -> tank));
            }
        });
        return tank;
    }

    private static String str(FluidStack fs) {
        // The amount is followed by the registry key, e.g. "60 immersive_apparatus:biogas", so
        // assertions can compare fluids as text.
        return fs.getAmount() + " " + BuiltInRegistries.f_257020_.m_7981_(fs.getFluid());
    }

    private static FluidStack fluid(java.util.function.Supplier<? extends Fluid> fluid, int amount) {
        return new FluidStack(fluid.get(), amount);
    }

    @Test
    void biogasPlantFermentsSlurryFromBucketAndPipeAndPushesBiogasAndDigestateToNeighbours() {
        Host host = TestGame.host();
        Function<BlockPos, BlockPos> at = plant();
        BlockPos input = at.apply(BiogasMultiblock.INPUT_PORT), master = at.apply(BiogasMultiblock.MASTER);
        // The bucket empties 1000 mB into the input port, and the 300 mB fill brings the tank to
        // 1300. One 100 mB batch later, 1200 is left.
        assertEquals(Items.f_42446_, click(input, ModItems.ORGANIC_SLURRY_BUCKET.get()).m_41720_());
        assertEquals(300, port(input).fill(fluid(ModFluids.ORGANIC_SLURRY, 300), EXECUTE));
        // These neighbours sit at template (3,9,3) and (3,-1,6), next to the gas and digestate
        // outlets, so pushed output lands in them.
        FluidTank gas = pipe(at.apply(new BlockPos(3, 9, 3))), digestate = pipe(at.apply(new BlockPos(3, -1, 6)));
        host.tick(75);
        // one batch of the loaded recipe: 100 mB slurry into 60 mB biogas and 30 mB digestate, spread over 75 ticks and pushed out
        assertEquals(List.of("60 immersive_apparatus:biogas", "30 immersive_apparatus:digestate", "1200 immersive_apparatus:organic_slurry"),
                List.of(str(gas.getFluid()), str(digestate.getFluid()), str(port(input).getFluidInTank(0))));
        // Forty more ticks run into the second batch: 60 + 60·40/75 = 92 biogas and 30 + 30·40/75
        // = 46 digestate. This matches output spread evenly over the 75 ticks.
        host.tick(40);
        assertEquals(List.of(92, 46), List.of(gas.getFluidAmount(), digestate.getFluidAmount()));
        // the synced client loops the fermenting sound at the master, two instances started 20 ticks apart
        assertEquals(List.of(true, true), loops(master).stream().map(s -> s.looping && s.location.equals(new ResourceLocation("block.bubble_column.upwards_ambient"))).toList());
    }

    /** The looping sounds the client started at the block and has not stopped. */
    private static List<SimpleSoundInstance> loops(BlockPos pos) {
        SoundManager sounds = Minecraft.m_91087_().m_91106_();
        // A sound counts as running if it was played and not stopped. It must also sit exactly at
        // the block centre, each coordinate plus 0.5.
        return sounds.played.stream().filter(s -> !sounds.stopped.contains(s)).map(s -> (SimpleSoundInstance) s)
                .filter(s -> s.x == pos.m_123341_() + 0.5 && s.y == pos.m_123342_() + 0.5 && s.z == pos.m_123343_() + 0.5).toList();
    }

    @Test
    void plantRulesRecipeOrFallbackAmountsFullTanksAndBucketsOnEachPort() {
        Host host = TestGame.host();
        Function<BlockPos, BlockPos> at = plant();
        BlockPos input = at.apply(BiogasMultiblock.INPUT_PORT), gasPort = at.apply(BiogasMultiblock.GAS_PORT), master = at.apply(BiogasMultiblock.MASTER);
        IFluidHandler in = port(input), gas = port(gasPort), digest = port(master);
        // The loaded recipes minus every biogas fermenting recipe. The list is used both as the
        // base for the test recipe and as the list with no fermenting recipe at all.
        List<Recipe<?>> others = new ArrayList<>(host.recipes.m_44051_());
        others.removeIf(r -> r instanceof BiogasFermentRecipe);
        try {
            // another recipe for the slurry: 250 mB into 150 and 75; without any recipe: the fallback 100 into 60 and 30
            List<Recipe<?>> withOther = new ArrayList<>(others);
            // The test recipe needs exactly 250 mB of slurry, which the fill below supplies in one
            // go.
            withOther.add(new BiogasFermentRecipe(new ResourceLocation("test:slurry"), ModFluids.ORGANIC_SLURRY.get(), null, 250, 150, 75));
            host.recipes.m_44024_(withOther);
            in.fill(fluid(ModFluids.ORGANIC_SLURRY, 250), EXECUTE);
            // Eighty ticks cover one 75-tick batch, so 150 biogas and 75 digestate are made under
            // this recipe.
            host.tick(80);
            // With no fermenting recipe loaded, the next batch must use the fallback amounts.
            host.recipes.m_44024_(others);
            // The test waits for a game time divisible by 10 before filling. With a 75-tick batch,
            // this puts the batch end off the tenth ticks, which the sound check below relies on.
            while (host.level.getGameTime() % 10 != 0)
                host.tick(1);
            in.fill(fluid(ModFluids.ORGANIC_SLURRY, 100), EXECUTE);
            host.tick(80);
            // the last batch ended on a tick that is no tenth one: the client still learns it and stops the loop
            assertEquals(List.of(), loops(master));
            // No neighbour takes the output here, so both batches stay in the port tanks: 150 + 60
            // = 210 biogas, 75 + 30 = 105 digestate, and the input is used up.
            assertEquals(List.of(210, 105, 0), List.of(gas.getFluidInTank(0).getAmount(), digest.getFluidInTank(0).getAmount(),
                    in.getFluidInTank(0).getAmount()));
        } finally {
            // The reload restores the loaded recipes even when an assertion above fails.
            host.reload();
        }
        // a full gas tank keeps the batch from starting; the tanks take only their own fluid
        assertEquals(7790, gas.fill(fluid(ModFluids.BIOGAS, 7790), EXECUTE));
        // In order: the input accepts slurry, the input refuses digestate, and the digestate port
        // at the master refuses steam.
        assertEquals(List.of(100, 0, 0), List.of(in.fill(fluid(ModFluids.ORGANIC_SLURRY, 100), EXECUTE),
                in.fill(fluid(ModFluids.DIGESTATE, 100), EXECUTE), digest.fill(fluid(ModFluids.STEAM, 100), EXECUTE)));
        // After five ticks with a full gas tank, the input still holds its 100 mB and the gas
        // stays at 8000.
        host.tick(5);
        assertEquals(List.of(100, 8000), List.of(in.getFluidInTank(0).getAmount(), gas.getFluidInTank(0).getAmount()));

        // empty buckets take 1000 mB at the gas and digestate ports and back out of the input port; a wrong fluid or a wall part refuses
        in.fill(fluid(ModFluids.ORGANIC_SLURRY, 1000), EXECUTE);
        digest.fill(fluid(ModFluids.DIGESTATE, 1000), EXECUTE);
        // Click by click: the gas port goes from 8000 to 7000, the master from 1105 to 105 and the
        // input from 1100 to 100. The biogas bucket is refused at the input and comes back as it
        // was, and the wall part at template (1,3,0) hands the held item back unchanged.
        assertEquals(List.of(ModItems.BIOGAS_BUCKET.get(), ModItems.DIGESTATE_BUCKET.get(), ModItems.ORGANIC_SLURRY_BUCKET.get(),
                        ModItems.BIOGAS_BUCKET.get(), Items.f_42446_),
                List.of(click(gasPort, Items.f_42446_).m_41720_(), click(master, Items.f_42446_).m_41720_(), click(input, Items.f_42446_).m_41720_(),
                        click(input, ModItems.BIOGAS_BUCKET.get()).m_41720_(), click(at.apply(new BlockPos(1, 3, 0)), Items.f_42446_).m_41720_()));
        assertEquals(List.of(7000, 105, 100), List.of(gas.getFluidInTank(0).getAmount(), digest.getFluidInTank(0).getAmount(),
                in.getFluidInTank(0).getAmount()));
    }

    @Test
    void jadeShowsTheThreeTanksOfThePlant() {
        Function<BlockPos, BlockPos> at = plant();
        // The lines are read at template (0,2,3), a part of the plant other than the ports. They
        // list all three tanks with capacities 8000, 8000 and 4000.
        port(at.apply(BiogasMultiblock.INPUT_PORT)).fill(fluid(ModFluids.ORGANIC_SLURRY, 500), EXECUTE);
        assertEquals(List.of("Biogas: 0/8000 mB", "Digestate: 0/8000 mB", "Organic Slurry: 500/4000 mB"),
                TestGame.host().jade(at.apply(new BlockPos(0, 2, 3))).stream().map(Component::getString).toList());
    }

    @Test
    void aTankEmptiedOnTheServerIsEmptiedOnTheClient() {
        Host host = TestGame.host();
        Function<BlockPos, BlockPos> at = plant();
        // 200 mB is two 100 mB batches. The assertion below needs the input drained within 80
        // ticks and that empty state synced to the client.
        port(at.apply(BiogasMultiblock.INPUT_PORT)).fill(fluid(ModFluids.ORGANIC_SLURRY, 200), EXECUTE);
        host.tick(80);
        // The state is read from the client level's master block entity through its multiblock
        // helper, not from the server.
        BiogasState client = (BiogasState) ((IMultiblockBE<?>) host.clientLevel.m_7702_(at.apply(BiogasMultiblock.MASTER))).getHelper().getState();
        assertTrue(client.inputTank.isEmpty() && client.gasTank.getFluidAmount() > 0);
    }

    @Test
    void aFermentRecipeWithNeitherFluidNorTagTravelsToClientsAndMatchesNothing() {
        TestGame.host();
        BiogasFermentRecipe.Serializer serializer = BiogasFermentRecipe.Serializer.INSTANCE;
        // The input object has neither a fluid nor a tag key, while the three amounts are given as
        // numbers.
        BiogasFermentRecipe recipe = serializer.m_6729_(id("none"),
                JsonParser.parseString("{\"input\":{},\"amount\":100,\"biogas\":60,\"digestate\":30}").getAsJsonObject());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // The recipe is written to a network buffer and read back, the same path a recipe takes
        // when sent to a client.
        serializer.m_6178_(buf, recipe);
        BiogasFermentRecipe read = serializer.m_8005_(id("none"), buf);
        // The amounts survive the round trip, and the read recipe matches no fluid, not even
        // slurry.
        assertEquals(List.of(100, 60, 30, false), List.of(read.amount, read.biogas, read.digestate,
                read.matchesFluid(fluid(ModFluids.ORGANIC_SLURRY, 100))));
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("test", path);
    }

    private static List<Item> outputs(ResourceLocation id) {
        // orElseThrow fails the test when no recipe has the id. The cast needs an IE multiblock
        // recipe, whose item outputs are reduced to their items.
        return ((MultiblockRecipe) TestGame.host().recipes.m_44043_(id).orElseThrow()).getItemOutputs().stream().map(ItemStack::m_41720_).toList();
    }

    /** IE's squeezer recipe for the item, as IE would load it. */
    private static SqueezerRecipe squeezer(String path, Item input) {
        // Every test squeezer has the same 80 mB steam output, the same item output and 6400
        // energy, so only the input item tells them apart.
        return new SqueezerRecipe(id(path), fluid(ModFluids.STEAM, 80), new TagOutput(new ItemStack(Items.f_42484_)),
                new IngredientWithSize(Ingredient.m_43929_(input)), 6400);
    }

    /** Runs with IE's recipes added and the data reloaded; afterwards the data is read again without them. */
    private static void withIeRecipes(Runnable run, Recipe<?>... recipes) {
        Host host = TestGame.host();
        // The recipes go into the host data, not the live recipe manager, so only the reload below
        // makes them visible.
        host.hostRecipes.addAll(List.of(recipes));
        try {
            host.reload();
            run.run();
        } finally {
            // Removing and reloading in finally means later tests see the data without these
            // recipes even after a failure.
            host.hostRecipes.removeAll(List.of(recipes));
            host.reload();
        }
    }

    @Test
    void reloadGivesFoodResidueForResidueFeedInputsAndAddsBiogasFuel() {
        Host host = TestGame.host();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        withIeRecipes(() -> {
            // The squeezer recipe keeps its own item output and gets food residue added after it.
            assertEquals(List.of(Items.f_42484_, ModItems.FOOD_RESIDUE.get()), outputs(id("seeds")));
            // The fermenter recipe, given TagOutput.EMPTY, ends up with food residue as its only
            // item output.
            assertEquals(List.of(ModItems.FOOD_RESIDUE.get()), outputs(id("bone")));
            // The biogas fuel also applies to the flowing variant, with a burn time of 100.
            assertEquals(100, GeneratorFuel.getRecipeFor(host.level, ModFluids.BIOGAS_FLOWING.get(), null).getBurnTime());
            // Standard error is captured only around the event post, and the original stream is
            // put back in finally.
            System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
            try {
                MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(host.server));
            } finally {
                System.setErr(err);
            }
        }, squeezer("seeds", Items.f_42404_), new FermenterRecipe(id("bone"), fluid(ModFluids.BIOGAS, 80), TagOutput.EMPTY,
                new IngredientWithSize(Ingredient.m_43929_(Items.f_42500_)), 6400));
        // The log must contain the exact diagnostic line the server-start handling prints. The
        // whole log is passed as the failure message.
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("[沼气燃料诊断] GeneratorFuel配方数=1 注入=已存在 标签命中(source/flowing)=true/true "
                + "getRecipeFor=找到 burnTime=100"), log.toString(StandardCharsets.UTF_8));
    }

    @Test
    void residueRulesOtherInputsUnchangedNeverWrappedTwiceAndAPresentFuelKept() {
        Host host = TestGame.host();
        withIeRecipes(() -> {
            // The recipe object is kept so its identity can be compared after a second pass.
            Recipe<?> wrapped = host.recipes.m_44043_(id("paper")).orElseThrow();
            // The paper recipe keeps only its own output, so inputs other than residue feed are
            // left alone.
            assertEquals(List.of(Items.f_42484_), outputs(id("paper")));
            // Every reload listener runs again with a null argument. The recipe is still the same
            // object afterwards, so it was not wrapped a second time.
            host.reloadListeners.forEach(l -> l.reload(null));
            assertSame(wrapped, host.recipes.m_44043_(id("paper")).orElseThrow());
            // Exactly one generator fuel remains: the 250-tick fuel supplied under the mod's fuel
            // id is kept, and no second fuel is added.
            assertEquals(List.of(250), host.recipes.m_44051_().stream().filter(r -> r instanceof GeneratorFuel)
                    .map(r -> ((GeneratorFuel) r).getBurnTime()).toList());
        }, squeezer("paper", Items.PAPER), new GeneratorFuel(new ResourceLocation("immersive_apparatus:biogas_fuel"), List.of(ModFluids.BIOGAS.get()), 250));
    }

    @Test
    void biogasBucketBurnsTheConfiguredTimeAndExposesItsFluid() {
        TestGame.host();
        ItemStack bucket = new ItemStack(ModItems.BIOGAS_BUCKET.get());
        // 800 is the burn time while the config holds its value of 800.
        assertEquals(800, Actions.burnTime(bucket));
        // The burn time follows the config value on each call. The value is set back to 800 in
        // finally so other tests see it.
        ModConfig.biogasBucketBurnTime.set(1600);
        try {
            assertEquals(1600, Actions.burnTime(bucket));
        } finally {
            ModConfig.biogasBucketBurnTime.set(800);
        }
        // The crafting remainder must be the same item the fill loop below starts from.
        assertEquals(Items.f_42446_, bucket.m_41720_().getCraftingRemainingItem(bucket).m_41720_());
        assertEquals("1000 immersive_apparatus:biogas", str(FluidUtil.getFluidContained(bucket).orElseThrow()));
    }

    @Test
    void eachBucketFillsAndEmptiesThroughFluidHandlersAndDigestateAndSlurryArePlaced() {
        Host host = TestGame.host();
        List<Item> buckets = List.of(ModItems.BIOGAS_BUCKET.get(), ModItems.STEAM_BUCKET.get(), ModItems.DIGESTATE_BUCKET.get(),
                ModItems.ORGANIC_SLURRY_BUCKET.get());
        List<String> fluids = new ArrayList<>();
        for (Item bucket : buckets) {
            // A 4000 mB tank per bucket, so each 1000 mB fits and the tank must be empty again
            // after the refill.
            FluidTank tank = new FluidTank(4000);
            // Null is passed as the player, and true makes the move happen rather than only
            // simulating it.
            assertEquals(Items.f_42446_, FluidUtil.tryEmptyContainer(new ItemStack(bucket), tank, 1000, null, true).getResult().m_41720_());
            fluids.add(str(tank.getFluid()));
            // Refilling from the tank must give back the same bucket item, so filling and emptying
            // agree on the fluid.
            assertEquals(bucket, FluidUtil.tryFillContainer(new ItemStack(Items.f_42446_), tank, 1000, null, true).getResult().m_41720_());
            assertTrue(tank.isEmpty());
        }
        assertEquals(List.of("1000 immersive_apparatus:biogas", "1000 immersive_apparatus:steam", "1000 immersive_apparatus:digestate",
                "1000 immersive_apparatus:organic_slurry"), fluids);
        // placed on the ground from the bucket: the fluid block above, an empty bucket in hand; biogas has no block and stays in its bucket
        BlockPos ground = TestGame.area();
        List<Object> placed = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // The clicks are two blocks apart along east, each on a block placed by the line
            // below.
            BlockPos pos = ground.m_5484_(Direction.EAST, 2 * i);
            host.level.m_7731_(pos, Blocks.f_50069_.m_49966_(), 3);
            placed.add(click(pos, buckets.get(i)).m_41720_());
            // Records the block directly above the clicked one after each click.
            placed.add(host.level.m_8055_(pos.m_121945_(Direction.UP)).m_60734_());
        }
        // The list holds pairs of held item and block above. The steam bucket, like biogas, stays
        // in hand with the block above unchanged.
        assertEquals(List.of(buckets.get(0), Blocks.f_50016_, buckets.get(1), Blocks.f_50016_, Items.f_42446_, ModBlocks.DIGESTATE_BLOCK.get(),
                Items.f_42446_, ModBlocks.ORGANIC_SLURRY_BLOCK.get()), placed);
    }

    @Test
    void jeiShowsTheFermentingCategoryWithTheLoadedRecipeAndItsSlots() {
        Host host = TestGame.host();
        @SuppressWarnings("unchecked")
        IRecipeCategory<BiogasFermentRecipe> category = (IRecipeCategory<BiogasFermentRecipe>) host.jeiCategories.categories.stream()
                .filter(c -> c.getRecipeType() == TrashJeiPlugin.FERMENT_TYPE).findFirst().orElseThrow();
        assertEquals("Biogas Fermenting", category.getTitle().getString());
        // The recipes registered for the fermenting type. The assertion below allows exactly one.
        List<Object> recipes = host.jeiRecipes.recipes.get(TrashJeiPlugin.FERMENT_TYPE);
        BiogasFermentRecipe recipe = (BiogasFermentRecipe) recipes.get(0);
        assertEquals(List.of(new ResourceLocation("immersive_apparatus:biogas_ferment/organic_slurry")), recipes.stream()
                .map(r -> ((BiogasFermentRecipe) r).m_6423_()).toList());
        IRecipeLayoutBuilder layout = new IRecipeLayoutBuilder();
        // setRecipe records its slots into the layout builder, and the third argument is passed as
        // null.
        category.setRecipe(layout, recipe, null);
        // The input slot's capacity of 4000 matches the slurry tank, and both outputs use 8000
        // like the gas and digestate tanks.
        assertEquals(List.of("INPUT 14,24 4000 100 immersive_apparatus:organic_slurry", "OUTPUT 96,8 8000 60 immersive_apparatus:biogas",
                "OUTPUT 96,40 8000 30 immersive_apparatus:digestate"), layout.slots.stream().map(BiogasTest::slot).toList());
        // before a client world exists the plug-in registers no recipes
        IRecipeRegistration early = new IRecipeRegistration();
        // Clearing the client level field makes the plug-in run as if no client world existed. The
        // level is restored in finally.
        Minecraft.m_91087_().f_91073_ = null;
        try {
            new TrashJeiPlugin().registerRecipes(early);
        } finally {
            Minecraft.m_91087_().f_91073_ = host.clientLevel;
        }
        assertTrue(early.recipes.isEmpty());
    }

    private static String slot(IRecipeSlotBuilder s) {
        // Each slot becomes role, position, renderer capacity and first ingredient. The cast
        // expects fluid ingredients only.
        return s.role + " " + s.x + "," + s.y + " " + s.fluidRenderer.capacity() + " " + str((FluidStack) s.ingredients.get(0));
    }

    @Test
    void emiShowsTheFermentingCategoryWithOneRecipePerLoadedRecipe() {
        Host host = TestGame.host();
        EmiRecipeCategory category = host.emi.categories.stream()
                .filter(c -> c.id.equals(new ResourceLocation("immersive_apparatus:biogas_ferment"))).findFirst().orElseThrow();
        assertEquals(ModItems.BIOGAS_BUCKET.get(), category.icon.key);
        // Recipes are matched to the category by identity.
        List<EmiRecipe> recipes = host.emi.recipes.stream().filter(r -> r.getCategory() == category).toList();
        assertEquals(List.of(new ResourceLocation("immersive_apparatus:biogas_ferment/organic_slurry")), recipes.stream().map(EmiRecipe::getId).toList());
        EmiRecipe recipe = recipes.get(0);
        WidgetHolder widgets = new WidgetHolder();
        recipe.addWidgets(widgets);
        // The input sits at 20,24 and the two outputs at 86,12 and 86,34, each with the recipe's
        // amount and fluid key.
        assertEquals(List.of("20,24 100 immersive_apparatus:organic_slurry", "86,12 60 immersive_apparatus:biogas", "86,34 30 immersive_apparatus:digestate"),
                widgets.widgets.stream().map(w -> w.x + "," + w.y + " " + ((EmiStack) w.stack).amount + " "
                        + BuiltInRegistries.f_257020_.m_7981_((Fluid) ((EmiStack) w.stack).key)).toList());
        // The widgets carry stacks equal to the recipe's input, first output and second output, in
        // that order.
        assertEquals(List.of(recipe.getInputs().get(0), recipe.getOutputs().get(0), recipe.getOutputs().get(1)),
                widgets.widgets.stream().map(w -> w.stack).toList());
    }
}
