// Stand-in for Minecraft 1.20.1 FloatTag: an immutable float NBT value.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    public byte getId() {
        return TAG_FLOAT;
    }

    public Number getAsNumber() {
        return value;
    }
}
