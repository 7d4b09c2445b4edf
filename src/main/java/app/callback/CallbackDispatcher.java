/*
 * Turns the callbacks declared by GameCallbackBase into named events for the game activity. Each
 * override logs the call, packs its arguments into a new HashMap under fixed string keys, and
 * passes that map with an event name to dispatchMapCallback. List-valued results go through
 * dispatchListCallback unchanged. Both static helpers take the host context from ActivityManager2,
 * cast it to MainGameAct and call one of its two common callback methods directly on the caller's
 * thread. getInstance creates one shared instance lazily, and the class keeps no other state.
 */
package app.callback;

import com.common.game.MainGameAct;
import lifecycle.ActivityManager2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏回调分发器
 */
public class CallbackDispatcher extends GameCallbackBase {
    /**
     * volatile makes a thread that sees a non-null value in the unlocked first check of
     * getInstance also see the finished object; without it, double-checked locking could publish a
     * partly built instance.
     */
    private static volatile CallbackDispatcher instance;

    /**
     * Private, so getInstance is the only way to get an instance; the static dispatch helpers need
     * no instance at all.
     */
    private CallbackDispatcher() {}

    /**
     * Hands the list on as received, without copying, so the receiver gets the same list object
     * the caller built, and a null list goes on as null. The host context must be a MainGameAct at
     * call time, or the cast throws ClassCastException and nothing is delivered.
     */
    public static void dispatchListCallback(String name, List<Map<String, String>> list) {
        ((MainGameAct) ActivityManager2.getInstance().getHostContext())
                .commonCallbackByList(name, list);
    }

    /**
     * Every map-based event passes through here, and the event string, not the calling method's
     * name, is all MainGameAct gets to tell events apart. Primitives put into the map arrive boxed
     * as Integer, Long, Double or Boolean. HashMap accepts null values, so a null string argument
     * shows up as a present key with a null value, not as a missing key. The same MainGameAct cast
     * rule holds as for the list helper.
     */
    public static void dispatchMapCallback(String name, HashMap<String, Object> map) {
        ((MainGameAct) ActivityManager2.getInstance().getHostContext())
                .commonCallbackByMap(name, map);
    }

    /**
     * The outer null test skips the class lock once the instance exists, and the inner test under
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (CallbackDispatcher.class) {
                if (instance == null) {
                    // Runs only for the first thread to enter the lock while the field is still
                    // null; every later caller returns the stored reference.
                    instance = new CallbackDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Always reports callbacks as enabled; nothing in this class turns dispatching off.
     */
    @Override
    public boolean isCallbackEnabled() {
        return true;
    }
    /**
     * The get-default overrides ignore their arguments and return fixed values: an empty string
     * here and zero from each int variant below.
     */
    @Override
    public String getDefaultString(String first, String second, short type) {
        return "";
    }
    @Override
    public int getDefaultValue(int value) {
        return 0;
    }
    @Override
    public int getDefaultResult() {
        return 0;
    }
    @Override
    public int getDefaultState() {
        return 0;
    }

    /**
     * Returns zero whatever code and info are passed.
     */
    @Override
    public int getDefaultCode(int code, String info) {
        return 0;
    }

    @Override
    public void onServerNoUiLoginTokenInvalid() {
        logInfo("serverNoUiLoginTokenInvalidCallBack");
        // A new map is built for each call, so no two events share a map and nothing here changes
        // a map after it is dispatched.
        HashMap<String, Object> map = new HashMap<>();
        dispatchMapCallback("serverNoUiLoginTokenInvalidCallBack", map);
    }

    @Override
    public void onServerLoginStateExit() {
        logInfo("serverLoginStateExitCallBack");
        HashMap<String, Object> map = new HashMap<>();
        dispatchMapCallback("serverLoginStateExitCallBack", map);
    }

    /**
     * The path string goes in unchanged, null included, and the event name createQRcodeCallback is
     * what the game receives, not the method name.
     */
    @Override
    public void onQrCodeCreated(String path) {
        logDebug("获取二维码的回调, path:" + path);
        HashMap<String, Object> map = new HashMap<>();
        map.put("path", path);
        dispatchMapCallback("createQRcodeCallback", map);
    }

