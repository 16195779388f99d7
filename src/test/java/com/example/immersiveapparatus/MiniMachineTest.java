/*
 * Exercises the mini crusher, metal press, squeezer and fermenter, plus two decor blocks, as a
 * player, hoppers and cables would use them. A static initializer adds six IE recipes to one
 * shared host and reloads it. Each test places its machines in a fresh area and drives them with
 * small helpers: `place` and `click` act as the player, `hammer` and `status` read back chat
 * messages, `run` feeds FE before each tick, and `pickUp` collects dropped items from one block
 * space. Assertions cover timing, refusals, face settings, outputs dropped below or pushed into a
 * neighbour, tanks and buckets, Jade lines, running state with client sound, save and load, and
 * decor shapes.
 */
package com.example.immersiveapparatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.api.crafting.CrusherRecipe;
import blusunrize.immersiveengineering.api.crafting.FermenterRecipe;
import blusunrize.immersiveengineering.api.crafting.IngredientWithSize;
import blusunrize.immersiveengineering.api.crafting.MetalPressRecipe;
import blusunrize.immersiveengineering.api.crafting.SqueezerRecipe;
import blusunrize.immersiveengineering.api.crafting.StackWithChance;
import blusunrize.immersiveengineering.api.crafting.TagOutput;
import blusunrize.immersiveengineering.common.register.IEItems;
import blusunrize.immersiveengineering.common.util.sound.MultiblockSound;
import com.example.immersiveapparatus.block.MiniDecorBlockEntity;
import com.example.immersiveapparatus.block.MiniFluidMachineBlockEntity;
import com.example.immersiveapparatus.block.MiniMachineBlock;
import com.example.immersiveapparatus.block.MiniMachineBlockEntity;
import com.example.immersiveapparatus.block.ModBlocks;
import com.example.immersiveapparatus.lib.ModFluids;
import com.example.immersiveapparatus.lib.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;
import standin.Actions;
import standin.Host;

/** Jobs 6, 7, 8, 11, 12 and Jade's mini machine tooltip: the mini crusher, press, squeezer and fermenter as a player uses them. */
class MiniMachineTest {
    /**
     * This host is shared by every test in the class, so the recipes added below are visible to
     * all of them.
     */
    static final Host HOST = TestGame.host();

    static { // IE's recipes, as IE would load them from its JSON
        // The crusher/gravel recipe gets a secondary output at chance 1, which the secondaries
        // test expects to roll at a quarter of that.
        CrusherRecipe gravel = new CrusherRecipe(id("crusher/gravel"), out(Items.f_41830_), Ingredient.m_43929_(Items.f_41832_), 2000);
        gravel.secondaryOutputs.add(new StackWithChance(out(Items.f_42484_), 1f));
        // The crusher/cobblestone output is the crusher/gravel input, so one crusher's product can
        // feed a second crusher. The metalpress/rod recipe uses the hammer as its mold, which lets
        // the test show the press refusing it.
        HOST.hostRecipes.addAll(List.of(new CrusherRecipe(id("crusher/cobblestone"), out(Items.f_41832_), Ingredient.m_43929_(Items.f_42594_), 2000),
                gravel,
                new MetalPressRecipe(id("metalpress/plate_iron"), out(IEItems.PLATE_IRON), size(Items.f_42416_), IEItems.MOLD_PLATE, 2400),
                new MetalPressRecipe(id("metalpress/rod"), out(Items.f_42398_), size(Items.f_42484_), IEItems.HAMMER, 2400),
                new SqueezerRecipe(id("squeezer/stick"), new FluidStack(ModFluids.ORGANIC_SLURRY.get(), 600), TagOutput.EMPTY, size(Items.f_42398_), 1600),
                new FermenterRecipe(id("fermenter/dirt"), new FluidStack(ModFluids.BIOGAS.get(), 500), out(Items.f_41830_), size(Items.f_42329_), 1600)));
        // The reload comes after the recipes are added, so the machines' recipe lookups include
        // all six.
        HOST.reload();
    }

    static ResourceLocation id(String path) {
        // All six recipe ids sit in the immersiveengineering namespace.
        return new ResourceLocation("immersiveengineering", path);
    }

