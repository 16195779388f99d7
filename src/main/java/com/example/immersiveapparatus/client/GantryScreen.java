/*
 * Draws the gantry GUI from values synced through GantryMenu.getData. The background pass draws a
 * dark green status panel with an energy bar, and the label pass writes the TBM binding status,
 * bound coordinates, energy and redstone state over it. The text offsets (12, 23) sit 4 and 5
 * pixels inside the panel offsets (8, 18), so the panel and its text have to be moved together.
 */
package com.example.immersiveapparatus.client;

import com.example.immersiveapparatus.menu.GantryMenu;
import com.example.immersiveapparatus.multiblock.GantryState;
import com.example.immersiveapparatus.multiblock.TbmState;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class GantryScreen extends TexturedContainerScreen<GantryMenu> {

    /**
     * Dark gray used for the title and the inventory label that are drawn outside the panel.
     */
    private static final int TEXT = 0x404040;
    // 状态屏配色。
    private static final int SCREEN = 0xFF1B2A1B;        // 屏幕底色
    private static final int SCREEN_BORDER = 0xFF0A140A; // 描边
    private static final int BAR_BG = 0xFF0A140A;
    private static final int BAR_FILL = 0xFF7CFC7C;      // 能量条
    /**
     * These text colours are plain RGB, while the fill colours above carry a 0xFF alpha byte in
     * their top eight bits.
     */
    private static final int SCREEN_TXT = 0x7CFC7C;      // 屏幕文字：亮绿
    private static final int SCREEN_DIM = 0x4F8F4F;      // 屏幕次要：暗绿
    private static final int SCREEN_WARN = 0xFFB454;     // 警告：橙

    /** 龙门 GUI：自定义 100×72 状态屏 + 机身贴图（含玩家库存）。 */
    public GantryScreen(GantryMenu menu, Inventory playerInv, Component title) {
        // The base class receives the texture name "gantry" and a 240×186 size. f_97728_ and
        // f_97729_ are set to 8 and 6, the same offsets at which the title is drawn in the label
        // pass.
        super(menu, playerInv, title, "gantry", 240, 186);
        this.f_97728_ = 8;
        this.f_97729_ = 6;
    }

    /** 在左上绘制状态屏与屏底能量条。 */
    @Override
    protected void renderExtraPanel(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        int sx = x + 8;
        int sy = y + 18;
        int sw = 100;
        int sh = 72;
        // The border is the panel rectangle grown by one pixel on each side and drawn first, so
        // the panel fill leaves only a 1-pixel frame; for 100×72 it spans 102×74.
        g.m_280509_(sx - 1, sy - 1, sx + sw + 1, sy + sh + 1, SCREEN_BORDER);
        g.m_280509_(sx, sy, sx + sw, sy + sh, SCREEN); // 100×72 屏

        // 屏底能量条。
        int bx = sx + 3;
        // The bar is inset 3 px on each side and ends 4 px above the panel bottom: it starts at sy
        // + 62, is 6 px high and 94 px wide.
        int by = sy + sh - 10;
        int bw = sw - 6;
        int bh = 6;
        g.m_280509_(bx, by, bx + bw, by + bh, BAR_BG);
        int energy = this.f_97732_.getData(GantryMenu.DATA_ENERGY);
        // Widening to long keeps bw * energy from overflowing int, and Math.min caps the fill at
        // the bar width if energy exceeds MAX_ENERGY. For example, energy at half of MAX_ENERGY
        // gives fill = 94 / 2 = 47 px.
        int fill = (int) Math.min(bw, (long) bw * energy / GantryState.MAX_ENERGY);
        // A fill of zero or less draws no green segment, leaving only the dark bar background.
        if (fill > 0) {
            g.m_280509_(bx, by, bx + fill, by + bh, BAR_FILL);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(this.f_96547_, Component.m_237115_("gui.immersive_apparatus.gantry"), 8, 6, TEXT, false);
        g.m_280614_(this.f_96547_, this.f_169604_, 8, this.f_97731_, TEXT, false);

        int lx = 12;
        int ly = 23;
        int bound = this.f_97732_.getData(GantryMenu.DATA_BOUND);
        int active = this.f_97732_.getData(GantryMenu.DATA_ACTIVE);
        int energy = this.f_97732_.getData(GantryMenu.DATA_ENERGY);
        // bound works as a flag: any nonzero value shows the TBM status and the X/Y/Z values, and
        // zero shows the two unbound hint lines.
        if (bound != 0) {
            int ts = this.f_97732_.getData(GantryMenu.DATA_TBM_STATUS);
            // Only STATUS_WORKING is shown in bright green; every other code, including unknown
            // ones, is shown in warning orange.
            g.m_280614_(this.f_96547_, Component.m_237113_("隧道掘进机: " + tbmStatusText(ts)), lx, ly,
                    ts == TbmState.STATUS_WORKING ? SCREEN_TXT : SCREEN_WARN, false);
            int bx = this.f_97732_.getData(GantryMenu.DATA_BX);
            int by = this.f_97732_.getData(GantryMenu.DATA_BY);
            int bz = this.f_97732_.getData(GantryMenu.DATA_BZ);
            g.m_280614_(this.f_96547_, Component.m_237113_(String.format("X %d Y %d Z %d", bx, by, bz)),
                    lx, ly + 12, SCREEN_DIM, false);
        } else {
            g.m_280614_(this.f_96547_, Component.m_237113_("隧道掘进机: 未绑定"), lx, ly, SCREEN_DIM, false);
            g.m_280614_(this.f_96547_, Component.m_237113_("锤敲两台机器绑定"), lx, ly + 12, SCREEN_DIM, false);
        }
        // 屏内展示能量/红石数值。
        g.m_280614_(this.f_96547_, Component.m_237113_(String.format("能量: %d FE", energy)), lx, ly + 24, SCREEN_TXT, false);
        g.m_280614_(this.f_96547_, Component.m_237113_("红石: " + (active != 0 ? "开" : "关")), lx, ly + 36,
                active != 0 ? SCREEN_TXT : SCREEN_DIM, false);
    }

    /** TBM 状态码 → 显示文本（0~5）。 */
    private static String tbmStatusText(int s) {
        // Any value outside the six named status constants falls through to the default text.
        return switch (s) {
            case TbmState.STATUS_IDLE -> "待机(无红石)";
            case TbmState.STATUS_WORKING -> "掘进中";
            case TbmState.STATUS_NO_DRILL -> "缺钻头";
            case TbmState.STATUS_NO_ENERGY -> "缺电";
            case TbmState.STATUS_NO_MATERIAL -> "缺材料";
            case TbmState.STATUS_BLOCKED -> "前方挡路";
            default -> "读取中";
        };
    }
}
