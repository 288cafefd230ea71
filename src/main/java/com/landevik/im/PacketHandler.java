/*
 * Decodes each complete frame handed over by the socket client and routes it by message type. A
 * frame is a 4-byte length, a 2-byte type and a body. The handler first marks activity for the
 * heartbeat thread, then copies the body out and parses it according to the type. Login,
 * send-result, incoming-message and join-room results go to the manager's callbacks, and a type-19
 * frame, the type the manager's heartbeat sends, re-arms the heartbeat. All shared state lives on
 * the manager.
 */
package com.landevik.im;

import com.a.a.q;

import com.landevik.proto.common.CommonResponse;
import com.landevik.proto.packet.ChatMessage;
import com.landevik.proto.packet.ClientNotice;
import com.landevik.proto.packet.MemberNotice;
import com.landevik.proto.packet.MessageAck;
import com.landevik.proto.packet.RoomInfo;
import com.landevik.proto.packet.RoomNotice;
import com.landevik.proto.packet.RoomState;
import com.landevik.proto.packet.ServerNotice;
import com.landevik.util.Logger;
import com.landevik.nio.client.PacketListener;

import java.nio.ByteBuffer;

/**
 * 数据包处理类
 */
class PacketHandler implements PacketListener {
    final YxIMManager manager;

    PacketHandler(YxIMManager yxIMManager) {
        manager = yxIMManager;
    }

