package F;

import app.callback.CallbackDispatcher;

/**
 * Hands each login result to the game through its game callback. The callbacks named "NoUi" are
 * the ones of the old (no-UI) notification mode, the others those of the current mode.
 */
public class LoginBridge {

    private static CallbackDispatcher game() {
        return CallbackDispatcher.getInstance();
    }

    /** 0 cancelled, 1 logged in, 2 failed. */
    public static void loginState(int state) {
        game().onServerLoginResultType(state);
    }

    /** The old mode's login result: "0" cancelled, "1" logged in, "2", "-2", "-3" failed. */
    public static void loginFailedCode(String code) {
        game().onServerNoUiLogin(code);
    }

    public static void closeUserCenter() {
        game().onServerLoginUserCenterClosed();
    }

    public static void logout() {
        game().onServerLoginStateExit();
    }

    public static void cancelAccountResult(String result) {
        game().onServerNoUiLogout(result);
    }

    public static void downloadResult(int ok, String key, String valueOrMsg) {
        game().onServerLoginDataReceived(ok, key, valueOrMsg);
    }

    public static void uploadResult(int ok, String key) {
        game().onServerLoginDataUploaded(ok, key);
    }

    public static void offline() {
        game().onServerLoginUserOver();
    }

    public static void userDataCleared() {
        game().onServerNoUiLoginAccountExit();
    }

    public static void bindResult(String result) {
        game().onServerNoUiLoginBound(result);
    }

    public static void unbindResult(String result) {
        game().onServerNoUiLoginUnbound(result);
    }

    public static void changeContactResult(String result) {
        game().onServerNoUiLoginPhoneMailUpdated(result);
    }

    public static void tokenExpired() {
        game().onServerNoUiLoginTokenInvalid();
    }

    public static void tokenExpiredLoggedIn() {
        game().onServerLoginStateInvalid();
    }

    /** The 1.5 result: 1 logged in with login history, 2 without, 3 failed. */
    public static void loginResult(int type, String result) {
        game().onAppServerLoginResult(type, result);
    }

    /** The 1.0 result: 1 with the user's JSON, 0 with the error. */
    public static void loginResultV10(int ok, String userInfoOrMsg) {
        game().onGameLoginResult(ok, userInfoOrMsg);
    }

    public static void uploadResultV10(String ok, String key) {
        game().onServerCustomDataUploaded(ok, key);
    }

    public static void downloadResultV10(String ok, String key, String value) {
        game().onServerCustomDataReceived(ok, key, value);
    }

    public static void uploadResultV15(int ok, String key) {
        game().onLoginUserDataUploaded(ok, key);
    }

    public static void downloadResultV15(int ok, String key, String value) {
        game().onLoginUserDataReceived(ok, key, value);
    }
}
