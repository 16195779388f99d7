// Stand-in for Minecraft 1.20.1 StringTag: an immutable string NBT value.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    public byte getId() {
        return TAG_STRING;
    }

    public Tag m_6426_() {
        return this;
    }
}
