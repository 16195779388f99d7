/*
 * Binds the incinerator input menu to a 176×166 texture named "incinerator_input" through the
 * shared textured base screen.
 */
package com.example.immersiveapparatus.client;

import com.example.immersiveapparatus.menu.IncineratorInputMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Incinerator Input 的 GUI：176×166 静态底图。 */
public class IncineratorInputScreen extends TexturedContainerScreen<IncineratorInputMenu> {

    public IncineratorInputScreen(IncineratorInputMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, "incinerator_input", 176, 166);
    }

    /**
     * The empty body means this screen draws no text over the texture in this pass.
     */
    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // 不绘制标签文字。
    }
}
