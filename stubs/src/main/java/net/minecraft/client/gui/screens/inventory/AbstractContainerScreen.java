// Stand-in for Minecraft 1.20.1 AbstractContainerScreen: panel layout, slot items, labels and tooltip drawn into GuiGraphics.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    private static final int LABEL_COLOR = 0x404040;
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    protected int inventoryLabelX = 8;
    protected int f_97731_;
    protected final T f_97732_;
    protected final Component f_169604_;
    protected int f_97735_;
    protected int f_97736_;
    private Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        // The player inventory's display name.
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void init() {
        f_97735_ = (width - f_97726_) / 2;
        f_97736_ = (height - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_7286_(g, partialTick, mouseX, mouseY);
        g.pose().m_85836_();
        g.pose().m_252880_(f_97735_, f_97736_, 0);
        hoveredSlot = null;
        // Unlike vanilla, every slot is drawn and hover-tested without checking whether it is
        // active. Only the item is drawn, with no count or durability decorations and no hover
        // highlight.
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.m_6657_()) {
                g.renderItem(slot.m_7993_(), slot.x, slot.y);
            }
            int mx = mouseX - f_97735_;
            int my = mouseY - f_97736_;
            if (mx >= slot.x - 1 && mx < slot.x + 17 && my >= slot.y - 1 && my < slot.y + 17) {
                hoveredSlot = slot;
            }
        }
        m_280003_(g, mouseX, mouseY);
        ItemStack carried = f_97732_.getCarried();
        if (!carried.m_41619_()) {
            g.renderItem(carried, mouseX - f_97735_ - 8, mouseY - f_97736_ - 8);
        }
        g.pose().m_85849_();
    }

    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, title, f_97728_, f_97729_, LABEL_COLOR, false);
        g.m_280614_(f_96547_, f_169604_, inventoryLabelX, f_97731_, LABEL_COLOR, false);
    }

    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {
        if (f_97732_.getCarried().m_41619_() && hoveredSlot != null && hoveredSlot.m_6657_()) {
            g.renderTooltip(f_96547_, hoveredSlot.m_7993_(), mouseX, mouseY);
        }
    }
}
