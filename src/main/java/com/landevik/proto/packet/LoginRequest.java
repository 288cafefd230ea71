/*
 * Carries the session token as string field 1. InitHandlerStateListener builds one from the
 * manager's token when the socket connects and sends its n() bytes; an unset token is left out of
 * the encoding.
 */
package com.landevik.proto.packet;

import com.a.a.q;
import com.landevik.proto.Packet;

public final class LoginRequest extends Packet {
    private LoginRequest() {
        super("S");
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static LoginRequest parseFrom(byte[] data) throws q {
        return parse(new LoginRequest(), data);
    }

    public String getToken() {
        return string(1);
    }

    public static final class Builder extends Packet.Builder<LoginRequest, Builder> {
        private Builder() {
            super(new LoginRequest());
        }

        public Builder setToken(String value) {
            return set(1, value);
        }
    }
}
