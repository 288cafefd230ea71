/*
 * Request carrying one string, the room id, as field 1. It is built through
 * newBuilder().setRoomId(..).e() and encoded with n(); an unset room id is left out of the bytes
 * and reads back as empty.
 */
package com.landevik.proto.packet;

import com.a.a.q;
import com.landevik.proto.Packet;

public final class ExitRoomRequest extends Packet {
    private ExitRoomRequest() {
        super("S");
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static ExitRoomRequest parseFrom(byte[] data) throws q {
        return parse(new ExitRoomRequest(), data);
    }

    public String getRoomId() {
        return string(1);
    }

    public static final class Builder extends Packet.Builder<ExitRoomRequest, Builder> {
        private Builder() {
            super(new ExitRoomRequest());
        }

        public Builder setRoomId(String value) {
            return set(1, value);
        }
    }
}
