// Stand-in for the channel SDK's Application base class; the SDK has no process-wide start-up work here.
package com.herosdk;

import android.app.Application;

public class SdkApplication extends Application {
}
