// Stand-in for Minecraft 1.20.1 Font: measures text, every character advancing 6 pixels (the default glyph advance); draws nothing.
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String text) {
        // Formatting codes such as §c count as two characters here; Minecraft's Font gives them no
        // width.
        return text.codePointCount(0, text.length()) * 6;
    }
}
