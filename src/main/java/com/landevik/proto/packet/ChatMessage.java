/*
 * Chat message packet with ten protobuf fields typed by "SSLISSSLII": sender uid, group num, time
 * (int64), serial number, file original name, file download url, msg, file size (int64), receiver
 * num and status. parseFrom fills it from bytes, and the getters read it with default fallbacks.
 */
package com.landevik.proto.packet;

import com.a.a.q;
import com.landevik.proto.Packet;

public final class ChatMessage extends Packet {
    private ChatMessage() {
        super("SSLISSSLII");
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static ChatMessage parseFrom(byte[] data) throws q {
        return parse(new ChatMessage(), data);
    }

    public String getSenderUid() {
        return string(1);
    }

    public String getGroupNum() {
        return string(2);
    }

    public long getTime() {
        return int64(3);
    }

    public int getSerialNumber() {
        return int32(4);
    }

    public String getFileOriginalName() {
        return string(5);
    }

    public String getFileDownloadUrl() {
        return string(6);
    }

    public String getMsg() {
        return string(7);
    }

    public long getFileSize() {
        return int64(8);
    }

    public int getReceiverNum() {
        return int32(9);
    }

    public int getStatus() {
        return int32(10);
    }

    /**
     * Sets only fields 1, 2, 3, 4, 5, 7 and 9; the download url (6), file size (8) and status (10)
     * can only arrive through parseFrom.
     */
    public static final class Builder extends Packet.Builder<ChatMessage, Builder> {
        private Builder() {
            super(new ChatMessage());
        }

        public Builder setSenderUid(String value) {
            return set(1, value);
        }

        public Builder setGroupNum(String value) {
            return set(2, value);
        }

        public Builder setTime(long value) {
            return set(3, value);
        }

        public Builder setSerialNumber(int value) {
            return set(4, value);
        }

        public Builder setFileOriginalName(String value) {
            return set(5, value);
        }

        /**
         * msg is field 7, not 6; field 6 is the download url, which has no setter.
         */
        public Builder setMsg(String value) {
            return set(7, value);
        }

        public Builder setReceiverNum(int value) {
            return set(9, value);
        }
    }
}
