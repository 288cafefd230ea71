/*
 * Splash screen that opens the Unity player activity once the SDK's splash display ends.
 */
package com.zenlemex.hero;

import android.content.Intent;

import com.herosdk.SdkSplashActivity;

public class SplashActivity extends SdkSplashActivity {

    @Override
    public void onSplashStop() {
        // 显示完成后开始跳转
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        startActivity(intent);
        // Closing the splash keeps the Back button from returning to it.
        finish();
    }
}
