/*
 * Two notifications without arguments: network off and network on.
 */
package com.landevik.callback;

public interface NetworkCallback {
    void onNetworkOff();

    void onNetworkOn();
}
