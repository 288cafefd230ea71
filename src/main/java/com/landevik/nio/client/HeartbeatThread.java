/*
 * Checks an idle connection. A background loop wakes about every 10 seconds, and after enough
 * quiet periods it sends the prepared heartbeat frame. It closes the connection if the previous
 * heartbeat got no reply. The packet handler feeds it through setPacketReceived on every inbound
 * frame and setHeartReady on each heartbeat reply. The manager supplies the frame before start and
 * ends the loop with stop.
 */
package com.landevik.nio.client;

import android.content.Context;

import com.landevik.util.Logger;

import java.nio.ByteBuffer;

/**
 * 心跳线程
 * 发送心跳包
 */
public class HeartbeatThread implements Runnable {
    /**
     * 信号量，是否继续执行
     */
    private boolean running;
    /**
     * 信号量，是否已收到数据包
     */
    private boolean packetReceived;
    /**
     * 信号量，是否可以发送心跳包
     */
    private boolean heartReady;

    /**
     * 未收到数据包的等待次数
     */
    private int missedCount = 0;

    private SocketClient client;

    private Context context;
    /**
     * 即要发送的心跳包
     */
    private ByteBuffer outBuffer = ByteBuffer.allocate(0);

    public HeartbeatThread(SocketClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    /**
     * 停止线程
     */
    public void stop() {
        running = false;
        wakeUp();
    }

    /**
     * 设置即要发送的心跳包
     *
     * @param outBuffer 即要发送的心跳包
     */
    public void setOutBuffer(ByteBuffer outBuffer) {
        this.outBuffer = outBuffer;
    }

    /**
     * 设置信号量，是否可以发送心跳包
     *
     * @param heartReady 是否可以
     */
    public void setHeartReady(boolean heartReady) {
        this.heartReady = heartReady;
    }

    public void wakeUp() {
        synchronized (this) {
            notify();
        }
    }

    /**
     * 设置信号量，是否已收到数据包
     *
     * @param packetReceived 是否已收到
     */
    public void setPacketReceived(boolean packetReceived) {
        this.packetReceived = packetReceived;
    }

    /**
     * 开始线程
     */
    public void start() {
        running = true;
        new Thread(this).start();
    }

    @Override
    public void run() {
        // Starts ready so that the first probe may go out.
        heartReady = true;
        while (running) {
            Logger.debug("heart run");
            synchronized (this) {
                try {
                    // Waits up to 10 s, or less when wakeUp or stop notifies; stop clears running
                    // first, so the loop ends right after this wait.
                    wait(10000);
                } catch (Exception ignored) {
                }
            }
            if (packetReceived) {
                Logger.debug("has receive packet");
                // Traffic resets the count to 1, so two more quiet waits (about 20 s) pass before
                // a probe; from a fresh start it takes three.
                missedCount = 1;
                packetReceived = false;
                // 抓取到数据包则直接继续执行
                continue;
            }
            missedCount++;
            if (missedCount == 3) {
                missedCount = 0;
                if (client != null && client.isConnected()) {
                    // heartReady is still false only if the last probe got no type-19 reply over
                    // the next three quiet periods.
                    if (heartReady) {
                        Logger.debug("send heart");
                        // The previous write advanced the position of this shared buffer, so it is
                        // reset to send all 6 bytes again.
                        outBuffer.position(0);
                        client.send(outBuffer);
                        heartReady = false;
                    } else {
                        // 心跳包多次发送未回应，则关闭连接
                        client.requestClose();
                    }
                }
            } else {
                Logger.debug("isSendPacket:" + missedCount);
            }
        }
    }
}
