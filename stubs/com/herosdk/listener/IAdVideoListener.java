// Stand-in for the channel SDK's video ad callback.
package com.herosdk.listener;

public interface IAdVideoListener {
    void onPlayComplete();

    void onPlayFailed(String msg);

    void onClicked();

    void onClosed();
}
