/*
 * Stand-in for the controller's com.hp.util.pkt.PacketWriter: big-endian writes into a ByteBuffer.
 */
package com.hp.util.pkt;

import java.nio.ByteBuffer;

/**
 * Writes big-endian values into a byte buffer, advancing the buffer's position.
 */
public class PacketWriter {

    private final ByteBuffer buffer;

    /** Writes into a new array of the given size. */
    public PacketWriter(int capacity) {
        this(ByteBuffer.allocate(capacity));
    }

    /** Writes into the given buffer from its position. */
    public PacketWriter(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public void writeByte(byte b) {
        buffer.put(b);
    }

    /** Writes the low 16 bits of the value. */
    public void writeU16(int value) {
        buffer.putShort((short) value);
    }

    public void writeInt(int value) {
        buffer.putInt(value);
    }

    public void writeLong(long value) {
        buffer.putLong(value);
    }

    public void writeBytes(byte[] bytes) {
        buffer.put(bytes);
    }

    /** The array behind a writer made with a capacity. */
    public byte[] array() {
        return buffer.array();
    }
}
