/*
 * Declares no fields, so parseFrom skips every field and fails only on malformed bytes.
 */
package com.landevik.proto.packet;

import com.a.a.q;
import com.landevik.proto.Packet;

public final class ClientNotice extends Packet {
    private ClientNotice() {
        super("");
    }

    public static ClientNotice parseFrom(byte[] data) throws q {
        return parse(new ClientNotice(), data);
    }
}
