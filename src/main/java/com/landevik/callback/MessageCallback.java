/*
 * Reports send outcomes with serial number, time and code, and delivers each received YxMessage.
 */
package com.landevik.callback;

import com.landevik.im.YxMessage;

public interface MessageCallback {
    void onSendMessageState(boolean state, int serialNumber, long time, int code, String error);

    void onRecMessage(YxMessage message);
}