    /**
     * The boolean is boxed to Boolean under its key.
     */
    @Override
    public void onCameraAlbumPermission(boolean permission) {
        logDebug("图片相册和拍照获取成功的回调, permission:" + permission);
        HashMap<String, Object> map = new HashMap<>();
        map.put("permission", permission);
        dispatchMapCallback("cameraAlbumPermissionCallback", map);
    }

    @Override
    public void onImagePicked(String path) {
        logDebug("图片相册和拍照获取成功的回调, path:" + path);
        HashMap<String, Object> map = new HashMap<>();
        map.put("path", path);
        dispatchMapCallback("imagePickCallback", map);
    }

    @Override
    public void onFeedbackOver(String tag) {
        logDebug("feedbackOverCallback tag:" + tag);
        // The initial capacity of 2 is only a sizing hint; the map holds one entry.
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("tag", tag);
        dispatchMapCallback("feedbackOverCallback", map);
    }

    /**
     * Sends afterVideo with videoFlag and result and no actionTime key. onVideoFinished calls this
     * with result 1, so onVideoFinished(4) sends {videoFlag=4, result=1}.
     */
    public void notifyVideoResult(int videoFlag, int result) {
        logDebug("视频播放回调, videoFlag:" + videoFlag + ",result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoFlag", videoFlag);
        map.put("result", result);
        dispatchMapCallback("afterVideo", map);
    }

    /**
     * Uses the same afterVideo event as notifyVideoResult but adds actionTime as a Long.
     * onVideoShown calls it with result 0, so onVideoShown(4, 250) sends {videoFlag=4, result=0,
     * actionTime=250}. Receivers of afterVideo can tell the two apart only by result and by
     * whether actionTime is present.
     */
    public void notifyVideoResultWithTime(int videoFlag, int result, long actionTime) {
        logDebug("视频播放回调, videoFlag:" + videoFlag + ",result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoFlag", videoFlag);
        map.put("result", result);
        map.put("actionTime", actionTime);
        dispatchMapCallback("afterVideo", map);
    }

    /**
     * code goes in as an Integer and info as given, null included.
     */
    @Override
    public void onPathUnzipped(int code, String info) {
        logDebug("unZipPathToPathCallback");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("info", info);
        dispatchMapCallback("unZipPathToPathCallback", map);
    }

    /**
     * Still dispatches although deprecated. Unlike onVideoShown, it stamps actionTime with
     * System.currentTimeMillis() at dispatch time and uses the separate event name videoShow.
     */
    @Override
    @Deprecated
    public void onVideoShow(int videoFlag) {
        logDebug("视频展示回调, videoFlag:" + videoFlag);
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoFlag", videoFlag);
        map.put("actionTime", System.currentTimeMillis());
        dispatchMapCallback("videoShow", map);
    }

    /**
     * All three values are strings and go in as given, so a null one appears as a present key with
     * a null value.
     */
    @Override
    public void onServerCustomDataReceived(String state, String key, String info) {
        logInfo("serverNoUiGetCustomServerDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", state);
        map.put("key", key);
        map.put("info", info);
        dispatchMapCallback("serverNoUiGetCustomServerDataCallBack", map);
    }

    @Override
    public void setVideoButtonState(int status) {
        logDebug("设置激励视频按钮状态, status:" + status);
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", status);
        dispatchMapCallback("setVideoButtonStatus", map);
    }

