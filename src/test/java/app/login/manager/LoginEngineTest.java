/*
 * Drives LoginManager2's public calls the way the game would, with the Screens helpers: start()
 * opens MainGameAct, pick() chooses a login type on the shown page (null for guest), idle() and
 * waitOutDebounce() run the main looper, and callback() or assertCallback() read the game
 * callbacks. Every test shares the LoginManager2 singleton, so each step starts from the login
 * state the previous step left. A count read through Screens.count() is compared before and after
 * to see how many login events a sequence produced. The @After method turns both legacy callback
 * forms off again.
 */
package app.login.manager;

import static login.Screens.assertCallback;
import static login.Screens.callback;
import static login.Screens.click;
import static login.Screens.count;
import static login.Screens.idle;
import static login.Screens.pick;
import static login.Screens.shown;
import static login.Screens.start;
import static login.Screens.top;
import static login.Screens.waitOutDebounce;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.game.MainGameAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import app.AppHelper;
import gameserver.AnalyticsServer;
import login.Screens;
import login.dialog.CancellationCheckView;
import login.dialog.LoginMainView;
import login.dialog.OtherLoginView;

/** The game's login calls on LoginManager2, run through the engine, its pages and the game callbacks. */
@RunWith(RobolectricTestRunner.class)
public class LoginEngineTest {
    private final LoginManager2 login = LoginManager2.getInstance();

    @After
    public void currentForm() {
        // Both legacy forms go back off so the next test gets the current callback names whatever
        // this test switched on.
        login.setLegacyV10(false);
        login.setLegacyV15(false);
    }

    @Test
    public void logInSwitchLogOutAndCancelTheAccount() {
        MainGameAct activity = start();
        waitOutDebounce();
        // Before any login, logout and cancelAccount must leave the count unchanged.
        int before = count();
        login.logout();
        login.cancelAccount();
        assertEquals(before, count());

        // Four login requests in a row still leave exactly one LoginMainView, so a request made
        // while the page is already shown doesn't stack a second page.
        login.login();
        login.login();
        login.loginDirectly();
        login.loginOrSwitch(false);
        assertEquals(1, shown(activity, LoginMainView.class));
        // A null pick logs in as guest: status 1, visitorFlag true in the user JSON, and a result
        // callback of type 1.
        pick(activity, null);
        assertEquals(1, login.getLoginStatus());
        assertTrue(login.getUserInfoJson().contains("\"visitorFlag\":true"));
        assertCallback("serverLoginResultCallBack", "type", 1);
        // The guest's id is kept so that switching to type 107 can be shown to give a different
        // user.
        String tourist = login.getUserInfo().userId;

        // The debounce is waited out first, and the two switch calls still show a single page.
        waitOutDebounce();
        login.switchAccount();
        login.switchAccount();
        assertEquals(1, shown(activity, LoginMainView.class));
        pick(activity, "jh_type_107");
        assertNotEquals(tourist, login.getUserInfo().userId);
        assertEquals("107", login.getLoginType());

        // Logout clears the type, the status and the user JSON, and sends the exit callback.
        login.logout();
        assertNull(login.getLoginType());
        assertEquals(0, login.getLoginStatus());
        assertEquals("", login.getUserInfoJson());
        assertNotNull(callback("serverLoginStateExitCallBack"));

        // Logs in as type 107 with no page to pick from; idle lets it finish before the deletion
        // starts.
        login.loginByOtherType(107);
        idle();
        login.cancelAccount();
        // The account deletion is three clicks: "next" on the top page, the confirm on the
        // CancellationCheckView, then the account button. Once the looper runs, the session is
        // over.
        click(top(activity), "jh_dl_next");
        click(top(activity, CancellationCheckView.class), "jh_zx_check_conf");
        click(top(activity), "jh_zx_account");
        idle();
        assertEquals(0, login.getLoginStatus());
        // Logged in twice, switched, logged out, logged in, and the deletion logged out.
        assertEquals(before + 5, count());
    }

    @Test
    public void userDataIsKeptPerAccountForTheLoggedInUser() {
        MainGameAct activity = start();
        // With no one logged in, both upload and get answer code 0.
        login.uploadUserData("level", "7");
        login.serverGetDataApp("level");
        assertCallback("serverLoginUploadDataCallBack", "code", 0);
        assertCallback("serverLoginGetDataCallBack", "code", 0);

        // The older LoginManager's showLogin opens the same page the pick works on.
        LoginManager.getInstance().showLogin();
        pick(activity, null);
        login.uploadUserData("level", "7");
        idle();
        // When logged in, an upload answers code 1, a get answers the stored "7", and an unknown
        // key like "coins" answers code 0.
        assertCallback("serverLoginUploadDataCallBack", "code", 1);
        login.serverGetDataApp("level");
        idle();
        assertCallback("serverLoginGetDataCallBack", "value", "7");
        login.serverGetDataApp("coins");
        idle();
        assertCallback("serverLoginGetDataCallBack", "code", 0);

        login.logout();
        LoginManager.getInstance().showLogin();
        // A different account (type 108) doesn't see the guest's "level", so the data is kept per
        // account.
        pick(activity, "jh_type_108");
        login.serverGetDataApp("level");
        idle();
        assertCallback("serverLoginGetDataCallBack", "code", 0);
    }

