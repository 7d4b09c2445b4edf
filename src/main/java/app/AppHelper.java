/*
 * Gives the app one shared helper object plus a wide static facade. init wires logging, device
 * info, plugins, optional API encryption and a network-reporting interceptor into the Volley
 * layer, and most static methods then delegate to core managers using the Application stored by
 * init. Calls that go through getApplication therefore belong after init, because before it they
 * pass null. The instance also tracks launch tasks in memory with persisted completion flags, the
 * resumed activity's class name and pause state, and it has an exit path that saves state, reports
 * closing and ends the process.
 */
package app;

import core.ActivityTracker;
import core.AppStateManager;
import core.ChannelManager;
import core.DeviceInfoManager;
import core.EventManager;
import core.ExecutorManager;
import core.Logger;
import core.PreferenceStore;
import core.ProcessManager;
import core.SignatureManager;
import core.SystemManager;
import core.UiManager;
import core.UserAgentManager;

import manager.NetworkReporter;
import manager.PrivacyManager;

import plugin.PluginManager;

import common.PriceFormatter;
import util.ScreenUtil;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.RequestIntercepter;
import com.android.volley.VolleySingleton;
import com.common.common.AppType;
import com.common.common.CommonSdk;
import com.common.common.utils.DevicesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 名称：APP助手类
 */

public class AppHelper {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed object to
     * other threads.
     */
    private volatile static AppHelper instance;
    /**
     * Set only by init; getApplication hands it to the static helpers, and while it is null
     * isExiting reports true.
     */
    private Application application=null;
    /**
     * Read by notifyListeners, which makes no calls while this is null.
     */
    private List<ExitListener> listeners;

    public static String appName;
    /**
     * Static and one-way: markInitialized sets it and nothing here clears it.
     */
    private static boolean initialized=false;
    public static boolean appStarted=false;
    private boolean reportEnabled=true;
    private boolean foreground=false;
    public boolean paused;
    public Context context=null;
    /**
     * Fully qualified class name of the last activity passed to onActivityResumed; it stays empty
     * until the first non-null one.
     */
    public static String currentActivityName="";
    /**
     * Set by exitApp just before processes are killed and cleared by clearExitFlag; persistAppInfo
     * skips its write while it is true.
     */
    public static boolean exiting;
    /**
     * Maps each task name to its done flag for the current launch; a plain HashMap filled by
     * registerLaunchTask and onTaskFinished.
     */
    private Map<String,Boolean> taskStates =new HashMap<>();


    public static boolean isInitialized() {
        return initialized;
    }

    public static void markInitialized() {
        AppHelper.initialized = true;
    }

    /**
     * The unsynchronized first check avoids taking the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static AppHelper getInstance(){
        if (instance == null) {
                synchronized (AppHelper.class) {
                    if (instance == null) {
                        instance = new AppHelper();
                    }
                }
        }
        return instance;
    }

    public static boolean isDebugMode(){
        return AppConfig.debugMode;
    }

    public static void setAppType(AppType type){
        AppConfig.appType=type;
    }

    @Deprecated
    public static Map<String,Object> getAppInfo(String key){
        return AppStateManager.getInstance().getMetaData(key);
    }

    /**
     * Maps a query mode to a level. Mode 1 returns the stored COM-game-debug value as is, mode 3
     * returns 1 only when that value is exactly 1 and logging is enabled, and any other mode
     * returns 0. For a stored 2, mode 1 gives 2 and mode 3 gives 0.
     */
    public static int resolveDebugLevel(int param){
        int result=0;
        switch (param) {
            case 1:
                result = getInt("COM-game-debug", 0);//  #调试
                break;
            case 3:
                if (getInt("COM-game-debug",0)==1 && Logger.isEnabled()) {
                    result=1;
                }
                break;
        }
        Logger.info("COM-UserAppHelper","getAppDebugStatic---debugLevel:"+param+",result:"+result);
        return result;
    }

    public static void setDebugLevel(int debug) {
        Logger.info("COM-UserAppHelper","setAppDebugStatic---debug:"+debug);
        putInt("COM-game-debug", debug);
    }

    public static int getCertificationInfo() {
        // -2 is what comes back when no certification info was ever stored.
        return getInt("DBTCertificationInfo", -2);
    }

