/*
 * Robolectric tests of the chat manager, each against a fresh manager singleton and a ChatServer,
 * with ChatEvents turning callbacks into lines the tests compare against. Some tests answer the
 * client by hand on a loopback ServerSocket to check wire frames: a four-byte big-endian length
 * that counts itself, a two-byte message type, then the body. Others feed PacketHandler frames
 * directly, switch network state through the static hooks and NetStateReceiver, or count log lines
 * through ShadowLog. tearDown turns debug off and logs out before stopping the server, so each
 * test ends logged out.
 */
package com.landevik.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.landevik.nio.client.HeartbeatThread;
import com.landevik.nio.client.NetStateReceiver;
import com.landevik.proto.common.CommonResponse;
import com.landevik.proto.packet.SendMessageRequest;
import com.landevik.server.ChatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YxIMManagerTest {
    private Application app;
    private ChatServer server;
    private YxIMManager im;
    private ChatEvents events;

    @Before
    public void setUp() throws Exception {
        // Clears the private static singleton so getInstance builds a new manager; without this a
        // test would reuse the last test's manager, with its state and the earlier ChatEvents
        // still registered.
        Field instance = YxIMManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        server = new ChatServer();
        im = YxIMManager.getInstance(app);
        events = new ChatEvents(im);
    }

    @After
    public void tearDown() throws Exception {
        im.setDebug(false);
        im.logout();
        server.stop();
    }

    private void initAndLogin() throws Exception {
        im.init("app", "player-1", server.authUrl());
        // The init reply has to arrive before login is called; the blocking next() keeps that
        // order.
        assertEquals("onInit true 0 ok", events.next());
        im.login();
        assertEquals("onLogin true 0 ", events.next());
    }

    @Test
    public void chatSessionRunsFromInitToLogout() throws Exception {
        initAndLogin();
        assertEquals("127.0.0.1", im.ip);
        assertNotNull(im.heartbeat);
        im.joinChatRoom("room-1");
        assertEquals("onJoinRoom true 0 ", events.next());
        im.sendTextMessage(7, 3, "hello", "a.png");
        assertEquals("onSendMessageState true 7 true 0 ", events.next());
        assertEquals("onRecMessage player-1 room-1 7 hello a.png 3 true", events.next());
        im.exitChatRoom("room-1");
        assertEquals("onExitRoom", events.next());
        im.sendTextMessage(8, null, "after exit", "");
        assertEquals("onSendMessageState true 8 true 0 ", events.next());
        im.logout();
        assertEquals("onLogout", events.next());
        // Logout must close the socket and drop the heartbeat, and next() returning null after its
        // five-second wait shows no callback came after onLogout.
        assertFalse(im.socketClient.isConnected());
        assertNull(im.heartbeat);
        assertNull(events.next());
    }

    @Test
    public void initAndLoginErrorsAreReported() throws Exception {
        im.init("", "player-1", server.authUrl());
        im.init("app", null, server.authUrl());
        im.login();
        // Each of the three bad calls (empty app id, null user id, login without a successful
        // init) logs one line under "YxIM" and queues no callback, since the next event read is
        // the failed init below.
        assertEquals(3, ShadowLog.getLogsForTag("YxIM").size());
        // Nothing listens on port 1 here, so init reports failure with code -1.
        im.init("app", "player-1", "http://127.0.0.1:1/auth");
        assertTrue(events.next().startsWith("onInit false -1 "));
        im.init("app", "player-1", server.authUrl());
        assertEquals("onInit true 0 ok", events.next());
        // A token the server does not know makes login fail with 401, and no heartbeat is started.
        im.token = "forged";
        im.login();
        assertEquals("onLogin false 401 unknown token", events.next());
        assertNull(im.heartbeat);
    }

    /** Lets the heartbeat's clock tick until the client sends or closes: the first byte it sends, or -1. */
    private int tickUntilSent(DataInputStream in) throws Exception {
        // With the caller's 100 ms read timeout, the 100 rounds give the client about ten seconds;
        // each round wakes the heartbeat, then waits for a byte.
        for (int tick = 0; tick < 100; tick++) {
            HeartbeatThread beat = im.heartbeat;
            if (beat != null) {
                beat.wakeUp();
            }
            try {
                // Returns -1 at end of stream, which is how a close by the client shows up.
                return in.read();
            } catch (SocketTimeoutException quiet) {
                // no packet yet: tick again
            }
        }
        throw new AssertionError("nothing sent");
    }

    @Test
    public void heartbeatGoesOutAfterSilenceAndClosesWithoutReply() throws Exception {
        // Backlog of one on an ephemeral loopback port; the test accepts the connection and
        // answers by hand.
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            im.ip = "127.0.0.1";
            im.port = peer.getLocalPort();
            im.setDebug(true);
            im.login();
            Socket socket = peer.accept();
            socket.setSoTimeout(100);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            byte[] login = new byte[6];
            in.readFully(login);
            // Reads the rest of the login frame using only the low byte of its length, so this
            // relies on the frame being under 128 bytes.
            in.readFully(new byte[login[3] - 6]);
            assertEquals(10000, ByteBuffer.wrap(login).getShort(4));
            byte[] ok = CommonResponse.newBuilder().setState(true).e().n();
            // The reply reuses the login type 10000, and its length counts the six header bytes.
            out.write(ByteBuffer.allocate(6 + ok.length).putInt(6 + ok.length).putShort((short) 10000).put(ok).array());
            assertEquals("onLogin true 0 ", events.next());

            // A header-only frame, length 6 and type 19, sent in both directions as the heartbeat.
            byte[] heartbeat = {0, 0, 0, 6, 0, 19};
            byte[] sent = new byte[6];
            sent[0] = (byte) tickUntilSent(in);
            in.readFully(sent, 1, 5);
            assertArrayEquals(heartbeat, sent);
            out.write(heartbeat);
            // Waits up to five seconds for the debug log to show the reply was handled, so the
            // next tick already counts it before sending again.
            for (int wait = 0; wait < 500 && !ShadowLog.getLogsForTag(app.getPackageName()).toString()
                    .contains("Receive msgType=19"); wait++) {
                Thread.sleep(10);
            }
            sent[0] = (byte) tickUntilSent(in);
            in.readFully(sent, 1, 5);
            assertArrayEquals(heartbeat, sent);
            // The second heartbeat gets no reply, so the following tick closes the socket instead
            // of sending.
            assertEquals(-1, tickUntilSent(in));
            for (int wait = 0; wait < 50 && im.heartbeat != null; wait++) {
                Thread.sleep(10);
            }
            assertNull(im.heartbeat);
        }
    }

    @Test
    public void longMessageGoesOutWholeBeforeTheNextPacketAndAResetClosesTheSocket() throws Exception {
        try (ServerSocket peer = new ServerSocket()) {
            // A 256-byte receive buffer, set before bind, lets the 33000-character message fill
            // the socket, so the client cannot write it in one go.
            peer.setReceiveBufferSize(256);
            peer.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            im.ip = "127.0.0.1";
            im.port = peer.getLocalPort();
            im.login();
            Socket socket = peer.accept();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            in.readFully(new byte[in.readInt() - 4]);
            String text = "x".repeat(33000);
            im.sendTextMessage(611, null, text, "");
            im.sendTextMessage(612, null, "abc", "");
            // Both frames must arrive whole and in send order with type 10002, so the short
            // message is never written into the middle of the long one.
            for (String sent : new String[] {text, "abc"}) {
                byte[] frame = new byte[in.readInt() - 4];
                in.readFully(frame);
                assertEquals(10002, ByteBuffer.wrap(frame).getShort());
                assertEquals(sent, SendMessageRequest.parseFrom(Arrays.copyOfRange(frame, 2, frame.length)).getMsg());
            }
            // Linger with a zero timeout makes close send a TCP reset, and the client must notice
            // it and disconnect within about two seconds.
            socket.setSoLinger(true, 0);
            socket.close();
            for (int wait = 0; wait < 200 && im.socketClient.isConnected(); wait++) {
                Thread.sleep(10);
            }
            assertFalse(im.socketClient.isConnected());
        }
    }

    @Test
    public void malformedBodyIsDroppedAndSessionGoesOn() throws Exception {
        PacketHandler handler = new PacketHandler(im);
        // A frame the handler cannot parse must be dropped without an exception, since the valid
        // join reply after it still has to reach onJoinRoom.
        handler.onPacket(ByteBuffer.wrap(new byte[] {0, 0, 0, 9, 0x27, 0x13, 0x0a, 0x05, 'a'}));
        byte[] ok = CommonResponse.newBuilder().setState(true).e().n();
        handler.onPacket(ByteBuffer.allocate(6 + ok.length).putInt(6 + ok.length).putShort((short) 10007).put(ok));
        assertEquals("onJoinRoom true 0 ", events.next());
    }

    @Test
    public void networkChangesReachCallbackAndReceiverHooks() throws Exception {
        YxIMManager.netoff();
        assertEquals("onNetworkOff", events.next());
        YxIMManager.neton(ConnectivityManager.TYPE_WIFI);
        assertEquals("onNetworkOn", events.next());

        List<String> hooks = new ArrayList<>();
        NetStateReceiver receiver = new NetStateReceiver() {
            @Override
            protected void onWifiConnected() {
                hooks.add("wifi");
            }

            @Override
            protected void onMobileConnected() {
                hooks.add("mobile");
            }

            @Override
            protected void onDisconnected() {
                hooks.add("disconnected");
            }
        };
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Rows are wifi and mobile states: wifi only, mobile only, neither; each broadcast should
        // fire exactly one hook.
        NetworkInfo.State[][] states = {
                {NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED},
                {NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED},
                {NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED}};
        for (NetworkInfo.State[] wifiAndMobile : states) {
            for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
                NetworkInfo.State state = wifiAndMobile[type == ConnectivityManager.TYPE_WIFI ? 0 : 1];
                // DetailedState.valueOf works here because CONNECTED and DISCONNECTED exist in
                // both enums.
                shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state));
            }
            receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        assertEquals(List.of("wifi", "mobile", "disconnected"), hooks);
    }

    @Test
    public void debugSwitchAndMessageIdsWrap() {
        String tag = app.getPackageName();
        im.setDebug(true);
        new PacketHandler(im).onPacket(ByteBuffer.allocate(6).putInt(6).putShort((short) 19));
        im.setDebug(false);
        new PacketHandler(im).onPacket(ByteBuffer.allocate(6).putInt(6).putShort((short) 19));
        // Only the packet handled with debug on is logged, under the package name tag.
        assertEquals(1, ShadowLog.getLogsForTag(tag).size());

        int first = im.getMsgId();
        int last = first;
        // Ids count up by one and wrap from 16384 to 0, e.g. 16383, 16384, 0; the loop stops at 0,
        // needs at most 16384 steps from any start, and the id after 0 is 1.
        for (int i = 0; i < 16384 && last != 0; i++) {
            int id = im.getMsgId();
            assertTrue(id == last + 1 || (last == 16384 && id == 0));
            last = id;
        }
        assertEquals(0, last);
        assertEquals(1, im.getMsgId());
    }
}