    @Test
    public void resultsComeInTheFormTheGameAskedFor() {
        MainGameAct activity = start();
        waitOutDebounce();
        // In the V10 form the result arrives as "loginCallback" with code 1, and its userInfo
        // string holds the login type.
        login.setLegacyV10(true);
        login.loginDirectly();
        pick(activity, "jh_type_107");
        assertCallback("loginCallback", "code", 1);
        assertTrue(((String) callback("loginCallback").get("userInfo")).contains("\"loginType\":\"107\""));

        login.logout();
        login.setLegacyV10(false);
        // In the V15 form the login answers "loginAppServerCallback" and uploads answer
        // "loginUploadUserDataCallback".
        login.setLegacyV15(true);
        waitOutDebounce();
        login.loginDirectly();
        pick(activity, "jh_type_108");
        assertCallback("loginAppServerCallback", "code", 1);
        login.uploadUserData("k", "v");
        idle();
        assertCallback("loginUploadUserDataCallback", "code", 1);

        login.logout();
        // After clearing the cache, a guest login in this form answers code 2, where the 108 login
        // before it answered 1.
        login.clearCache();
        waitOutDebounce();
        login.loginDirectly();
        pick(activity, null);
        assertCallback("loginAppServerCallback", "code", 2);

        login.setLegacyV15(false);
        login.logout();
        // With a title and message, the no-UI login first shows a page holding "jh_zx_check_can",
        // then answers state "1" once the looper runs. Type 109 with no texts answers "-2" without
        // any idle.
        login.loginWithoutUi("108", "Welcome back", "Signing you in");
        assertNotNull(Screens.find(top(activity), "jh_zx_check_can"));
        idle();
        assertCallback("serverNoUiLoginCallBack", "state", "1");
        login.uploadUserData("k", "w");
        idle();
        assertCallback("serverNoUiUploadCustomServerDataCallBack", "state", "1");
        login.loginWithoutUi("109", null, null);
        assertCallback("serverNoUiLoginCallBack", "state", "-2");
    }

    @Test
    public void anExpiredTokenEndsTheSessionWithTheCallbackOfTheMode() {
        MainGameAct activity = start();
        // assertNotSame compares identity, so getting back a different map object than this one
        // proves the callback was sent again.
        Map<?, ?> before = callback("serverLoginStateInvalidCallBack");
        // A token lifetime of 0 expires each token as soon as it is issued; the finally block
        // removes the property so other tests get normal tokens.
        System.setProperty("account.tokenLifetimeMs", "0");
        try {
            LoginManager.getInstance().showLogin();
            pick(activity, null);
            login.uploadUserData("k", "v");
            idle();
            // The first server call with the expired token ends the session: status 0, a fresh
            // invalid-state callback, and no OtherLoginView put on top.
            assertEquals(0, login.getLoginStatus());
            assertNotSame(before, callback("serverLoginStateInvalidCallBack"));
            assertFalse(top(activity) instanceof OtherLoginView);

            // The same expiry in the no-UI mode must answer through that mode's own callback name.
            before = callback("serverNoUiLoginTokenInvalidCallBack");
            login.loginWithoutUi("108", null, null);
            idle();
            login.serverGetDataApp("k");
            idle();
            assertNotSame(before, callback("serverNoUiLoginTokenInvalidCallBack"));
        } finally {
            System.clearProperty("account.tokenLifetimeMs");
        }
    }

    @Test
    public void clearCacheEmptiesTheStoredLogin() {
        MainGameAct activity = start();
        LoginManager.getInstance().showLogin();
        pick(activity, null);
        // init reloads the stored login, so status 1 here shows the login was persisted.
        LoginManager.getInstance().init();
        assertEquals(1, login.getLoginStatus());

        login.clearCache();
        // Each of the three stored login keys must read back as an empty string after clearCache.
        for (String key : new String[]{"login_user_info_current", "dbt_login_token", "dbt_login_userInfo"}) {
            assertEquals("", AppHelper.getString(key, null));
        }
        // With the store emptied, reloading gives status 0.
        LoginManager.getInstance().init();
        assertEquals(0, login.getLoginStatus());
    }

    @Test
    public void eventReportsReachAnalytics() {
        // Each report form builds its own JSON detail: reportEvent gives ext_type and prop, and
        // its null last argument adds no key; reportEventExtra gives prop, prop2 and prop3;
        // reportEventSimple gives ext_type and prop. The checks walk back from the newest event.
        login.reportEvent("login_click", "tourist", "a", null);
        login.reportEventExtra("login_show", "a", "b", "c");
        login.reportEventSimple("login_fail", "phone", "timeout");
        List<String[]> events = AnalyticsServer.events();
        String[] last = events.get(events.size() - 1);
        assertEquals("login_fail", last[0]);
        assertEquals("{\"ext_type\":\"phone\",\"prop\":\"timeout\"}", last[1]);
        assertEquals("{\"prop\":\"a\",\"prop2\":\"b\",\"prop3\":\"c\"}", events.get(events.size() - 2)[1]);
        assertEquals("{\"ext_type\":\"tourist\",\"prop\":\"a\"}", events.get(events.size() - 3)[1]);
    }

    @Test
    public void specifyCodesPickTheirLoginType() {
        start();
        // Each of 107, 108 and 111 switches the logged-in type to that code.
        int[] codes = {107, 108, 111};
        for (int code : codes) {
            login.onSpecifyLogin(code);
            idle();
            assertEquals(String.valueOf(code), login.getUserInfo().loginType);
        }
        int before = count();
        // 109 leaves both the count and the type (still "111") unchanged.
        login.onSpecifyLogin(109);
        idle();
        assertEquals(before, count());
        assertEquals("111", login.getUserInfo().loginType);

        // loginByOtherType(109) answers a result of type 2 while the earlier login stays active.
        login.loginByOtherType(109);
        assertCallback("serverLoginResultCallBack", "type", 2);
        assertEquals(1, login.getLoginStatus());
    }
}
