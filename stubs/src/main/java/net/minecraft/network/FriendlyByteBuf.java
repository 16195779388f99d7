// Stand-in for Minecraft 1.20.1 FriendlyByteBuf: a netty ByteBuf view over a source buffer with the game's VarInt and id codecs.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.resources.ResourceLocation;

// Shares the source's bytes; reader and writer indices start at the source's and then move on their own.
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;

    /**
     * Reading or writing here leaves the source's indices unmoved, unlike the game, whose
     * FriendlyByteBuf delegates them to the source.
     */
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    // 7 bits per byte, low bits first, high bit set while more bytes follow (at most 5 bytes)
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    // as a UTF-8 string prefixed by its byte length as a VarInt
    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        byte[] bytes = id.toString().getBytes(StandardCharsets.UTF_8);
        if (bytes.length > MAX_STRING_LENGTH * 3) throw new IllegalStateException("String too big (was " + bytes.length + " bytes encoded, max " + MAX_STRING_LENGTH * 3 + ")");
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public ResourceLocation m_130281_() {
        int length = m_130242_();
        if (length < 0 || length > MAX_STRING_LENGTH * 3) throw new IllegalStateException("The received encoded string buffer length is invalid: " + length);
        String s = toString(readerIndex(), length, StandardCharsets.UTF_8);
        skipBytes(length);
        if (s.length() > MAX_STRING_LENGTH) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + MAX_STRING_LENGTH + ")");
        return new ResourceLocation(s);
    }
}
