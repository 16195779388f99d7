// Stand-in for Minecraft 1.20.1 Component: chat text (literal or translatable) with style and siblings.
package net.minecraft.network.chat;

public interface Component {
    MutableComponent m_6881_();

    // plain text with translations resolved through Language, siblings appended
    String getString();

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, null);
    }

    static MutableComponent m_237119_() {
        return new MutableComponent("", null, null);
    }
}
