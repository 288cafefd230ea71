// Stand-in for the channel SDK's ads: there is no ad network here, so a banner show reports
// onShowFailed and a video show onPlayFailed through the listeners HeroSdk keeps; the rest is logged.
package com.herosdk;

import android.app.Activity;
import android.util.Log;

public class AdSdk {
    private static final String TAG = "HeroSdk";
    private static AdSdk instance;

    public static synchronized AdSdk getInstance() {
        if (instance == null)
            instance = new AdSdk();
        return instance;
    }

    public void showBanner(Activity activity) {
        showBanner(activity, null);
    }

    public void showBanner(Activity activity, String posId) {
        Log.d(TAG, "showBanner " + posId);
        HeroSdk.getInstance().adBannerListener.onShowFailed("no ad network");
    }

    public void hideBanner(Activity activity) {
        Log.d(TAG, "hideBanner");
    }

    public void showInterstialBanner(Activity activity) {
        showInterstialBanner(activity, null);
    }

    public void showInterstialBanner(Activity activity, String posId) {
        Log.d(TAG, "showInterstialBanner " + posId);
    }

    public void showAdVideo(Activity activity) {
        showAdVideo(activity, null);
    }

    public void showAdVideo(Activity activity, String posId) {
        Log.d(TAG, "showAdVideo " + posId);
        HeroSdk.getInstance().adVideoListener.onPlayFailed("no ad network");
    }

    public void showAdSplash(Activity activity, String posId) {
        Log.d(TAG, "showAdSplash " + posId);
    }
}
