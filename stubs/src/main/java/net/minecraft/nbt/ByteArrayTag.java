// Stand-in for Minecraft 1.20.1 ByteArrayTag: an NBT array of byte values.
package net.minecraft.nbt;

import java.util.Arrays;

public record ByteArrayTag(byte[] value) implements Tag {
    public byte getId() {
        return TAG_BYTE_ARRAY;
    }

    public Tag m_6426_() {
        return new ByteArrayTag(value.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteArrayTag t && Arrays.equals(t.value, value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
