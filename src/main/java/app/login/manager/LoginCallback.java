/*
 * Turns each login, account and user-data event into one call on the static LoginBridge, encoding
 * outcomes as status codes. Upload and download pairs use 1 for success and 0 for failure;
 * loginState uses 0 for cancel, 1 for success and 2 for failure. The V10 variants send the status
 * as a string made by PriceFormatter.intToString, while the V15 variants pass it as an int. A
 * subclass overrides these methods to choose which variant reaches the bridge, and the two on...
 * hooks are empty here for it to fill.
 */
package app.login.manager;

import common.PriceFormatter;

import F.LoginBridge;

public class LoginCallback {


    public void notifyCancelAccountResult(String error){
        LoginBridge.cancelAccountResult(error);
    }

    public void notifyCancelLogin(){
        // loginState 0 marks a cancelled login; notifyLoginSuccess and notifyLoginFailedSdk below
        // send 1 and 2.
        LoginBridge.loginState(0);
    }

    public void notifyLoginFailedCode(String code) {
        LoginBridge.loginFailedCode(code);
    }
    public void notifyCloseUserCenter(){
        LoginBridge.closeUserCenter();
    }

    public void notifyLogout() {
        LoginBridge.logout();
    }

    public void notifyDownloadFailed(String key, String msg) {
        LoginBridge.downloadResult(0, key, msg);
    }

    public void notifyDownloadSuccess(String key, String value) {
        LoginBridge.downloadResult(1, key, value);
    }

    public void notifyUploadFailed(String key) {
        LoginBridge.uploadResult(0, key);
    }

    public void notifyUploadSuccess(String key) {
        LoginBridge.uploadResult(1, key);
    }

    public void notifyOffline() {
        LoginBridge.offline();
    }

    public void notifyBindResult(String result) {
        LoginBridge.bindResult(result);
    }

    public void notifyChangeContactResult(String error) {
        LoginBridge.changeContactResult(error);
    }

    public void notifyLoginSuccess() {
        LoginBridge.loginState(1);
    }

    public void notifyLoginFailedSdk() {
        LoginBridge.loginState(2);
    }

    public void notifyTokenExpired() {
        LoginBridge.tokenExpired();
    }

    public void notifyUnbindResult(String error) {
        LoginBridge.unbindResult(error);
    }

    public void notifyLoginResult(int type, String result) {
        LoginBridge.loginResult(type,result);
    }

    public void notifyTokenExpiredLoggedIn() {
        LoginBridge.tokenExpiredLoggedIn();
    }

    public void notifyUploadSuccessV10(String key) {
        LoginBridge.uploadResultV10(PriceFormatter.intToString(1), key);
    }

    public void notifyUploadFailedV10(String key) {
        LoginBridge.uploadResultV10(PriceFormatter.intToString(0), key);
    }

    /**
     * Despite its name, this is the V10 success counterpart of notifyDownloadFailedV10, sending
     * the string form of 1.
     */
    public void notifyDownloadSuccessLegacy(String key, String value) {
        LoginBridge.downloadResultV10(PriceFormatter.intToString(1), key, value);
    }
    public void notifyDownloadFailedV10(String key, String msg) {
        LoginBridge.downloadResultV10(PriceFormatter.intToString(0), key, msg);
    }


    public void notifyUploadSuccessV15(String key) {
        LoginBridge.uploadResultV15(1, key);
    }

    public void notifyUploadFailedV15(String key) {
        LoginBridge.uploadResultV15(0, key);
    }

    public void notifyDownloadSuccessV15(String key, String value) {
        LoginBridge.downloadResultV15(1, key, value);
    }

    public void notifyDownloadFailedV15(String key, String msg) {
        LoginBridge.downloadResultV15(0, key, msg);
    }

    public void notifyLoginError(String msg) {
        LoginBridge.loginResultV10(0, msg);
    }

    public void notifyLoginSuccessLegacy(String result) {
        LoginBridge.loginResultV10(1, result);
    }

    public void notifyLoginFailedLegacy(){
        // The legacy failure goes through loginResult with type 3 and a null payload, not through
        // loginResultV10.
        LoginBridge.loginResult(3, null);
    }

    public void notifyUserDataCleared() {
        LoginBridge.userDataCleared();
    }

    /**
     * No-op hooks; LoginManager2 overrides both and calls these super versions first.
     */
    public void onSpecifyLogin(int specify) {}

    public void onAccountInfoChanged(String key, String dataVal) {}

}
