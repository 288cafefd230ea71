/*
 * Hosts the Unity player as the app's only view and bridges it to the Hero login, payment and ad
 * SDK, HDCCenter reporting, WeChat image sharing, alarm notifications and battery updates.
 * onCreate picks a channel id from the package-name suffix and points Mono at the data directory.
 * It then initialises the Hero SDK, HDCCenter (which reads that channel id) and the battery
 * receiver, so the channel id must be settled before initHdcSdk runs. Unity calls the public
 * methods through the static Instance, and results go back to it as UnitySendMessage calls on the
 * SdkMessager object. Lifecycle and input events are forwarded to the Unity player and the Hero
 * SDK.
 */
package com.zenlemex.hero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.crisisfire.DynamicMono;
import com.herosdk.AdSdk;
import com.herosdk.HeroSdk;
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
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.unity3d.player.UnityPlayer;
import com.wechat.utils.Util;
import com.wechat.utils.WeChatUtils;

import java.io.File;
import java.io.FileInputStream;

import org.cyritra.hdc.HDCCenter;

@SuppressLint("NewApi") 
public class UnityPlayerActivity extends Activity
{
	/**
	 * Edge length in pixels of the square thumbnail attached to each WeChat image share.
	 */
	private static final int THUMB_SIZE = 100;
	/**
	 * Set in onCreate to the running activity so Unity-side code can reach the public bridge
	 * methods; it is null until then.
	 */
	public static UnityPlayerActivity Instance;
	protected UnityPlayer mUnityPlayer;
	private String TAG = "Unity";	
	/**
	 * Sent unchanged to Unity by SetPlatformId and unrelated to channelId.
	 */
	private final String PLATFORMID = "10";
	private MyHandler myHandler = new MyHandler();
	/**
	 * Stays "0" when the package name matches none of the suffixes tested in onCreate; initHdcSdk
	 * hands it to HDCCenter.
	 */
	private String channelId = "0";
	/**
	 * Stays null if the WeChat setup at the end of onCreate throws.
	 */
	private IWXAPI api;
	/**
	 * Role level from the previous OnLoginRole call. -1 means no role has entered the game yet,
	 * which makes the first call report enterGame and later calls report roleLevelUp.
	 */
	private int level = -1;
	/**
	 * Kept so onDestroy can unregister the same receiver instance that
	 * registerBatteryChangeReceiver registered.
	 */
	private BatteryChangedReceiver batteryReceiver;
	
	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView below, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFormat(PixelFormat.RGBX_8888);
		// Published before any SDK is initialised, so Unity calls and SDK callbacks routed through
		// Instance find this activity.
		Instance = this;
		
		mUnityPlayer = new UnityPlayer(this);		
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		
		String pkgName = getPackageName();
		  // Suffixes are tested top to bottom and the first match wins, e.g. a package ending in
		  // ".bilibili" gets "114". A name matching none of them leaves the default "0".
		  if (pkgName.endsWith(".qihoo360")) {
			  	channelId="12";
		  }else if(pkgName.endsWith(".baidu")){
			  	channelId="14";
		  }else if(pkgName.endsWith(".mi")){
			  	channelId="15";
		  }else if(pkgName.endsWith(".aligames")){
			  	channelId="9";
		  }else if(pkgName.endsWith(".f399")){
			  	channelId="27";
		  }else if(pkgName.endsWith(".lenovo")){
			  	channelId="29";
		  }else if(pkgName.endsWith(".coolpad")){
			  	channelId="43";
		  }else if(pkgName.endsWith(".am")){
			  	channelId="26";
		  }else if(pkgName.endsWith(".kuaikan")){
			  	channelId="369";
		  }else if(pkgName.endsWith(".papa")){
			  	channelId="140";
		  }else if(pkgName.endsWith(".bilibili")){
			  	channelId="114";
		  }else if(pkgName.endsWith(".yyh")){
			  	channelId="6";////	游如意
		  }else if(pkgName.endsWith(".anzhi")){
			  	channelId="10";////	安智市场
		  }else if(pkgName.endsWith(".mzw")){
			  	channelId="16";////	魅族
		  }else if(pkgName.endsWith(".ewan")){
			  	channelId="22";////	益玩游戏平台
		  }else if(pkgName.endsWith(".sougou")){
			  	channelId="28";////	搜狗
		  }else if(pkgName.endsWith(".guopan")){
			  	channelId="52";////	果盘
		  }else if(pkgName.endsWith(".gw.Android.hero")){
			  	channelId="85";////	工五游戏厅
		  }else if(pkgName.endsWith(".kuaikan")){
			  	channelId="369";////	快看平台
		  }else if(pkgName.endsWith(".samsung")){
			  	channelId="445";////	三星多玩
		  }else if(pkgName.endsWith(".leshi")){
			  	channelId="75";////	乐视
		  }else if(pkgName.endsWith(".guaimao")){
			  	channelId="213";////	怪猫平台
		  }
		  
