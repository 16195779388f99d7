/*
 * Drives the trash block through crafting, the world and tooltips with the Actions helpers on the
 * shared test host. pack builds a filled trash block from a fixed four-item grid, and the other
 * tests reuse it: to unpack it, to place and break it, and as an odd fourth item that packing must
 * refuse. contents and tooltip turn stacks into strings, so whole lists can be compared with one
 * assertEquals.
 */
package com.example.immersiveapparatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.immersiveapparatus.block.ModBlocks;
import com.example.immersiveapparatus.lib.ModItems;
import com.example.immersiveapparatus.util.TrashContents;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Actions;
import standin.Actions.Crafted;
import standin.Host;

/** Jobs 3, 4, 5: trash packing, unpacking, the trash block and its tooltip. */
class TrashTest {
    private static ItemStack s(Item item) {
        return new ItemStack(item);
    }

    /** Sixteen dirt, a stick, a dirt and a bone spread over the grid. */
    private static Crafted pack(Host host) {
        // The arguments are grid slots in order, and nulls leave slots empty. The 16-dirt stack
        // shows that a slot adds one item to the contents, not its whole count.
        return Actions.craft(host, new ItemStack(Items.f_42329_, 16), null, s(Items.f_42398_), null, null, s(Items.f_42329_), null, null,
                s(Items.f_42500_));
    }

    /**
     * Each stored stack becomes its count and id, for example "2 minecraft:dirt", so one
     * comparison checks both order and counts.
     */
    private static List<String> contents(ItemStack trash) {
        return TrashContents.read(trash).stream().map(ItemStack::toString).toList();
    }

    private static List<String> tooltip(ItemStack stack, ServerPlayer player) {
        return Actions.tooltip(stack, player).stream().map(Component::getString).toList();
    }

    @Test
    void fourItemsAnywhereInTheGridPackIntoATrashBlock() {
        Crafted crafted = pack(TestGame.host());
        assertEquals(ModItems.TRASH_BLOCK.get(), crafted.result().m_41720_());
        // The two dirt slots merge into one entry of 2. The list is not in grid order: bone, from
        // the last slot, comes first.
        assertEquals(List.of("1 minecraft:bone", "2 minecraft:dirt", "1 minecraft:stick"), contents(crafted.result()));
        // Packing returns no remainders.
        assertTrue(crafted.remaining().stream().allMatch(ItemStack::m_41619_));
    }

    @Test
    void aFilledTrashBlockAloneGivesItsFirstItemAndPutsTheRestBack() {
        Host host = TestGame.host();
        // The packed block sits alone in the fifth argument slot.
        Crafted crafted = Actions.craft(host, null, null, null, null, pack(host).result());
        assertEquals("1 minecraft:bone", crafted.result().toString());
        // The first stored item becomes the result. The others come back as remainders in the
        // first slots, in stored order. The third slot is empty because only two entries are left.
        assertEquals(List.of("2 minecraft:dirt", "1 minecraft:stick", "0 minecraft:air"),
                crafted.remaining().subList(0, 3).stream().map(ItemStack::toString).toList());
        // The slot that held the trash block gets no remainder.
        assertTrue(crafted.remaining().get(4).m_41619_());
    }

    @Test
    void trashBlockKeepsItsContentsPlacedSyncedSavedPushedBlastedBrokenAndPicked() {
        Host host = TestGame.host();
        BlockPos pos = TestGame.area();
        ServerPlayer player = TestGame.player(pos);
        ItemStack packed = pack(host).result();
        List<String> expected = contents(packed);
        // Placing against the top face puts the block at pos itself, as the next assertion checks.
        Actions.place(player, packed, pos, Direction.UP);
        assertEquals(ModBlocks.TRASH_BLOCK.get(), host.level.m_8055_(pos).m_60734_());
        // The client copy must carry the contents too, so picking the block there gives the same
        // list.
        host.syncClient(pos);
        assertEquals(expected, contents(Actions.pick(host.clientLevel, pos)));
        // After a save and reload, the server block still yields the same contents.
        host.saveAndLoad(pos);
        assertEquals(expected, contents(Actions.pick(host.level, pos)));

        host.level.m_7731_(pos.m_6630_(1), Blocks.f_50069_.m_49966_(), 3);
        // With a block set above it, a push towards north must fail.
        assertFalse(Actions.pistonPush(host.level, pos, Direction.NORTH));
        // The explosion is centred on the block above. It clears that position but leaves the
        // trash block in place.
        Actions.explode(host.level, pos.m_6630_(1), 4);
        assertTrue(host.level.m_8055_(pos.m_6630_(1)).m_60795_());
        assertEquals(ModBlocks.TRASH_BLOCK.get(), host.level.m_8055_(pos).m_60734_());

        player.setItemInHand(InteractionHand.MAIN_HAND, s(Items.f_42395_));
        assertTrue(Actions.breakBlock(player, pos));
        // The drop is taken as the newest entity. This assumes that breaking appends the item
        // entity at the end of the list.
        ItemStack drop = ((ItemEntity) host.level.entities.get(host.level.entities.size() - 1)).getItem();
        assertEquals(expected, contents(drop));
        // A filled block lists its contents as name×count joined by 、 and adds the unpacking hint.
        // An empty one shows only its name.
        assertEquals(List.of("Trash Block", "Contents: Bone×1、Dirt×2、Stick×1", "Craft it alone to unpack the contents"), tooltip(drop, player));
        assertEquals(List.of("Trash Block"), tooltip(s(ModItems.TRASH_BLOCK.get()), player));
        // broken by hand, with no correct tool, it drops nothing
        Actions.place(player, drop, pos, Direction.UP);
        int entities = host.level.entities.size();
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertTrue(Actions.breakBlock(player, pos));
        // Breaking succeeds, but the entity count is unchanged, so no item entity was spawned.
        assertEquals(entities, host.level.entities.size());
    }

    @Test
    void packingAndUnpackingRefuseOtherGrids() {
        Host host = TestGame.host();
        ItemStack dirt = s(Items.f_42329_), stick = s(Items.f_42398_), bone = s(Items.f_42500_), packed = pack(host).result();
        // Each odd fourth entry is refused: nothing at all (three items only), a tool, two
        // containers, or an already packed trash block.
        for (ItemStack odd : new ItemStack[] {null, s(Items.IRON_SWORD), s(Items.CHEST), s(Items.SHULKER_BOX), packed})
            assertTrue(Actions.craft(host, dirt, stick, bone, odd).result().m_41619_(), "with " + odd);
        // Five items are refused as well.
        assertTrue(Actions.craft(host, dirt, stick, bone, dirt, s(Items.f_42583_)).result().m_41619_());
        // An empty trash block alone unpacks to nothing.
        assertTrue(Actions.craft(host, s(ModItems.TRASH_BLOCK.get())).result().m_41619_());
        // A filled block with another item beside it does not unpack.
        assertTrue(Actions.craft(host, packed, dirt).result().m_41619_());
        ItemStack paper = s(Items.PAPER);
        // A vanilla four-item grid still crafts its normal result, so the trash recipes do not
        // take over other grids.
        assertEquals("1 minecraft:book", Actions.craft(host, paper, paper, s(Items.LEATHER), paper).result().toString());
    }
}
