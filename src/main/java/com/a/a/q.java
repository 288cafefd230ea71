/*
 * Protobuf parse error that Packet.parse throws, carrying the underlying IOException's message.
 */
package com.a.a;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * 数据包解析失败
 */
public class q extends InvalidProtocolBufferException {
    public q(String description) {
        super(description);
    }
}
