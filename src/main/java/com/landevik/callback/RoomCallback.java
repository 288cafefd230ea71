/*
 * Reports a room join's outcome with code and error, and room exits.
 */
package com.landevik.callback;

public interface RoomCallback {
    void onJoinRoom(boolean state, int code, String error);

    void onExitRoom();
}
