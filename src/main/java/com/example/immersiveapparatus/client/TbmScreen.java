package com.example.immersiveapparatus.client;

import com.example.immersiveapparatus.menu.TbmMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** TBM 状态/进度界面（无槽位），共享 TexturedContainerScreen（面板 textures/gui/tbm.png）。 */
public class TbmScreen extends TexturedContainerScreen<TbmMenu> {

    private static final int TEXT = 4210752;

    public TbmScreen(TbmMenu menu, Inventory playerInv, Component title) {
        // Loads textures/gui/tbm.png with a 176x166 panel.
        super(menu, playerInv, title, "tbm", 176, 166);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        int red = 0xC62828, green = 0x2E7D32;
        g.m_280614_(f_96547_, Component.m_237115_("gui.immersive_apparatus.tbm"), 8, 6, TEXT, false);
        // Draws the inventory title at the label height the base class computed.
        g.m_280614_(f_96547_, f_169604_, 8, f_97731_, TEXT, false);
        // 菜单数据：1 = 状态，2 = 已掘进环数，3 = 能量
        int status = f_97732_.getData(1);
        int rings = f_97732_.getData(2);
        int gEnergy = f_97732_.getData(3);

        String stLabel; int stColor;
        // Any status outside 1 to 5, including 0, falls to the grey idle label.
        switch (status) {
            case 1:     stLabel = "工作中";                    stColor = green;    break;
            case 2:     stLabel = "缺钻头/已磨坏";               stColor = red;      break;
            case 3:     stLabel = "台车能量不足";                stColor = red;      break;
            case 4:     stLabel = "台车衬砌料不足";              stColor = red;      break;
            case 5:     stLabel = "前方挡路(基岩/超等级)";        stColor = red;      break;
            default:    stLabel = "待机(未绑定/无红石)";          stColor = 0x707070; break;
        }
        g.m_280614_(f_96547_, Component.m_237113_("状态: " + stLabel), 8, 22, stColor, false);
        g.m_280614_(f_96547_, Component.m_237113_("已掘进: " + rings + " 环"), 8, 34, TEXT, false);
        g.m_280614_(f_96547_, Component.m_237113_("能量: " + gEnergy + " FE"), 8, 46, TEXT, false);
    }
}
