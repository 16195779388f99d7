// Stand-in for Minecraft 1.20.1 GuiGraphics: records every blit, fill, string, item and tooltip in screen coordinates.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public final List<Blit> blits = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    public final List<Item> tooltips = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    private Vector3f at(int x, int y) {
        return pose.last().pose().transformPosition(x, y, 0, new Vector3f());
    }

    /**
     * Only the top-left corner goes through the pose and is rounded, and width and height are
     * stored as given. A scaled pose therefore changes the recorded position but not the size,
     * whereas vanilla transforms every vertex.
     */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        Vector3f p = at(x, y);
        blits.add(new Blit(texture, Math.round(p.x), Math.round(p.y), u, v, width, height));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        Vector3f a = at(Math.min(x1, x2), Math.min(y1, y2));
        Vector3f b = at(Math.max(x1, x2), Math.max(y1, y2));
        fills.add(new Fill(Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), argb));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        Vector3f p = at(x, y);
        texts.add(new Text(text, Math.round(p.x), Math.round(p.y), color, dropShadow));
        return x + font.m_92895_(text) + (dropShadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, text.getString(), x, y, color, dropShadow);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        Vector3f p = at(x, y);
        items.add(new Item(stack.m_41777_(), Math.round(p.x), Math.round(p.y)));
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        Vector3f p = at(x, y);
        tooltips.add(new Item(stack.m_41777_(), Math.round(p.x), Math.round(p.y)));
    }

    public record Blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Text(String text, int x, int y, int color, boolean shadow) {
    }

    public record Item(ItemStack stack, int x, int y) {
    }
}
