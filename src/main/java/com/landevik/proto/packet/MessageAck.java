/*
 * No declared fields; parseFrom skips every field it meets and fails only when the bytes are
 * malformed.
 */
package com.landevik.proto.packet;

import com.a.a.q;
import com.landevik.proto.Packet;

public final class MessageAck extends Packet {
    private MessageAck() {
        super("");
    }

    public static MessageAck parseFrom(byte[] data) throws q {
        return parse(new MessageAck(), data);
    }
}
