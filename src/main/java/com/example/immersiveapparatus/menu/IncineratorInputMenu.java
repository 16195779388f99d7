/*
 * Container for the incinerator's input port: one input slot followed by the player's main
 * inventory and hotbar. On the server the slot is backed by the state's own input handler, and
 * synced values are read live from the state. On the client a fresh handler and an int array
 * receive the server's updates instead. Each value travels as two 16-bit halves that getData
 * joins, and the max getters give the limits these values are measured against.
 */
package com.example.immersiveapparatus.menu;

import com.example.immersiveapparatus.lib.ModConfig;
import com.example.immersiveapparatus.lib.ModMenus;
import com.example.immersiveapparatus.multiblock.IncineratorState;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

public class IncineratorInputMenu extends AbstractContainerMenu {
    /**
     * Fluid amount is reached through the default branch, so every index other than 0 to 2 reports
     * the tank. The client gets data slots as 16-bit shorts, so each value travels as its low half
     * at its index and its high half at index + DATA_COUNT; getData joins them.
     */
    public static final int DATA_HEAT = 0;
    public static final int DATA_ENERGY = 1;
    public static final int DATA_POWDER = 2;
    public static final int DATA_TANK = 3;
    public static final int DATA_COUNT = 4;

    public static final int INPUT_SLOT_X = 80;
    public static final int INPUT_SLOT_Y = 20;

    private final IncineratorState state;
    private final ItemStackHandler handler;
    private final BlockPos portPos;
    /**
     * Client copy of all eight synced halves, written by set as updates arrive.
     */
    private final int[] clientData = new int[DATA_COUNT * 2];

    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int m_6413_(int i) {
            // A null state marks the client menu, which only echoes what it was sent.
            if (state == null) return clientData[i];
            // Taking the index modulo DATA_COUNT makes the low-half and high-half indices read the
            // same value.
            int v = switch (i % DATA_COUNT) {
                case DATA_HEAT -> state.heat;
                case DATA_ENERGY -> state.energy;
                case DATA_POWDER -> state.powderCount();
                default -> state.tank.getFluidAmount();
            };
            // Example: heat 70000 goes out as 70000 at index 0 and 70000 >> 16 = 1 at index 4;
            // getData then gives (70000 & 0xFFFF) | (1 << 16) = 4464 | 65536 = 70000.
            return i < DATA_COUNT ? v : v >> 16;
        }

        @Override
        public void m_8050_(int i, int v) {
            clientData[i] = v;
        }

        @Override
        public int m_6499_() {
            return DATA_COUNT * 2;
        }
    };

    /** Server-side. */
    public IncineratorInputMenu(int id, Inventory playerInv, IncineratorState state, BlockPos portPos) {
        // Slots write straight into the state's input handler, so moves in the menu change the
        // machine's contents.
        this(id, playerInv, state.inputInv, state, portPos);
    }

    /** Client-side. */
    public IncineratorInputMenu(int id, Inventory playerInv, FriendlyByteBuf ignoredBuffer) {
        // The buffer is not read; only the first slot of this handler gets a menu slot.
        this(id, playerInv, new ItemStackHandler(IncineratorState.INPUT_SLOTS), null, null);
    }

    private IncineratorInputMenu(int id, Inventory playerInv, ItemStackHandler handler,
                                 IncineratorState state, BlockPos portPos) {
        super(ModMenus.INCINERATOR_INPUT.get(), id);
        this.handler = handler;
        this.state = state;
        this.portPos = portPos;

        // Menu slot 0 is the input, the main inventory follows at 1 to 27 and the hotbar at 28 to
        // 36, which quick-move's ranges rely on.
        this.m_38897_(new SlotItemHandler(handler, 0, INPUT_SLOT_X, INPUT_SLOT_Y));

        // Player rows sit at y 84, 102 and 120, and the hotbar 4 pixels lower at 142.
        int pyp = 84;
        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 9; ++col)
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, pyp + row * 18));
        int hy = pyp + 3 * 18 + 4;
        for (int col = 0; col < 9; ++col)
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, hy));

        this.m_38884_(dataAccess);
    }

    @Override
    public boolean m_6875_(Player player) {
        // The client has no port position and always passes; the server keeps the menu open only
        // while the player's squared distance to the port's centre is at most 64, that is within 8
        // blocks.
        if (portPos == null) return true;
        return player.m_20275_(portPos.m_123341_() + 0.5, portPos.m_123342_() + 0.5, portPos.m_123343_() + 0.5) <= 64.0D;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        if (index == 0) {
            // From the input slot the stack goes into the player slots, filled from the end of the
            // range so the hotbar comes first.
            if (!this.m_38903_(stack, 1, this.f_38839_.size(), true)) return ItemStack.f_41583_;
        } else {
            // Anything from the player side can only go into the input slot.
            if (!this.m_38903_(stack, 0, 1, false)) return ItemStack.f_41583_;
        }
        // An emptied source slot is cleared; otherwise it is marked changed so the partial move is
        // kept.
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        // Returns the stack as it was before the move; the empty returns above signal that nothing
        // moved.
        return copy;
    }

    public int getData(int index) { return dataAccess.m_6413_(index) & 0xFFFF | dataAccess.m_6413_(index + DATA_COUNT) << 16; }
    public int getMaxHeat() { return ModConfig.incineratorMaxHeat.get(); }
    public int getMaxEnergy() { return ModConfig.incineratorMaxEnergy.get(); }
    /**
     * The powder limit is the state's slot count, the scale for the value powderCount reports.
     */
    public int getMaxPowder() { return IncineratorState.SLOTS; }
    public int getTankCapacity() { return ModConfig.incineratorTankCapacity.get(); }
}
