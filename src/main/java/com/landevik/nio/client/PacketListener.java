/*
 * Callback through which PacketDecoder delivers every buffer it is given.
 */
package com.landevik.nio.client;

import java.nio.ByteBuffer;

/**
 * 数据包监听器，buffer含4字节长度和2字节类型
 */
public interface PacketListener {
    void onPacket(ByteBuffer buffer);
}
