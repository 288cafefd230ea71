// Stand-in for the engine's Mono loader (a native library, not rebuilt here): logs each call
// under the tag "Unity".
package com.crisisfire;

import android.util.Log;

public class DynamicMono {
    public void call(String library, String function, String argument) {
        Log.d("Unity", "DynamicMono " + library + " " + function + " " + argument);
    }
}
