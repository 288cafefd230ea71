/*
 * Replaces the manager's socket client on a background thread. Any old client is stopped, and a
 * new one is built from the manager's current address and listeners, then connected and started.
 */
package com.landevik.im;

import com.landevik.nio.client.SocketClient;

class ConnectTask implements Runnable {
    final YxIMManager manager;

    ConnectTask(YxIMManager yxIMManager) {
        manager = yxIMManager;
    }

    @Override
    public void run() {
        if (manager.socketClient != null) {
            manager.socketClient.stop();
        }
        manager.socketClient = new SocketClient(
                manager.context,
                manager.ip,
                manager.port,
                manager.packetListener,
                manager.socketStateListener);
        // connect() runs before start() so the loop thread finds an open selector instead of
        // idling.
        manager.socketClient.connect();
        manager.socketClient.start();
    }
}
