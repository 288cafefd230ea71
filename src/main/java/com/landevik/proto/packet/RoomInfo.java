/*
 * With no fields declared, parseFrom skips everything and throws q only on malformed bytes.
 */
package com.landevik.proto.packet;

import com.a.a.q;
import com.landevik.proto.Packet;

public final class RoomInfo extends Packet {
    private RoomInfo() {
        super("");
    }

    public static RoomInfo parseFrom(byte[] data) throws q {
        return parse(new RoomInfo(), data);
    }
}
