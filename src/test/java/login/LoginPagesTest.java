/*
 * Drives the login and account pages as a user would, under Robolectric: each test starts
 * MainGameAct, asks the LoginManager got from getInstance to open a page, then acts on the last
 * child of android.R.id.content, which is the page on top, through the Screens helpers. Those
 * helpers tap a view by the text of a resource key, type into the page's first EditText, or close
 * the page through its first image's clickable ancestor. After taps that sign in, the main looper
 * is drained so the posted answers arrive before the test checks the login status, user info,
 * toasts and the game callbacks recorded by GameEngine.
 */
package login;

import static login.Screens.assertCallback;
import static login.Screens.callback;
import static login.Screens.click;
import static login.Screens.close;
import static login.Screens.enter;
import static login.Screens.find;
import static login.Screens.idle;
import static login.Screens.pick;
import static login.Screens.start;
import static login.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.account.utils.LoginFormat;
import com.common.game.MainGameAct;
import com.common.login.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.login.factory.LoginPageFactory;
import app.login.manager.LoginManager;
import app.login.manager.LoginManager2;
import base.DefaultView;
import common.AppResources;
import gameserver.AccountServer;
import login.dialog.CancellationCheckView;
import login.dialog.CancellationOutView;
import login.dialog.CancellationView;
import login.dialog.LoadingLoginView;
import login.dialog.LoginMainView;
import login.dialog.LoginStatusView;
import login.dialog.LogoutView;
import login.dialog.OtherLoginView;
import login.dialog.PhoneChangeView;
import login.dialog.TipsView;
import login.dialog.TouristBindFailView;
import login.dialog.UnbindView;
import login.dialog.UserSecurityView;
import phone.login.ui.view.PhoneLoginView;

