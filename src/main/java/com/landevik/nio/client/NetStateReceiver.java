/*
 * Broadcast receiver that classifies the device's connectivity on each broadcast and calls one of
 * three empty hooks for subclasses to override. A connected Wi-Fi network wins. Otherwise mobile
 * data is checked, and if neither is connected onDisconnected runs.
 */
package com.landevik.nio.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络环境状态监听器
 */
public class NetStateReceiver extends BroadcastReceiver {
    /**
     * Private and never reassigned here, so the mobile check always runs when Wi-Fi is down.
     */
    private boolean wifiFallback = true;
    private NetworkInfo wifiInfo, mobileInfo;

    protected void onWifiConnected() {

    }

    protected void onMobileConnected() {

    }

    protected void onDisconnected() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service no hook is called at all.
        if (connectivityManager != null) {
            this.wifiInfo = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI);
            // A missing info or a null state counts the same as not connected.
            if (this.wifiInfo == null || this.wifiInfo.getState() == null
                    || NetworkInfo.State.CONNECTED != this.wifiInfo.getState()) {
                if (this.wifiFallback) {
                    this.mobileInfo = connectivityManager
                            .getNetworkInfo(
                                    ConnectivityManager.TYPE_MOBILE);
                    if (this.mobileInfo != null
                            && this.mobileInfo.getState() != null
                            && NetworkInfo.State.CONNECTED == this.mobileInfo
                            .getState()) {
                        onMobileConnected();
                        return;
                    }
                }
                onDisconnected();
            } else {
                onWifiConnected();
            }
        }
    }
}
