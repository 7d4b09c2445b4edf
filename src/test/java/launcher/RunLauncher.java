/*
 * Runs the app from its launcher Activity under Robolectric with native graphics, and prints each
 * step with a "[run]" prefix instead of asserting. Shared server state is set up first: bid demand
 * for the splash placements, then demand for each ad before it is requested. The run builds
 * MainGameAct and lets the splash play out, goes through a guest login, shows a banner, a rewarded
 * video and an interstitial, then queries subscriptions and redeems codes. It ends by dumping
 * every game callback and analytics event. The helpers read views off android.R.id.content,
 * advance the main looper clock, and save 480 by 800 PNG screenshots under target/screenshots.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.ad.googlepay.QuerySubsClient;
import com.common.ad.googlepay.QuerySubsRequest;
import com.common.ad.googlepay.QuerySubsResponse;
import com.adv.core.AdsManager;
import com.common.game.MainGameAct;
import com.common.login.ui.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.time.Duration;

import adnetwork.AdNetwork;
import adnetwork.Demand;
import app.AppHelper;
import app.callback.CallbackDispatcher;
import app.login.manager.LoginManager2;
import gameengine.GameEngine;
import gameserver.AnalyticsServer;
import gameserver.OnlineConfigServer;
import gameserver.PayServer;
import gameserver.BidServer;
import lifecycle.ActivityManager2;
import net.RequestCallback;
import redeem.RedeemHelper;

/**
 * The app's start under Robolectric (README: mvn -q test -Prun). Not a test: it runs the app from
 * its launcher Activity and prints what it did.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunLauncher {

    @Test
    public void run() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        print("app started: " + app.getClass().getName() + " (" + AppHelper.getAppName() + " " + AppHelper.getAppVersion(app) + ")");
        print("device: " + AppHelper.getDeviceInfo(false) + ", screen " + AppHelper.getMetaInfo() + ", id " + AppHelper.getUniqueId());

        // The bid server's operators have demand for both splash placements; the ad SDKs start.
        BidServer.setDemand("SPLASH_A-3391027", 3.0);
        BidServer.setDemand("SPLASH_B-3391028", 2.0);
        // idleFor with 0 runs only what is due now without moving the clock.
        idle(0);
        // Only created and started, so the first print shows the content before resume puts the
        // splash over it.
        ActivityController<MainGameAct> controller = Robolectric.buildActivity(MainGameAct.class).create().start();
        print(page() + " shows: " + shown(controller.get()));
        controller.resume().visible();
        idle(0);
        print(page() + " shows the splash over it: " + top(controller.get()) + ", bid notices " + BidServer.notices());
        // Moving the clock by the network's play time lets the splash ad finish before the game
        // content is read.
        idle(AdNetwork.PLAY_MS);
        print(page() + " shows: " + shown(controller.get()));
        print("screenshot: " + screenshot(controller.get(), "game"));
        login(controller.get());

        // The game's ad calls: a banner (InMobi's native banner wins its C2S bid round), a rewarded
        // video, an interstitial.
        Demand.set("1700000000201", "InMobi", 2.0);
        AdsManager.getInstance().showBanner();
        // The clock is moved 31 seconds before the banner is read from the top view.
        idle(31000);
        print("banner shows: " + top(controller.get()) + ", screenshot: " + screenshot(controller.get(), "banner"));
        Demand.set("1d8f3e2a5", "ironsource", 6.0); // IronSource's C2S bid wins the video's round
        AdsManager.getInstance().showVideo(1);
        idle(0);
        print("video shows: " + top(controller.get()));
        idle(AdNetwork.PLAY_MS);
        AdsManager.getInstance().showInterstitial();
        idle(0);
        print("interstitial shows: " + top(controller.get()));
        idle(AdNetwork.PLAY_MS);

        // The pay query and the redeem answers end up in the callback and event lists printed
        // below.
        payAndRedeem();
        for (Object[] callback : GameEngine.getInstance().callbacks()) {
            print("game callback: " + callback[0] + " " + callback[1]);
        }
        for (String[] event : AnalyticsServer.events()) {
            print("analytics event: " + event[0] + (event[1] == null ? "" : " " + event[1]));
        }
    }

    /** Subscription status of two items from the pay server, and redeem codes (answers in the game callbacks). */
    static void payAndRedeem() throws IOException {
        // The same server start and reporting keys as PayTest, so the query also shows up as
        // network events.
        PayServer.start();
        OnlineConfigServer.set("network_report_switch", "1");
        OnlineConfigServer.set("network_report_keys", "PayServer");
        List<QuerySubsRequest.QueryItem> items = new ArrayList<>();
        for (String sku : new String[]{"screw.puzzle.match3.brain.puzz.goldpass", "screw.puzzle.match3.brain.puzz.premiumpass"}) {
            items.add(new QuerySubsRequest.QueryItem());
            // Each new item is the last in the list, so the sku goes to the one just added.
            items.get(items.size() - 1).setSku(sku);
        }
        String[] answer = new String[1];
        QuerySubsClient.querySubStatus(items, new RequestCallback<QuerySubsResponse>() {
            @Override
            public void onSuccess(QuerySubsResponse response) {
                answer[0] = new Gson().toJson(response);
            }

            @Override
            public void onFailure(String message) {
                answer[0] = "failed: " + message;
            }
        });
        // Up to 400 waits of 25 ms, idling the main looper where the callback arrives. parkNanos
        // needs no InterruptedException handling. If nothing answers, "null" is printed.
        for (int i = 0; i < 400 && answer[0] == null; i++) {
            LockSupport.parkNanos(25_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print("subscription status: " + answer[0]);
        CallbackDispatcher game = CallbackDispatcher.getInstance();
        // The same code twice, then another one, so the printed callbacks show how a repeated code
        // is answered.
        RedeemHelper.requestRedeemCode("WELCOME100", game::onRedeemCodeReceived);
        RedeemHelper.requestRedeemCode("WELCOME100", game::onRedeemCodeReceived);
        RedeemHelper.requestRedeemCode("FREECOINS", game::onRedeemCodeReceived);
    }

    /** A new user logs in as a guest, keeps a value with the account and logs out. */
    static void login(Activity activity) throws IOException {
        LoginManager2 login = LoginManager2.getInstance();
        // The first guest click comes before the agreement box is ticked, so a toast and an
        // unchanged status are printed. The box is then ticked and guest is clicked again.
        login.login();
        View page = topView(activity);
        print("login page: " + page.getClass().getSimpleName() + ", types offered " + login.getSupportedLoginTypes()
                + ", screenshot: " + screenshot(activity, "login"));
        // The page found before any click is reused after the toast, since clicking without the
        // agreement leaves it in place.
        page.findViewById(R.id.login_tourist_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        print("guest before the agreement is ticked: toast \"" + ShadowToast.getTextOfLatestToast() + "\", status " + login.getLoginStatus());
        page.findViewById(R.id.login_check_box).performClick();
        page.findViewById(R.id.login_tourist_type).performClick();
        print("guest after ticking it: " + topView(activity).getClass().getSimpleName() + " shows");
        shadowOf(Looper.getMainLooper()).idle();
        print("logged in: status " + login.getLoginStatus() + ", " + topView(activity).getClass().getSimpleName() + " shows, user " + login.getUserInfoJson());
        login.uploadUserData("level", "7");
        // Uploads a value and reads it back while logged in; the answers come through the game
        // callbacks once the looper runs.
        login.serverGetDataApp("level");
        shadowOf(Looper.getMainLooper()).idle();
        login.logout();
        print("logged out: status " + login.getLoginStatus());
    }

    static View topView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content view is the most recently added one, so it is what shows
        // on top.
        return content.getChildAt(content.getChildCount() - 1);
    }

    static void idle(long ms) {
        // Moves the main looper clock forward by ms and runs every task due up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** What shows on top of the Activity's content. */
    static String top(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = content.getChildAt(content.getChildCount() - 1);
        // A container on top is described by its first child, so a page wrapping a single text
        // reports that text in quotes.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view instanceof TextView ? "\"" + ((TextView) view).getText() + "\"" : view.getClass().getSimpleName();
    }

    static String page() {
        return ActivityManager2.getInstance().getCurrentAct().getClass().getSimpleName();
    }

    static String shown(Activity activity) {
        // Unlike top(), reads the first child, the page under any overlays.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return view instanceof TextView ? "\"" + ((TextView) view).getText() + "\"" : view.getClass().getSimpleName();
    }

    static String screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at exactly 480 by 800 so the drawing fills the bitmap of that
        // size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots on first use; the absolute path is returned for the printed
        // line.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static void print(String line) {
        System.out.println("[run] " + line);
    }
}
