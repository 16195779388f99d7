/*
 * Container for the tunnelling machine's port: a 2×2 block of drill slots followed by the player
 * inventory and hotbar. The server builds it on the state's drill handler and reads the active
 * flag, status, bored rings and last gantry energy live from the state. The client builds it on a
 * fresh four-slot handler and keeps the synced halves in an int array. Quick-move shuttles stacks
 * between drill and player slots, and reach is checked only where the port position is known.
 */
package com.example.immersiveapparatus.menu;

import com.example.immersiveapparatus.lib.ModMenus;
import com.example.immersiveapparatus.multiblock.TbmState;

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

/**
 * Menu for the tunnelling machine: four drill slots in a 2×2 grid plus the player inventory, with
 * status synced as 16-bit halves (the client gets data slots as shorts) that getData joins.
 */
public class TbmMenu extends AbstractContainerMenu {
    /**
     * Drill slot (row, col) sits at (116 + col * 18, 34 + row * 18), so the last slot lands at
     * (134, 52).
     */
    public static final int SLOT0_X = 116;
    public static final int SLOT0_Y = 34;
    public static final int SLOT_DX = 18;
    public static final int SLOT_DY = 18;

    /**
     * Indices 0 to 3 carry the low halves; 4 to 7 carry the high halves of the same values.
     */
    public static final int DATA_ACTIVE = 0;
    public static final int DATA_STATUS = 1;
    public static final int DATA_RINGS = 2;
    public static final int DATA_GANTRY_ENERGY = 3;
    public static final int DATA_COUNT = 4;

    private final TbmState state;
    private final ItemStackHandler handler;
    private final BlockPos portPos;
    /**
     * Client store for all eight halves, written by set as server updates come in.
     */
    private final int[] clientData = new int[DATA_COUNT * 2];

    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int m_6413_(int i) {
            // A null state marks the client menu, which only returns what the server sent.
            if (state == null) return clientData[i];
            int v = switch (i % DATA_COUNT) {
                case DATA_ACTIVE -> state.active ? 1 : 0;
                case DATA_STATUS -> state.status;
                case DATA_RINGS -> state.boredRings;
                case DATA_GANTRY_ENERGY -> state.lastGantryEnergy;
                default -> 0;
            };
            // Low half at i, high half at i + DATA_COUNT.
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
    public TbmMenu(int id, Inventory playerInv, TbmState state, BlockPos portPos) {
        // Slots write directly into the state's drill handler, so changes reach the machine at
        // once.
        this(id, playerInv, state.drillInv, state, portPos);
    }

    /** Client-side. */
    public TbmMenu(int id, Inventory playerInv, FriendlyByteBuf ignoredBuffer) {
        // Four slots match the 2×2 grid; the buffer is not read.
        this(id, playerInv, new ItemStackHandler(4), null, null);
    }

    private TbmMenu(int id, Inventory playerInv, ItemStackHandler handler, TbmState state, BlockPos portPos) {
        super(ModMenus.TBM.get(), id);
        this.handler = handler;
        this.state = state;
        this.portPos = portPos;

        // 2x2 drill slots
        for (int row = 0; row < 2; ++row) {
            for (int col = 0; col < 2; ++col) {
                // Row-major numbering: top row 0 and 1, bottom row 2 and 3, matching the handler's
                // indices.
                int idx = row * 2 + col;
                this.m_38897_(new SlotItemHandler(handler, idx,
                        SLOT0_X + col * SLOT_DX,
                        SLOT0_Y + row * SLOT_DY));
            }
        }

        // Player inventory
        int pyp = 84;
        // Main inventory becomes menu indices 4 to 30 and the hotbar 31 to 39, with rows from y 84
        // and the hotbar at y 142.
        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 9; ++col)
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, pyp + row * 18));
        int hy = pyp + 3 * 18 + 4;
        for (int col = 0; col < 9; ++col)
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, hy));

        // Registers the eight data slots so changes on the server are sent to the client.
        this.m_38884_(dataAccess);
    }

    @Override
    public boolean m_6875_(Player player) {
        // The client always passes; the server needs the squared distance to the port's centre to
        // be at most 64, so at most 8 blocks.
        if (portPos == null) return true;
        return player.m_20275_(portPos.m_123341_() + 0.5, portPos.m_123342_() + 0.5, portPos.m_123343_() + 0.5) <= 64.0D;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // The first four menu indices are the drill slots; their stacks go to the player slots
        // hotbar-first, and player stacks fill the drill slots in order.
        if (index < 4) {
            if (!this.m_38903_(stack, 4, this.f_38839_.size(), true)) return ItemStack.f_41583_;
        } else {
            if (!this.m_38903_(stack, 0, 4, false)) return ItemStack.f_41583_;
        }
        // An emptied source slot is cleared; otherwise it is marked changed so a partial move is
        // kept.
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }

    /**
     * Sign survives the split: a value of -1 gives 0xFFFF from the low half and -1 << 16 from the
     * high half, and their OR is -1 again.
     */
    public int getData(int index) { return dataAccess.m_6413_(index) & 0xFFFF | dataAccess.m_6413_(index + DATA_COUNT) << 16; }
}
