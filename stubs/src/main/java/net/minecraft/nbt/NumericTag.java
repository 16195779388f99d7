// Stand-in for Minecraft 1.20.1 NumericTag: the byte, short, int, long, float and double tags.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();

    @Override
    default Tag m_6426_() {
        return this;
    }
}
