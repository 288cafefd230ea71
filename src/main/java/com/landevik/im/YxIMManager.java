/*
 * Process-wide facade for the chat client. One instance holds the server address, token, app
 * callbacks and the current socket and heartbeat objects, and the package's handlers read and
 * write those fields directly. The expected order is init, whose token fetch fills ip, port and
 * token through InitHandler, then login, which builds and starts a SocketClient on a new thread. A
 * successful login reply makes PacketHandler start the heartbeat. Room and message requests are
 * framed by sendPacket, and their answers arrive later through the registered callbacks.
 */
package com.landevik.im;

import android.content.Context;
import android.util.Log;

import com.landevik.proto.packet.ExitRoomRequest;
import com.landevik.proto.packet.JoinRoomRequest;
import com.landevik.proto.packet.SendMessageRequest;
import com.landevik.util.Logger;
import com.landevik.util.StringUtils;
import com.landevik.util.TokenFetcher;
import com.landevik.callback.LoginCallback;
import com.landevik.callback.MessageCallback;
import com.landevik.callback.NetworkCallback;
import com.landevik.callback.RoomCallback;
import com.landevik.nio.client.HeartbeatThread;
import com.landevik.nio.client.PacketListener;
import com.landevik.nio.client.SocketClient;
import com.landevik.nio.client.SocketStateListener;

import java.nio.ByteBuffer;

/**
 * It provides methods to use mainly functions
 */
public class YxIMManager {
    private static YxIMManager instance;

    /**
     * IM应用context
     */
    Context context;

    /**
     * 回调
     */
    LoginCallback loginCallback;
    RoomCallback roomCallback;
    MessageCallback messageCallback;
    private NetworkCallback networkCallback;

    /**
     * 服务器Ip
     */
    String ip = "";
    /**
     * 服务器Port
     */
    int port = 0;
    /**
     * 应用id
     */
    private String appId = "";
    /**
     * 用户token
     */
    String token = "";
    /**
     * token验证地址
     */
    private String authUrl = "";

    /**
     * 数据接收处理类
     */
    PacketListener packetListener = new PacketHandler(this);
    /**
     * 建立TCP连接类
     */
    SocketClient socketClient;
    /**
     * 状态回调处理类
     */
    SocketStateListener socketStateListener = new InitHandlerStateListener(this);
    /**
     * 心跳线程
     */
    HeartbeatThread heartbeat;
    /**
     * 消息编号
     */
    private static int msgIdCounter = 0;

    /**
     * Private so instances come only from getInstance; Logger is initialised with the first
     * context passed in.
     */
    private YxIMManager(Context c) {
        context = c;
        Logger.init(c);
    }

    /**
     * 开始心跳
     */
    final void startHeartbeat() {
        // Builds the 6-byte heartbeat frame: length 6 (header only, no body), then type 19. The
        // flip leaves position 0 and limit 6, so the thread can resend it by resetting the
        // position.
        heartbeat = new HeartbeatThread(socketClient, context);
        ByteBuffer buffer = ByteBuffer.allocate(6);
        buffer.putInt(buffer.limit());
        buffer.putShort((short) 19);
        buffer.flip();
        heartbeat.setOutBuffer(buffer);
        heartbeat.start();
    }

    /**
     * Frames content as a 4-byte total length that includes the 6 header bytes, then the 2-byte
     * type, then the body: 10 content bytes give a 16-byte buffer whose length field is 16.
     * Nothing is sent, and no error is raised, unless a client exists and reports connected.
     */
    final void sendPacket(short type, byte[] content) {
        if (socketClient != null && socketClient.isConnected()) {
            ByteBuffer byteBuffer = ByteBuffer.allocate(6 + content.length);
            byteBuffer.putInt(byteBuffer.limit());
            byteBuffer.putShort(type);
            byteBuffer.put(content);
            byteBuffer.flip();
            socketClient.send(byteBuffer);
        }
    }

    /**
     * 停止心跳
     */
    final void stopHeartbeat() {
        if (heartbeat != null) {
            heartbeat.stop();
            heartbeat = null;
        }
    }

    /**
     * Get IM instance.
     *
     * @param c context
     * @return IM instance.
     */
    public static YxIMManager getInstance(Context c) {
        // The lock is taken only while no instance exists; the context from the first call is kept
        // and later ones are ignored.
        if (instance == null) {
            synchronized (YxIMManager.class) {
                if (instance == null) {
                    instance = new YxIMManager(c);
                }
            }
        }
        return instance;
    }

