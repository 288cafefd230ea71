/*
 * No declared fields; parseFrom skips each field and fails only when the bytes are not well-formed
 * protobuf.
 */
package com.landevik.proto.packet;

import com.a.a.q;
import com.landevik.proto.Packet;

public final class ServerNotice extends Packet {
    private ServerNotice() {
        super("");
    }

    public static ServerNotice parseFrom(byte[] data) throws q {
        return parse(new ServerNotice(), data);
    }
}
