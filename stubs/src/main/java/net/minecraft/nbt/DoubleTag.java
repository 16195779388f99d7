// Stand-in for Minecraft 1.20.1 DoubleTag: an immutable double NBT value.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    public byte getId() {
        return TAG_DOUBLE;
    }

    public Number getAsNumber() {
        return value;
    }
}