    static TagOutput out(Item item) {
        return new TagOutput(new ItemStack(item));
    }

    static IngredientWithSize size(Item item) {
        return new IngredientWithSize(Ingredient.m_43929_(item));
    }

    /** Places the machine from a player's hand, in a fresh area. */
    @SuppressWarnings("unchecked")
    static <T> T place(ServerPlayer player, Block block, BlockPos pos) {
        // The machine is placed against the UP face. The block entity found there is cast
        // unchecked to whatever type the caller assigns it to.
        Actions.place(player, new ItemStack(block), pos, Direction.UP);
        return (T) HOST.level.m_7702_(pos);
    }

    static String click(Player player, BlockPos pos, ItemStack held, Direction face) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        Actions.rightClick(player, InteractionHand.MAIN_HAND, pos, face);
        // Returns the last message the player has received so far. A click that sends nothing
        // therefore yields the earlier message, and "" comes back only before the first one.
        return player.messages.isEmpty() ? "" : player.messages.get(player.messages.size() - 1).text().getString();
    }

    static String hammer(Player player, BlockPos pos, Direction face, int times) {
        String msg = "";
        // Only the message after the last hit is returned; each hit cycles the face once.
        for (int i = 0; i < times; i++)
            msg = click(player, pos, new ItemStack(IEItems.HAMMER), face);
        return msg;
    }

    static String status(Player player, BlockPos pos) {
        // An empty-hand click on the top face while sneaking asks for the status line. Sneaking is
        // cleared afterwards so later clicks act normally.
        player.setShiftKeyDown(true);
        String msg = click(player, pos, ItemStack.f_41583_, Direction.UP);
        player.setShiftKeyDown(false);
        return msg;
    }

    /** Ticks the game, feeding the machine up to {@code fe} FE a tick through its energy capability, as a cable would. */
    static void run(MiniMachineBlockEntity be, int ticks, int fe) {
        for (int i = 0; i < ticks; i++) {
            // Energy goes in through the NORTH side before each tick, so at 256 a tick the buffer
            // is refilled every tick.
            be.getCapability(ForgeCapabilities.ENERGY, Direction.NORTH).orElse(null).receiveEnergy(fe, false);
            HOST.tick(1);
        }
    }

    static int count(Player player, Item item) {
        // Sums the item's count over every slot in the player's inventory.
        return player.m_150109_().items.stream().filter(s -> s.m_41720_() == item).mapToInt(ItemStack::m_41613_).sum();
    }

    /** Takes the item entities lying in the block space and returns how many of the item there were. */
    static int pickUp(BlockPos pos, Item item) {
        // An item entity matches when the floor of each of its coordinates equals `pos`, so
        // anything lying inside that block space counts.
        List<ItemEntity> here = HOST.level.entities.stream().filter(e -> e instanceof ItemEntity ie && ie.getItem().m_41720_() == item)
                .map(e -> (ItemEntity) e).filter(e -> pos.equals(new BlockPos((int) Math.floor(e.position().f_82479_),
                        (int) Math.floor(e.position().f_82480_), (int) Math.floor(e.position().f_82481_)))).toList();
        // Removing the matched entities keeps a later call from counting them again.
        HOST.level.entities.removeAll(here);
        return here.stream().mapToInt(e -> e.getItem().m_41613_()).sum();
    }

    @Test
    void crusherCrushesInTwiceTheRecipeTimeAndAnEmptyHandTakesTheProduct() {
        BlockPos pos = TestGame.area();
        ServerPlayer player = TestGame.player(pos);
        MiniMachineBlockEntity crusher = place(player, ModBlocks.MINI_CRUSHER.get(), pos);
        // The machine faces SOUTH when the player places it.
        assertEquals(Direction.SOUTH, HOST.level.m_8055_(pos).m_61143_(MiniMachineBlock.FACING));
        // One hammer hit sets the down face to None. The product then stays in the output slot for
        // the empty-hand click below instead of leaving the machine.
        assertEquals("Down face: None", hammer(player, pos, Direction.DOWN, 1));
        ItemStack cobble = new ItemStack(Items.f_42594_, 2);
        click(player, pos, cobble, Direction.UP);
        // The click inserts the whole stack of two, leaving the held stack empty.
        assertEquals(0, cobble.m_41613_());
        // 99 ticks at 256 FE leave no output; the 100th tick completes the first crush.
        run(crusher, 99, 256);
        assertTrue(crusher.getOutputStack().m_41619_());
        run(crusher, 1, 256);
        assertEquals(Items.f_41832_, crusher.getOutputStack().m_41720_());
        click(player, pos, ItemStack.f_41583_, Direction.UP);
        assertEquals(1, count(player, Items.f_41832_));
        assertTrue(crusher.getOutputStack().m_41619_());
    }

    @Test
    void pressPressesWithThePlateMoldOnly() {
        BlockPos pos = TestGame.area();
        ServerPlayer player = TestGame.player(pos);
        MiniMachineBlockEntity press = place(player, ModBlocks.MINI_METAL_PRESS.get(), pos);
        // The metalpress/rod input is refused because that recipe's mold is the hammer.
        assertEquals("This machine cannot use that item", click(player, pos, new ItemStack(Items.f_42484_), Direction.UP));
        click(player, pos, new ItemStack(Items.f_42416_), Direction.UP);
        run(press, 120, 256);
        // After 120 ticks the plate has dropped into the block space below the press.
        assertEquals(1, pickUp(pos.m_121945_(Direction.DOWN), IEItems.PLATE_IRON));
        // Only sounds recorded at `pos` are kept, and they must come piston first, then smash.
        assertEquals(List.of("metal_press_piston", "metal_press_smash"), HOST.level.sounds.stream().filter(s -> s.pos().equals(pos))
                .map(s -> s.sound().m_11660_().m_135815_()).toList());
    }

    @Test
    void squeezerAndFermenterFillTheirTankAndAnEmptyBucketTakesABucketful() {
        BlockPos pos = TestGame.area();
        ServerPlayer player = TestGame.player(pos);
        MiniFluidMachineBlockEntity squeezer = place(player, ModBlocks.MINI_SQUEEZER.get(), pos);
        click(player, pos, new ItemStack(Items.f_42398_, 2), Direction.UP);
        // 161 ticks turn one stick into 600 mB of slurry, with the second stick still waiting.
        run(squeezer, 161, 256);
        // Jade shows its energy, input, output and tank; no progress while it waits for the next job
        assertEquals(List.of("Energy: 16000/16000 FE", "Input: Stick ×1", "Output: None", "Fluid: Organic Slurry 600/2000 mB"),
                HOST.jade(pos).stream().map(Component::getString).toList());
        // 600 mB is less than a bucket's 1000, so the bucket is refused and the message reports
        // the amount.
        assertEquals("Less than a bucket in the tank: 600 mB", click(player, pos, new ItemStack(Items.f_42446_), Direction.UP));
        run(squeezer, 161, 256);
        // A second cycle brings the tank to 1200 mB; taking 1000 leaves 200 of the 2000.
        assertEquals("Took Organic Slurry: 200/2000 mB left", click(player, pos, new ItemStack(Items.f_42446_), Direction.UP));
        assertEquals(1, count(player, ModItems.ORGANIC_SLURRY_BUCKET.get()));

        // The fermenter sits four blocks east, in a block space of its own.
        BlockPos pos2 = pos.m_5484_(Direction.EAST, 4);
        MiniFluidMachineBlockEntity fermenter = place(player, ModBlocks.MINI_FERMENTER.get(), pos2);
        click(player, pos2, new ItemStack(Items.f_42329_), Direction.UP);
        run(fermenter, 161, 256);
        assertEquals(ModFluids.BIOGAS.get(), fermenter.getTank().getFluid().getFluid());
        assertEquals(500, fermenter.getTank().getFluidAmount());
        // The fermenter's item output dropped into the block below, as the press's did.
        assertEquals(1, pickUp(pos2.m_121945_(Direction.DOWN), Items.f_41830_));
    }

    @Test
    void handlingStatusRefusalsHammerFacesPushingAndDrops() {
        // `high` is directly above `low`, so the upper crusher's output, which goes down by
        // default, reaches the lower crusher's input face.
        BlockPos low = TestGame.area(), high = low.m_6630_(1);
        ServerPlayer player = TestGame.player(low);
        MiniMachineBlockEntity lower = place(player, ModBlocks.MINI_CRUSHER.get(), low);
        MiniMachineBlockEntity upper = place(player, ModBlocks.MINI_CRUSHER.get(), high);
        // a hopper above inserts through the input face; it cannot take out or put in what has no recipe
        IItemHandler hopper = upper.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElse(null);
        // Sticks have no crusher recipe, so all three come back.
        assertEquals(3, hopper.insertItem(0, new ItemStack(Items.f_42398_, 3), false).m_41613_());
        assertTrue(hopper.insertItem(0, new ItemStack(Items.f_42594_, 2), false).m_41619_());
        // Extracting through the input face returns nothing.
        assertTrue(hopper.extractItem(0, 1, false).m_41619_());
        assertFalse(upper.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.NORTH).isPresent());
        ItemStack stick = new ItemStack(Items.f_42398_);
        assertEquals("This machine cannot use that item", click(player, high, stick, Direction.UP));
        // The refused stick keeps its count of one.
        assertEquals(1, stick.m_41613_());
        run(upper, 50, 256);
        // Halfway through the first cobblestone, progress is 50% and one waits in the input.
        // Energy is matched loosely with \d+, and the second `status` call only supplies the
        // failure text.
        assertTrue(status(player, high).matches("Energy: \\d+/16000 FE  \\|  Progress: 50%  \\|  Input: Cobblestone ×1  \\|  Output: None"), status(player, high));
        // its gravel goes down into the lower crusher's input face, which takes it in (and starts on it, unpowered)
        run(upper, 51, 256);
        // After 101 ticks the first product has been pushed into the lower crusher, which starts
        // on it even though nothing powers it.
        assertTrue(lower.isProcessing());
        // gravel in the upper one gives sand, which the lower one refuses: it is dropped below the upper one's output face
        upper.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElse(null)
                .insertItem(0, new ItemStack(Items.f_41832_), false);
        // 199 more ticks finish the second cobblestone, whose product waits in the lower input.
        // They also finish the crusher/gravel job, whose main product the lower crusher refuses,
        // so it falls into the lower block space.
        run(upper, 199, 256);
        assertEquals(new ItemStack(Items.f_41832_).toString(), lower.getInputStack().toString());
        assertEquals(1, pickUp(low, Items.f_41830_));
        // the hammer cycles a face; only one face outputs
        assertEquals("North face: Input", hammer(player, high, Direction.NORTH, 1));
        // A second hit turns north into the output face, which leaves down with no item handler.
        assertEquals("North face: Output", hammer(player, high, Direction.NORTH, 1));
        assertFalse(upper.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).isPresent());
        assertTrue(upper.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.NORTH).isPresent());
        player.setShiftKeyDown(true);
        // Sneaking while hammering the north face reports the south face.
        assertEquals("South face: Input", hammer(player, high, Direction.NORTH, 1));
        player.setShiftKeyDown(false);
        // breaking drops the machine and what it holds
        lower.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElse(null)
                .insertItem(0, new ItemStack(Items.f_41832_, 5), false);
        // Breaking the lower crusher drops its item and 6 of its input: the 5 just inserted plus
        // the one shown waiting earlier.
        Actions.breakBlock(player, low);
        assertEquals(1, pickUp(low, ModItems.MINI_CRUSHER.get()));
        assertEquals(6, pickUp(low, Items.f_41832_));
    }

    @Test
    void crusherRollsSecondariesAtAQuarterOfTheirChance() {
        BlockPos pos = TestGame.area();
        MiniMachineBlockEntity crusher = place(TestGame.player(pos), ModBlocks.MINI_CRUSHER.get(), pos);
        for (int i = 0; i < 4; i++) {
            crusher.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElse(null).insertItem(0, new ItemStack(Items.f_41832_, 64), false);
            // 6400 ticks is 64 crushes at the 100 ticks each that the crusher test measured.
            run(crusher, 6400, 256);
        }
        // All 256 main outputs drop into the block below.
        assertEquals(256, pickUp(pos.m_121945_(Direction.DOWN), Items.f_41830_));
        int flint = pickUp(pos.m_121945_(Direction.DOWN), Items.f_42484_); // 64 expected; 128 at half the chance, 256 at the full one
        // 256 rolls at 0.25 average 64 with a standard deviation near 6.9. The 32 to 100 range
        // allows for chance yet rejects the 128 a half chance would give.
        assertTrue(flint >= 32 && flint <= 100, "flint: " + flint);
    }

    @Test
    void runningFollowsRealWorkAndTheClientLoopsItsSound() {
        BlockPos pos = TestGame.area();
        MiniMachineBlockEntity crusher = place(TestGame.player(pos), ModBlocks.MINI_CRUSHER.get(), pos);
        assertFalse(HOST.level.m_8055_(pos).m_61143_(MiniMachineBlock.RUNNING));
        crusher.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElse(null)
                .insertItem(0, new ItemStack(Items.f_42594_), false);
        HOST.tick(5);
        // Five unpowered ticks with input leave RUNNING off, so holding input alone is not
        // running.
        assertFalse(HOST.level.m_8055_(pos).m_61143_(MiniMachineBlock.RUNNING));
        run(crusher, 12, 20);
        // 12 ticks fed 20 FE each turn RUNNING on, on the server and on the client.
        assertTrue(HOST.level.m_8055_(pos).m_61143_(MiniMachineBlock.RUNNING));
        assertTrue(HOST.clientLevel.m_8055_(pos).m_61143_(MiniMachineBlock.RUNNING));
        // The client started a crusher sound for this position.
        assertTrue(MultiblockSound.STARTED.stream().anyMatch(s -> s.pos().equals(Vec3.m_82512_(pos))
                && s.sound().get().m_11660_().m_135815_().equals("crusher")));
        HOST.tick(2); // no more energy: the work stalls
        // RUNNING follows actual work and drops as soon as the work stalls.
        assertFalse(HOST.level.m_8055_(pos).m_61143_(MiniMachineBlock.RUNNING));
    }

    @Test
    void aMachineSavedMidProcessResumesWhenLoaded() {
        BlockPos pos = TestGame.area();
        ServerPlayer player = TestGame.player(pos);
        MiniFluidMachineBlockEntity squeezer = place(player, ModBlocks.MINI_SQUEEZER.get(), pos);
        click(player, pos, new ItemStack(Items.f_42398_, 2), Direction.UP);
        run(squeezer, 100, 256);
        // `saveAndLoad` returns a new block entity for `pos`, and its progress fraction must match
        // the one saved.
        MiniFluidMachineBlockEntity loaded = (MiniFluidMachineBlockEntity) HOST.saveAndLoad(pos);
        assertEquals(squeezer.getProgressFraction(), loaded.getProgressFraction());
        // 100 + 61 = 161 ticks, the total that finished one stick in the squeezer test. The loaded
        // copy therefore reaches 600 mB with the second stick left in its input.
        run(loaded, 61, 256);
        assertEquals(600, loaded.getTank().getFluidAmount());
        assertEquals(Items.f_42398_, loaded.getInputStack().m_41720_());
    }

    @Test
    void decorBlocksPlaceWithTheirShapes() {
        BlockPos pos = TestGame.area();
        ServerPlayer player = TestGame.player(pos);
        // The same `pos` serves both blocks because each pass breaks its block at the end.
        for (Block block : List.of(ModBlocks.MINI_BUCKET_WHEEL.get(), ModBlocks.MINI_EXCAVATOR.get())) {
            assertInstanceOf(MiniDecorBlockEntity.class, place(player, block, pos));
            VoxelShape shape = block.m_5940_(HOST.level.m_8055_(pos), HOST.level, pos, null);
            // The shape's top is 7.8/16 for the excavator and 15.5/16 for the bucket wheel.
            assertEquals(block == ModBlocks.MINI_EXCAVATOR.get() ? 7.8 / 16 : 15.5 / 16, shape.maxY, 1e-9);
            Actions.breakBlock(player, pos);
            // Breaking the block drops its own item into the same block space.
            assertEquals(1, pickUp(pos, block.asItem()));
        }
    }
}
