// Stand-in for Minecraft 1.20.1 IntTag: an immutable int NBT value.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    public static IntTag m_128679_(int value) {
        return new IntTag(value);
    }

    public byte getId() {
        return TAG_INT;
    }

    public Number getAsNumber() {
        return value;
    }
}
