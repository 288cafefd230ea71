// Stand-in for the channel SDK's banner ad callback.
package com.herosdk.listener;

public interface IAdBannerListener {
    void onShowSuccess(String bannerId);

    void onShowFailed(String msg);

    void onClicked();

    void onClosed();
}
