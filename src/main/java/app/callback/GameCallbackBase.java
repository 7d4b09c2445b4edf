/*
 * Declares the callbacks through which SDK results reach the game, as abstract methods a subclass
 * must implement, plus two protected logging helpers that share one tag. The login results from
 * LoginBridge arrive through the server-login, no-UI, custom-data and login-user-data methods,
 * each forwarded unchanged. The other methods cover ads, payment, watch, ranklist, location,
 * redeem and similar features. The class holds no state; it fixes only the signatures.
 */
package app.callback;

import java.util.List;
import java.util.Map;

import core.Logger;

/**
 * The game callbacks the SDK calls; CallbackDispatcher hands each to the game.
 */
public abstract class GameCallbackBase {

    /**
     * Writes through Logger.info under the tag COM-GameCallback, so every subclass's messages
     * share one tag.
     */
    protected void logInfo(String msg) {
        Logger.info("COM-GameCallback", msg);
    }

    /**
     * Writes at the same info level and tag as logInfo, so in the log its messages cannot be told
     * apart from logInfo's.
     */
    protected void logDebug(String msg) {
        Logger.info("COM-GameCallback", msg);
    }

    public abstract boolean isCallbackEnabled();
    public abstract String getDefaultString(String first, String second, short type);
    public abstract int getDefaultValue(int value);
    public abstract int getDefaultResult();
    public abstract int getDefaultState();
    public abstract int getDefaultCode(int code, String info);
    /**
     * LoginBridge.tokenExpired calls this for the old no-UI mode. onServerLoginStateInvalid is the
     * one that tokenExpiredLoggedIn calls.
     */
    public abstract void onServerNoUiLoginTokenInvalid();
    /**
     * LoginBridge.logout forwards here with no arguments.
     */
    public abstract void onServerLoginStateExit();
    public abstract void onQrCodeCreated(String path);
    public abstract void onCameraAlbumPermission(boolean permission);
    public abstract void onImagePicked(String path);
    public abstract void onFeedbackOver(String tag);
    public abstract void onPathUnzipped(int code, String info);
    public abstract void onVideoShow(int videoFlag);
    /**
     * LoginBridge.downloadResultV10 passes its three strings in this order: the ok flag as state,
     * then key, then value as info.
     */
    public abstract void onServerCustomDataReceived(String state, String key, String info);
    public abstract void setVideoButtonState(int status);
    public abstract void onWatchFileReceived(String filePath);
    /**
     * Reached from LoginBridge.offline.
     */
    public abstract void onServerLoginUserOver();
    public abstract void onWatchFileSendResult(int code);
    public abstract void onWatchFileCancelled(int code);
    public abstract void onWatchConnectStateChanged(int state);
    public abstract void onShareAppReviewed();
    /**
     * LoginBridge.downloadResultV15 passes its int ok as code, then key and value.
     */
    public abstract void onLoginUserDataReceived(int code, String key, String info);
    public abstract void onWatchMessageSendResult(int code);
    public abstract void onAppEnterBackground();
    /**
     * LoginBridge.loginResult passes its type as code and its result string as userInfo.
     */
    public abstract void onAppServerLoginResult(int code, String userInfo);
    public abstract void onScreenSizeChanged(int width, int height);
    /**
     * Reached from LoginBridge.userDataCleared.
     */
    public abstract void onServerNoUiLoginAccountExit();
    public abstract void onInterstitialClosed();
    /**
     * LoginBridge.loginResultV10 passes ok as code and userInfoOrMsg as userInfo, so userInfo may
     * carry an error message instead of user JSON.
     */
    public abstract void onGameLoginResult(int code, String userInfo);
    public abstract void onLoginUserInfoReceived(String userInfo);
    public abstract void onRanklistDataAdded(int code, String result);
    public abstract void onCloudArchivePulled(int code, String msg, String key, String value);
    /**
     * LoginBridge.uploadResultV10 passes the ok flag as a string, unlike the int code of
     * onServerLoginDataUploaded.
     */
    public abstract void onServerCustomDataUploaded(String state, String key);
    public abstract void onIsoCountryCodeReceived(String result);
    public abstract void onGdprInAppShown(boolean shown);
    public abstract void onWatchMessageReceived(String msg);
    public abstract void onCertificationNeeded(int result);
    public abstract void onWatchConnectInitialized(int state);
    public abstract void onExchangeCodeVerified(String code, String msg);
    public abstract void onCloudArchiveUploaded(int code, String msg, String key);
    public abstract void onExchangeCodeConfirmed(String code, String msg);
    public abstract void onRanklistRankQueried(int code, String result);
    public abstract void onUserRanklistQueried(int code, String result);
    public abstract void onRestoreStaticStarted(List<Map<String, String>> list);
    public abstract void onGivenGiftQueried(List<Map<String, String>> list);
    /**
     * LoginBridge.downloadResult passes valueOrMsg as value, so value may hold a failure message
     * rather than the stored data.
     */
    public abstract void onServerLoginDataReceived(int code, String key, String value);
    public abstract void onRanklistListQueried(int code, String result);
    /**
     * LoginBridge.uploadResult passes its int ok as code.
     */
    public abstract void onServerLoginDataUploaded(int code, String key);
    /**
     * LoginBridge.loginState hands its int state here as type, unchanged.
     */
    public abstract void onServerLoginResultType(int type);
    /**
     * LoginBridge.unbindResult passes its result string as state.
     */
    public abstract void onServerNoUiLoginUnbound(String state);
    /**
     * LoginBridge.changeContactResult passes its result string as state.
     */
    public abstract void onServerNoUiLoginPhoneMailUpdated(String state);
    public abstract void onGoogleAssetDownloadSucceeded(String moduleName, String assetPath);
    public abstract void onGoogleAssetDownloadProgress(String moduleName, long totalSize, long downloadSize);
    public abstract void onGoogleAssetDownloadFailed(String moduleName, int errorCode);
    /**
     * LoginBridge.cancelAccountResult passes its result string as state.
     */
    public abstract void onServerNoUiLogout(String state);
    /**
     * Reached from LoginBridge.closeUserCenter.
     */
    public abstract void onServerLoginUserCenterClosed();
    public abstract void onThirdSensitiveInfoChecked(String result);
    /**
     * LoginBridge.bindResult passes its result string as state.
     */
    public abstract void onServerNoUiLoginBound(String state);
    public abstract void onRedeemAllInfo(String code, String msg);
    public abstract void onRedeemCodeReceived(String code, String msg);
    public abstract void onGdprInAppResult(int code, int result, String msg);
    public abstract void onNewOrderStarted(String orderId);
    public abstract void onRefundProductsReceived(List<Map<String, String>> list);
    public abstract void onFailedOrdersReceived(List<Map<String, String>> list);
    public abstract void onFixOrdersReceived(List<Map<String, String>> list);
    public abstract void onRedeemVerifyCodeResult(String code, String msg);
    public abstract void onRedeemOffCodeResult(String code, String msg);
    public abstract void onGameServiceUserInfoReceived(int code, String userInfo);
    public abstract void onShareAppPlatform(int platType);
    public abstract void onLocationByIpReceived(String code, String msg);
    public abstract void onVideoFinished(int videoFlag);
    public abstract void onAppEnterForeground();
    public abstract void onAdClicked(int adzType);
    public abstract void onVideoShown(int videoFlag, long actionTime);
    public abstract void onSubscriptionResult(String productId, int status, String expiresDate);
    public abstract void onPlatPaySucceeded(String orderId, String json);
    public abstract void onPhotoCameraAuthorized(int type, int result);
    public abstract void onInterstitialShown(int result);
    public abstract void onServerFileSelected(String path);
    public abstract void onPayFailed(String orderId, int errorCode, String msg);
    public abstract void onGameLogUploaded();
    public abstract void onAdEcpm(int adzType, double ecpm);
    public abstract void onCertificationChecked(int result);
    public abstract void onLocationInEeaOrUnknown(boolean result);
    public abstract void onCertificationResult(int result);
    public abstract void onLoginUserDataWithUserIdReceived(int code, String userId, String key, String info);
    public abstract void onWatchFileSendProgress(long progress);
    public abstract void onCopiedToSystemDcim(int status);
    public abstract void onLocationReceived(int code, String country, String state, String city, String subLocality, double lat, double lng);
    /**
     * LoginBridge.loginFailedCode passes its code string here as state, so this carries the old
     * mode's login result.
     */
    public abstract void onServerNoUiLogin(String state);
    public abstract void onPayFinished(String first, String second, String third, String fourth, long finishDate, String fifth);
    /**
     * LoginBridge.uploadResultV15 passes its int ok as code.
     */
    public abstract void onLoginUserDataUploaded(int code, String key);
    public abstract void onGameOverBigAdsRequested(int result);
    /**
     * Reached from LoginBridge.tokenExpiredLoggedIn. It is the current-mode counterpart of
     * onServerNoUiLoginTokenInvalid.
     */
    public abstract void onServerLoginStateInvalid();
    public abstract void onCodeResult(int code, String msg);
    public abstract void onMessage(String msg);
    public abstract void onTypedCodeResult(int code, int type, String msg);
    public abstract void onStatusResult(int code, String msg);
    public abstract void onTypedCodeMessage(int code, int type, String msg);
    public abstract void onOrderInfo(String first, String second, String third, long time);
    public abstract void onNotify();
    public abstract void onCodeMessage(int code, String msg);
    public abstract void onResultMessage(int code, String msg);
    public abstract void onNameCode(String name, int code);
    public abstract void onCodeInfo(int code, String info);
}
