/*
 * Holds process-wide settings as static fields: a debug switch and an app type that AppHelper
 * reads and may replace at run time, plus fixed string tables of package names and channel
 * keywords. The array references are final, but their elements can still be reassigned by any
 * caller, and nothing here copies them. AppHelper.isDebugMode reads debugMode, and
 * AppHelper.setAppType and getAppTypeName write and read appType.
 */
package app;

import com.common.common.AppType;

public class AppConfig {

    /**
     * Mutable and unsynchronized; it starts false and is reported only through
     * AppHelper.isDebugMode in the code here.
     */
    public static boolean debugMode = false;
    /**
     * Stays C_GAME_APP until AppHelper.setAppType replaces it; its name field keys the executor
     * lookup in AppHelper.getExecutor.
     */
    public static AppType appType = AppType.C_GAME_APP;
    // 应用商店包名列表
    public static final String[] storePackages = {
            "app.aligame.cn",
            "cn.goapk.market",
            "com.baidu.appsearch",
            "com.aspire.mm",
            "com.egame",
            "com.infinit.wostore.ui",
            "com.gionee.aora.market",
            "com.android.vending",
            "com.hiapk.marketpho",
            "com.huawei.appmarket",
            "com.qiyi.video",
            "com.lenovo.leos.appstore",
            "com.letv.app.appstore",
            "com.market2345",
            "com.qihoo.appstore",
            "com.m4399.gamecenter",
            "com.meizu.store",
            "com.mumayi.market.ui",
            "cn.ninegame.gamemanager.yz",
            "com.oppo.market",
            "com.sec.android.app.samsungapps",
            "com.sogou.androidtool",
            "com.tencent.android.qqdownloader",
            "com.bbk.appstore",
            "com.wandoujia.phoenix2",
            "com.xiaomi.market",
            "com.yingyonghui.market",
            "com.joinme.maindaemon",
            "com.amazon.venezia",
            "com.xmcy.hykb",
            "com.taptap",
            "com.hihonor.appmarket"
    };
    /**
     * Holds 32 entries, the same count as storePackages; the trailing comma after the last entry
     * adds no element.
     */
    public static final String[] channelKeywords = {
            "ali",
            "anzhi",
            "baidu",
            "yidong",
            "tianyi",
            "liantong",
            "jinli",
            "google",
            "anzhuo",
            "huawei",
            "iqiyi",
            "lianxiang",
            "letv",
            "2345",
            "360",
            "4399",
            "meizu",
            "mumayi",
            "jiuyou",
            "oppo",
            "samsung",
            "sougou",
            "tencent",
            "vivo",
            "wandoujia",
            "xiaomi",
            "yingyonghui",
            "zte",
            "amazon",
            "hykb",
            "tap",
            "honor",
    };

    /**
     * Seventeen channel name strings, in a table separate from channelKeywords even where the same
     * string appears in both.
     */
    public static final String[] adChannelNames = new String[]{
            "oppo",
            "vivo",
            "xiaomi",
            "360",
            "ali",
            "9you",
            "uc",
            "wandoujia",
            "youku",
            "meizu",
            "4399",
            "amazon",
            "bilibili",
            "honor",
            "tencent",
            "gdt",
            "tencent_pay"
    };

    /**
     * Eight entries; the trailing comma after the last one adds no element.
     */
    public static final String[] huaweiChannelNames = new String[]{
            //华为渠道列表
            "huawei",
            "huaweicar",
            "huaweicarbm",
            "huaweicy",
            "hwt",
            "hwdt",
            "hwpps",
            "huawei_foreign",
    };
}
