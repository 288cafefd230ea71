package com.landevik.im;

import com.landevik.server.ChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the game's scripts do with the chat library, against the chat server stand-in; each callback
 * is printed as it arrives. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatExample {
    @Test
    public void chat() throws Exception {
        ChatServer server = new ChatServer();
        YxIMManager im = YxIMManager.getInstance(RuntimeEnvironment.getApplication());
        ChatEvents events = new ChatEvents(im);
        im.init("demo-app", "player-1", server.authUrl());
        events.next();
        im.login();
        events.next();
        im.joinChatRoom("room-1");
        events.next();
        im.sendTextMessage(im.getMsgId(), null, "hello", "");
        im.sendTextMessage(im.getMsgId(), 2, "world", "photo.png");
        for (int i = 0; i < 4; i++) {
            events.next();
        }
        im.exitChatRoom("room-1");
        im.logout();
        server.stop();
    }
}
