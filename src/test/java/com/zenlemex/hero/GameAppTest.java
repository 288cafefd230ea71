/*
 * Robolectric tests that drive the game screen as the engine's scripts and Android do, then check
 * what reached the engine, the game SDK and HDC by matching log lines under the tags "Unity",
 * "HeroSdk" and "HDC". setUp builds and fully starts a fresh game screen for every test, so each
 * log already holds its start-up lines, and many patterns end in "\n$" to pin the lines a call
 * adds last. Other checks read Robolectric's records of broadcasts, started activities, alarms,
 * notifications and killed processes. Channel overrides the package name to test per-channel
 * settings.
 */
package com.zenlemex.hero;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.*;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.*;

import com.herosdk.HeroSdk;
import com.herosdk.bean.UserInfo;
import com.unity3d.player.UnityPlayer;

import java.io.*;
import java.security.Permission;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The game screen, called as the engine's scripts and Android call it; what it sends is read from the log. */
@RunWith(RobolectricTestRunner.class)
public class GameAppTest {
	/** The game screen in the channel build named pkg. */
	public static class Channel extends UnityPlayerActivity {
		/**
		 * Read by getPackageName during setup, so channel() sets it before building; it is static
		 * because Robolectric creates the instance.
		 */
		static String pkg;

		@Override
		public String getPackageName() {
			return pkg;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<UnityPlayerActivity> screen;
	private UnityPlayerActivity game;

	@Before
	public void setUp() {
		screen = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		game = screen.get();
	}

	/** Whether the lines logged under tag hold regex, "." matching line ends too. */
	private static boolean logged(String tag, String regex) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			text.append(item.msg).append('\n');
		// Messages are joined by newlines and matched with DOTALL, so a pattern can span lines and
		// "$" marks the end of the last one.
		return Pattern.compile(regex, Pattern.DOTALL).matcher(text).find();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String weChatRegistered() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The WeChat registration URI travels in the last broadcast sent.
		return sent.get(sent.size() - 1).getStringExtra("_mmessage_content");
	}

	private int weChatScene() {
		// Peeks without removing; -1 when the scene extra is absent.
		return shadowOf(game).peekNextStartedActivity().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1);
	}

	private Channel channel(String pkg) {
		Channel.pkg = pkg;
		return Robolectric.buildActivity(Channel.class).setup().get();
	}

	private List<ScheduledAlarm> alarms() {
		return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
	}

	@Test
	public void launcherSplashEndsInGameScreen() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		idle();
		assertTrue(app instanceof GameApplication && splash.isFinishing());
		assertEquals(UnityPlayerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gameScreenSetsUpEngineSdkHdcAndWeChat() {
		assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
		// \Q and \E quote the path so its dots and slashes match literally; the engine must get
		// the path before the SDK init success.
		assertTrue(logged("Unity", "mono_image_load_set_path \\Q" + game.GetStreamAssetsPath() + "\\E\nHeroUSdkInitSuccess\n"));
		assertTrue(logged("HeroSdk", "^onCreate\ninit YOUR_PRODUCT_CODE\n"));
		// The default package maps to gameId 163 and channelId 0.
		assertTrue(logged("HDC", "^init \\{.*gameId=163, key=YOUR_HDC_KEY, channelId=0\\b"));
		assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", weChatRegistered());
	}

	@Test
	public void channelIdAndWeChatAppIdFollowThePackage() {
		channel("com.zenlemex.hero.mi");
		// Ending the match at the last line ties it to the screen just built, not the one from
		// setUp; the mi package gets channelId 15 and its own WeChat app id, while tap keeps the
		// default one.
		assertTrue(logged("HDC", "channelId=15\\b[^\n]*\n$"));
		assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID_MI", weChatRegistered());
		channel("com.zenlemex.hero.tap");
		assertTrue(logged("HDC", "channelId=100001\\b[^\n]*\n$"));
		assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", weChatRegistered());
	}

	@Test
	public void accountsReachTheEngine() {
		game.Login();
		// Guest login sends a name starting "guest_", a 36-character token of hex digits and
		// dashes, and 0.
		assertTrue(logged("Unity", "\nSdkMessager\\.OnLogin\\(guest_\\w+,[-0-9a-f]{36},0\\)\n$"));
		HeroSdk.getInstance().switchAccountListener.onSuccess(new UserInfo("u2", "t2"));
		game.Logout();
		// Switching account sends OnLogout then OnLogin with the new user; Logout then logs "Java
		// OnLogout" before telling the engine.
		assertTrue(logged("Unity", "\\.OnLogout\\(\\)\nSdkMessager\\.OnLogin\\(u2,t2,0\\)\nJava OnLogout\nSdkMessager\\.OnLogout\\(\\)\n$"));
	}

	@Test
	public void exitAsksThenExitsTheProcess() {
		game.Exit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", shadowOf(dialog).getTitle());
		SecurityManager old = System.getSecurityManager();
		// This manager allows everything except exit, which it turns into an exception carrying
		// the status, so the test survives the exit call and can check it.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			fail();
		} catch (SecurityException exited) {
			// Confirming must finish the screen and exit with status 0; the earlier manager is
			// restored either way.
			assertTrue(exited.getMessage().equals("exit 0") && game.isFinishing());
		} finally {
			System.setSecurityManager(old);
		}
	}

