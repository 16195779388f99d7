// Stand-in for Minecraft 1.20.1 LongTag: an immutable long NBT value.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    public byte getId() {
        return TAG_LONG;
    }

    public Number getAsNumber() {
        return value;
    }
}
