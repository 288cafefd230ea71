/*
 * Reacts to socket state changes for an IM manager. On connection it sends a login packet built
 * from the manager's token. On close or stop it calls stopHeartbeat, and connect, read and write
 * failures are only logged as warnings.
 */
package com.landevik.im;

import com.landevik.nio.client.SocketStateListener;
import com.landevik.proto.packet.LoginRequest;
import com.landevik.util.Logger;

/**
 * 套接字状态处理：连上即登录，断开即停止心跳
 */
class InitHandlerStateListener implements SocketStateListener {
    final YxIMManager manager;

    InitHandlerStateListener(YxIMManager yxIMManager) {
        manager = yxIMManager;
    }

    @Override
    public void onConnected() {
        // manager.token is read at connect time, so it must be set before the socket connects; a
        // null token leaves field 1 unset, and that field is then omitted from the encoded bytes.
        LoginRequest request = LoginRequest.newBuilder().setToken(manager.token).e();
        manager.sendPacket((short) 10000, request.n());
    }

    @Override
    public void onConnectFailed() {
        Logger.warn("Connect failed");
    }

    @Override
    public void onReadError() {
        Logger.warn("Read error");
    }

    @Override
    public void onWriteError() {
        Logger.warn("Write error");
    }

    @Override
    public void onClosed() {
        manager.stopHeartbeat();
    }

    @Override
    public void onStopped() {
        manager.stopHeartbeat();
    }
}
