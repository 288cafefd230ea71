/*
 * Non-blocking TCP client driven by one selector loop on its own thread. connect opens the channel
 * and starts the handshake, and start launches the loop, which finishes the connection, reads
 * length-prefixed frames and writes queued buffers. Other threads only queue data with send or ask
 * for closure with requestClose; both wake the selector so the loop acts on them. Frames are
 * delivered whole, header included, to the packet listener, or to a decoder when decoding is on.
 * After a close the loop idles until connect opens a new selector, and stop clears running so it
 * exits.
 */
package com.landevik.nio.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.landevik.util.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 套接字客户端
 */
public class SocketClient implements Runnable {
    /**
     * 服务器域名或IP
     */
    private String host;
    /**
     * 服务器端口
     */
    private int port;
    private ConnectivityManager connectivityManager;
    /**
     * Set from any thread by requestClose, acted on by the loop after the selected keys, and
     * cleared by closeSocket.
     */
    private boolean closeRequested = false;

    private boolean reconnectEnabled = true;
    private boolean connected = false;
    private boolean running;
    /**
     * 写标志，在写队列上同步
     */
    private Boolean writeLock = false;
    /**
     * 写队列
     */
    private Queue<ByteBuffer> writeQueue = new ConcurrentLinkedQueue<>();

    private Selector selector;
    private SocketChannel channel;

    private Context context;
    private PacketListener packetListener;
    private SocketStateListener stateListener;
    /**
     * Frame being assembled; null between frames, so the next readable event starts by reading a
     * new 4-byte length.
     */
    private ByteBuffer readBuffer;

    /**
     * 是否需要解码
     */
    private boolean decoding;
    /**
     * 解码器
     */
    private PacketDecoder decoder;
    /**
     * 读数据头，4位，即包长度4字节
     */
    private ByteBuffer headerBuffer = ByteBuffer.allocate(4);

    /**
     * 套接字客户端构造
     *
     * @param context 应用context
     * @param ip      服务器ip或域名
     * @param port    服务器端口
     * @param pl      数据包监听器
     * @param ssl     套接字状态监听器
     */
    public SocketClient(
            Context context,
            String ip,
            int port,
            PacketListener pl,
            SocketStateListener ssl) {
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        stateListener = ssl;
        host = ip;
        this.port = port;
        packetListener = pl;
        this.context = context;
    }

    /**
     * A frame may span several readable events. The length is read first, then a buffer of exactly
     * that size, prefilled with the length, collects the rest until full.
     */
    private void onReadable(SelectionKey selKey) {
        try {
            SocketChannel socketChannel = (SocketChannel) selKey.channel();
            int totalBytesRead;
            int bytesToRead;
            if (readBuffer == null) {
                headerBuffer.clear();
                totalBytesRead = 0;
                do {
                    // Reads repeat until 4 header bytes are in; a read returning 0 simply goes
                    // around the loop again.
                    if (totalBytesRead >= 4) {
                        headerBuffer.flip();
                        bytesToRead = headerBuffer.getInt();
                        // 包长度至少包含4字节长度和2字节类型
                        if (bytesToRead < 6) {
                            Logger.warn("Invalid packet length:" + bytesToRead);
                            requestClose();
                            return;
                        }
                        // The length is written back, so listeners see the header too: a length of
                        // 16 leaves 12 bytes to read from the channel.
                        readBuffer = ByteBuffer.allocate(bytesToRead);
                        readBuffer.putInt(bytesToRead);
                        break;
                    }
                    bytesToRead = socketChannel.read(headerBuffer);
                    if (bytesToRead == -1) {
                        requestClose();
                        return;
                    }
                    totalBytesRead += bytesToRead;
                } while (true);
            }
            bytesToRead = socketChannel.read(readBuffer);
            // Only a completely filled buffer is delivered; a partial frame stays in readBuffer
            // for the next event.
            if (!readBuffer.hasRemaining()) {
                readBuffer.flip();
                if (decoding) {
                    decoder.decode(readBuffer);
                } else {
                    packetListener.onPacket(readBuffer);
                }
                readBuffer = null;
            }
            // -1 means the peer closed; any frame completed by this same read has already been
            // delivered.
            if (bytesToRead == -1) {
                requestClose();
            }
        } catch (IOException e) {
            if (stateListener != null) {
                stateListener.onReadError();
            }
            requestClose();
            e.printStackTrace();
        }
    }