/** The login and account pages, opened by the login engine as the game's calls open them. */
@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {
    /**
     * Got from getInstance rather than built, so the status and user info read here are those of
     * the engine that opens and answers the pages.
     */
    private final LoginManager engine = LoginManager.getInstance();

    /**
     * Drains the looper first so that a toast posted by the last tap is shown before its text is
     * read; ShadowToast gives the latest toast, so an earlier one comes back if the tap showed
     * none.
     */
    private static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the login page, accepts the agreements and signs in with a phone number. */
    private void phoneLogin(MainGameAct activity, String phone) {
        engine.showLogin();
        // The agreement box has to be ticked first; the first test shows that a type tapped
        // without it only raises a toast and leaves the status at 0.
        top(activity).findViewById(R.id.login_check_box).performClick();
        top(activity).findViewById(R.id.login_phone_type).performClick();
        enter(top(activity, PhoneLoginView.class), phone);
        click(top(activity), "jh_login_btn");
        // Lets the sign-in answer arrive before the caller checks the user info or the page on
        // top.
        idle();
    }

    /**
     * The main page shows phone, email, tourist and the other-types group, and it refuses every
     * sign-in until the agreement is ticked.
     */
    @Test
    public void mainPageOffersTheSettingsTypesBehindTheAgreement() {
        MainGameAct activity = start();
        engine.showLogin();
        LoginMainView page = top(activity, LoginMainView.class);
        for (int id : new int[]{R.id.login_phone_type, R.id.login_email_type, R.id.login_tourist_type, R.id.login_other_type_group}) {
            assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
        }
        // The second tourist button stays hidden while phone and email are offered; the grid test
        // below shows it once they are removed.
        assertEquals(View.GONE, page.findViewById(R.id.login_tourist1_type).getVisibility());
        assertTrue(((TextView) page.findViewById(R.id.login_agreement)).getText().toString().contains("Privacy Policy"));
        assertNotNull(find(page, "jh_type_111"));

        // Two taps without the tick; only the toast of the last one is read, and neither tap
        // changes the status or the page on top.
        click(page, "jh_type_107");
        page.findViewById(R.id.login_email_type).performClick();
        assertEquals(AppResources.getInstance().getString("jh_login_yd_login"), toast());
        assertEquals(0, engine.getLoginStatus());
        assertTrue(top(activity) instanceof LoginMainView);

        page.findViewById(R.id.login_check_box).performClick();
        click(page, "jh_type_107");
        idle();
        // loginType records the key of the tapped type, here 107 from jh_type_107.
        assertEquals("107", engine.getUserInfo().loginType);
        assertFalse(page.isAttachedToWindow());

        // Opened again after signing in, the page no longer offers the tourist option, and closing
        // it reports type 0.
        engine.showLogin();
        assertEquals(View.GONE, top(activity).findViewById(R.id.login_tourist_type).getVisibility());
        close(top(activity));
        assertCallback("serverLoginResultCallBack", "type", 0);
    }

    /**
     * With the type list cut down, the other types move from the tinted group into a transparent
     * grid.
     */
    @Test
    public void withoutPhoneAndEmailTheOtherTypesFillAGrid() {
        MainGameAct activity = start();
        List<String> types = AppResources.getInstance().getLoginTypes();
        // retainAll works on the list that getLoginTypes returns; the checks below expect the page
        // opened after it to show only these three types.
        types.retainAll(Arrays.asList("100", "107", "108"));
        engine.showLogin();
        LoginMainView page = top(activity, LoginMainView.class);
        assertEquals(View.GONE, page.findViewById(R.id.login_other_type_tips).getVisibility());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) page.findViewById(R.id.login_other_type_group).getBackground()).getColor());
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_tourist1_type).getVisibility());
        RecyclerView list = page.findViewById(R.id.login_other_type_list);
        // The RecyclerView here adds one child per row, so these checks read as one row holding
        // two cells: three types are kept, but only two go into the grid.
        assertEquals(1, list.getChildCount());
        assertEquals(2, ((ViewGroup) list.getChildAt(0)).getChildCount());
    }

    @Test
    public void phoneEmailAndTouristPagesSignIn() {
        MainGameAct activity = start();
        engine.showLogin();
        top(activity).findViewById(R.id.login_check_box).performClick();
        // Tourist sign-in first opens LoadingLoginView, and tapping its jh_zx_check_can text stops
        // the sign-in: the status stays 0 and no page with the login title is left.
        top(activity).findViewById(R.id.login_tourist_type).performClick();
        click(top(activity, LoadingLoginView.class), "jh_zx_check_can");
        idle();
        assertEquals(0, engine.getLoginStatus());
        // The search starts at the content root, so it covers every open page, not just the top
        // one.
        assertNull(find(activity.findViewById(android.R.id.content), "jh_login_title"));

        engine.showLogin();
        top(activity).findViewById(R.id.login_check_box).performClick();
        top(activity).findViewById(R.id.login_email_type).performClick();
        // Tapping sign-in with an empty email field only shows the jh_com_email toast.
        click(top(activity), "jh_login_btn");
        assertEquals(AppResources.getInstance().getString("jh_com_email"), toast());
        enter(top(activity), "ann@mail.example");
        click(top(activity), "jh_login_btn");
        idle();
        // accounts is keyed by the LoginFormat's login type, so each way of signing in keeps its
        // own account.
        assertEquals("ann@mail.example", engine.getUserInfo().accounts.get(LoginFormat.EMAIL.getLoginType()));

        // Logging out first lets phoneLogin find the main page again.
        engine.logout();
        phoneLogin(activity, "13800000001");
        assertEquals("13800000001", engine.getUserInfo().accounts.get(LoginFormat.PHONE.getLoginType()));
        assertTrue(top(activity) instanceof LoginStatusView);
    }

    /**
     * Changing the phone needs the current number to be confirmed first; binding a tourist to a
     * type clears the visitor flag, and unlinking sets it again.
     */
    @Test
    public void accountCentreChangesThePhoneAndUnlinksASignIn() {
        MainGameAct activity = start();
        phoneLogin(activity, "13800000002");
        engine.showUserInfo(true);
        click(top(activity, UserSecurityView.class), "jh_change_phone");
        PhoneChangeView verify = top(activity, PhoneChangeView.class);
        // A number other than the signed-in one, 13800000009 against 13800000002, is refused with
        // the jh_dl_ent_phone toast.
        enter(verify, "13800000009");
        click(verify, "jh_dl_next");
        assertEquals(AppResources.getInstance().getString("jh_dl_ent_phone"), toast());
        enter(verify, "13800000002");
        click(verify, "jh_dl_next");
        enter(top(activity, PhoneLoginView.class), "13800000003");
        click(top(activity), "jh_login_btn");
        idle();
        assertEquals("13800000003", engine.getUserInfo().accounts.get(LoginFormat.PHONE.getLoginType()));
        // The new number has to survive init as well.
        engine.init();
        assertEquals("13800000003", engine.getUserInfo().accounts.get(LoginFormat.PHONE.getLoginType()));

        engine.logout();
        engine.showLogin();
        // Tourist sign-in first; loginAsVisitorBind then turns the next pick, jh_type_108, into a
        // bind of that tourist.
        pick(activity, null);
        LoginManager2.getInstance().loginAsVisitorBind();
        pick(activity, "jh_type_108");
        assertFalse(engine.getUserInfo().isVisitorFlag());
        engine.showUserInfo(false);
        // The user centre opened with false has no switch-account entry.
        assertNull(find(top(activity), "jh_switch_account"));
        click(top(activity), "jh_unbind");
        click(top(activity, UnbindView.class), "jh_unbind");
        idle();
        assertTrue(engine.getUserInfo().isVisitorFlag());
        close(top(activity, UserSecurityView.class));
        assertNotNull(callback("serverLoginUserCenterCloseCallBack"));
    }

    @Test
    public void logoutSignInElsewhereAndBindFailPages() {
        MainGameAct activity = start();
        LoginManager2 login = LoginManager2.getInstance();
        // With nobody signed in and again after a phone sign-in, loginAsVisitorBind reports type
        // 2.
        login.loginAsVisitorBind();
        assertCallback("serverLoginResultCallBack", "type", 2);
        phoneLogin(activity, "13800000004");
        login.loginAsVisitorBind();
        assertCallback("serverLoginResultCallBack", "type", 2);
        // The same phone account signs in elsewhere; the next uploadUserData finds this session
        // ended, so the status drops to 0, the user-over callback is sent and OtherLoginView is
        // shown.
        AccountServer.signIn(LoginFormat.PHONE.getLoginType(), "13800000004");
        login.uploadUserData("k", "v");
        idle();
        assertEquals(0, engine.getLoginStatus());
        assertNotNull(callback("serverLoginUserOverCallBack"));
        click(top(activity, OtherLoginView.class), "jh_re_login");
        assertTrue(top(activity) instanceof LoginMainView);

        // Signs in with type 107 and keeps the user id so the bind-fail path can be checked
        // against it.
        pick(activity, "jh_type_107");
        String facebookUser = engine.getUserId();
        engine.showUserInfo(false);
        click(top(activity), "jh_out_log");
        click(top(activity, LogoutView.class), "jh_out_log");
        assertEquals(0, engine.getLoginStatus());

        engine.showLogin();
        pick(activity, null);
        login.loginAsVisitorBind();
        // Binding the tourist to 107, which already has the account from above, opens
        // TouristBindFailView; signing in from there must land on that same user.
        pick(activity, "jh_type_107");
        click(top(activity, TouristBindFailView.class), "jh_dl_bind_login");
        idle();
        assertEquals(facebookUser, engine.getUserId());
    }

    @Test
    public void deletingTheAccountAndWithdrawingTheDeletion() {
        MainGameAct activity = start();
        phoneLogin(activity, "13800000005");
        String user = engine.getUserId();
        // After jh_dl_next, cancelling on the check page keeps it on top, and only confirming
        // again before jh_zx_account deletes the account and sends the exit callback.
        engine.cancelAccount();
        click(top(activity), "jh_dl_next");
        CancellationCheckView check = top(activity, CancellationCheckView.class);
        click(check, "jh_zx_check_conf");
        click(top(activity), "jh_zx_check_can");
        assertEquals(check, top(activity));
        click(check, "jh_zx_check_conf");
        click(top(activity), "jh_zx_account");
        idle();
        assertTrue(top(activity) instanceof CancellationView);
        assertEquals(0, engine.getLoginStatus());
        assertNotNull(callback("serverLoginStateExitCallBack"));

        // Signing in again with the deleted number leaves the status at 0 and shows TipsView;
        // going on to CancellationOutView and confirming there brings back the same user id.
        phoneLogin(activity, "13800000005");
        assertEquals(0, engine.getLoginStatus());
        click(top(activity, TipsView.class), "jh_zx_ts_other");
        click(top(activity, CancellationOutView.class), "jh_zx_out_conf");
        idle();
        assertEquals(user, engine.getUserId());
    }

    @Test
    public void anUnknownTagGetsTheDefaultPage() {
        MainGameAct activity = start();
        // The factory returns DefaultView for a tag it does not know, and createDialog shows that
        // page on top, where closing removes it.
        assertTrue(new LoginPageFactory().create(activity, "no_such_tag") instanceof DefaultView);
        engine.getDialogManager().createDialog("no_such_tag", "");
        assertNotNull(find(top(activity, DefaultView.class), "jh_page_unknown"));
        close(top(activity));
        assertFalse(top(activity) instanceof DefaultView);
    }
}
