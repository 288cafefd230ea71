/*
 * Stores a protobuf message as an array indexed by field number minus one, with one type code per
 * field, and converts it to and from wire bytes. Subclasses pass their type string to the
 * constructor and expose typed getters; their Builders fill the array through set and return the
 * same instance from e(). n() writes the set fields in ascending field order, and parse fills a
 * fresh instance from bytes, skipping fields it does not expect.
 */
package com.landevik.proto;

import com.a.a.q;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 数据包基类：字段按编号存放，按protobuf格式读写
 */
public abstract class Packet {
    /**
     * 各字段类型，第n个字符对应字段n：S string，I int32，L int64，B bool
     */
    private final String types;
    /**
     * One slot per character of types; a null slot means the field was never set or parsed, and
     * n() then omits it.
     */
    private final Object[] values;

    protected Packet(String types) {
        this.types = types;
        values = new Object[types.length()];
    }

    protected final String string(int field) {
        // Absent fields read as protobuf defaults: the empty string here, 0 for the numeric
        // getters below and false for bool. A field number outside 1..types.length() throws
        // ArrayIndexOutOfBoundsException.
        Object value = values[field - 1];
        return value == null ? "" : (String) value;
    }

    protected final int int32(int field) {
        Object value = values[field - 1];
        return value == null ? 0 : (Integer) value;
    }

    protected final long int64(int field) {
        Object value = values[field - 1];
        return value == null ? 0 : (Long) value;
    }

    protected final boolean bool(int field) {
        return Boolean.TRUE.equals(values[field - 1]);
    }

    /**
     * 序列化后的字节
     */
    public byte[] n() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        try {
            for (int i = 0; i < values.length; i++) {
                Object value = values[i];
                if (value == null) {
                    continue;
                }
                switch (types.charAt(i)) {
                    case 'S':
                        out.writeString(i + 1, (String) value);
                        break;
                    case 'I':
                        out.writeInt32(i + 1, (Integer) value);
                        break;
                    case 'L':
                        out.writeInt64(i + 1, (Long) value);
                        break;
                    default:
                        out.writeBool(i + 1, (Boolean) value);
                }
            }
            out.flush();
        } catch (IOException e) {
            // Writing to an in-memory stream is not expected to fail, so IOException is rethrown
            // unchecked and n() declares nothing.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * 读完整个数据包，未知字段跳过
     */
    protected static <T extends Packet> T parse(T message, byte[] data) throws q {
        Packet packet = message;
        CodedInputStream in = CodedInputStream.newInstance(data);
        try {
            // readTag returns 0 at the end of the data, which ends the loop; a later occurrence of
            // the same field overwrites the earlier value.
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                int field = WireFormat.getTagFieldNumber(tag);
                // Example: LoginRequest has types "S". A tag for field 2 yields '?' because 2 > 1,
                // so it is skipped, while tag 10 (field 1, wire type 2) matches and is read as a
                // string.
                char type = field <= packet.types.length() ? packet.types.charAt(field - 1) : '?';
                int wireType = type == 'S' ? WireFormat.WIRETYPE_LENGTH_DELIMITED : WireFormat.WIRETYPE_VARINT;
                if (type == '?' || WireFormat.getTagWireType(tag) != wireType) {
                    // skipField returns false at an end-group tag, which stops parsing and keeps
                    // what was read so far.
                    if (!in.skipField(tag)) {
                        break;
                    }
                    continue;
                }
                switch (type) {
                    case 'S':
                        packet.values[field - 1] = in.readString();
                        break;
                    case 'I':
                        packet.values[field - 1] = in.readInt32();
                        break;
                    case 'L':
                        packet.values[field - 1] = in.readInt64();
                        break;
                    default:
                        packet.values[field - 1] = in.readBool();
                }
            }
        } catch (IOException e) {
            // Malformed or truncated input surfaces as q, carrying the original message.
            throw new q(e.getMessage());
        }
        return message;
    }

    public abstract static class Builder<T extends Packet, B extends Builder<T, B>> {
        private final T message;

        protected Builder(T message) {
            this.message = message;
        }

        @SuppressWarnings("unchecked")
        protected final B set(int field, Object value) {
            ((Packet) message).values[field - 1] = value;
            // The unchecked cast holds because each concrete Builder names itself as B, which lets
            // setter chains keep the subclass type.
            return (B) this;
        }

        /**
         * 生成数据包
         */
        public T e() {
            // Returns the builder's own instance, not a copy, so any set call made afterwards
            // changes the packet already returned.
            return message;
        }
    }
}