	@Test
	public void payStartsHdcOrderThenSdkPayAndCompletesIt() {
		game.ShowPayView(3, "Hero", 77L, 12, "Gem", 60, 6, 1, 10, 2, 5, 100, "u_88");
		HeroSdk.getInstance().payListener.onCancel("c1");
		game.OnPaySuccess("s1");
		// The order id joins server id 3, goods id 12 and user "u_88" with a trailing number; the
		// backreference requires the status 2 completion to name that same id, then the cancel and
		// the success complete with statuses 1 and 0.
		assertTrue(logged("HDC", "\norderStart \\{orderId=3_12_u_88_(\\d+), orderAmount=600, currency=CNY, .*\norderComplete \\{orderId=3_12_u_88_\\1, "
				+ "status=2} .*\norderComplete \\{orderId=c1, status=1} .*\norderComplete \\{orderId=s1, status=0} "));
		// The SDK order reuses that id and names the server "server3" from server id 3.
		assertTrue(logged("HeroSdk", "\npay cpOrderId=3_12_u_88_\\d+, goodsId=12, .*serverName=server3, roleId=77, roleName=Hero, "));
	}

	@Test
	public void roleEntersGameThenLevelsUp() {
		game.OnLoginRole(3, "12_abc", "Hero", 77L, 5, 2, 10, true, true, 1000, 100);
		game.OnLoginRole(3, "abc", "Hero", 77L, 5, 2, 11, false, true, 1000, 100);
		// The new-role call registers the player and the returning call logs in at level 11;
		// thirdUserId is "abc" both times, while gameUserId keeps the "12_" prefix.
		assertTrue(logged("HDC", "\nplayerRegister \\{gameUserId=12_abc, roleId=77, roleName=Hero} .*thirdUserId=abc, gameUserId=12_abc}\nenterGame "
				+ ".*\nplayerLogin \\{gameUserId=abc, roleId=77, roleName=Hero, level=11, vipLevel=2} .*thirdUserId=abc, gameUserId=abc}\nenterGame "));
		// The SDK sees a created role entering at level 10, then a level-up to 11.
		assertTrue(logged("HeroSdk", "\ncreateNewRole [^\n]*\nenterGame [^\n]*roleLevel=10,[^\n]*\nroleLevelUp [^\n]*roleLevel=11,[^\n]*\n$"));
	}

