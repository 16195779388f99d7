// Stand-in for Minecraft 1.20.1 ShortTag: an immutable short NBT value.
package net.minecraft.nbt;

public record ShortTag(short value) implements NumericTag {
    public byte getId() {
        return TAG_SHORT;
    }

    public Number getAsNumber() {
        return value;
    }
}
