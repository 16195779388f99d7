// Stand-in for Minecraft 1.20.1 OverlayTexture: packed overlay coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    // Packed (u 0, v 10): no hurt or flash overlay.
    public static final int f_118083_ = 10 << 16;
}
