// Stand-in for Minecraft 1.20.1 ByteTag: an immutable byte NBT value.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    public byte getId() {
        return TAG_BYTE;
    }

    public Number getAsNumber() {
        return value;
    }
}
