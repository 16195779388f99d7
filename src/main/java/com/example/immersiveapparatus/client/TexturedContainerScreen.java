/*
 * Gives container screens a shared base. It builds the background texture location from a short
 * name, sets the panel size, and draws that texture before a subclass hook.
 */
package com.example.immersiveapparatus.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** 共用的背景 blit 基类；子类只需给出纹理名与面板尺寸。 */
public abstract class TexturedContainerScreen<C extends AbstractContainerMenu> extends AbstractContainerScreen<C> {

    private final ResourceLocation background;

    protected TexturedContainerScreen(C menu, Inventory playerInv, Component title,
                                      String textureName, int imageWidth, int imageHeight) {
        super(menu, playerInv, title);
        // For the name "tbm" this resolves to immersive_apparatus:textures/gui/tbm.png.
        this.background = new ResourceLocation("immersive_apparatus", "textures/gui/" + textureName + ".png");
        this.f_97726_ = imageWidth;
        this.f_97727_ = imageHeight;
        // This y sits 92 above the panel bottom, so a 166-high panel gives 74.
        this.f_97731_ = imageHeight - 94 + 2;
    }

    /** 子类在背景之后绘制额外面板内容的钩子。 */
    protected void renderExtraPanel(GuiGraphics g, float partialTick, int mouseX, int mouseY) {}

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.m_280218_(background, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
        // The hook runs after the background call so the texture does not cover anything the
        // subclass draws.
        renderExtraPanel(g, partialTick, mouseX, mouseY);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The superclass pass finishes before m_280072_ is called with the same mouse position.
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
    }
}