    public static void setCertificationInfo(int info) {
        putInt("DBTCertificationInfo", info);
    }

    /**
     * Has to run before the static helpers that read getApplication. Logger is initialised first
     * so the later steps and the interceptor can log, and encryption data is set on Volley before
     * the interceptor is registered.
     */
    public void init(Application app) {
        this.application=app;
        Logger.init(application);
        DeviceInfoManager.getInstance().init(application);
        service.ServiceManager.init();
        PluginManager.init(application);
        // 初始化API加密（如果启用）
        initEncryption();
        // 注册网络请求拦截器
        VolleySingleton.registerIntercepter(new RequestIntercepter() {
            // Always reports the network as reachable; no connectivity check is made here.
            @Override
            public boolean isNetworkReachable() {
                return true;
            }

            @Override
            public boolean isRequestOnIntercept(String url, String key) {
                // Returns true only when the reporter is enabled and the key is in its whitelist.
                // A remotecfg request whose URL contains appUpgrade returns false first, even if
                // remotecfg is whitelisted, and a null key is never intercepted.
                boolean result = false;
                if (NetworkReporter.getInstance().isEnabled()) {
                    List<String> networkPList = NetworkReporter.getInstance().getWhitelist();
                    if (key != null && key.equals("remotecfg")) {
                        Logger.info("COM-UserAppHelper", "CONFIG URL = " + url);
                        if (url.contains("appUpgrade")) {// 过滤升级接口
                            return result;
                        }
                    }
                    if (key != null) {
                        if (networkPList.contains(key)) {
                            result = true;
                        }
                    }
                }
                return result;
            }

            @Override
            public void networkOnStart(String url, String path, String method) {
                // A null method becomes an empty string before reporting; the reporter takes
                // method before path, the reverse of this callback's order.
                if (method == null) {
                    method = "";
                }
                NetworkReporter.getInstance().reportStart(url, method, path);
            }

            @Override
            public void networkOnSuccess(String url, String path, int time, String method) {
                if (method == null) {
                    method = "";
                }
                NetworkReporter.getInstance().reportSuccess(url, method, path, time);
            }

            @Override
            public void networkOnFail(String url, String path, String method, int statusCode, String errorMsg) {
                // Null error text becomes empty; the reporter's argument order (url, message,
                // path, method, code) differs from the callback's.
                if (errorMsg == null) {
                    errorMsg = "";
                }
                NetworkReporter.getInstance().reportFail(url, errorMsg, path, method, statusCode);
            }

            @Override
            public void networkOnTimeoutFail(String url, String ip, String method, int statusCode, String errorMsg) {
                // Same null handling as the other failures; the ip argument is not passed on for
                // timeouts.
                if (errorMsg == null) {
                    errorMsg = "";
                }
                NetworkReporter.getInstance().reportTimeout(url, errorMsg, method, statusCode);
            }

            @Override
            public void networkOnCodeFail(String url, String ip, String errorCode, String method, int statusCode, String errorMsg) {
                // Here ip and errorCode are both forwarded, in the reporter's own argument order.
                if (errorMsg == null) {
                    errorMsg = "";
                }
                NetworkReporter.getInstance().reportCodeFail(url, errorMsg, ip, errorCode, method, statusCode);
            }
        });
    }

    /**
     * 初始化API加密（如果启用）
     */
    private void initEncryption() {
        // 1 is passed as the default for the online flag. Only a parsed result of exactly 1
        // enables encryption, so 0 or 2 leaves it off.
        int enableApixEncrypt = PriceFormatter.parseInt(CommonSdk.getOnlineConfigParams("enable_apisix_encrypt"),1); // 默认开启
        boolean isEnableApixEncrypt = enableApixEncrypt== 1;
        if (isEnableApixEncrypt){
            // Each value is read from AdsConstant by reflection and becomes an empty string when
            // the field is missing.
            String appid = ConstantReader.getStringConstant("APISIX_APPID", "");
            String key = ConstantReader.getStringConstant("APISIX_KEY", "");
            String pub = ConstantReader.getStringConstant("APISIX_PUBLIC_KEY", "");
            VolleySingleton.initEncryptionData(appid,key,pub);
        }
    }

