package app.login.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.account.bean.LoginDateBean;
import com.common.account.utils.LoginFormat;
import com.common.common.UserApp;
import com.common.common.login.UserInfo;
import com.google.gson.Gson;

import java.util.function.Consumer;
import java.util.function.Function;

import account.LoginSession;
import app.AppHelper;
import callback.AccountCenterListener;
import callback.ActionCallback;
import callback.BindFailListener;
import callback.LoginTypeListener;
import callback.OtherLoginListener;
import common.AppResources;
import core.PreferenceStore;
import gameserver.AccountServer;
import page.LoginAdapter;
import page.LoginAdapterPage;

/**
 * The account engine behind LoginManager2: it shows the login and account pages, sends the
 * sign-in service its requests and keeps the logged-in session in the preference store. Every
 * result reaches the game through LoginManager2's LoginCallback methods. The service's answers
 * are handled after a post to the main looper, as network answers come.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static final String PHONE = LoginFormat.PHONE.getLoginType();
    private static final String EMAIL = LoginFormat.EMAIL.getLoginType();

    /** The logged-in user, or null. */
    public UserInfo currentUser;
    /** False while a login started by loginWithoutUi reports in the old (no-UI) callbacks. */
    private boolean newNotify = true;
    private boolean loginHistory;
    /** Counts the sign-ins started; the answer to one that isn't the last (or was cancelled) is dropped. */
    private int signIns;
    private final DialogManager dialogManager = new DialogManager();
    private final Gson gson = new Gson();

    /** An answer of the sign-in service. */
    private static class Reply {
        int code;
        String msg;
        UserInfo user;
        String value;
    }

    public static LoginManager getInstance() {
        return instance;
    }

    private static LoginManager2 game() {
        return LoginManager2.getInstance();
    }

    /** Takes up the session kept in the preference store, if there is one; no login is in progress. */
    public void init() {
        String user = stored("login_user_info_current");
        String token = stored("dbt_login_token");
        currentUser = TextUtils.isEmpty(user) || TextUtils.isEmpty(token) ? null : gson.fromJson(user, UserInfo.class);
        if (currentUser != null) {
            currentUser.token = token;
        }
        newNotify = true;
        LoginSession.getInstance().setBindVisitor(false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The sign-in service answers in the app; no sign-in returns through an Activity result.
    }

    public DialogManager getDialogManager() {
        return dialogManager;
    }

    public boolean isNewNotify() {
        return newNotify;
    }

    public int getLoginStatus() {
        return currentUser != null ? 1 : 0;
    }

    public UserInfo getUserInfo() {
        return currentUser;
    }

    public String getUserId() {
        return currentUser == null ? "" : currentUser.userId;
    }

    public String getUserInfoJson() {
        return currentUser == null ? "" : currentUser.toString(UserApp.curApp());
    }

    public LoginDateBean getLoginDateBean() {
        return currentUser == null ? null : new LoginDateBean(currentUser);
    }

    /** Whether this device had logged in before the current login. */
    public boolean hasLoginHistory() {
        return loginHistory;
    }

    /** Opens the login page; the type the user picks there signs in. */
    public void showLogin() {
        newNotify = true;
        dialogManager.show("loading_main_tag", "", new LoginTypeListener() {
            @Override
            public void onDisMiss() {
                cancelLogin();
            }

            @Override
            public void onSelectLoginType(Context context, String loginType) {
                signIn(loginType, null);
            }
        });
    }

    /** Opens the login page again; with bindVisitor the type picked is linked to the tourist account. */
    public void switchAccount(boolean bindVisitor) {
        LoginSession.getInstance().setBindVisitor(bindVisitor);
        dialogManager.finishAll();
        showLogin();
    }

    /** Signs in with a type the app offers; phone and email first open their page. */
    public void loginByType(String loginType, boolean openChooseAccount) {
        AppResources.log("loginByType " + loginType + ", choose account: " + openChooseAccount);
        start(loginType, null);
    }

    /** Signs in with type without the login page; the loading page shows the game's title and content. */
    public void loginWithoutUi(String type, String dialogTitle, String dialogContent) {
        newNotify = false;
        start(type, ((dialogTitle == null ? "" : dialogTitle) + "\n" + (dialogContent == null ? "" : dialogContent)).trim());
    }

    private void start(String type, String loadingText) {
        if (!AppResources.getInstance().getLoginTypes().contains(type)) {
            game().onLoginFailed("login type not offered: " + type, "-2");
        } else if (PHONE.equals(type) || EMAIL.equals(type)) {
            contactPage(type).setLoginAdapter(getLoginAdapter(type));
        } else {
            if (loadingText != null) {
                ((LoginAdapterPage) dialogManager.createDialog("loading_login_tag", loadingText)).setLoginAdapter(getLoginAdapter(type));
            }
            signIn(type, null);
        }
    }

    private LoginAdapterPage contactPage(String type) {
        return (LoginAdapterPage) dialogManager.createDialog(PHONE.equals(type) ? "phone_login_tag" : "email_login_tag", "0");
    }

    /** Signs in with loginType and the account entered on its page. */
    public LoginAdapter getLoginAdapter(String loginType) {
        return new LoginAdapter() {
            @Override
            public void login(String account) {
                signIn(loginType, account);
            }

            @Override
            public void cancel() {
                cancelLogin();
            }
        };
    }

    /**
     * Signs in (or, binding, links the sign-in to the tourist account) with type and account: the
     * phone or email entered, else this device.
     */
    private void signIn(String type, String account) {
        boolean bind = LoginSession.getInstance().isBindVisitor();
        String name = account != null ? account : AppHelper.getUniqueId();
        String token = bind ? currentUser.token : null;
        int number = ++signIns;
        post(() -> {
            if (number != signIns) {
                return;
            }
            Reply reply = gson.fromJson(bind ? AccountServer.bind(token, type, name) : AccountServer.signIn(type, name), Reply.class);
            if (reply.code == AccountServer.OK) {
                loggedIn(reply.user, type, bind);
            } else if (reply.code == AccountServer.TAKEN) {
                bindFailed(type, name);
            } else if (reply.code == AccountServer.BEING_DELETED) {
                beingDeleted(type, name);
            } else {
                sessionLost(reply.code);
            }
        });
    }

    private void loggedIn(UserInfo user, String type, boolean bind) {
        user.loginType = type;
        LoginSession.getInstance().setBindVisitor(false);
        dialogManager.finishAll();
        loginHistory = !TextUtils.isEmpty(stored("dbt_login_userInfo"));
        currentUser = user;
        save();
        if (bind) {
            game().notifyBindResult("1");
        }
        game().notifyLoginSuccess();
        dialogManager.createDialog("login_status_tag", user.userId);
    }

    /** The sign-in to link belongs to another account: use that one, pick another, or stop. */
    private void bindFailed(String type, String name) {
        game().notifyBindResult("0");
        dialogManager.show("bind_fail_exist_account", "", new BindFailListener() {
            @Override
            public void onDisMiss() {
                cancelLogin();
            }

            @Override
            public void onDirectLogin() {
                LoginSession.getInstance().setBindVisitor(false);
                signIn(type, name);
            }

            @Override
            public void onBindOther() {
                // The login page is still open beneath.
            }
        });
    }

    /** The account is in its days before deletion: exit the game, or withdraw the deletion and sign in. */
    private void beingDeleted(String type, String name) {
        dialogManager.show("cancellation_15_tag", "", new ActionCallback() {
            @Override
            public void onDisMiss() {
                cancelLogin();
            }

            @Override
            public void onConfirm() {
                dialogManager.show("Cancellation_out_tag", "", confirmed(() -> {
                    AccountServer.withdrawDeletion(type, name);
                    signIn(type, name);
                }));
            }
        });
    }

    private void cancelLogin() {
        signIns++;
        LoginSession.getInstance().setBindVisitor(false);
        dialogManager.finishAll();
        game().notifyCancelLogin();
    }

    /** Opens the account centre (the login page when nobody is logged in). */
    public void showUserInfo(boolean isSwitch) {
        if (currentUser == null) {
            showLogin();
            return;
        }
        dialogManager.show("user_security_tag", String.valueOf(isSwitch), new AccountCenterListener() {
            @Override
            public void onDisMiss() {
                game().notifyCloseUserCenter();
            }

            @Override
            public void onAction(String action) {
                accountAction(action);
            }
        });
    }

    private void accountAction(String action) {
        switch (action) {
            case "jh_switch_account":
                switchAccount(false);
                break;
            case "jh_change_phone":
                dialogManager.show("login_change_phone_tag", PHONE + "_" + currentUser.accounts.get(PHONE), confirmed(() -> changeContact(PHONE)));
                break;
            case "jh_change_email":
                dialogManager.show("login_change_email_tag", currentUser.accounts.get(EMAIL), confirmed(() -> changeContact(EMAIL)));
                break;
            case "jh_unbind":
                String type = currentUser.thirdPartyType();
                dialogManager.show("login_un_bind", AppResources.getInstance().getString("jh_type_" + type), confirmed(() -> unbind(type)));
                break;
            case "jh_out_log":
                dialogManager.show("login_out_tag", "", confirmed(this::logout));
                break;
            default:
                cancelAccount();
        }
    }

    /** The phone or email page takes the new one, which replaces the account's. */
    private void changeContact(String type) {
        contactPage(type).setLoginAdapter(account -> request(token -> AccountServer.changeContact(token, type, account), reply -> {
            if (reply.code == AccountServer.OK) {
                dialogManager.finishAll();
                game().onAccountInfoChanged(type, account);
            } else if (reply.code == AccountServer.TAKEN) {
                AppResources.getInstance().showToast(AppResources.getInstance().getString("jh_dl_bind_exist"));
            }
            game().notifyChangeContactResult(reply.code == AccountServer.OK ? "1" : "0");
        }));
    }

    private void unbind(String type) {
        request(token -> AccountServer.unbind(token, type), reply -> {
            if (reply.code == AccountServer.OK) {
                game().onAccountInfoChanged(type, null);
            }
            game().notifyUnbindResult(reply.code == AccountServer.OK ? "1" : "0");
        });
    }

    /** A sign-in of the account changed: key is its type, value the new account or null when unlinked. */
    public void onAccountInfoChanged(String key, String value) {
        if (currentUser == null) {
            return;
        }
        if (value == null) {
            currentUser.accounts.remove(key);
        } else {
            currentUser.accounts.put(key, value);
        }
        save();
    }

    public void logout() {
        AccountServer.logout(currentUser.token);
        endSession();
        game().notifyLogout();
    }

    /** Opens the deletion pages (notice, check, sure); the last one deletes the account. */
    public void cancelAccount() {
        dialogManager.show("Cancellation_Notice_tag", "", confirmed(() ->
                dialogManager.show("Cancellation_Check_tag", "", confirmed(() ->
                        dialogManager.show("Cancellation_sure_tag", "", confirmed(this::deleteAccount))))));
    }

    private void deleteAccount() {
        request(AccountServer::requestDeletion, reply -> {
            if (reply.code == AccountServer.OK) {
                endSession();
                dialogManager.createDialog("cancellation_success_tag", "");
                game().notifyCancelAccountResult("1");
                game().notifyLogout();
            }
        });
    }

    public void uploadUserData(String key, String value) {
        if (currentUser == null) {
            game().notifyUploadFailed(key);
            return;
        }
        request(token -> AccountServer.put(token, key, value), reply -> {
            if (reply.code == AccountServer.OK) {
                game().notifyUploadSuccess(key);
            } else {
                game().notifyUploadFailed(key);
            }
        });
    }

    public void getUserData(String key) {
        if (currentUser == null) {
            game().notifyDownloadFailed(key, "not logged in");
            return;
        }
        request(token -> AccountServer.get(token, key), reply -> {
            if (reply.code == AccountServer.OK) {
                game().notifyDownloadSuccess(key, reply.value);
            } else {
                game().notifyDownloadFailed(key, reply.msg);
            }
        });
    }

    /** Sends the session's request; its answer goes to done, and a session expired or gone elsewhere ends here. */
    private void request(Function<String, String> call, Consumer<Reply> done) {
        String token = currentUser.token;
        post(() -> {
            Reply reply = gson.fromJson(call.apply(token), Reply.class);
            done.accept(reply);
            if (reply.code == AccountServer.NO_SESSION || reply.code == AccountServer.EXPIRED) {
                sessionLost(reply.code);
            }
        });
    }

    /** The session's token expired, or another device signed in to the account: the session here is over. */
    private void sessionLost(int code) {
        if (currentUser == null) {
            return;
        }
        endSession();
        if (code == AccountServer.EXPIRED) {
            game().onTokenExpired();
            return;
        }
        game().notifyOffline();
        dialogManager.show("login_offsite_tag", "", new OtherLoginListener() {
            @Override
            public void onDisMiss() {
            }

            @Override
            public void onReLogin() {
                showLogin();
            }
        });
    }

    private void endSession() {
        currentUser = null;
        LoginSession.getInstance().setBindVisitor(false);
        dialogManager.finishAll();
        PreferenceStore.getInstance().putString("login_user_info_current", "");
        PreferenceStore.getInstance().putString("dbt_login_token", "");
    }

    /** Keeps the session; dbt_login_userInfo stays after it as this device's login history. */
    private void save() {
        String user = gson.toJson(currentUser);
        PreferenceStore.getInstance().putString("login_user_info_current", user);
        PreferenceStore.getInstance().putString("dbt_login_token", currentUser.token);
        PreferenceStore.getInstance().putString("dbt_login_userInfo", user);
    }

    private static String stored(String key) {
        return PreferenceStore.getInstance().getString(AppHelper.getApplication(), key, "");
    }

    private static ActionCallback confirmed(Runnable action) {
        return new ActionCallback() {
            @Override
            public void onDisMiss() {
            }

            @Override
            public void onConfirm() {
                action.run();
            }
        };
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
