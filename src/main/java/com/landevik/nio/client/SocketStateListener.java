/*
 * Socket lifecycle callbacks; InitHandlerStateListener logs in on onConnected and stops the
 * heartbeat on onClosed and onStopped.
 */
package com.landevik.nio.client;

/**
 * 套接字状态监听器
 */
public interface SocketStateListener {
    void onConnected();

    void onConnectFailed();

    void onReadError();

    void onWriteError();

    void onClosed();

    void onStopped();
}