    public static void netoff() {
        if (instance != null) {
            instance.notifyNetOff();
        }
    }

    public static void neton(int networkType) {
        if (instance != null) {
            instance.notifyNetOn(networkType);
        }
    }

    /**
     * 退出直播间
     *
     * @param roomId 直播间id
     */
    public void exitChatRoom(String roomId) {
        // Any exception from building or sending is printed and swallowed.
        try {
            ExitRoomRequest request = ExitRoomRequest.newBuilder().setRoomId(roomId).e();
            sendPacket((short) 10011, request.n());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The room callback hears about the exit at once, whether or not the request was actually
        // sent.
        if (roomCallback != null) {
            roomCallback.onExitRoom();
        }
    }

    /**
     * Shared static counter: the first call returns 1, and the increment past 16384 is reset, so
     * that call returns 0 and values run from 0 to 16384.
     */
    public int getMsgId() {
        msgIdCounter++;
        if (msgIdCounter > 16384) {
            msgIdCounter = 0;
        }
        return msgIdCounter;
    }

    /**
     * 初始化操作
     *
     * @param appId   应用id
     * @param token   用户token
     * @param authUrl token验证地址
     */
    public void init(String appId, String token, String authUrl) {
        // All three must be non-empty; otherwise no fetch starts, ip and port stay unset, and
        // login will refuse to run.
        if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(token) || StringUtils.isEmpty(authUrl)) {
            Log.e("YxIM", "appId/token/authUrl maybe null");
            return;
        }
        this.appId = appId;
        this.authUrl = authUrl;
        //获取连接服务器的ip和port
        TokenFetcher.fetch(
                authUrl,
                appId,
                token,
                new InitHandler(this));
    }

    /**
     * 进入直播间
     *
     * @param roomId 直播间id
     */
    public void joinChatRoom(String roomId) {
        try {
            JoinRoomRequest request = JoinRoomRequest.newBuilder().setRoomId(roomId).e();
            // The result arrives later as a type-10007 frame, which PacketHandler hands to the
            // room callback.
            sendPacket((short) 10007, request.n());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录服务器
     */
    public void login() {
        // ip and port come only from a successful init; the connection work runs on a fresh
        // thread, so the caller does not wait for it.
        if (StringUtils.isEmpty(ip) || port == 0) {
            Log.e("YxIM", "mIp/mPort maybe null");
            return;
        }
        new Thread(new ConnectTask(this)).start();
    }

    public void logout() {
        // logout is reported to the callback even when no client exists.
        if (socketClient != null) {
            socketClient.stop();
        }
        if (loginCallback != null) {
            loginCallback.onLogout();
        }
    }

    /**
     * 网络中断处理
     */
    public void notifyNetOff() {
        if (networkCallback != null) {
            networkCallback.onNetworkOff();
        }
    }

    /**
     * 网络重连处理
     *
     * @param networkType 网络类型
     */
    public void notifyNetOn(int networkType) {
        if (networkCallback != null) {
            networkCallback.onNetworkOn();
        }
    }

    public void registerLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    public void registerMessageCallback(MessageCallback callback) {
        messageCallback = callback;
    }

    public void registerNetworkCallback(NetworkCallback callback) {
        networkCallback = callback;
    }

    public void registerRoomCallback(RoomCallback callback) {
        roomCallback = callback;
    }

    public void sendTextMessage(
            int serialNumber,
            Integer receiverNum,
            String msg,
            String fileOriginName) {
        try {
            SendMessageRequest.Builder builder = SendMessageRequest.newBuilder();
            builder.setSerialNumber(serialNumber).setMsg(msg).setFileOriginalName(fileOriginName);
            if (receiverNum != null) {
                builder.setReceiverNum(receiverNum);
            }
            SendMessageRequest sendMessageRequest = builder.e();
            // The send result comes back as a type-10002 frame whose data holds this serialNumber.
            sendPacket((short) 10002, sendMessageRequest.n());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDebug(boolean debug) {
        ImConfig.debug = debug;
    }

    public void unregisterLoginCallback() {
        loginCallback = null;
    }

    public void unregisterMessageCallback() {
        messageCallback = null;
    }

    public void unregisterNetworkCallback() {
        networkCallback = null;
    }

    public void unregisterRoomCallback() {
        roomCallback = null;
    }
}
