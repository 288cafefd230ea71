/*
 * Launches the app as the launcher would: resolves the launch intent, builds the activity it
 * names, runs queued main-thread work so the splash starts the next screen, then builds that
 * screen the same way. It prints whether the splash finished, what the game screen shows and each
 * message logged under "Unity"; start() loads the class named by an intent's component and takes
 * it through setup.
 */
package com.zenlemex.hero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app from its launcher entry, as Android would, and prints what the game engine was sent. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zenlemex.hero");
		Activity splash = start(launch);
		shadowOf(Looper.getMainLooper()).idle();
		Activity game = start(shadowOf(splash).getNextStartedActivity());
		System.out.println("splash " + splash.getLocalClassName() + " finished: " + splash.isFinishing() + "; game screen "
				+ game.getLocalClassName() + " shows " + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			System.out.println("Unity: " + item.msg);
	}

	private static Activity start(Intent intent) throws Exception {
		Class<?> activity = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup().get();
	}
}
