/*
 * Facade the game calls to drive login, account switching, user data and event reporting. It
 * checks the login status held by LoginManager, where 1 means logged in, and forwards the request
 * there. Results come back through the overridden notify methods, which pick a LoginCallback
 * bridge call by the legacyV10 and legacyV15 flags and, when neither applies, by
 * LoginManager.isNewNotify(). login() and loginWithoutUi() clear both flags, so a legacy format
 * must be set after those calls. login, loginDirectly and loginOrSwitch share a one-second
 * throttle on lastLoginTime.
 */
package app.login.manager;

import common.AppResources;
import account.EventReporter;
import account.LoginSession;

import common.PriceFormatter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.LoginFormat;
import com.common.common.UserApp;
import com.common.common.login.UserInfo;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class LoginManager2 extends LoginCallback {

    /**
     * Lazily created singleton. Being volatile, together with the double check in getInstance,
     * lets threads see a fully built instance while taking the lock only on first use.
     */
    private static volatile LoginManager2 instance = null;

    public static LoginManager2 getInstance() {
        if (instance == null) {
            synchronized (LoginManager2.class) {
                if (instance == null) {
                    instance = new LoginManager2();
                }
            }
        }
        return instance;
    }

    private void log(String msg){
        AppResources.log("LoginManager ---" + msg);
    }

    // 上次发起登录的时间，用于1秒内防重复登录
    private long lastLoginTime = 0;

    /**
     * The context argument is not passed on, because LoginManager's init takes no arguments.
     */
    public void init(Context context){
        LoginManager.getInstance().init();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        LoginManager.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    public void login(){
        log("游戏调用： doLogin");
        // Throttle example: with lastLoginTime at 10000, a call at 10500 gives a diff of 500 and
        // is dropped without updating the timestamp, so a call at 11000 (diff 1000) proceeds.
        long diffTime = System.currentTimeMillis() - lastLoginTime;
        if(diffTime < 1000){
            log("doLogin diffTime 小于1秒，不发起登录:"+diffTime);
            return;
        }
        lastLoginTime = System.currentTimeMillis();

        // Resetting both flags makes this login's result use the non-legacy formats unless a
        // setter is called again afterwards.
        setLegacyV10(false);
        setLegacyV15(false);

        LoginManager.getInstance().showLogin();
    }

    public void loginDirectly() {
        log("游戏调用： doLogin");
        long diffTime = System.currentTimeMillis() - lastLoginTime;
        if(diffTime < 1000){
            log("doLogin diffTime 小于1秒，不发起登录:"+diffTime);
            return;
        }
        lastLoginTime = System.currentTimeMillis();
        // Unlike login(), this leaves the legacy flags as they are, so a previously set 1.0 or 1.5
        // mode still shapes the result notifications.
        LoginManager.getInstance().showLogin();
    }

    /**
     * 游客账号绑定三方账号登录
     */
    public void loginAsVisitorBind() {
        log("游戏调用： 游客账号绑定三方账号登录");

        // Binding needs an active login (status 1) whose user carries the visitor flag. If either
        // check fails, an SDK failure is reported through loginState 2 and nothing is forwarded.
        int loginStatus = LoginManager.getInstance().getLoginStatus();
        if(loginStatus != 1){
            log("游戏调用： 游客账号绑定三方账号登录失败，登录状态或登录账号异常");
            notifyLoginFailedSdk();
            return;
        }

        LoginDateBean loginDateBean = LoginManager.getInstance().getLoginDateBean();
        if(loginDateBean == null || loginDateBean.getUserInfo() == null ||
                !loginDateBean.getUserInfo().isVisitorFlag()){
            log("游戏调用： 游客账号绑定三方账号登录失败，登录状态或登录账号异常");
            notifyLoginFailedSdk();
            return;
        }

        // The session is marked as a visitor bind before the switch starts. switchAccount(true)
        // here differs from the plain switch in loginOrSwitch, which passes false.
        LoginSession.getInstance().setBindVisitor(true);
        LoginManager.getInstance().switchAccount(true);
    }

    public void loginOrSwitch(boolean isSwitch){
        long diffTime = System.currentTimeMillis() - lastLoginTime;
        if(diffTime < 1000){
            log("doLogin diffTime 小于1秒，不发起登录:"+diffTime);
            return;
        }
        lastLoginTime = System.currentTimeMillis();

        // A user who is already logged in (status 1) is switched even when isSwitch is false. Only
        // a logged-out user with isSwitch false is shown the login page.
        if (isSwitch || LoginManager.getInstance().getLoginStatus() == 1) {
            //切换账号
            log("游戏调用：切换账号");
            LoginManager.getInstance().switchAccount(false);
        } else {
            log("游戏调用：，执行登录逻辑");
            //执行登录逻辑
            LoginManager.getInstance().showLogin();
        }
    }

    public void showUserInfo(boolean isSwitch) {
        log("游戏调用： showUserInfo extra: " + isSwitch);
        LoginManager.getInstance().showUserInfo(isSwitch);
    }

    public void logout(){
        log("游戏调用退出登录,当前登录状态: " + LoginManager.getInstance().getLoginStatus());
        // Logout is forwarded to LoginManager only while logged in; in every other state the call
        // does nothing.
        if (LoginManager.getInstance().getLoginStatus() == 1) {
            LoginManager.getInstance().logout();
        }
    }

    public void switchAccount(){
        // Goes through loginOrSwitch, so it shares the one-second throttle with the login calls.
        loginOrSwitch(true);
    }

    public void cancelAccount(){
        int loginStatus = LoginManager.getInstance().getLoginStatus();
        log("游戏调用注销登录,当前登录状态: " + loginStatus);
        // As with logout, cancellation is forwarded only for status 1.
        if (loginStatus == 1) {
            LoginManager.getInstance().cancelAccount();
        }
    }

    public String getUserInfoJson(){
        int loginStatus = LoginManager.getInstance().getLoginStatus();
        log("游戏调用 获取用户信息,当前登录状态："+loginStatus);
        // Returns an empty string, not null, when not logged in.
        if (loginStatus != 1) {
            return "";
        }
        return LoginManager.getInstance().getUserInfoJson();
    }

    public String getLoginType(){
        UserInfo user = LoginManager.getInstance().getUserInfo();
        // Returns null when no user is available, otherwise the user's loginType field. No login
        // status check is made.
        return user == null ? null : user.loginType;
    }

    /**
     * 账号信息改变时的回调
     *
     * @param key
     * @param values
     */
    @Override
    public void onAccountInfoChanged(String key, String values) {
        super.onAccountInfoChanged(key, values);
        // The base hook does nothing, so the change takes effect only through LoginManager.
        LoginManager.getInstance().onAccountInfoChanged(key,values);
    }


    /**
     * 兼容1.0，指定登录
     *
     * @param specify
     */
    @Override
    public void onSpecifyLogin(int specify) {
        super.onSpecifyLogin(specify);
        String loginTypeVal = "";
        log("兼容1.0 调用指定登录 specify = " + specify);
        // Maps the legacy numeric codes to login type strings: 107 for Facebook, 108 for Google
        // and 111 for Google Game Service. Any other code leaves the string empty and returns
        // early.
        if (specify == 107) { //fb登录
            loginTypeVal = LoginFormat.FB.getLoginType();
        } else if (specify == 108) { //Google登录
            loginTypeVal = LoginFormat.GOOGLE.getLoginType();
        } else if (specify == 111) { //Google Game Service登录
            loginTypeVal = LoginFormat.GOOGLE_GAME_SERVICE.getLoginType();
        }
        if (TextUtils.isEmpty(loginTypeVal)) {
            log("specify 不是 107、108、111");
            return;
        }

        // When already logged in, the typed login is asked to open account choosing. For example,
        // specify 108 while the status is 1 calls loginByType with the Google type and true.
        boolean isOpenChooseAccount = (LoginManager.getInstance().getLoginStatus() == 1);
        LoginManager.getInstance().loginByType(loginTypeVal, isOpenChooseAccount);
    }

    /**
     * 登录失效掉线回调
     */
    public void onTokenExpired(){
        log("登陆失效掉线回调");
        // New-notify mode reports expiry with the logged-in variant; otherwise the plain
        // tokenExpired bridge call is used.
        if (LoginManager.getInstance().isNewNotify()) {
            notifyTokenExpiredLoggedIn();
        } else {
            notifyTokenExpired();
        }
    }

    public int getLoginStatus() {
        int loginStatus = LoginManager.getInstance().getLoginStatus();
        log("游戏调用： 获取登录状态: " + loginStatus);
        return loginStatus;
    }

    /**
     * @param key
     * @param value
     */
    public void uploadUserData(String key, String value) {
        log("游戏调用： 上传用户数据 key:" + key + " value:" + value);
        LoginManager.getInstance().uploadUserData(key, value);
    }

    /**
     * 获取当前支持的登录方式
     * @return
     */
    public String getSupportedLoginTypes() {
        List<LoginSupportItemInfo> supportLoginItemInfoList = AppResources.getInstance().getSupportLoginItems();
        // Serializes the support list with Gson; a null list becomes the JSON text null.
        String json = new Gson().toJson(supportLoginItemInfoList);
        log("游戏获取当前支持的登录类型：" + json);
        return json;
    }

    public void reportEvent(String label, String ext_type, String eventProp, String eventProp2) {
        EventReporter.getInstance().report(label, ext_type,eventProp,eventProp2);
    }

    public void reportEventExtra(String label, String eventProp, String eventProp2, String eventProp3) {
        EventReporter.getInstance().reportExtra(label,eventProp,eventProp2,eventProp3);
    }

    public void reportEventSimple(String label,String ext_type, String eventProp){
        EventReporter.getInstance().reportSimple(label,ext_type,eventProp);
    }

    public void setLegacyV10(boolean isLegacyV10) {
        this.legacyV10 = isLegacyV10;
    }

    public void setLegacyV15(boolean isLegacyV15) {
        this.legacyV15 = isLegacyV15;
    }


    /**
     * 通知游戏注销
     */
    @Override
    public void notifyLogout(){
        log("----- 通知游戏注销");

        super.notifyLogout();
    }

    /**
     * 通知游戏登录成功
     */
    @Override
    public void notifyLoginSuccess() {
        log("----- 通知游戏登录成功");
        // Either legacy flag takes priority over isNewNotify. In old-notify mode, success is
        // reported through loginFailedCode with the string 1 rather than through loginState.
        if (legacyV10 || legacyV15) {
            notifyLoginInfo();
        } else {
            if (LoginManager.getInstance().isNewNotify()) {
                super.notifyLoginSuccess();
            } else {
                notifyLoginFailedCode("1");
            }
        }
    }

    public UserInfo getUserInfo() {
        log("兼容1.0、1.5，获取用户信息");
        return LoginManager.getInstance().getUserInfo();
    }

    public void notifyLoginInfo() {
        UserInfo loginUser = getUserInfo();
        // legacyV10 is checked first, so if both flags are set the 1.0 format wins.
        if(legacyV10) {
            if(loginUser != null) {
                String userInfoStr = loginUser.toString(UserApp.curApp());
                log("兼容1.0 登入成功:" + userInfoStr);
                super.notifyLoginSuccessLegacy(userInfoStr);
            } else {
                super.notifyLoginError("userInfo is null");
            }
        } else if(legacyV15) {
            if(loginUser != null) {
                String userInfoStr = loginUser.toString(UserApp.curApp());
                log("兼容1.5 登入成功:" + userInfoStr);
                // In 1.5 mode the result type is 1 when LoginManager has a login history and 2
                // otherwise; a null user is reported as type 3.
                if (LoginManager.getInstance().hasLoginHistory()) {
                    super.notifyLoginResult(1, userInfoStr);
                } else {
                    super.notifyLoginResult(2, userInfoStr);
                }
            } else {
                super.notifyLoginFailedLegacy();
            }
        }
    }

    /**
     * 通知游戏登录失败
     */
    public void onLoginFailed(String msg, String code){
        log("----- 通知游戏登录失败");
        // In new-notify mode, msg and code are dropped and loginState 2 is sent. In old mode,
        // codes -2 and -3 pass through unchanged, and any other code, including null, becomes 2.
        if (legacyV10) {
            super.notifyLoginError(msg);
        } else if(legacyV15) {
            super.notifyLoginFailedLegacy();
        } else {
            if (LoginManager.getInstance().isNewNotify()) {
                super.notifyLoginFailedSdk();
            } else if("-2".equals(code)
                    ||"-3".equals(code)){
                super.notifyLoginFailedCode(code);
            } else {
                notifyLoginFailedCode("2");
            }
        }
    }

    /**
     * 通知游戏取消登录
     */
    @Override
    public void notifyCancelLogin(){
        log("通知游戏取消登录");
        // Cancel is reported per mode. 1.0 sends an error message. 1.5 sends the current user as a
        // type 1 result if still logged in, or type 3 otherwise. New mode sends loginState 0, and
        // old mode sends failed code 0.
        if(legacyV10) {
            super.notifyLoginError("取消登录");
        } else if(legacyV15) {
            if (LoginManager.getInstance().getLoginStatus() == 1) {
                super.notifyLoginResult(1, getUserInfo().toString(UserApp.curApp()));
            } else {
                super.notifyLoginFailedLegacy();
            }
        } else {
            if (LoginManager.getInstance().isNewNotify()) {
                super.notifyCancelLogin();
            } else {
                super.notifyLoginFailedCode("0");
            }
        }
    }

    /**
     * 通知游戏关闭用户中心
     */
    @Override
    public void notifyCloseUserCenter(){
        log("----- 通知游戏关闭用户中心");
        super.notifyCloseUserCenter();
    }

    /**
     * 通知游戏下线
     */
    @Override
    public void notifyOffline(){
        log("----- 通知游戏下线");
        // Old-notify clients learn of going offline through userDataCleared instead of offline.
        if (LoginManager.getInstance().isNewNotify()) {
            super.notifyOffline();
        } else {
            super.notifyUserDataCleared();
        }
    }

    /**
     * 绑定账号结果回调
     */
    @Override
    public void notifyBindResult(String callbackResult) {
        // This result, like the unbind, contact-change and cancel-account results below, is sent
        // only in old-notify mode. With isNewNotify true it is dropped without a log.
        if (!LoginManager.getInstance().isNewNotify()) {
            log("绑定账号结果回调：" + callbackResult);
            super.notifyBindResult(callbackResult);
        }
    }

    /**
     * 解绑账号结果回调
     */
    @Override
    public void notifyUnbindResult(String callbackResult) {
        if (!LoginManager.getInstance().isNewNotify()) {
            log("解绑账号结果回调：" + callbackResult);
            super.notifyUnbindResult(callbackResult);
        }
    }


    /**
     * 修改手机或者邮箱的结果回调
     */
    @Override
    public void notifyChangeContactResult(String callbackResult) {
        if (!LoginManager.getInstance().isNewNotify()) {
            log("修改手机或者邮箱的结果回调是：" + callbackResult);
            super.notifyChangeContactResult(callbackResult);
        }
    }

    /**
     * 注销调用结果状态回调
     */
    @Override
    public void notifyCancelAccountResult(String callbackResult) {
        if (!LoginManager.getInstance().isNewNotify()) {
            log("注销调用结果状态回调是：" + callbackResult);
            super.notifyCancelAccountResult(callbackResult);
        }
    }

    /**
     * 上传用户数据成功通知
     */
    @Override
    public void notifyUploadSuccess(String key){
        log("----- 通知游戏上传数据成功 key " + key);
        // Upload and download results pick the format in this order: 1.5 first, then new mode,
        // else V10. legacyV10 on its own does not select the V10 calls; old-notify mode does.
        if(legacyV15) {
            super.notifyUploadSuccessV15(key);
        } else {
            if (LoginManager.getInstance().isNewNotify()) {
                super.notifyUploadSuccess(key);
            } else {
                super.notifyUploadSuccessV10(key);
            }
        }
    }

    /**
     * 上传用户数据失败通知
     */
    @Override
    public void notifyUploadFailed(String key){
        log("----- 通知游戏上传数据失败 key " + key);
        if(legacyV15) {
            super.notifyUploadFailedV15(key);
        } else {
            if (LoginManager.getInstance().isNewNotify()) {
                super.notifyUploadFailed(key);
            } else {
                super.notifyUploadFailedV10(key);
            }
        }
    }

    /**
     * 获取用户数据失败回调
     */
    @Override
    public void notifyDownloadFailed(String key, String msg){
        log("----- 通知游戏下载数据失败 key " + key);
        if(legacyV15) {
            super.notifyDownloadFailedV15(key, msg);
        } else {
            if (LoginManager.getInstance().isNewNotify()) {
                super.notifyDownloadFailed(key, msg);
            } else {
                super.notifyDownloadFailedV10(key, msg);
            }
        }
    }

    /**
     * 获取用户数据成功回调
     */
    @Override
    public void notifyDownloadSuccess(String key, String value){
        log("----- 通知游戏下载数据成功 key " + key + " ,value " + value);
        if(legacyV15) {
            super.notifyDownloadSuccessV15(key, value);
        } else {
            if (LoginManager.getInstance().isNewNotify()) {
                super.notifyDownloadSuccess(key, value);
            } else {
                // notifyDownloadSuccessLegacy is the V10 success call matching
                // notifyDownloadFailedV10 above.
                super.notifyDownloadSuccessLegacy(key, value);
            }
        }
    }


    /**
     * Both flags change only through the setters; login() and loginWithoutUi() reset both to
     * false.
     */
    private boolean legacyV10 = false;//兼容1.0相关接口
    private boolean legacyV15 = false;//兼容1.5相关接口



    /**
     * 无ui登录
     */
    public void loginWithoutUi(String channel, String dialogTitle, String dialogContent){
        log("游戏调用无Ui登录： serverNoUiLoginApp type = " + channel);
        setLegacyV10(false);
        setLegacyV15(false);
        // The channel string is converted by PriceFormatter.formatType before LoginManager
        // receives it as the login type.
        String type = PriceFormatter.formatType(channel);
        LoginManager.getInstance().loginWithoutUi(type, dialogTitle, dialogContent);
    }

    /**
     * 107、108、111 走指定登录，其余类型直接登录
     */
    public void loginByOtherType(int type){
        log("游戏调用无Ui登录： serverLoginAppOtherType type = " + type);
        // The three legacy codes go through onSpecifyLogin, which may open account choosing. Any
        // other code is turned into a string and passed to loginByType with false.
        List<Integer> list = Arrays.asList(107, 108, 111);
        if(list.contains(type)) {
            onSpecifyLogin(type);
        } else {
            String typename = PriceFormatter.intToString(type);
            LoginManager.getInstance().loginByType(typename, false);
        }
    }

    /**
     * 1.0兼容接口
     */
    public void serverGetDataApp(String key) {
        log("游戏调用： 获取数据 key:" + key);
        LoginManager.getInstance().getUserData(key);
    }

    /*
     * 清除数据
     */
    public void clearCache() {
        // Delegates to LoginCacheCleaner and sends no notification itself.
        LoginCacheCleaner.clearLoginCaches();
    }

}
