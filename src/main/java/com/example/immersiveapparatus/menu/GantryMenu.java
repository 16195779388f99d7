package com.example.immersiveapparatus.menu;

import com.example.immersiveapparatus.lib.ModMenus;
import com.example.immersiveapparatus.multiblock.GantryState;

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
 * Menu for the gantry port.
 * 18 slots displayed as a 6×3 grid, plus the standard 27+9 player inventory.
 * Exposes bound-TBM position, energy, active flag and TBM status through
 * synced {@link ContainerData} indices.
 */
public class GantryMenu extends AbstractContainerMenu {
    /**
     * The 6×3 box gives 18 slots, which must equal the handler size (18 on the client).
     */
    public static final int BOX_COLS = 6;
    public static final int BOX_ROWS = 3;
    public static final int BOX_X = 120;
    public static final int BOX_Y = 18;

    /**
     * Data slots reach the client as 16-bit shorts, so each value travels as its low half at its
     * index and its high half at index + DATA_COUNT; getData joins them. The bound TBM position
     * travels as separate x, y and z values, with DATA_BOUND telling a real origin apart from an
     * unset position.
     */
    public static final int DATA_BOUND   = 0;
    public static final int DATA_BX      = 1;
    public static final int DATA_BY      = 2;
    public static final int DATA_BZ      = 3;
    public static final int DATA_ENERGY  = 4;
    public static final int DATA_ACTIVE  = 5;
    public static final int DATA_TBM_STATUS = 6;
    public static final int DATA_COUNT   = 7;

    private final GantryState state;
    private final ItemStackHandler handler;
    private final BlockPos portPos;
    /**
     * Client-side mirror written by sync. It is only read when state is null, which is the client
     * case.
     */
    private final int[] clientData = new int[DATA_COUNT * 2];

    private final ContainerData dataAccess = new ContainerData() {
        @Override public int m_6413_(int i) {
            // Server reads live state and the client reads synced values. An index of
            // DATA_COUNT * 2 or more would throw on the client.
            if (state == null) return clientData[i];
            int v = switch (i % DATA_COUNT) {
                case DATA_BOUND   -> state.boundTbm != null ? 1 : 0;
                case DATA_BX      -> state.boundTbm != null ? state.boundTbm.m_123341_() : 0;
                case DATA_BY      -> state.boundTbm != null ? state.boundTbm.m_123342_() : 0;
                case DATA_BZ      -> state.boundTbm != null ? state.boundTbm.m_123343_() : 0;
                case DATA_ENERGY  -> state.energy;
                case DATA_ACTIVE  -> state.active ? 1 : 0;
                case DATA_TBM_STATUS -> state.tbmStatus;
                default -> 0;
            };
            return i < DATA_COUNT ? v : v >> 16;
        }
        @Override public void m_8050_(int i, int v) { clientData[i] = v; }
        @Override public int m_6499_() { return DATA_COUNT * 2; }
    };

    /** Server-side constructor. */
    public GantryMenu(int id, Inventory playerInv, GantryState state, BlockPos portPos) {
        this(id, playerInv, state.box, state, portPos);
    }

    /** Client-side constructor. */
    public GantryMenu(int id, Inventory playerInv, FriendlyByteBuf ignored) {
        this(id, playerInv, new ItemStackHandler(18), null, null);
    }

    private GantryMenu(int id, Inventory playerInv, ItemStackHandler handler,
                       GantryState s, BlockPos portPos) {
        super(ModMenus.GANTRY.get(), id);
        this.handler = handler;
        this.state = s;
        this.portPos = portPos;

        // Box slots must be added first: quick-move treats indices below 18 as the box and
        // everything after as the player inventory.
        for (int i = 0; i < BOX_COLS * BOX_ROWS; i++) {
            int row = i / BOX_COLS, col = i % BOX_COLS;
            this.m_38897_(new SlotItemHandler(handler, i, BOX_X + col * 18, BOX_Y + row * 18));
        }

        // Main inventory uses player slots 9 to 35, and the hotbar 0 to 8 sits 4 px below it.
        int pyp = 104;
        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 9; ++col)
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, pyp + row * 18));
        int hy = pyp + 3 * 18 + 4;
        for (int col = 0; col < 9; ++col)
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, hy));

        this.m_38884_(dataAccess);
    }

    @Override public boolean m_6875_(Player player) {
        // The client has no position and always stays valid, so the server alone decides when to
        // close.
        if (portPos == null) return true;
        // Squared distance, so 64 means within 8 blocks of the port centre.
        return player.m_20275_(portPos.m_123341_() + 0.5, portPos.m_123342_() + 0.5, portPos.m_123343_() + 0.5) <= 64.0D;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        int boxCount = BOX_COLS * BOX_ROWS;
        if (index < boxCount) {
            // Box to player fills from the hotbar end backwards. Player to box fills front to
            // back.
            if (!this.m_38903_(stack, boxCount, this.f_38839_.size(), true)) return ItemStack.f_41583_;
        } else {
            if (!this.m_38903_(stack, 0, boxCount, false)) return ItemStack.f_41583_;
        }
        // Returning a non-empty copy makes the caller repeat the move until nothing more
        // transfers.
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }

    public int getData(int index) { return dataAccess.m_6413_(index) & 0xFFFF | dataAccess.m_6413_(index + DATA_COUNT) << 16; }
}