    /**
     * The static appStarted flag means only the first start is logged, but the stored context is
     * replaced on every call.
     */
    public void onAppStarted(Context context) {
        if (!appStarted) {
            log("app started...");
            appStarted = true;
        }
        this.context = context;
    }

    @Deprecated
    public static String getSdkName(){
        return DeviceInfoManager.getInstance().getSdkName();
    }

    /**
     * Passes the Application from init; exitApp calls this first, so state is saved before
     * processes are killed.
     */
    public void saveAppState(){
        AppStateManager.getInstance().saveState(getApplication());
    };

    /**
     * The restored flag limits the restore to one run per helper; later calls return without
     * touching AppStateManager.
     */
    public void restoreAppInfo() {
        if (!restored) {
            AppStateManager.getInstance().restore(getApplication());
            restored=true;
            log("还原应用信息了");
        }
    }

    public boolean isRestored() {
        return restored;
    }

    /**
     * Skips persisting while exiting and also before init, since isExiting is true when no
     * Application is set.
     */
    public void persistAppInfo() {
        if (!isExiting()) {
            AppStateManager.getInstance().persist(getApplication());
            log("保存应用信息了");
        }
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    /**
     * Tasks run on every launch always start as not done. The others start from the persisted
     * dbt_launcher_task_ flag, so a task finished in an earlier launch counts as done at once.
     * Registering the same name again overwrites its state.
     */
    public void registerLaunchTask(String taskName,boolean isEveryLanuch){
        boolean isTaskDone=false;
        if (!isEveryLanuch){
            isTaskDone=getBoolean("dbt_launcher_task_"+taskName,false);
        }
        taskStates.put(taskName,isTaskDone);
        log("注册启动任务(任务名称:"+taskName+",是否每次启动任务:"+isEveryLanuch+",是否完成:"+isTaskDone+")");
    }

    public void onTaskFinished(String taskName,boolean isEveryLanuch){
        // A task already marked done returns here, so its flag is not rewritten; an unregistered
        // name falls through and is added as done.
        if (taskStates.containsKey(taskName)){
            boolean isDoneTask=taskStates.get(taskName);
            if (isDoneTask){
                return;
            }
        }
        taskStates.put(taskName,true);
        // Only once-only tasks persist their completion, and registerLaunchTask reads that flag
        // back on the next launch.
        if (!isEveryLanuch){
            putBoolean("dbt_launcher_task_"+taskName,true);
        }
        logInfo("COM-UserAppHelper","启动任务通知完成(任务名称:"+taskName+",是否每次启动任务:"+isEveryLanuch+")");
    }

    /**
     * With no tasks registered it returns true. Otherwise the first entry that is null or false
     * stops the scan with false, and HashMap order decides which unfinished task gets logged.
     */
    public boolean isAllTasksDone(){
        if (taskStates.size()==0){
            logInfo("COM-UserAppHelper","没有注册启动任务");
            return true;
        }
        for (Map.Entry<String,Boolean> entry:taskStates.entrySet()){
            if (entry.getValue()==null || !entry.getValue()){
                if (entry.getKey()!=null){
                    logInfo("COM-UserAppHelper","启动任务未完成(taskName:"+entry.getKey()+")");
                }
                return false;
            }
        }
        return true;
    }

    @Deprecated
    public static void log(String msg) {
        Logger.info("COM-UserAppHelper", msg);
    }

    @Deprecated
    public static void logError(String msg) {
        Logger.error("COM-UserAppHelper", msg);
    }

    public Context getContext() {
        return context;
    }

    //****************************
    //应用

    @Deprecated
    public static List<Activity> getActivities() {
        return ActivityTracker.getInstance(getApplication()).getActivities();
    }

    @Deprecated
    public static Activity getTopActivity() {
        return ActivityTracker.getInstance(getApplication()).getTopActivity();
    }

    @Deprecated
    public static boolean isInForeground() {
        return ActivityTracker.getInstance(getApplication()).isForeground();
    }

    @Deprecated
    public static String getAppName(){
        return AppStateManager.getInstance().getAppName();
    }

    public interface ExitListener{
         void onExit();
    }

    @Deprecated
    public static void setAppInfo(String key){
        AppStateManager.getInstance().setAppInfo(key);
    }

    @Deprecated
    public static void handleIntent(Intent intent){
        AppStateManager.getInstance().handleIntent(intent);
    }

    /**
     * A null activity leaves the previous name in place.
     */
    public void onActivityResumed(Activity activity) {
        if (activity!=null){
            currentActivityName=activity.getClass().getName();
        }
    }

    //****************************
    // 后台管理，屏幕，设备

    @Deprecated
    public static boolean checkDeviceFlag(){
        return DevicesUtils.getDeviceFlag();
    }

    @Deprecated
    public static String getAndroidId(){
        return DevicesUtils.getAndroidId();
    }

    @Deprecated
    public static String getDeviceToken(){
        return DeviceInfoManager.getInstance().getDeviceToken();
    }

    public static String getSignature(){
        return SignatureManager.getInstance().getSignature();
    }

    @Deprecated
    public static String getAppChannel(Context context){
        return ChannelManager.getAppChannel(context);
    }

    /**
     * Ads are enabled only when the device token contains the literal below and the HWAds constant
     * read through ConstantReader is true; a missing constant reads as false.
     */
    public static boolean isHuaweiAdsEnabled(){
        if (getDeviceToken().contains("huawei")){
            return ConstantReader.getBooleanConstant("HWAds",false);
        }
        return false;
    }


    @Deprecated
    public static Uri getFileUri(Context context, File file){
        return ChannelManager.getFileUri(context,file);
    }

    /**
     * Calls getInstance, so it may create the singleton; it returns null until init has stored an
     * Application.
     */
    public static Application getApplication() {
        return getInstance().application;
    }

    public static String getDeviceModel(Context context){
        return DevicesUtils.getDeviceModel(context);
    }

    @Deprecated
    public static String getDeviceSerial() {
        return DevicesUtils.getDeviceSerial();
    }

    @Deprecated
    public static String getDeviceBrand(Context context) {
        return DevicesUtils.getDeviceBrand(context);
    }

    @Deprecated
    public static String getDeviceName(){
        return DevicesUtils.getDeviceName();
    }

    @Deprecated
    public static String getDeviceInfo(boolean isCrash) {
       return DevicesUtils.getDeviceInfo(isCrash);
    }

    @Deprecated
    public static String getMetaInfo() {
        return ScreenUtil.getScreenInfo(getApplication());
    }

    @Deprecated
    public static String getUniqueId() {
        return DeviceInfoManager.getInstance().getDeviceToken();
    }

    @Deprecated
    public static String getCpuInfo(Context context) {
        return DevicesUtils.getCpuInfo(context);
    }

    @Deprecated
    public static boolean checkPermission(Context context, String permission) {
        return SystemManager.getInstance().checkPermission(context,permission);
    }

    @Deprecated
    public boolean checkExists(String apkFile) {
        return ScreenUtil.checkExists(getApplication(),apkFile);
    }

    @Deprecated
    public static String getAppVersion(Context context) {
        return ScreenUtil.getAppVersion(context);
    }

    public static String getAppTypeName() {
        return AppConfig.appType.name;
    }

    @Deprecated
    public static long getCacheSize() {
        return SystemManager.getInstance().getCacheSize(getApplication());
    }

    @Deprecated
    public static String getUserAgent(Context context) {
        return UserAgentManager.getInstance().getUserAgent(context);
    }

    @Deprecated
    public static ExecutorService getExecutor() {
        return ExecutorManager.getInstance(getAppTypeName()).getExecutor();
    }

    /**
     * Persisted through PreferenceStore with the Application from init, as are the other put and
     * get helpers below.
     */
    @Deprecated
    public static void putInt(String key, int value) {
        PreferenceStore.getInstance().putInt(getApplication(),key,value);
    }

    @Deprecated
    public static void putBoolean(String key, boolean value) {
        PreferenceStore.getInstance().putBoolean(getApplication(),key,value);
    }

    @Deprecated
    public static void putString(String key, String value) {
        PreferenceStore.getInstance().putString(getApplication(),key,value);
    }

    /**
     * No Application means init has not run, and that case is treated the same as exiting.
     */
    public static boolean isExiting(){
        if (getApplication()==null){
            return true;
        }
        return exiting;
    }

    public void clearExitFlag(){
        exiting=false;
    }

    //**************************************
    // 以下为全局配置

    //获取全局应用级别数据
    @Deprecated
    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceStore.getInstance().getBoolean(getApplication(),key,defValue);
    }

