/*
 * Has an empty type string: parseFrom skips every field and throws q only for malformed bytes.
 */
package com.landevik.proto.packet;

import com.a.a.q;
import com.landevik.proto.Packet;

public final class MemberNotice extends Packet {
    private MemberNotice() {
        super("");
    }

    public static MemberNotice parseFrom(byte[] data) throws q {
        return parse(new MemberNotice(), data);
    }
}