		  else if(pkgName.endsWith(".tap")){
			  	channelId="100001";
		  }
		  else if(pkgName.endsWith(".haoyou")){
			  	channelId="100002";
		  }

		  
		  Log.d(TAG, "channelId=" + channelId);
		  // Calls mono_image_load_set_path in libmono.so with the directory from
		  // GetStreamAssetsPath, before any SDK is set up.
		  DynamicMono mono = new DynamicMono();
		  mono.call("libmono.so", "mono_image_load_set_path", GetStreamAssetsPath());
		  
		  // The Hero SDK receives onCreate first; its listeners and init come afterwards in
		  // initHeroUSdk.
		  HeroSdk.getInstance().onCreate(this);
		  
		  // initHdcSdk reads channelId, so it relies on the suffix mapping above having already
		  // run.
		  initHeroUSdk();
		  initHdcSdk();
		  registerBatteryChangeReceiver();
		  // A failure in the WeChat setup is swallowed so the game still starts, leaving api unset
		  // for sharing.
		  try
		  {
			  api = WeChatUtils.createIWXAPI(this);
			  api.registerApp(WeChatUtils.getWeChatAppId(this));
		  }catch(Exception e)
		  {
			  
		  }
	}
	
	/**
	 * Registers the Hero SDK listeners that turn login, account-switch, logout, exit, payment and
	 * ad events into Unity messages or HDCCenter order records. init is called last, after all
	 * listeners are in place.
	 */
	private void initHeroUSdk()
	{
		
		HeroSdk.getInstance().setInitListener(new IInitListener(){

			@Override
			public void onSuccess() {
				Log.d(TAG, "HeroUSdkInitSuccess");
			}

			@Override
			public void onFailed(String arg0) {
				Log.d(TAG, "HeroUSdkInitFailed");
			} 
			
		});
		
		HeroSdk.getInstance().setLoginListener(new ILoginListener(){

			@Override
			public void onSuccess(UserInfo userInfo) {
				OnLoginSuccess(userInfo);
			}

			@Override
			public void onFailed(String arg) {
				
			}

			@Override
			public void onCancel() {
				
			}
			
		});
		
		// An account switch reaches Unity as OnLogout followed by OnLogin carrying the new user's
		// data, in that order.
		HeroSdk.getInstance().setSwitchAccountListener(new ISwitchAccountListener(){

			@Override
			public void onSuccess(UserInfo userInfo) {
				OnLogout();
				OnLoginSuccess(userInfo);
			}

			@Override
			public void onFailed(String arg0) {
				
			}

			@Override
			public void onCancel() {
				
			}
			
		});
		//普通注销
	HeroSdk.getInstance().setLogoutListener(new ILogoutListener() {
	       	@Override
	        public void onFailed(String msg) {
	       		//玩家注销失败
	       		
	        }
	        
	        @Override
	        public void onSuccess() {
	         //玩家注销成功
			//在这里客户端可以执行返回登录界面
	         	OnLogout();
	        }
	  });
		
		HeroSdk.getInstance().setExitListener(new IExitListener() {
		   @Override
		   public void onFailed(String msg) {
		
		   }
		
		   @Override
		   public void onSuccess() {
			   // On a confirmed exit the activity finishes and System.exit(0) then ends the whole
			   // process.
			   finish();
			   System.exit(0);
		   }
		});
		
		
		//支付监听
		HeroSdk.getInstance().setPayListener(new IPayListener(){

			// A successful payment sends nothing here; HDCCenter records success only when Unity
			// calls OnPaySuccess.
			@Override
			public void onSuccess(String sdkOrderId,String cOrderId,String sOrderId) {
				//支付同步成功
			}

			@Override
			public void onFailed(String cpOrderId,String msg) {
				//支付同步失败
				OnPayFail(cpOrderId);
			}

			@Override
			public void onCancel(String cpOrderId) {
				//支付取消
				OnPayCancel(cpOrderId);
			}

		});
		
		//广告监听
		HeroSdk.getInstance().setAdBannerListener(new IAdBannerListener(){

			// Each ad event reaches Unity's SdkMessager.OnWatchAd as a fixed status string; the
			// bid and any error text are not passed on.
			@Override
			public void onShowSuccess(String bid) {
				//横幅广告显示成功
				UnityPlayer.UnitySendMessage("SdkMessager","OnWatchAd","ShowBannerSuccess");
			}

			@Override
			public void onShowFailed(String errorMsg) {
				//横幅广告显示失败
				UnityPlayer.UnitySendMessage("SdkMessager","OnWatchAd","ShowBannerFail");
			}

			@Override
			public void onClicked() {
				//横幅广告点击
				UnityPlayer.UnitySendMessage("SdkMessager","OnWatchAd","ClickBannerAd");
			}

			@Override
			public void onClosed() {
				//横幅广告关闭
				UnityPlayer.UnitySendMessage("SdkMessager","OnWatchAd","CloseBanner");
			}

		});
		
		HeroSdk.getInstance().setAdVideoListener(new IAdVideoListener(){

			@Override
			public void onPlayComplete() {
				//视频广告完整播放
				UnityPlayer.UnitySendMessage("SdkMessager","OnWatchAd","PlayVideoComplete");
			}

			@Override
			public void onPlayFailed(String errorMsg) {
				//视频广告播放失败
				UnityPlayer.UnitySendMessage("SdkMessager","OnWatchAd","PlayVideoFailed");
			}

			@Override
			public void onClicked() {
				//视频广告点击
				UnityPlayer.UnitySendMessage("SdkMessager","OnWatchAd","ClickVideo");
			}

			@Override
			public void onClosed() {
				//视频广告关闭
				UnityPlayer.UnitySendMessage("SdkMessager","OnWatchAd","CloseVideo");
			}
			
		});
		
		
		// PRODUCT_CODE and PRODUCT_KEY are static fields declared further down, and they are
		// already initialised by the time this instance method runs.
		HeroSdk.getInstance().init(this,PRODUCT_CODE, PRODUCT_KEY);
		
	}
	
	/**
	 * Configures HDCCenter with a fixed game id, a key and the channelId chosen in onCreate. All
	 * setters run before HDCCenter.init.
	 */
	private void initHdcSdk()
	{
		HDCCenter.setDebug(false);
		HDCCenter.setDebugToken("YOUR_HDC_DEBUG_TOKEN");
        HDCCenter.setGameId(163);
        HDCCenter.setKey("YOUR_HDC_KEY");
        HDCCenter.setChannelId(channelId);
        
        HDCCenter.init(this);
	}
	
	/**
	 * orderComplete gets status 0 here, 2 in OnPayFail and 1 in OnPayCancel, each keyed by the
	 * cpOrderSerial made in ShowPayView. Only this one is public, because success is reported by
	 * Unity rather than by the pay listener.
	 */
	public void OnPaySuccess(String orderId)
	{
		HDCCenter.orderComplete(orderId, 0).commit(this);
	}
	
	private void OnPayFail(String orderId)
	{
		HDCCenter.orderComplete(orderId, 2).commit(this);
	}
	
	private void OnPayCancel(String orderId)
	{
		HDCCenter.orderComplete(orderId, 1).commit(this);
	}
	
	/**
	 * An empty Handler subclass; being static, it holds no reference to the activity.
	 */
	private static class MyHandler extends Handler  
	{  
	}  
	
	private static String  PRODUCT_CODE="YOUR_PRODUCT_CODE";
	private static String  PRODUCT_KEY="YOUR_PRODUCT_KEY";
	
	/**
	 * Sends Unity "uid,token,channelType", e.g. uid 123, token abc and third-channel id 5 become
	 * "123,abc,5".
	 */
	private void OnLoginSuccess(UserInfo userInfo)
	{
		// This third-channel id comes from the Hero SDK, separate from the package-based
		// channelId.
		int channelType = HeroSdk.getInstance().getThirdChannelId();
		String account = userInfo.getUid();
		String token = userInfo.getToken();
		String loginInfo = account + "," + token + "," + channelType;

		UnityPlayer.UnitySendMessage("SdkMessager","OnLogin",loginInfo);
	}

	
	
	// Quit Unity
	@Override protected void onDestroy ()
	{
		// Unity is stopped and the battery receiver unregistered before the superclass teardown;
		// the Hero SDK is told last.
		mUnityPlayer.quit();
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
		HeroSdk.getInstance().onDestroy(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		HeroSdk.getInstance().onNewIntent(this, intent);
	}
	
	/**
	 * Unity is paused and resumed along with the activity. Each lifecycle callback here also
	 * reaches the Hero SDK after the superclass call.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
		HeroSdk.getInstance().onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		
		HeroSdk.getInstance().onResume(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		HeroSdk.getInstance().onStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		HeroSdk.getInstance().onStop(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		HeroSdk.getInstance().onRestart(this);
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	/**
	 * Only ACTION_MULTIPLE events go straight to Unity here. Single presses and releases pass
	 * through normal dispatch to onKeyDown and onKeyUp, which inject them.
	 */
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Each key release goes to Unity, and Unity's return value decides whether the event counts as
	 * handled.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event)     
	{   
		return mUnityPlayer.injectEvent(event);
	}	
	
	public boolean onKeyDown(int keyCode, KeyEvent event)     
	{   
		
		// Unity is told about a Back press, and the event is still injected afterwards.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{			
			Log.d(TAG, "Send OnClickEvent");
			UnityPlayer.UnitySendMessage("SdkMessager","OnClickback","");
		}
		return mUnityPlayer.injectEvent(event);
	}
	
	/**
	 * Touch and generic motion events are handed to Unity in the same way, with Unity's result
	 * returned.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	
	/**
	 * Activity results are passed to the Hero SDK together with their request and result codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HeroSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
	

	private void OnLogout()
	{
		Log.d(TAG, "Java OnLogout");
		UnityPlayer.UnitySendMessage("SdkMessager","OnLogout","");
	}
	
	/**
	 * The outcome returns through the login listener set in initHeroUSdk, which calls
	 * OnLoginSuccess on success.
	 */
	public void Login()
	{
		Log.d(TAG, "Call Login");
		HeroSdk.getInstance().login(this);
	}
	
	/**
	 * The result arrives through the logout listener, which sends OnLogout to Unity only on
	 * success.
	 */
	public void Logout()
	{
		HeroSdk.getInstance().logout(this);
	}
	
	/**
	 * When the channel has its own exit dialog, the SDK shows it. Otherwise a local confirm dialog
	 * appears, and only its exit button calls exit. Either way, finishing and ending the process
	 * happen only in the exit listener's onSuccess.
	 */
	public void Exit()
	{
		if(HeroSdk.getInstance().isChannelHasExitDialog()){
			HeroSdk.getInstance().exit(this);
		}else{
			new AlertDialog.Builder(this).setTitle("退出").setMessage("确定退出游戏？").setCancelable(true).setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					HeroSdk.getInstance().exit(UnityPlayerActivity.this);
					}
				}).setNeutralButton("取消", null).show();
		}
	}

	/**
	 * Records the order start in HDCCenter, then starts the Hero payment with the same
	 * cpOrderSerial, so later success, fail and cancel reports match that order. The serial is
	 * serverId_productId_account_millis, e.g. server 3, product 12, account a1 at millis 1000
	 * gives "3_12_a1_1000".
	 */
	public void ShowPayView(int serverId,String roleName,long roleId,int productId,String productName, int productPrice,int productRMBPrice,int platform,int level,int vipLevel,int coupon,int diamond,String account)
	{
		String cpOrderSerial = serverId + "_" + productId + "_" + account + "_" + System.currentTimeMillis();
		
		// The order amount is productRMBPrice times 100, e.g. 6 becomes 600. productPrice goes in
		// as the charge and platform as the donate value.
		HDCCenter.orderStart(cpOrderSerial).setOrderAmount(productRMBPrice*100)
		.setCurrency("CNY").setCharge(productPrice).setDonate(platform).setGoldType(0)
		.setOrderType(productId+"").setRoleName(roleName).setLevel(level).setVipLevel(vipLevel)
		.commit(this);
			
		OrderInfo order = new OrderInfo();

		
		order.setCpOrderId(cpOrderSerial);//商户订单号  一定要唯一
		order.setGoodsId("" + productId);//商品id
		order.setExtraParams("");//透传信息
		
		RoleInfo role = new RoleInfo();
		role.setServerId(serverId + "");
		// The SDK server name is built as "server" plus the id, e.g. "server3".
		role.setServerName("server" + serverId);
		role.setRoleId("" + roleId);
		role.setRoleName(roleName);
		role.setRoleLevel(level+"");
		role.setVipLevel(vipLevel+"");
		role.setBalanceLevelOne(coupon);
		role.setBalanceLevelTwo(diamond);
		role.setPartyName("");
		
		//支付
		HeroSdk.getInstance().pay(this,order, role);
	}
	