    //获取全局应用级别数据
    @Deprecated
    public static int getInt(String key, int defValue) {
        return PreferenceStore.getInstance().getInt(getApplication(),key,defValue);
    }

    @Deprecated
    public static String getString(String key, String defValue) {
        return PreferenceStore.getInstance().getString(getApplication(),key,defValue);
    }

    /**
     * Calls each non-null listener in list order; a null list means no calls.
     */
    public void notifyListeners() {
        if (listeners!=null){
            for (ExitListener listener:listeners){
                if (listener!=null){
                    listener.onExit();
                }
            }
        }
    }

    /**
     * Order matters here. State is saved and close events are sent while the app is still alive.
     * exiting is then set so that later persistAppInfo calls do nothing. Finally matching
     * processes are killed, and System.exit ends the process if it is still running.
     */
    public void exitApp(){
        log("app exit..");
        getInstance().saveAppState();
        CommonSdk.onEvent("app","app_close");// 应用关闭
        CommonSdk.onNewEvent("app_close");
        ProcessManager.onExit(getApplication());

        exiting=true;
        killAppProcesses(getApplication());
        System.exit(0);
    }

    /**
     * Kills each running process whose name equals the package name exactly, so processes with a
     * colon-suffixed name are left alone. The pids are gathered first and killed afterwards. Pid 0
     * is skipped, a null context does nothing, and any exception is printed and swallowed.
     */
    public static void killAppProcesses(Context context) {
        if (context != null) {
            try {
                ActivityManager manager = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> appProcesses = manager
                        .getRunningAppProcesses();
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = null;
                if (appProcesses != null && !appProcesses.isEmpty()) {
                    iterator = appProcesses.iterator();
                }
                ActivityManager.RunningAppProcessInfo process;
                if (iterator != null) {
                    List<Integer> list = new ArrayList<>();
                    String currentProcessName = context.getPackageName();
                    while (iterator.hasNext()) {
                        process = iterator.next();
                        if (process.processName.equals(currentProcessName)) {
                            list.add(process.pid);
                        }
                    }
                    for(int pid : list){
                        if (pid != 0 ) {
                            logInfo("COM-BaseActivity", "killProcess：" + pid);
                            android.os.Process.killProcess(pid);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Deprecated
    public static boolean isLogEnabled() {
        return Logger.isEnabled();
    }

    //****************************
    // 常用APP 操作

    @Deprecated
    public static void setFlag(boolean enabled) {
        ScreenUtil.setFlag(enabled);
    }

    /**
     * Sets the new privacy value first, so the plugin states are refreshed after it is in place.
     */
    @Deprecated
    public static void setPrivacyEnabled(boolean enabled) {
        PrivacyManager.setEnabled(enabled);
        PluginManager.updatePrivacyStates();
    }

    @Deprecated
    public static void launchAction(Context context, String packageName) {
        UiManager.getInstance().launch(context,packageName);
    }

    @Deprecated
    public static void openUrl(Context context, String url) {
       UiManager.getInstance().openUrl(context,url);
    }

    @Deprecated
    public static void sendEvent(Context context,String eventId, String value) {
        EventManager.getInstance().sendEvent(context,eventId,value);
    }

    @Deprecated
    public static int getFileSize(Context context, File file) {
        return SystemManager.getInstance().getFileSize(context,file);
    }

    @Deprecated
    public static void reportErrorMsg(String json){
        CommonSdk.reportError(getApplication(),json);
    }

    @Deprecated
    public static void showDialog(Context context, String title,boolean finish) {
        UiManager.getInstance().showDialog(context,title,finish);
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Deprecated
    public static void logInfo(String tag, String message) {
        Logger.info(tag,message);
    }

    @Deprecated
    public static void showToast(String message) {
        UiManager.getInstance().showToast(message);
    }

    /**
     * Public and per instance; set only by restoreAppInfo, so the restore runs once.
     */
    public boolean restored=false;

    @Deprecated
    public static String getNetworkType() {
        return ScreenUtil.getNetworkType();
    }
}
