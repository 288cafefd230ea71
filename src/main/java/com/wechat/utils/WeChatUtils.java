/*
 * Resolves the WeChat app id for the running app by looking up its Android package name in a fixed
 * table, and falls back to one default id when the package is not listed. The table is filled once
 * in the static initializer when the class loads. Both public methods only read it afterwards, so
 * no setup call is needed before using them. createIWXAPI passes the resolved id to the SDK
 * factory to build an API handle, while getWeChatAppId returns the id itself. Because both run the
 * same lookup, they give the same id for the same context.
 */
package com.wechat.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 微信appId管理类
 *
 */
public class WeChatUtils {
    /**
     * Used for any package name missing from the table, so neither method ever returns or passes a
     * null id.
     */
    private static final String DEFAULT_APPID = "YOUR_WECHAT_APP_ID";
    /**
     * Keys are whole package names matched exactly and case-sensitively, so a build whose package
     * differs by a suffix or by letter case gets the default id. The map is not synchronized and
     * is written only during class initialization, which the JVM finishes before other threads can
     * use the class.
     */
    private static HashMap<String, String> packageName2WeChatAppId = new HashMap<String, String>();

    // 加载微信AppID
    static {
        // Each entry maps one build's package name to its own id. Supporting a new build means
        // adding a line here, and if a key were put twice, only the later value would be kept.
        packageName2WeChatAppId.put("com.zenlemex.hero.f399", "YOUR_WECHAT_APP_ID_F399");
        packageName2WeChatAppId.put("com.zenlemex.hero.pps", "YOUR_WECHAT_APP_ID_PPS");
        packageName2WeChatAppId.put("com.zenlemex.hero.samsung", "YOUR_WECHAT_APP_ID_SAMSUNG");
        packageName2WeChatAppId.put("com.zenlemex.hero.DL", "YOUR_WECHAT_APP_ID_DL");
        packageName2WeChatAppId.put("com.zenlemex.hero.wolt", "YOUR_WECHAT_APP_ID_WOLT");
        packageName2WeChatAppId.put("com.zenlemex.hero.sougou", "YOUR_WECHAT_APP_ID_SOUGOU");
        packageName2WeChatAppId.put("com.zenlemex.hero.qihoo360", "YOUR_WECHAT_APP_ID_QIHOO360");
        packageName2WeChatAppId.put("com.zenlemex.hero.cstv", "YOUR_WECHAT_APP_ID_CSTV");
        packageName2WeChatAppId.put("com.zenlemex.hero.yyb", "YOUR_WECHAT_APP_ID_YYB");
        packageName2WeChatAppId.put("com.zenlemex.hero.huawei", "YOUR_WECHAT_APP_ID_HUAWEI");
        packageName2WeChatAppId.put("com.zenlemex.hero.baidu", "YOUR_WECHAT_APP_ID_BAIDU");
        packageName2WeChatAppId.put("com.zenlemex.hero.papa", "YOUR_WECHAT_APP_ID_PAPA");
        packageName2WeChatAppId.put("com.zenlemex.hero.yq", "YOUR_WECHAT_APP_ID_YQ");
        packageName2WeChatAppId.put("com.zenlemex.hero.tt", "YOUR_WECHAT_APP_ID_TT");
        packageName2WeChatAppId.put("com.zenlemex.hero.meitu", "YOUR_WECHAT_APP_ID_MEITU");
        packageName2WeChatAppId.put("com.zenlemex.hero.anzhi", "YOUR_WECHAT_APP_ID_ANZHI");
        packageName2WeChatAppId.put("com.zenlemex.hero.mzw", "YOUR_WECHAT_APP_ID_MZW");
        packageName2WeChatAppId.put("com.zenlemex.hero.mi", "YOUR_WECHAT_APP_ID_MI");
        packageName2WeChatAppId.put("com.zenlemex.hero.sina_wyx", "YOUR_WECHAT_APP_ID_SINA_WYX");
        packageName2WeChatAppId.put("com.zenlemex.hero.guopan", "YOUR_WECHAT_APP_ID_GUOPAN");
        packageName2WeChatAppId.put("com.zenlemex.hero.wdj", "YOUR_WECHAT_APP_ID_WDJ");
        packageName2WeChatAppId.put("com.zenlemex.hero.ewan", "YOUR_WECHAT_APP_ID_EWAN");
        packageName2WeChatAppId.put("com.zenlemex.hero.vivo", "YOUR_WECHAT_APP_ID_VIVO");
        packageName2WeChatAppId.put("com.zenlemex.hero.aligames", "YOUR_WECHAT_APP_ID_ALIGAMES");
        packageName2WeChatAppId.put("com.zenlemex.heroo.nearme.gamecenter", "YOUR_WECHAT_APP_ID_NEARME_GAMECENTER");
        packageName2WeChatAppId.put("com.zenlemex.hero.mz", "YOUR_WECHAT_APP_ID_MZ");
        packageName2WeChatAppId.put("com.zenlemex.hero.lenovo", "YOUR_WECHAT_APP_ID_LENOVO");
        packageName2WeChatAppId.put("com.zenlemex.hero.am", "YOUR_WECHAT_APP_ID_AM");
        packageName2WeChatAppId.put("com.zenlemex.hero.leshi", "YOUR_WECHAT_APP_ID_LESHI");
        packageName2WeChatAppId.put("com.zenlemex.hero.coolpad", "YOUR_WECHAT_APP_ID_COOLPAD");
        packageName2WeChatAppId.put("com.zenlemex.hero.joloplay", "YOUR_WECHAT_APP_ID_JOLOPLAY");
        packageName2WeChatAppId.put("com.zenlemex.hero.yyh", "YOUR_WECHAT_APP_ID_YYH");
        packageName2WeChatAppId.put("com.zenlemex.hero.kaopu", "YOUR_WECHAT_APP_ID_KAOPU");
        packageName2WeChatAppId.put("com.zenlemex.hero.dianxin", "YOUR_WECHAT_APP_ID_DIANXIN");
        packageName2WeChatAppId.put("com.zenlemex.hero.iospp", "YOUR_WECHAT_APP_ID_IOSPP");
        packageName2WeChatAppId.put("com.zenlemex.hero.ioshm", "YOUR_WECHAT_APP_ID_IOSHM");
        packageName2WeChatAppId.put("com.zenlemex.hero.iosky", "YOUR_WECHAT_APP_ID_IOSKY");
        packageName2WeChatAppId.put("com.zenlemex.hero.ios_itools", "YOUR_WECHAT_APP_ID_IOS_ITOOLS");
        packageName2WeChatAppId.put("com.zenlemex.hero.iosxx.guopan", "YOUR_WECHAT_APP_ID_IOSXX_GUOPAN");
        packageName2WeChatAppId.put("com.zenlemex.hero.iosas", "YOUR_WECHAT_APP_ID_IOSAS");
        packageName2WeChatAppId.put("com.zenlemex.hero.iostb", "YOUR_WECHAT_APP_ID_IOSTB");
        packageName2WeChatAppId.put("com.zenlemex.hero.iapple", "YOUR_WECHAT_APP_ID_IAPPLE");
    }

    /**
     * 创建微信api
     */
    public static IWXAPI createIWXAPI(Context context) {
        // getPackageName gives the app's package whether the context is an activity or the
        // application, so either kind works here.
        String packageName = context.getPackageName();
        String weChatAppId = DEFAULT_APPID;
        // A package not in the table, for example "com.example.other", fails this check and keeps
        // DEFAULT_APPID.
        if (packageName2WeChatAppId.containsKey(packageName))
            weChatAppId = packageName2WeChatAppId.get(packageName);

        // The false argument turns off the SDK's app signature check for this handle.
        return WXAPIFactory.createWXAPI(context, weChatAppId, false);
    }

    /**
     * 通过包名获取微信AppId
     */
    public static String getWeChatAppId(Context context) {
        // Repeats the lookup in createIWXAPI, so a change to the resolution rule must be made in
        // both places. Otherwise the returned id could differ from the one used to build the API
        // handle.
        String packageName = context.getPackageName();
        String weChatAppId = DEFAULT_APPID;
        if (packageName2WeChatAppId.containsKey(packageName))
            weChatAppId = packageName2WeChatAppId.get(packageName);

        // Always non-null: either a table value or the default.
        return weChatAppId;
    }
}