/**
 * Reports a role entering the game to HDCCenter and the Hero SDK. The HDCCenter third-party user
 * id is the account after its first underscore, e.g. "12_abc_d" gives "abc_d"; an account with no
 * underscore is used whole.
 */
public void OnLoginRole(int serverId,String account,String roleName,long roleId,int coupon,int platform,int level,boolean isNew,boolean sex,int createTime,int diamond)
	{
		Log.d(TAG, "OnLoginRole level=" + level);
		String userID = account;
		int index = userID.indexOf('_');
		if(index>=0)
		{
			userID = userID.substring(index+1);
		}
		
		HDCCenter.setGameServerId(serverId);
		HDCCenter.setThirdUserId(userID);
		HDCCenter.setGameUserId(account);
		// New roles are registered with HDCCenter, while existing ones log in with platform passed
		// as the VIP level.
		if(isNew)
		{
			HDCCenter.playerRegister().setGameUserId(account).setRole(roleId+"",roleName)
			.commit(this);
		}
		else
		{
			HDCCenter.playerLogin().setGameUserId(account).setRole(roleId + "",roleName).setLevel(level)
			.setVipLevel(platform)
			.commit(this);
		}
		HDCCenter.enterGame(this);
		
		RoleInfo role = new RoleInfo();
		role.setRoleId(roleId + "");
        role.setRoleName(roleName);                           //角色名称
        role.setServerId(serverId + "");       //区服Id
        role.setServerName("server" + serverId);                       //区服名称
        role.setRoleLevel(level + "");                                 //角色等级
        role.setVipLevel(platform + "");                               //角色vip等级
        role.setPartyName("");                                //帮会名称
        role.setRoleCreateTime(createTime + "");                         //角色创建时间
        role.setBalanceLevelOne(coupon);
        role.setBalanceLevelTwo(diamond);
        // createNewRole is sent only for a new role. The first call in this activity's life
        // reports enterGame, and every later call reports roleLevelUp even if the level did not
        // change; the stored level always tracks the latest call.
        if(isNew)
        	HeroSdk.getInstance().createNewRole(this,role);
        if(this.level < 0)
        	HeroSdk.getInstance().enterGame(this,role);
        else
        	HeroSdk.getInstance().roleLevelUp(this,role);
        this.level = level;
        
	}
		
	/**
	 * Schedules the launch intent about 100 ms ahead with a one-shot RTC alarm, finishes the
	 * activity, then ends the process so the pending launch intent starts the app afresh. For one
	 * specific package name, the Hero SDK's callExtendApi with code 10 is called instead of
	 * killing the process.
	 */
	public void restartApplication()
	{
		final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		PendingIntent restartIntent = PendingIntent.getActivity(this,0, intent,PendingIntent.FLAG_IMMUTABLE);
		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC,System.currentTimeMillis() + 100, restartIntent); // 100毫秒后重启应用
        finish();
        
		if(getPackageName().endsWith("com.zenlemex.heroo.nearme.gamecenter"))
		{
			HeroSdk.getInstance().callExtendApi(this, 10);
		}else{
			android.os.Process.killProcess(android.os.Process.myPid()); 
		}
        
	}
	
	public void SetPlatformId()
	{
		UnityPlayer.UnitySendMessage("SdkMessager","SetPlatformId",PLATFORMID);
	}
	
	/**
	 * Registered in onCreate and unregistered in onDestroy. BATTERY_CHANGED is a sticky broadcast,
	 * so onReceive also fires at once with the current state.
	 */
	private void registerBatteryChangeReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.BATTERY_CHANGED");
		registerReceiver(batteryReceiver = new BatteryChangedReceiver(), filter);
	}
	
	public class BatteryChangedReceiver extends BroadcastReceiver
	{
		public BatteryChangedReceiver()
		{
			super();
		}
		
		/**
		 * Forwards the raw "level" extra to Unity's OnBatteryChange as a string; a missing extra
		 * reads as 0.
		 */
		@Override
		public void onReceive(Context context, Intent batteryIntent) 
		{
			if (batteryIntent.getAction().equalsIgnoreCase(
					"android.intent.action.BATTERY_CHANGED")) {
				int level = batteryIntent.getIntExtra("level", 0);
				Log.d("Unity", "Scale =" + level);
				if (level >= 0 ) {
					UnityPlayer.UnitySendMessage("SdkMessager","OnBatteryChange",level+"");
				}
			}
		}
	}
	
	/**
	 * Returns the app's external files directory with a trailing slash, falling back to the
	 * internal files directory when the external one is null or absent. onCreate hands this path
	 * to Mono.
	 */
	public String GetStreamAssetsPath()
	{
		File dataDir = getExternalFilesDir(null);
		// Path to the application data files
		String strappdata="";
		if (dataDir != null&&dataDir.exists()) strappdata = dataDir.getAbsolutePath()+"/";
		else
		{
			strappdata = getFilesDir().getAbsolutePath()+"/";
		}
		Log.d(TAG, "StreamingAssetspath="+strappdata);
		return strappdata;
	}
	
	/**
	 * Builds a request tag from the type and the current millis, e.g. "img" at 1000 gives
	 * "img1000"; a null type gives just the millis.
	 */
	private String buildTransaction(final String type) 
	    { 
	        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis(); 
	    } 
	
	/**
	 * Decodes the image file and sends it to WeChat for the given scene with a square thumbnail. A
	 * missing file is only logged, and any exception while decoding or sending is logged and
	 * swallowed.
	 */
	public void ShareImage(String title, String imagepath, int scene)
	{
		File file = new File(imagepath);
		if (! file.exists()) {  
            Log.d(TAG, "imagepath not exists");
        } else {  
			try 
			{ 
	        	Log.d(TAG, "FindImagePath");
	        	FileInputStream fis = new FileInputStream(imagepath);
	        	
	 		    // The stream is closed as soon as decoding ends, before any WeChat object is
	 		    // built; a null bitmap makes the thumbnail step throw, which the catch logs.
	 		    Bitmap bmp=BitmapFactory.decodeStream (fis);
	 		    
	 		    fis.close();
	 		    
	 		    WXImageObject imgObj = new WXImageObject(bmp);
	 		       
	 			WXMediaMessage msg = new WXMediaMessage();
	 			msg.mediaObject = imgObj;
	 			
	 			// The thumbnail is forced to 100 by 100 pixels whatever the source aspect ratio.
	 			// The source bitmap is recycled only after the thumbnail's bytes are made, since the
	 			// thumbnail is the source itself when that is already 100 by 100.
	 			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
	 			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
	 			bmp.recycle();

	 			SendMessageToWX.Req req = new SendMessageToWX.Req();
	 			req.transaction = buildTransaction("img");
	 			req.message = msg;
	 			req.scene = scene;
	 			api.sendReq(req);
		    } 
		    catch (Exception ex) 
		    { 
		        Log.e(TAG, ex.getMessage());
		    }
       	 } 
	}
	
	public void ShareToWeChatFriend(String title, String imagepath)	
	{
		Log.d(TAG, "ShareToWeChatFriend");
		// WXSceneSession targets a chat, while the two methods below both use WXSceneTimeline, so
		// ShareContent differs from ShareToWeChatZone only in its log text.
		ShareImage(title, imagepath, SendMessageToWX.Req.WXSceneSession);
	}
	
	public void ShareToWeChatZone(String title, String imagepath)
	{
		Log.d(TAG, "ShareToWeChatZone");
		ShareImage(title, imagepath, SendMessageToWX.Req.WXSceneTimeline);
	}
	
	public void ShareContent(String title, String imagepath)
	{
		Log.d(TAG, "ShareContent");
		ShareImage(title, imagepath, SendMessageToWX.Req.WXSceneTimeline);
	}
	
	public String GetPackageName()
	{
		return getPackageName();
	}
	
	/**
	 * delay is in milliseconds from now. Alarms are told apart by id and the "ELITOR_CLOCK"
	 * action, not by their extras, which lets CancleAlarm match them with a bare intent. Setting
	 * the same id again replaces the earlier alarm, its time and its title and text.
	 */
	public void SetAlarm(int id,int delay,String title,String content)
	{
		Intent intent = new Intent("ELITOR_CLOCK");
		intent.putExtra("title", title);
		intent.putExtra("text", content);
		PendingIntent pendIntent = PendingIntent.getBroadcast(UnityPlayerActivity.this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + delay, pendIntent);
	}
	
	/**
	 * Uses the same id and action matching as SetAlarm, so CancleAlarm also cancels repeating
	 * alarms. repeat is the interval in milliseconds between firings after the first one at now
	 * plus delay.
	 */
	public void SetRepeatAlarm(int id,int delay,int repeat,String title,String content)
	{
		Intent intent = new Intent("ELITOR_CLOCK");
		intent.putExtra("title", title);
		intent.putExtra("text", content);
		PendingIntent pendIntent = PendingIntent.getBroadcast(UnityPlayerActivity.this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + delay, repeat, pendIntent);
	}
	
	/**
	 * FLAG_NO_CREATE finds an existing broadcast for this id without creating one; extras play no
	 * part in the match.
	 */
	public void CancleAlarm(int id)
	{
		Intent intent = new Intent("ELITOR_CLOCK");
		PendingIntent pi = PendingIntent.getBroadcast(UnityPlayerActivity.this, id, intent, PendingIntent.FLAG_NO_CREATE);
	    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
	    // no pending intent exists when the alarm was never set
	    if (pi != null)
	    	am.cancel(pi);
	}
	
	/**
	 * Posts a notification built from the title and text extras, and tapping it opens this
	 * activity in a new task. Both extras must be present or nothing is shown. Using the fixed id
	 * 1 means each new notification replaces the one before.
	 */
	public void onBroadCast(Intent intent)
	{

	    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

	    
	    String title = intent.getStringExtra("title");
	    String content = intent.getStringExtra("text");
	    if (title != null && content != null)
	    {
	    	Intent myIntent = new Intent(UnityPlayerActivity.this, UnityPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    PendingIntent pendingIntent = PendingIntent.getActivities(UnityPlayerActivity.this, 0, new Intent[] { myIntent }, PendingIntent.FLAG_IMMUTABLE);

		    Notification.Builder builder = new Notification.Builder(UnityPlayerActivity.this)
	            .setSmallIcon(R.drawable.app_icon)
	            .setContentTitle(title)
	            .setContentText(content)
	            .setContentIntent(pendingIntent)
	            .setAutoCancel(true);
		    
	        notificationManager.notify(1, builder.build());
	    }
	}
	
	/**
	 * These banner, interstitial, video and splash methods forward to AdSdk. The overloads that
	 * take ksPusId pass that id through unchanged.
	 */
	public void HideBannerAd()
	{
		AdSdk.getInstance().hideBanner(this);
	}
	
	public void ShowBannerAd()
	{
		AdSdk.getInstance().showBanner(this);
	}
	
	
	public void ShowBannerAd(String ksPusId)
	{
		Log.d("Unity", "Java ShowBannerAd " + ksPusId);
		AdSdk.getInstance().showBanner(this,ksPusId);
	}
	
	public void ShowScreenAd()
	{
		AdSdk.getInstance().showInterstialBanner(this);
	}
	
	public void ShowScreenAd(String ksPusId)
	{
		Log.d("Unity", "Java ShowScreenAd " + ksPusId);
		AdSdk.getInstance().showInterstialBanner(this,ksPusId);
	}
	
	public void ShowVideoAd()
	{
		Log.d("Unity", "Java ShowVideoAd");
		AdSdk.getInstance().showAdVideo(this);
	}
	
	public void ShowVideoAd(String ksPusId)
	{
		Log.d("Unity", "Java ShowAdVideo " + ksPusId);
		AdSdk.getInstance().showAdVideo(this,ksPusId);
	}
	
	public void ShowSplashAd(String ksPusId)
	{
		Log.d("Unity", "Java ShowSplashAd " + ksPusId);
		AdSdk.getInstance().showAdSplash(this, ksPusId);
	}
}
