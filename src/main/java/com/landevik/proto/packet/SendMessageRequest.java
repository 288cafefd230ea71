/*
 * Outgoing message request typed "ISSI": int32 serial number (1), string msg (2), string file
 * original name (3) and int32 receiver num (4). Unlike ChatMessage, the same names sit at
 * different field numbers here, for example msg is 2 here and 7 there. Bytes of one type therefore
 * cannot be read as the other.
 */
package com.landevik.proto.packet;

import com.a.a.q;
import com.landevik.proto.Packet;

public final class SendMessageRequest extends Packet {
    private SendMessageRequest() {
        super("ISSI");
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static SendMessageRequest parseFrom(byte[] data) throws q {
        return parse(new SendMessageRequest(), data);
    }

    public int getSerialNumber() {
        return int32(1);
    }

    public String getMsg() {
        return string(2);
    }

    public String getFileOriginalName() {
        return string(3);
    }

    public int getReceiverNum() {
        return int32(4);
    }

    public static final class Builder extends Packet.Builder<SendMessageRequest, Builder> {
        private Builder() {
            super(new SendMessageRequest());
        }

        public Builder setSerialNumber(int value) {
            return set(1, value);
        }

        public Builder setMsg(String value) {
            return set(2, value);
        }

        public Builder setFileOriginalName(String value) {
            return set(3, value);
        }

        public Builder setReceiverNum(int value) {
            return set(4, value);
        }
    }
}
