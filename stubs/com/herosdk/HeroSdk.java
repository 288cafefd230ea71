// Stand-in for the channel SDK (sign-in, billing and ads; its servers can't be had). It keeps every
// listener set on it where a test can reach them, to play the SDK's own UI (account switch, pay
// cancel, ad clicks). Sign-in gives a local guest; pay always answers unpaid; the rest is logged.
package com.herosdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.herosdk.bean.OrderInfo;
import com.herosdk.bean.RoleInfo;
import com.herosdk.bean.UserInfo;
import com.herosdk.listener.IAdBannerListener;
import com.herosdk.listener.IAdVideoListener;
import com.herosdk.listener.IExitListener;
import com.herosdk.listener.IInitListener;
import com.herosdk.listener.ILoginListener;
import com.herosdk.listener.ILogoutListener;
import com.herosdk.listener.IPayListener;
import com.herosdk.listener.ISwitchAccountListener;

import java.util.UUID;

public class HeroSdk {
    private static final String TAG = "HeroSdk";
    private static HeroSdk instance;
    public IInitListener initListener;
    public ILoginListener loginListener;
    public ISwitchAccountListener switchAccountListener;
    public ILogoutListener logoutListener;
    public IExitListener exitListener;
    public IPayListener payListener;
    public IAdBannerListener adBannerListener;
    public IAdVideoListener adVideoListener;

    public static synchronized HeroSdk getInstance() {
        if (instance == null)
            instance = new HeroSdk();
        return instance;
    }

    public void setInitListener(IInitListener listener) {
        initListener = listener;
    }

    public void setLoginListener(ILoginListener listener) {
        loginListener = listener;
    }

    public void setSwitchAccountListener(ISwitchAccountListener listener) {
        switchAccountListener = listener;
    }

    public void setLogoutListener(ILogoutListener listener) {
        logoutListener = listener;
    }

    public void setExitListener(IExitListener listener) {
        exitListener = listener;
    }

    public void setPayListener(IPayListener listener) {
        payListener = listener;
    }

    public void setAdBannerListener(IAdBannerListener listener) {
        adBannerListener = listener;
    }

    public void setAdVideoListener(IAdVideoListener listener) {
        adVideoListener = listener;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.d(TAG, "init " + productCode);
        initListener.onSuccess();
    }

    /** A local guest account: its uid is made once and kept on the device; each sign-in gets a fresh token. */
    public void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = "guest_" + UUID.randomUUID().toString().substring(0, 8);
            prefs.edit().putString("uid", uid).apply();
        }
        loginListener.onSuccess(new UserInfo(uid, UUID.randomUUID().toString()));
    }

    public void logout(Activity activity) {
        logoutListener.onSuccess();
    }

    public boolean isChannelHasExitDialog() {
        return false;
    }

    public void exit(Activity activity) {
        exitListener.onSuccess();
    }

    public int getThirdChannelId() {
        return 0;
    }

    public void pay(Activity activity, OrderInfo order, RoleInfo role) {
        Log.d(TAG, "pay " + order + "; " + role);
        payListener.onFailed(order.getCpOrderId(), "no billing service");
    }

    public void createNewRole(Activity activity, RoleInfo role) {
        Log.d(TAG, "createNewRole " + role);
    }

    public void enterGame(Activity activity, RoleInfo role) {
        Log.d(TAG, "enterGame " + role);
    }

    public void roleLevelUp(Activity activity, RoleInfo role) {
        Log.d(TAG, "roleLevelUp " + role);
    }

    public void callExtendApi(Activity activity, int type) {
        Log.d(TAG, "callExtendApi " + type);
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