    @Override
    public void onPacket(ByteBuffer buffer) {
        // Every inbound frame, whatever its type, counts as traffic, so the heartbeat thread
        // restarts its silence count while data flows.
        if (manager.heartbeat != null) {
            manager.heartbeat.setPacketReceived(true);
        }
        // Absolute read at offset 4, just after the 4-byte length, so the position is not moved.
        short msgType = buffer.getShort(4);
        Logger.debug("Receive msgType=" + msgType);
        // Rewinding and then moving to position 6 skips the length and type; the slice holds only
        // the body, e.g. 10 bytes of a 16-byte frame, copied into an array for parsing.
        buffer.rewind();
        buffer.position(6);
        ByteBuffer contentBuffer = buffer.slice();
        byte[] bytes = new byte[contentBuffer.remaining()];
        contentBuffer.get(bytes);
        // Left unassigned here: every path that breaks out of the switch first stores the caught
        // q, so the print after the switch always has a value; successful cases and unknown types
        // return instead.
        q e;
        switch (msgType) {
            // Reply to the 6-byte heartbeat; it lets the heartbeat thread send its next probe
            // instead of closing the connection.
            case 19:
                if (manager.heartbeat != null) {
                    manager.heartbeat.setHeartReady(true);
                }
                return;
            case 10000:
                try {
                    CommonResponse loginResponse = CommonResponse.parseFrom(bytes);
                    // Only a successful login starts the heartbeat; the callback hears the state,
                    // code and error either way.
                    if (loginResponse.getState()) {
                        manager.startHeartbeat();
                    }
                    if (manager.loginCallback != null) {
                        manager.loginCallback.onLogin(
                                loginResponse.getState(),
                                loginResponse.getCode(),
                                loginResponse.getError());
                    }
                    return;
                } catch (q e2) {
                    e = e2;
                    break;
                }
            case 10001:
                try {
                    ClientNotice.parseFrom(bytes);
                    return;
                } catch (q e3) {
                    e = e3;
                    break;
                }
            case 10002:
                try {
                    CommonResponse messageChatResponse = CommonResponse.parseFrom(bytes);
                    int serialNumber = -1;
                    long time = 0;
                    // serialNumber&time
                    String[] tempTexts = messageChatResponse.getData().split("&");
                    if (tempTexts.length >= 2) {
                        serialNumber = Integer.parseInt(tempTexts[0]);
                        time = Long.parseLong(tempTexts[1]);
                    }
                    if (manager.messageCallback != null) {
                        // The serial number lets the app match this result with the serialNumber
                        // it passed to sendTextMessage.
                        manager.messageCallback.onSendMessageState(
                                messageChatResponse.getState(),
                                serialNumber,
                                time,
                                messageChatResponse.getCode(),
                                messageChatResponse.getError());
                    }
                    return;
                } catch (q e4) {
                    e = e4;
                    break;
                }
            case 10003:
                try {
                    ChatMessage message = ChatMessage.parseFrom(bytes);
                    // Copies the parsed fields into the app-facing message through its chained
                    // setters before handing it to the message callback.
                    YxMessage yxMessage = new YxMessage();
                    yxMessage
                            .setSenderUid(message.getSenderUid())
                            .setGroupNum(message.getGroupNum())
                            .setTime(message.getTime())
                            .setSerialNumber(message.getSerialNumber())
                            .setFileOriginalName(message.getFileOriginalName())
                            .setFileDownloadUrl(message.getFileDownloadUrl())
                            .setMsg(message.getMsg())
                            .setFileSize(message.getFileSize())
                            .setReceiverNum(message.getReceiverNum())
                            .setStatus(message.getStatus());
                    if (manager.messageCallback != null) {
                        manager.messageCallback.onRecMessage(yxMessage);
                    }
                    return;
                } catch (q e5) {
                    e = e5;
                    break;
                }
            case 10004:
                try {
                    CommonResponse.parseFrom(bytes);
                    return;
                } catch (q e6) {
                    e = e6;
                    break;
                }
            case 10005:
                try {
                    MessageAck.parseFrom(bytes);
                    return;
                } catch (q e7) {
                    e = e7;
                    break;
                }
            case 10006:
                try {
                    CommonResponse.parseFrom(bytes);
                    return;
                } catch (q e8) {
                    e = e8;
                    break;
                }
            case 10007:
                try {
                    // Answer to the join request the manager sends with the same type 10007.
                    CommonResponse response = CommonResponse.parseFrom(bytes);
                    if (manager.roomCallback != null) {
                        manager.roomCallback.onJoinRoom(
                                response.getState(),
                                response.getCode(),
                                response.getError());
                    }
                    return;
                } catch (q e9) {
                    e = e9;
                    break;
                }
            case 10008:
                try {
                    RoomNotice.parseFrom(bytes);
                    return;
                } catch (q e10) {
                    e = e10;
                    break;
                }
            case 10009:
                try {
                    RoomInfo.parseFrom(bytes);
                    return;
                } catch (q e11) {
                    e = e11;
                    break;
                }
            case 10010:
                try {
                    CommonResponse.parseFrom(bytes);
                    return;
                } catch (q e12) {
                    e = e12;
                    break;
                }
            case 10011:
                try {
                    // Answer to the exit request sent as type 10011; it is only logged, since the
                    // manager told the room callback when the request was sent.
                    CommonResponse responseExit = CommonResponse.parseFrom(bytes);
                    Logger.debug("GroupExit: state=" + responseExit.getState()
                            + ", code=" + responseExit.getCode() + ", error=" + responseExit.getError());
                    return;
                } catch (q e13) {
                    e = e13;
                    break;
                }
            case 10012:
                try {
                    CommonResponse.parseFrom(bytes);
                    return;
                } catch (q e14) {
                    e = e14;
                    break;
                }
            case 10013:
                try {
                    MemberNotice.parseFrom(bytes);
                    return;
                } catch (q e15) {
                    e = e15;
                    break;
                }
            case 10014:
                try {
                    CommonResponse.parseFrom(bytes);
                    return;
                } catch (q e16) {
                    e = e16;
                    break;
                }
            case 10015:
                try {
                    RoomState.parseFrom(bytes);
                    return;
                } catch (q e17) {
                    e = e17;
                    break;
                }
            case 10016:
                try {
                    ServerNotice.parseFrom(bytes);
                    return;
                } catch (q e18) {
                    e = e18;
                    break;
                }
            // Unknown types are dropped silently, after the type log above.
            default:
                return;
        }
        // Reached only through a break from a failed parse; the frame is dropped after the stack
        // trace is printed.
        e.printStackTrace();
    }
}
