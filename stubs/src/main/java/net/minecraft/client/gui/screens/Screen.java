// Stand-in for Minecraft 1.20.1 Screen: title, font and size, set up by init; no widgets.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Font f_96547_;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }

    // What vanilla's init(Minecraft, width, height) does when the screen is opened or resized.
    public final void init(int width, int height) {
        this.f_96547_ = Minecraft.m_91087_().f_91062_;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
    }
}
