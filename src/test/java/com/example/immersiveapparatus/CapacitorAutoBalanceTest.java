/*
 * Checks that IE capacitors get an auto-balance flag. A screwdriver click toggles it and reports
 * the change in a message, one server tick levels the energy among flagged capacitors of one type,
 * and the flag survives saving. Each test places capacitors from a player's hand in a fresh area.
 * It reads and writes energy through the IABattery methods the capacitor block entities expose.
 */
package com.example.immersiveapparatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blusunrize.immersiveengineering.common.register.IEBlocks;
import blusunrize.immersiveengineering.common.register.IEItems;
import com.example.immersiveapparatus.wires.IABattery;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.junit.jupiter.api.Test;
import standin.Actions;
import standin.Host;

/** Job 25: IE capacitors (mixin-transformed) toggled with the screwdriver share their energy each server tick. */
class CapacitorAutoBalanceTest {
    /**
     * Created once when the class loads and shared by every test, which is why each test asks for
     * its own fresh area.
     */
    static final Host HOST = TestGame.host();

    /** Places the capacitor from the player's hand and fills it with {@code fe} FE. */
    static IABattery place(ServerPlayer player, Block block, BlockPos pos, int fe) {
        Actions.place(player, new ItemStack(block), pos, Direction.UP);
        IABattery battery = (IABattery) HOST.level.m_7702_(pos);
        // Energy is set directly after placing rather than by charging, so tests start from exact
        // amounts.
        battery.ia$setEnergy(fe);
        return battery;
    }

    static InteractionResult click(ServerPlayer player, BlockPos pos, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return Actions.rightClick(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
    }

    static InteractionResult screwdriver(ServerPlayer player, BlockPos pos) {
        return click(player, pos, new ItemStack(IEItems.SCREWDRIVER));
    }

    static BlockPos east(BlockPos pos, int n) {
        return pos.m_5484_(Direction.EAST, n);
    }

    static int fe(IABattery battery) {
        return battery.ia$getEnergy().getEnergyStored();
    }

    @Test
    void screwdriverTurnsAutoBalanceOnAndAdjacentCapacitorsShareTheirEnergy() {
        BlockPos a = TestGame.area(), b = east(a, 1);
        ServerPlayer player = TestGame.player(a);
        IABattery first = place(player, IEBlocks.CAPACITOR_LV, a, 1000), second = place(player, IEBlocks.CAPACITOR_LV, b, 0);
        assertEquals(InteractionResult.SUCCESS, screwdriver(player, a)); // the event's answer: the block's own click is not run
        screwdriver(player, b);
        // Index 1 is the message from the second click, on b; index 0 came from the click on a.
        assertEquals("Capacitor auto-balance on", player.messages.get(1).text().getString());
        assertTrue(player.messages.get(1).actionBar());
        // One server tick is enough: 1000 + 0 split between two gives 500 each.
        HOST.tickServer();
        assertEquals(List.of(500, 500), List.of(fe(first), fe(second)));
        screwdriver(player, a);
        // A second screwdriver click on the same capacitor turns the flag off again.
        assertFalse(first.ia$isAutoBalance());
        assertEquals("Capacitor auto-balance off", player.messages.get(2).text().getString());
    }

    @Test
    void onlyCapacitorsOfOneTypeWithItOnShareAndTheRemainderGoesToTheFirst() {
        BlockPos a = TestGame.area();
        ServerPlayer player = TestGame.player(a);
        // This capacitor is never toggled, so it must keep its 700 FE next to flagged neighbours.
        IABattery off = place(player, IEBlocks.CAPACITOR_LV, a, 700);
        IABattery[] on = {place(player, IEBlocks.CAPACITOR_LV, east(a, 1), 10), place(player, IEBlocks.CAPACITOR_LV, east(a, 2), 0),
                place(player, IEBlocks.CAPACITOR_LV, east(a, 3), 0), place(player, IEBlocks.CAPACITOR_MV, east(a, 4), 900)};
        // Toggles the four capacitors east of a; position 0 stays off.
        for (int x = 1; x <= 4; x++)
            screwdriver(player, east(a, x));
        HOST.tickServer();
        // The three flagged LV capacitors hold 10 FE: 10 / 3 gives 3 each with 1 left, which goes
        // to the first, so 4, 3, 3. The MV one has no flagged partner of its type and keeps 900.
        assertEquals(List.of(700, 4, 3, 3, 900), List.of(fe(off), fe(on[0]), fe(on[1]), fe(on[2]), fe(on[3])));
    }

    @Test
    void theFlagSurvivesSaveAndLoadAndOlderDataKeepsIt() {
        BlockPos a = TestGame.area();
        ServerPlayer player = TestGame.player(a);
        place(player, IEBlocks.CAPACITOR_LV, a, 1234);
        screwdriver(player, a);
        // Returns a block entity rebuilt from the saved data at that position.
        BlockEntity loaded = HOST.saveAndLoad(a);
        IABattery battery = (IABattery) loaded;
        assertTrue(battery.ia$isAutoBalance());
        assertEquals(1234, fe(battery));
        // Loading a tag without the flag's key leaves the flag as it was.
        loaded.m_142466_(new CompoundTag());
        assertTrue(battery.ia$isAutoBalance());
    }

    @Test
    void anEmptyHandOrAnotherItemChangesNothing() {
        BlockPos a = TestGame.area();
        ServerPlayer player = TestGame.player(a);
        IABattery battery = place(player, IEBlocks.CAPACITOR_LV, a, 0);
        // An empty hand gives PASS, so the click goes on to other handlers.
        assertEquals(InteractionResult.PASS, click(player, a, ItemStack.f_41583_));
        click(player, a, new ItemStack(Items.f_42398_));
        assertFalse(battery.ia$isAutoBalance());
        // Neither click sent any message to the player.
        assertTrue(player.messages.isEmpty());
    }
}
