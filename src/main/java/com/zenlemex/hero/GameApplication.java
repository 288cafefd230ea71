/*
 * Application class that adds nothing to the SDK application's own startup.
 */
package com.zenlemex.hero;

import com.herosdk.SdkApplication;

public class GameApplication extends SdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
