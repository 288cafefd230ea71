/*
 * Request with a single string field, room id, numbered 1. Build it with
 * newBuilder().setRoomId(..).e() and encode it with n(); a room id that was never set is not
 * encoded and parses back as the empty string.
 */
package com.landevik.proto.packet;

import com.a.a.q;
import com.landevik.proto.Packet;

public final class JoinRoomRequest extends Packet {
    private JoinRoomRequest() {
        super("S");
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static JoinRoomRequest parseFrom(byte[] data) throws q {
        return parse(new JoinRoomRequest(), data);
    }

    public String getRoomId() {
        return string(1);
    }

    public static final class Builder extends Packet.Builder<JoinRoomRequest, Builder> {
        private Builder() {
            super(new JoinRoomRequest());
        }

        public Builder setRoomId(String value) {
            return set(1, value);
        }
    }
}
