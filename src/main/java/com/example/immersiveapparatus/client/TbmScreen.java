/*
 * Shows a TBM's status, ring count and gantry energy in a 176x166 panel with no slots, using the
 * base class to draw the "tbm" background. On each label pass it reads the three values from the
 * menu's data by index. It then maps the status code to a coloured label and draws everything as
 * fixed text rows.
 */
package com.example.immersiveapparatus.client;

import com.example.immersiveapparatus.menu.TbmMenu;
import com.example.immersiveapparatus.multiblock.TbmState;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** TBM 状态/进度界面（无槽位），共享 TexturedContainerScreen（面板 textures/gui/tbm.png）。 */
public class TbmScreen extends TexturedContainerScreen<TbmMenu> {

    /**
     * 4210752 is 0x404040. This dark grey is used for the title, the inventory label and the ring
     * and energy rows.
     */
    private static final int TEXT = 4210752;

    public TbmScreen(TbmMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, "tbm", 176, 166);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        int red = 0xC62828, green = 0x2E7D32;
        g.m_280614_(f_96547_, Component.m_237115_("gui.immersive_apparatus.tbm"), 8, 6, TEXT, false);
        // The base class sets this y to 166 - 94 + 2 = 74 for this panel.
        g.m_280614_(f_96547_, f_169604_, 8, f_97731_, TEXT, false);
        int status = f_97732_.getData(TbmMenu.DATA_STATUS);
        int rings = f_97732_.getData(TbmMenu.DATA_RINGS);
        int gantryEnergy = f_97732_.getData(TbmMenu.DATA_GANTRY_ENERGY);

        String stLabel; int stColor;
        // Working is green and the four fault codes are red. Every other value, including any
        // unknown code, falls to the grey idle label.
        switch (status) {
            case TbmState.STATUS_WORKING:     stLabel = "工作中";                    stColor = green;    break;
            case TbmState.STATUS_NO_DRILL:    stLabel = "缺钻头/已磨坏";               stColor = red;      break;
            case TbmState.STATUS_NO_ENERGY:   stLabel = "台车能量不足";                stColor = red;      break;
            case TbmState.STATUS_NO_MATERIAL: stLabel = "台车衬砌料不足";              stColor = red;      break;
            case TbmState.STATUS_BLOCKED:     stLabel = "前方挡路(基岩/超等级)";        stColor = red;      break;
            default:                          stLabel = "待机(未绑定/无红石)";          stColor = 0x707070; break;
        }
        // Rows start at y 22 and step down 12 pixels each, below the title at y 6.
        g.m_280614_(f_96547_, Component.m_237113_("状态: " + stLabel), 8, 22, stColor, false);
        g.m_280614_(f_96547_, Component.m_237113_("已掘进: " + rings + " 环"), 8, 34, TEXT, false);
        g.m_280614_(f_96547_, Component.m_237113_("能量: " + gantryEnergy + " FE"), 8, 46, TEXT, false);
    }
}
