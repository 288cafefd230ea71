/*
 * Turns every chat library callback into one text line, prints it and appends it to a blocking
 * queue, so a test can take events one at a time in arrival order with next(). The constructor
 * registers this object for login, room, message and network callbacks on the given manager, so it
 * has to be built before init or login is called, or their replies are not caught.
 */
package com.landevik.im;

import com.landevik.callback.LoginCallback;
import com.landevik.callback.MessageCallback;
import com.landevik.callback.NetworkCallback;
import com.landevik.callback.RoomCallback;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The caller's callbacks: prints each one and keeps it, in order, for the test or example to wait on. */
class ChatEvents implements LoginCallback, RoomCallback, MessageCallback, NetworkCallback {
    /**
     * Unbounded and thread-safe, so a callback can add from whatever thread delivers it while the
     * test thread blocks in next().
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    ChatEvents(YxIMManager im) {
        im.registerLoginCallback(this);
        im.registerRoomCallback(this);
        im.registerMessageCallback(this);
        im.registerNetworkCallback(this);
    }

    /** The next callback, or null after five seconds without one. */
    String next() throws InterruptedException {
        return events.poll(5, TimeUnit.SECONDS);
    }

    private void add(String event) {
        System.out.println(event);
        events.add(event);
    }

    @Override
    public void onInit(boolean success, String code, String message) {
        add("onInit " + success + " " + code + " " + message);
    }

    @Override
    public void onLogin(boolean state, int code, String error) {
        add("onLogin " + state + " " + code + " " + error);
    }

    @Override
    public void onLogout() {
        add("onLogout");
    }

    @Override
    public void onJoinRoom(boolean state, int code, String error) {
        add("onJoinRoom " + state + " " + code + " " + error);
    }

    @Override
    public void onExitRoom() {
        add("onExitRoom");
    }

    @Override
    public void onSendMessageState(boolean state, int serialNumber, long time, int code, String error) {
        // The time is reduced to whether it is positive, so the expected lines stay the same from
        // run to run; e.g. a sent message with an empty error prints "onSendMessageState true 7
        // true 0 ".
        add("onSendMessageState " + state + " " + serialNumber + " " + (time > 0) + " " + code + " " + error);
    }

    @Override
    public void onRecMessage(YxMessage m) {
        add("onRecMessage " + m.getSenderUid() + " " + m.getGroupNum() + " " + m.getSerialNumber() + " "
                + m.getMsg() + " " + m.getFileOriginalName() + " " + m.getReceiverNum() + " " + (m.getTime() > 0));
    }

    @Override
    public void onNetworkOff() {
        add("onNetworkOff");
    }

    @Override
    public void onNetworkOn() {
        add("onNetworkOn");
    }
}