    /**
     * Uses the receiveDataFromWatchOn prefix shared with the connect and message events further
     * down, even though the log text differs.
     */
    @Override
    public void onWatchFileReceived(String filePath) {
        logDebug("receiveFileFromWatchCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("filePath", filePath);
        dispatchMapCallback("receiveDataFromWatchOnFileCallback", map);
    }

    /**
     * Takes no arguments, so a fresh empty map is passed inline; the receiver still gets a map,
     * not null.
     */
    @Override
    public void onServerLoginUserOver() {
        logInfo("serverLoginUserOverCallBack");
        dispatchMapCallback("serverLoginUserOverCallBack", new HashMap<>());
    }

    @Override
    public void onWatchFileSendResult(int code) {
        logDebug("sendFileToWatchSendResultCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        dispatchMapCallback("sendFileToWatchOnSendResultCallBack", map);
    }

    @Override
    public void onWatchFileCancelled(int code) {
        logDebug("cancelFileToWatchCancelResultCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        dispatchMapCallback("cancelFileToWatchCancelResultCallBack", map);
    }

    @Override
    public void onWatchConnectStateChanged(int state) {
        logDebug("receiveMessageConnectStateCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", state);
        dispatchMapCallback("receiveDataFromWatchOnConnectCallback", map);
    }

    /**
     * Shares the afterShareApp event with onShareAppPlatform. This one sends an empty map, so the
     * only way to tell the two apart is whether platType is present.
     */
    @Override
    public void onShareAppReviewed() {
        logDebug("好评回调了");
        dispatchMapCallback("afterShareApp", new HashMap<>());
    }

    @Override
    public void onLoginUserDataReceived(int code, String key, String info) {
        logDebug("loginGetUserDataCallback, code:" + code + ",key:" + key + ",info:" + info);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("key", key);
        map.put("info", info);
        dispatchMapCallback("loginGetUserDataCallback", map);
    }

    @Override
    public void onWatchMessageSendResult(int code) {
        logDebug("sendMessageToWatchSendResultCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        dispatchMapCallback("sendMessageToWatchOnSendResultCallBack", map);
    }

    /**
     * A lifecycle event sent with an empty map and no log line; onAppEnterForeground does the same
     * under its own name.
     */
    @Override
    public void onAppEnterBackground() {
        dispatchMapCallback("onAppEnterBackground", new HashMap<>());
    }

    /**
     * Uses the same code and userInfo keys as onGameLoginResult; only the event name
     * loginAppServerCallback sets it apart.
     */
    @Override
    public void onAppServerLoginResult(int code, String userInfo) {
        logDebug("loginAppServerCallback, code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("userInfo", userInfo);
        dispatchMapCallback("loginAppServerCallback", map);
    }
    /**
     * width and height arrive as Integer values, with no log line.
     */
    @Override
    public void onScreenSizeChanged(int width, int height) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("width", width);
        map.put("height", height);
        dispatchMapCallback("notifyScreenSizeChanged", map);
    }

    @Override
    public void onServerNoUiLoginAccountExit() {
        logInfo("serverNoUiLoginAccountExitCallBack");
        dispatchMapCallback("serverNoUiLoginAccountExitCallBack", new HashMap<>());
    }

    @Override
    public void onInterstitialClosed() {
        logDebug("插屏广告关闭回调 showInterstitialCloseCallback");
        dispatchMapCallback("showInterstitialClose", new HashMap<>());
    }

    /**
     * Same key layout as onAppServerLoginResult, sent under loginCallback instead.
     */
    @Override
    public void onGameLoginResult(int code, String userInfo) {
        logDebug("游戏登入回调, code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("userInfo", userInfo);
        dispatchMapCallback("loginCallback", map);
    }

    @Override
    public void onLoginUserInfoReceived(String userInfo) {
        logDebug("loginGetUserInfoCallback---userInfo:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userInfo", userInfo);
        dispatchMapCallback("loginGetUserInfoCallback", map);
    }

    @Override
    public void onRanklistDataAdded(int code, String result) {
        logDebug("ranklistAddRankDataCallback, code:" + code + ",result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("result", result);
        dispatchMapCallback("ranklistAddRankDataCallback", map);
    }

    /**
     * Carries four entries: code as an Integer and msg, key and value as strings.
     */
    @Override
    public void onCloudArchivePulled(int code, String msg, String key, String value) {
        logDebug("pullCloudArchiveCallback");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("key", key);
        map.put("value", value);
        dispatchMapCallback("pullCloudArchiveCallback", map);
    }

    @Override
    public void onServerCustomDataUploaded(String state, String key) {
        logInfo("serverNoUiUploadCustomServerDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", state);
        map.put("key", key);
        dispatchMapCallback("serverNoUiUploadCustomServerDataCallBack", map);
    }

    /**
     * This event name starts with an uppercase letter, unlike most here, and goes out exactly as
     * written.
     */
    @Override
    public void onIsoCountryCodeReceived(String result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        dispatchMapCallback("OnlineIsoCountryCodeCallback", map);
    }

    /**
     * Only logs; no event reaches the game, and onGdprInAppResult below does the same.
     */
    @Override
    public void onGdprInAppShown(boolean shown) {
        logDebug("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void onWatchMessageReceived(String msg) {
        logDebug("receiveMessageFromWatchCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("msg", msg);
        dispatchMapCallback("receiveDataFromWatchOnMessageCallBack", map);
    }

    /**
     * Still dispatches needCertificationCallback although deprecated, with the result as an
     * Integer.
     */
    @Override
    @Deprecated
    public void onCertificationNeeded(int result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        dispatchMapCallback("needCertificationCallback", map);
    }

    @Override
    public void onWatchConnectInitialized(int state) {
        logDebug("initWatchConnect");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", state);
        dispatchMapCallback("initWatchConnectCallBack", map);
    }

    /**
     * code is a String here, unlike the int codes elsewhere, so the receiver gets a String under
     * "code".
     */
    @Override
    public void onExchangeCodeVerified(String code, String msg) {
        logDebug("exchangeCodeVerifyCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMapCallback("exchangeCodeVerifyCallback", map);
    }

    @Override
    public void onCloudArchiveUploaded(int code, String msg, String key) {
        logDebug("uploadCloudArchiveCallback");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("key", key);
        dispatchMapCallback("uploadCloudArchiveCallback", map);
    }

    @Override
    public void onExchangeCodeConfirmed(String code, String msg) {
        logDebug("exchangeCodeConfirmCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMapCallback("exchangeCodeConfirmCallback", map);
    }

    /**
     * The three rank-list query callbacks use the same code and result keys, so only the event
     * name tells them apart.
     */
    @Override
    public void onRanklistRankQueried(int code, String result) {
        logDebug("ranklistQueryRankCallback, code:" + code + ",result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("result", result);
        dispatchMapCallback("ranklistQueryRankCallback", map);
    }

    @Override
    public void onUserRanklistQueried(int code, String result) {
        logDebug("ranklistQueryUserRankListCallback, code:" + code + ",result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("result", result);
        dispatchMapCallback("ranklistQueryUserRankListCallback", map);
    }

    /**
     * List results go straight through without logging or wrapping in a map, so the game gets the
     * list under the event name alone.
     */
    @Override
    public void onRestoreStaticStarted(List<Map<String, String>> list) {
        dispatchListCallback("startRestoreStaticCallback", list);
    }

    @Override
    public void onGivenGiftQueried(List<Map<String, String>> list) {
        dispatchListCallback("getQryGivenGiftCallback", list);
    }

    /**
     * code goes in as an Integer beside the key and value strings.
     */
    @Override
    public void onServerLoginDataReceived(int code, String key, String value) {
        logInfo("serverLoginGetDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("key", key);
        map.put("value", value);
        dispatchMapCallback("serverLoginGetDataCallBack", map);
    }

    @Override
    public void onRanklistListQueried(int code, String result) {
        logDebug("ranklistQueryRankListCallback, code:" + code + ",result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("result", result);
        dispatchMapCallback("ranklistQueryRankListCallback", map);
    }

    @Override
    public void onServerLoginDataUploaded(int code, String key) {
        logInfo("serverLoginUploadDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("key", key);
        dispatchMapCallback("serverLoginUploadDataCallBack", map);
    }

    @Override
    public void onServerLoginResultType(int type) {
        logInfo("serverLoginResultCallBack---type:" + type);
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        dispatchMapCallback("serverLoginResultCallBack", map);
    }

    @Override
    public void onServerNoUiLoginUnbound(String state) {
        logInfo("serverNoUiLoginUnBindCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", state);
        dispatchMapCallback("serverNoUiLoginUnBindCallBack", map);
    }

    @Override
    public void onServerNoUiLoginPhoneMailUpdated(String state) {
        logInfo("serverNoUiLoginUpdatePhoneMailCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", state);
        dispatchMapCallback("serverNoUiLoginUpdatePhoneMailCallBack", map);
    }

    @Override
    public void onGoogleAssetDownloadSucceeded(String moduleName, String assetPath) {
        logDebug("downloadGoogleAssetSuccessCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("moduleName", moduleName);
        map.put("assetPath", assetPath);
        dispatchMapCallback("downloadGoogleAssetSuccessCallBack", map);
    }

    /**
     * totalSize and downloadSize go in as Long values, because the parameters are long.
     */
    @Override
    public void onGoogleAssetDownloadProgress(String moduleName, long totalSize, long downloadSize) {
        logDebug("downloadGoogleAssetScheduleCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("moduleName", moduleName);
        map.put("totalSize", totalSize);
        map.put("downloadSize", downloadSize);
        dispatchMapCallback("downloadGoogleAssetScheduleCallBack", map);
    }

    /**
     * errorCode goes in as an Integer next to the module name.
     */
    @Override
    public void onGoogleAssetDownloadFailed(String moduleName, int errorCode) {
        logDebug("downloadGoogleAssetFailCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("moduleName", moduleName);
        map.put("errorCode", errorCode);
        dispatchMapCallback("downloadGoogleAssetFailCallBack", map);
    }

    @Override
    public void onServerNoUiLogout(String state) {
        logInfo("serverNoUiLogoutCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", state);
        dispatchMapCallback("serverNoUiLogoutCallBack", map);
    }

    @Override
    public void onServerLoginUserCenterClosed() {
        logInfo("serverLoginUserCenterCloseCallBack");
        dispatchMapCallback("serverLoginUserCenterCloseCallBack", new HashMap<>());
    }

    @Override
    public void onThirdSensitiveInfoChecked(String result) {
        logDebug("checkThirdSensitiveInfoCallback---result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        dispatchMapCallback("checkThirdSensitiveInfoCallback", map);
    }

    @Override
    public void onServerNoUiLoginBound(String state) {
        logInfo("serverNoUiLoginBindCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", state);
        dispatchMapCallback("serverNoUiLoginBindCallBack", map);
    }

    /**
     * The redeem callbacks pass code as a String under "code", like the exchange-code callbacks.
     */
    @Override
    public void onRedeemAllInfo(String code, String msg) {
        logDebug("redeemGetAllInfoCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMapCallback("redeemGetAllInfoCallback", map);
    }

    @Override
    public void onRedeemCodeReceived(String code, String msg) {
        logDebug("redeemGetCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMapCallback("redeemGetCodeCallback", map);
    }

    /**
     * Ignores code, result and msg and only logs, as onGdprInAppShown does.
     */
    @Override
    public void onGdprInAppResult(int code, int result, String msg) {
        logDebug("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void onNewOrderStarted(String orderId) {
        logInfo("startNewOrderCallback, orderId:" + orderId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        dispatchMapCallback("startNewOrderCallback", map);
    }

    /**
     * Order lists are passed through untouched, like the other list results.
     */
    @Override
    public void onRefundProductsReceived(List<Map<String, String>> list) {
        dispatchListCallback("getRefundProductCallback", list);
    }

    @Override
    public void onFailedOrdersReceived(List<Map<String, String>> list) {
        dispatchListCallback("getFailedOrdersByPlatCallback", list);
    }

    @Override
    public void onFixOrdersReceived(List<Map<String, String>> list) {
        dispatchListCallback("getFixOrdersByPlatCallback", list);
    }

    @Override
    public void onRedeemVerifyCodeResult(String code, String msg) {
        logDebug("redeemVerifyCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMapCallback("redeemVerifyCodeCallback", map);
    }

    @Override
    public void onRedeemOffCodeResult(String code, String msg) {
        logDebug("redeemOffCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMapCallback("redeemOffCodeCallback", map);
    }

    @Override
    public void onGameServiceUserInfoReceived(int code, String userInfo) {
        logDebug("gameServiceGetUserInfoCallback---code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("userInfo", userInfo);
        dispatchMapCallback("gameServiceGetUserInfoCallback", map);
    }

    /**
     * Sends afterShareApp with platType as an Integer, the same event name onShareAppReviewed uses
     * with an empty map.
     */
    @Override
    public void onShareAppPlatform(int platType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("platType", platType);
        dispatchMapCallback("afterShareApp", map);
    }

    @Override
    public void onLocationByIpReceived(String code, String msg) {
        logDebug("locationByIpCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        dispatchMapCallback("locationByIpCallback", map);
    }

    /**
     * Sends afterVideo with a fixed result of 1 and no time stamp.
     */
    @Override
    public void onVideoFinished(int videoFlag) {
        notifyVideoResult(videoFlag, 1);
    }

    @Override
    public void onAppEnterForeground() {
        dispatchMapCallback("onAppEnterForeground", new HashMap<>());
    }

    @Override
    public void onAdClicked(int adzType) {
        logDebug("onAdsClick---adzType: " + adzType);
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", adzType);
        dispatchMapCallback("adsClickCallback", map);
    }

    /**
     * Sends afterVideo with a fixed result of 0 and the caller's actionTime.
     */
    @Override
    public void onVideoShown(int videoFlag, long actionTime) {
        notifyVideoResultWithTime(videoFlag, 0, actionTime);
    }

    /**
     * The map keys pProductID and iStatue differ from the parameter names; the game receives these
     * exact keys.
     */
    @Override
    public void onSubscriptionResult(String productId, int status, String expiresDate) {
        logInfo("getSubscriptionResultCallBack, pProductID:" + productId + ",iStatue:" + status
                + ",expiresDate:" + expiresDate);
        HashMap<String, Object> map = new HashMap<>();
        map.put("pProductID", productId);
        map.put("iStatue", status);
        map.put("expiresDate", expiresDate);
        dispatchMapCallback("getSubscriptionResultCallBack", map);
    }

    @Override
    public void onPlatPaySucceeded(String orderId, String json) {
        logInfo("platSucceedCallback, orderId:" + orderId + ",json:" + json);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("json", json);
        dispatchMapCallback("platSucceedCallback", map);
    }

    @Override
    public void onPhotoCameraAuthorized(int type, int result) {
        logDebug("图片相册和拍照获取成功的回调, type:" + type + "result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("result", result);
        dispatchMapCallback("showPhotoCameraAuthorizationCallback", map);
    }

    /**
     * actionTime is read from System.currentTimeMillis() at dispatch, not passed in, and goes in
     * as a Long.
     */
    @Override
    public void onInterstitialShown(int result) {
        logDebug("插屏广告展示回调 showInterstitialResultCallback---result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        map.put("actionTime", System.currentTimeMillis());
        dispatchMapCallback("showInterstitialResult", map);
    }

    @Override
    public void onServerFileSelected(String path) {
        logDebug("serverFileSelectorCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("path", path);
        dispatchMapCallback("serverFileSelectorCallBack", map);
    }

    /**
     * Example: onPayFailed("A1", -1, "timeout") sends {orderId=A1, msg=timeout}, while
     * onPayFailed("A1", 7, "timeout") also adds errorCode=7.
     */
    @Override
    public void onPayFailed(String orderId, int errorCode, String msg) {
        logInfo("payFailedCallback, orderId:" + orderId + ",erroMsg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        // -1 means no error code is available
        if (errorCode != -1) {
            map.put("errorCode", errorCode);
        }
        map.put("msg", msg);
        dispatchMapCallback("payFailedCallback", map);
    }

    @Override
    public void onGameLogUploaded() {
        logDebug("gameLogUploadSusCallback");
        // Sent empty despite the capacity hint of 2.
        HashMap<String, Object> map = new HashMap<>(2);
        dispatchMapCallback("gameLogUploadSusCallback", map);
    }

    /**
     * ecpm is boxed as a Double and adzType as an Integer.
     */
    @Override
    public void onAdEcpm(int adzType, double ecpm) {
        logDebug("adECPMCallBack, adzType:" + adzType + " ecpm:" + ecpm);
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", adzType);
        map.put("ecpm", ecpm);
        dispatchMapCallback("AdECPMCallBack", map);
    }

    @Override
    public void onCertificationChecked(int result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        dispatchMapCallback("checkCertificationedCallback", map);
    }

    /**
     * The boolean result is boxed to Boolean.
     */
    @Override
    public void onLocationInEeaOrUnknown(boolean result) {
        logDebug("isRequestLocationInEeaOrUnknownCallback，result：" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        dispatchMapCallback("isRequestLocationInEeaOrUnknownCallback", map);
    }

    @Override
    public void onCertificationResult(int result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        dispatchMapCallback("certificationCallback", map);
    }

    /**
     * Sends under its own event name, separate from the loginGetUserDataCallback sent by
     * onLoginUserDataReceived, and adds a userId key to the same code, key and info entries.
     */
    @Override
    public void onLoginUserDataWithUserIdReceived(int code, String userId, String key, String info) {
        logDebug("loginGetUserDataCallback, code:" + code + ",userId:" + userId + ",key:" + key + ",info:" + info);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("userId", userId);
        map.put("key", key);
        map.put("info", info);
        dispatchMapCallback("loginGetUserDataWithUserIdCallback", map);
    }

    /**
     * progress goes in as a Long.
     */
    @Override
    public void onWatchFileSendProgress(long progress) {
        logDebug("querySendFileToWatchProgress");
        HashMap<String, Object> map = new HashMap<>();
        map.put("progress", progress);
        dispatchMapCallback("querySendFileToWatchProgress", map);
    }

    @Override
    public void onCopiedToSystemDcim(int status) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", status);
        dispatchMapCallback("copy2SystemDCIMCallback", map);
    }

    /**
     * Sends seven entries, with lat and lng boxed as Double values and code as an Integer.
     */
    @Override
    public void onLocationReceived(int code, String country, String state, String city, String subLocality,
                                   double lat, double lng) {
        logDebug("locationCallback, code:" + code + ",country:" + country + ",state:" + state + ",city:" + city
                + ",subLocality:" + subLocality + ",lat:" + lat + ",lng:" + lng);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("country", country);
        map.put("state", state);
        map.put("city", city);
        map.put("subLocality", subLocality);
        map.put("lat", lat);
        map.put("lng", lng);
        dispatchMapCallback("locationCallback", map);
    }

    @Override
    public void onServerNoUiLogin(String state) {
        logInfo("serverNoUiLoginCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", state);
        dispatchMapCallback("serverNoUiLoginCallBack", map);
    }

    /**
     * Only logs finishDate; none of the other arguments is used and no event is dispatched.
     */
    @Override
    public void onPayFinished(String first, String second, String third, String fourth, long finishDate,
                              String fifth) {
        logInfo("Pay finishDate:" + finishDate);
    }

    @Override
    public void onLoginUserDataUploaded(int code, String key) {
        logDebug("loginUploadUserDataCallback, code:" + code + ",key:" + key);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("key", key);
        dispatchMapCallback("loginUploadUserDataCallback", map);
    }

    @Override
    public void onGameOverBigAdsRequested(int result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        dispatchMapCallback("requestGameOverBigAdsCallback", map);
    }

    /**
     * Sends serverLoginStateInvalidCallBack with an empty map.
     */
    @Override
    public void onServerLoginStateInvalid() {
        logInfo("serverLoginResultCallBack");
        dispatchMapCallback("serverLoginStateInvalidCallBack", new HashMap<>());
    }

    /**
     * The remaining overrides have empty bodies: calls to them are accepted and dropped with no
     * log line and no event.
     */
    @Override
    public void onCodeResult(int code, String msg) {}

    @Override
    public void onMessage(String msg) {}

    @Override
    public void onTypedCodeResult(int code, int type, String msg) {}

    @Override
    public void onStatusResult(int code, String msg) {}

    @Override
    public void onTypedCodeMessage(int code, int type, String msg) {}

    @Override
    public void onOrderInfo(String first, String second, String third, long time) {}

    @Override
    public void onNotify() {}

    @Override
    public void onCodeMessage(int code, String msg) {}

    @Override
    public void onResultMessage(int code, String msg) {}

    @Override
    public void onNameCode(String name, int code) {}

    @Override
    public void onCodeInfo(int code, String info) {}
}
