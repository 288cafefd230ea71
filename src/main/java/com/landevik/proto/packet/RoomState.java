/*
 * Empty field list: parseFrom skips every field and only rejects bytes that are not well-formed.
 */
package com.landevik.proto.packet;

import com.a.a.q;
import com.landevik.proto.Packet;

public final class RoomState extends Packet {
    private RoomState() {
        super("");
    }

    public static RoomState parseFrom(byte[] data) throws q {
        return parse(new RoomState(), data);
    }
}
