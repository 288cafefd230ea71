/*
 * Declares no fields, so parsing skips each field and fails only when the input is malformed.
 */
package com.landevik.proto.packet;

import com.a.a.q;
import com.landevik.proto.Packet;

public final class RoomNotice extends Packet {
    private RoomNotice() {
        super("");
    }

    public static RoomNotice parseFrom(byte[] data) throws q {
        return parse(new RoomNotice(), data);
    }
}
