/*
 * Passes each buffer to its listener on the calling thread, as the same reference, with no framing
 * or validation here.
 */
package com.landevik.nio.client;

import java.nio.ByteBuffer;

/**
 * 解码器：把读到的数据包交给监听器
 */
class PacketDecoder {
    private final PacketListener listener;

    PacketDecoder(PacketListener listener) {
        this.listener = listener;
    }

    void decode(ByteBuffer buffer) {
        listener.onPacket(buffer);
    }
}