	@Test
	public void adsReachTheSdkAndTheirEventsTheEngine() {
		game.ShowBannerAd();
		game.ShowBannerAd("b1");
		game.HideBannerAd();
		game.ShowScreenAd("s1");
		game.ShowVideoAd();
		game.ShowVideoAd("v1");
		game.ShowSplashAd("p1");
		HeroSdk.getInstance().adBannerListener.onClicked();
		HeroSdk.getInstance().adVideoListener.onPlayComplete();
		// Calls without an id pass null to the SDK.
		assertTrue(logged("HeroSdk", "\nshowBanner null\nshowBanner b1\nhideBanner\nshowInterstialBanner s1\n"
				+ "showAdVideo null\nshowAdVideo v1\nshowAdSplash p1\n$"));
		// Each of the two banner shows and two video shows is answered with a failure event to the
		// engine, and the listener calls forward the click and the completion.
		assertTrue(logged("Unity", "\\(ShowBannerFail\\).*\\(ShowBannerFail\\).*\\(PlayVideoFailed\\).*\\(PlayVideoFailed\\)"
				+ ".*\\(ClickBannerAd\\)\nSdkMessager.OnWatchAd\\(PlayVideoComplete\\)\n$"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shareSendsImageAndThumbnailToWeChat() throws Exception {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Installing a WeChat package lets shares start WeChat.
		shadowOf(app.getPackageManager()).installPackage(weChat);
		File file = new File(game.getFilesDir(), "shot.png");
		game.ShareToWeChatFriend("t", file.getPath());
		// A missing image is reported to the engine and nothing is started.
		assertTrue(logged("Unity", "\nimagepath not exists\n$"));
		assertNull(shadowOf(game).getNextStartedActivity());
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		game.ShareToWeChatZone("t", file.getPath());
		// ShareToWeChatZone and ShareContent use scene 1; a friend share uses scene 0.
		assertEquals(1, weChatScene());
		game.ShareContent("t", file.getPath());
		assertEquals(1, weChatScene());
		game.ShareToWeChatFriend("t", file.getPath());
		assertEquals(0, weChatScene());
		byte[] thumb = shadowOf(game).getNextStartedActivity().getByteArrayExtra("_wxobject_thumbdata");
		Bitmap bmp = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
		// A 300x200 image yields a 100x100 thumbnail.
		assertEquals("100x100", bmp.getWidth() + "x" + bmp.getHeight());
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		while (shadowOf(game).getNextStartedActivity() != null);
		game.ShareToWeChatFriend("t", file.getPath());
		assertEquals(0, weChatScene());
	}

	@Test
	public void remindersNotifyWithTitleAndText() throws Exception {
		long now = System.currentTimeMillis();
		game.SetAlarm(7, 1000, "Old", "Old text");
		game.SetAlarm(7, 60000, "Title", "Text");
		game.SetRepeatAlarm(8, 1000, 5000, "R", "Again");
		game.CancleAlarm(9);
		// Setting id 7 twice leaves one alarm for it, and cancelling unknown id 9 changes nothing;
		// the repeating alarm shows its 5000 ms interval.
		assertEquals(5000, alarms().get(0).interval);
		game.CancleAlarm(8);
		assertEquals(1, alarms().size());
		ScheduledAlarm alarm = alarms().get(0);
		// Only the second id 7 alarm remains: a wake-up alarm 60 s after the call, bounded by the
		// times before and after it.
		assertTrue(alarm.type == AlarmManager.RTC_WAKEUP && alarm.triggerAtTime >= now + 60000
				&& alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
		// A broadcast with a title but no text posts no notification.
		app.sendBroadcast(new Intent("ELITOR_CLOCK").putExtra("title", "No text"));
		idle();
		ShadowNotificationManager notes = shadowOf(app.getSystemService(NotificationManager.class));
		assertTrue(notes.getAllNotifications().isEmpty());
		// Firing the alarm's own intent posts notification 1 with its title and text.
		alarm.operation.send();
		idle();
		Bundle note = notes.getNotification(1).extras;
		assertEquals("Title: Text", note.getString(Notification.EXTRA_TITLE) + ": " + note.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void restartSetsRelaunchAlarmAndKillsTheProcess() {
		long now = System.currentTimeMillis();
		game.restartApplication();
		ScheduledAlarm alarm = alarms().get(0);
		// Restart schedules a wall-clock alarm about 100 ms ahead that relaunches the splash, then
		// finishes the screen and kills the process.
		assertTrue(alarm.type == AlarmManager.RTC && alarm.triggerAtTime >= now + 100 && alarm.triggerAtTime <= System.currentTimeMillis() + 100);
		assertEquals(SplashActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(game.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
		ShadowProcess.clearKilledProcesses();
		// In this package, with a launcher splash registered, restart goes through the SDK's
		// callExtendApi 10 and the process is not killed.
		ComponentName nearmeSplash = new ComponentName("com.zenlemex.heroo.nearme.gamecenter", SplashActivity.class.getName());
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(nearmeSplash);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(nearmeSplash, launcher);
		Channel nearme = channel(nearmeSplash.getPackageName());
		nearme.restartApplication();
		assertTrue(nearme.isFinishing() && logged("HeroSdk", "\ncallExtendApi 10\n$"));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void batteryLevelGoesToTheEngine() {
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", -1));
		idle();
		// 57 reaches the engine; -1 is logged but not forwarded.
		assertTrue(logged("Unity", "\nScale =57\nSdkMessager.OnBatteryChange\\(57\\)\nScale =-1\n$"));
	}

	@Test
	public void backIsToldAndKeysAndMotionAreInjected() {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back is told to the engine before the key is injected; other keys, touch and hover are
		// injected.
		assertTrue(logged("Unity", "\nSdkMessager\\.OnClickback\\(\\)\ninjectEvent KeyEvent \\{ action=ACTION_DOWN, keyCode=4,[^\n]*\n$"));
		ShadowLog.clear();
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		game.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		game.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
		assertTrue(logged("Unity", "^injectEvent KeyEvent \\{ action=ACTION_UP, keyCode=29.*ACTION_MULTIPLE.*ACTION_DOWN.*ACTION_HOVER_MOVE"));
	}

	@Test
	public void focusConfigurationAndLifecycleReachEngineAndSdk() {
		ShadowLog.clear();
		Configuration landscape = new Configuration(game.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		screen.windowFocusChanged(false).configurationChange(landscape);
		screen.pause().stop().restart().resume().pause().stop().destroy();
		// The engine gets focus, configuration, pause, resume and quit but no stop or restart,
		// while the SDK gets every lifecycle step in order.
		assertTrue(logged("Unity", "^windowFocusChanged false\nconfigurationChanged orientation=2\npause\nresume\npause\nquit\n$"));
		assertTrue(logged("HeroSdk", "^onPause\nonStop\nonRestart\nonStart\nonResume\nonPause\nonStop\nonDestroy\n$"));
	}

	@Test
	public void smallCalls() {
		game.SetPlatformId();
		assertTrue(logged("Unity", "\nSdkMessager\\.SetPlatformId\\(10\\)\n$"));
		assertEquals("com.zenlemex.hero", game.GetPackageName());
		// The stream assets path is the external files directory with a trailing slash.
		assertEquals(game.getExternalFilesDir(null) + "/", game.GetStreamAssetsPath());
	}
}