    /**
     * 发送写队列中的数据
     *
     * @param selKey 选择关键字
     */
    private void onWritable(SelectionKey selKey) {
        SocketChannel socketChannel = (SocketChannel) selKey
                .channel();

        synchronized (writeQueue) {
            while (!writeQueue.isEmpty()) {
                ByteBuffer writeByteBufferTemp = writeQueue
                        .peek();
                try {
                    socketChannel.write(writeByteBufferTemp);
                } catch (IOException e) {
                    if (stateListener != null) {
                        stateListener.onWriteError();
                    }
                    Logger.info("Write error");
                    requestClose();
                    e.printStackTrace();
                    return;
                }
                // A partly written buffer stays at the head with its position kept, so the next
                // writable event continues from there.
                if (writeByteBufferTemp.remaining() > 0) {
                    Logger.warn("Send fail");
                    break;
                }
                writeQueue.poll();
            }
            // Only a drained queue restores read interest; until then the key has write interest
            // alone, so reads wait for pending writes.
            if (writeQueue.isEmpty()) {
                writeLock = false;
                selKey.interestOps(
                        SelectionKey.OP_READ);
            }
        }
    }

    /**
     * Called by the loop and by a failed connect: it drops queued data, closes the channel and
     * selector, reports onClosed and clears the request; the closed selector sends the loop into
     * its idle wait.
     */
    private void closeSocket() {
        Logger.info("CloseSocket");
        writeQueue.clear();
        connected = false;
        writeLock = false;
        try {
            if (channel != null) {
                channel.close();
            }
            if (selector != null) {
                selector.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stateListener != null) {
            stateListener.onClosed();
        }
        closeRequested = false;
    }

    /**
     * 发送数据
     *
     * @param buffer 要发送的数据
     */
    public void send(ByteBuffer buffer) {
        // Data is ignored until the handshake has completed; onWritable writes from position to
        // limit, so the buffer must already be flipped.
        if (connected && selector != null) {
            writeQueue.add(buffer);
            synchronized (writeQueue) {
                writeLock = true;
            }
            selector.wakeup();
        }
    }

    /**
     * 连接服务器
     *
     * @return 是否成功
     */
    public boolean connect() {
        // Local flag meaning the connect started without error; the connected field stays false
        // until the loop finishes the handshake.
        boolean connected = false;
        if (isNetworkAvailable()) {
            try {
                channel = SocketChannel.open();
                channel.configureBlocking(false);
                selector = SelectorProvider.provider().openSelector();
                // Registered before connecting so the selector reports when the non-blocking
                // handshake can be finished.
                channel.register(selector, SelectionKey.OP_CONNECT);
                channel.connect(new InetSocketAddress(host, port));
                channel.socket().setSendBufferSize(256);
                // Wakes the loop if it is idling because no selector was open.
                synchronized (this) {
                    notify();
                }
                writeQueue.clear();
                connected = true;
            } catch (IOException e) {
                e.printStackTrace();
                closeSocket();
            }
        }
        if (!connected && stateListener != null) {
            stateListener.onConnectFailed();
        }
        return connected;
    }

    /**
     * 要求关闭TCP连接
     */
    public void requestClose() {
        Logger.info("setSocketClose");
        // Only flags the request and wakes select; the close itself happens in the loop after the
        // current keys.
        closeRequested = true;
        if (selector != null) {
            try {
                selector.wakeup();
            } catch (Exception e) {
                Logger.info("Wakeup error");
            }
        }
    }

    /**
     * 判断网络是否可用
     *
     * @return 是否可用
     */
    public boolean isNetworkAvailable() {
        // With no connectivity service the network counts as unavailable, so connect fails at
        // once.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = ((ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 开始客户端程序
     */
    public void start() {
        running = true;
        if (decoding) {
            decoder = new PacketDecoder(packetListener);
        }
        new Thread(this).start();
    }

    /**
     * 停止客户端线程
     */
    public void stop() {
        Logger.info("stopSocketThread");
        running = false;
        writeLock = false;
        connected = false;
        try {
            if (channel != null) {
                channel.close();
            }
            if (selector != null) {
                // Wakes the loop out of select and gives it about 10 ms before the selector is
                // closed.
                selector.wakeup();
                Thread.sleep(10);
                selector.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stateListener != null) {
            stateListener.onStopped();
        }
        // Also releases a loop idling in its 60-second wait, so it sees running is false and
        // exits.
        synchronized (this) {
            notify();
        }
    }

    /**
     * 是否已连接到服务器
     *
     * @return 是否已连接到服务器
     */
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void run() {
        while (running) {
            Logger.debug("net running");
            if (selector != null && selector.isOpen()) {
                synchronized (writeQueue) {
                    // Write interest replaces read interest here; onWritable restores read
                    // interest once the queue is empty.
                    if (writeLock && writeQueue.size() > 0) {
                        SelectionKey key = channel.keyFor(selector);
                        if (key != null && key.isValid()) {
                            key.interestOps(SelectionKey.OP_WRITE);
                        }
                    }
                }
                try {
                    selector.select();
                } catch (IOException e) {
                    Logger.warn("捕获select异常");
                    requestClose();
                }
                // Checked again because stop or a failed select may have closed the selector
                // meanwhile.
                if (selector != null && selector.isOpen()) {
                    synchronized (selector) {
                        Iterator<SelectionKey> it = selector.selectedKeys().iterator();
                        while (it.hasNext()) {
                            SelectionKey selKey = it.next();
                            it.remove();
                            if (selKey.isValid()) {
                                if (selKey.isReadable()) {
                                    onReadable(selKey);
                                } else if (selKey.isWritable()) {
                                    onWritable(selKey);
                                } else if (selKey.isConnectable()) {
                                    SocketChannel socketChannel = (SocketChannel) selKey.channel();
                                    int connectLoop=0;
                                    try {
                                        // 最多重试3次完成连接
                                        while (!socketChannel.finishConnect() && connectLoop <= 2) {
                                            connectLoop++;
                                            Thread.sleep(100);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        selKey.cancel();
                                        requestClose();
                                        // The failure is reported and the key loop ended only when
                                        // a state listener exists; without one, the isConnected
                                        // check below still runs.
                                        if(stateListener!=null){
                                            stateListener.onConnectFailed();
                                            break;
                                        }
                                    }
                                    if (socketChannel.isConnected()) {
                                        // From now on send accepts data; anything already queued
                                        // makes the key start with write interest.
                                        connected = true;
                                        if (stateListener != null) {
                                            stateListener.onConnected();
                                        }
                                        if (!writeQueue.isEmpty()) {
                                            selKey.interestOps(
                                                    SelectionKey.OP_WRITE);
                                        } else {
                                            selKey.interestOps(
                                                    SelectionKey.OP_READ);
                                        }
                                    } else {
                                        // Still unfinished after the retries, so the connection is
                                        // abandoned and reported as failed.
                                        requestClose();
                                        if (stateListener != null) {
                                            stateListener.onConnectFailed();
                                        }
                                        break;
                                    }
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                    // A close from any thread is carried out here, always on the loop thread,
                    // after the current batch of keys.
                    if (closeRequested) {
                        closeSocket();
                    }
                }
            } else {
                // No open selector before the first connect or after a close: wait up to 60 s, or
                // until connect or stop notifies, then check again.
                Logger.warn("selector未打开");
                synchronized (this) {
                    try {
                        wait(60000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
