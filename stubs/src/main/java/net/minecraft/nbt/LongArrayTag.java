// Stand-in for Minecraft 1.20.1 LongArrayTag: an NBT array of long values.
package net.minecraft.nbt;

import java.util.Arrays;

public record LongArrayTag(long[] value) implements Tag {
    public byte getId() {
        return TAG_LONG_ARRAY;
    }

    public Tag m_6426_() {
        return new LongArrayTag(value.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongArrayTag t && Arrays.equals(t.value, value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
