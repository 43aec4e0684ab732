/*
 * Stand-in for the controller's com.hp.util.pkt.PacketReader: big-endian reads over a ByteBuffer.
 */
package com.hp.util.pkt;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Reads big-endian values from a byte buffer, advancing the buffer's position. The read index
 * and the limit count from the buffer's position when the reader was made.
 */
public class PacketReader {

    private final ByteBuffer buffer;
    private final int start;

    public PacketReader(ByteBuffer buffer) {
        this.buffer = buffer;
        this.start = buffer.position();
    }

    /** The read index: bytes read since the reader was made. */
    public int ri() {
        return buffer.position() - start;
    }

    /** Moves the read index. */
    public void ri(int index) {
        buffer.position(start + index);
    }

    /** The number of bytes the reader can see from its start. */
    public int limit() {
        return buffer.limit() - start;
    }

    public byte readByte() {
        return buffer.get();
    }

    public int readU16() {
        return buffer.getShort() & 0xffff;
    }

    public int readInt() {
        return buffer.getInt();
    }

    public long readLong() {
        return buffer.getLong();
    }

    public byte[] readBytes(int count) {
        byte[] b = new byte[count];
        buffer.get(b);
        return b;
    }

    /** Reads count bytes as UTF-8 text. */
    public String readString(int count) {
        return new String(readBytes(count), StandardCharsets.UTF_8);
    }
}
