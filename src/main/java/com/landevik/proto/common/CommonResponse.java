/*
 * Protobuf reply with four fields, following the type string "BISS": bool state (1), int32 code
 * (2), string error (3) and string data (4). The getters read built or parsed values, falling back
 * to false, 0 or the empty string.
 */
package com.landevik.proto.common;

import com.a.a.q;
import com.landevik.proto.Packet;

public final class CommonResponse extends Packet {
    private CommonResponse() {
        // Each character's position is its field number, so reordering the string changes the wire
        // format.
        super("BISS");
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static CommonResponse parseFrom(byte[] data) throws q {
        return parse(new CommonResponse(), data);
    }

    public boolean getState() {
        return bool(1);
    }

    public int getCode() {
        return int32(2);
    }

    public String getError() {
        return string(3);
    }

    public String getData() {
        return string(4);
    }

    public static final class Builder extends Packet.Builder<CommonResponse, Builder> {
        private Builder() {
            super(new CommonResponse());
        }

        public Builder setState(boolean value) {
            return set(1, value);
        }

        public Builder setCode(int value) {
            return set(2, value);
        }

        public Builder setError(String value) {
            return set(3, value);
        }

        public Builder setData(String value) {
            return set(4, value);
        }
    }
}
