/*
 * Drives the app's ads core end to end under Robolectric. Each test builds the game Activity, asks
 * AdsManager for a banner, rewarded video, interstitial or splash, then advances the main looper's
 * clock with idle. It then reads the ad text on top of the content, the game callbacks recorded by
 * GameEngine and the notices collected by BidServer. Those lists may already hold entries when a
 * test starts, so the class records their sizes at construction and compares only what came after.
 * tearDown clears the demand, no-fill, latency and age_restricted values the tests set.
 * VideoAdaptersTest reuses the static helpers gamePage, idle and top.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adv.core.AdsManager;
import com.ads.adapters.MintegralInitManager;
import com.ads.adapters.VungleManager;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.common.game.MainGameAct;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.services.banners.BannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import adnetwork.AdNetwork;
import app.AppHelper;
import gameengine.GameEngine;
import gameserver.AnalyticsServer;
import gameserver.BidServer;
import gameserver.OnlineConfigServer;
import lifecycle.ActivityManager2;
import screw.puzzle.match3.brain.puzz.GameAct;
import screw.puzzle.match3.brain.puzz.StartAct;

/** The ads core in the running app: the ad SDKs' start, banner, rewarded video, interstitial, splash. */
@RunWith(RobolectricTestRunner.class)
public class AdsCoreTest {
    /**
     * Ad unit ids as the shown ads carry them: top() reads "<network> <id>" for a full-screen ad,
     * and the BidServer and AdNetwork switches below are keyed by the same strings.
     */
    private static final String SPLASH_A = "SPLASH_A-3391027";
    private static final String SPLASH_B = "SPLASH_B-3391028";
    private static final String VIDEO_HIGH = "REWARDED_HIGH-5510823";
    private static final String INTER_HIGH = "1700000000101";
    private static final String INTER_LOW = "1700000000102";
    /**
     * JUnit builds a new instance for each test, so this is taken just before that test runs.
     * Example: with 5 callbacks left from earlier tests, the first one this test causes sits at
     * index 5.
     */
    private final int callbacksBefore = GameEngine.getInstance().callbacks().size();
    /**
     * The same baseline for BidServer's notice list, which notices() slices from.
     */
    private final int noticesBefore = BidServer.notices().size();

    @After
    public void tearDown() {
        // A null demand, false no-fill, zero latency and a null config value give the states the
        // other tests expect; for example, gamePage needs no splash bid so the start page moves
        // on.
        BidServer.setDemand(SPLASH_A, null);
        BidServer.setDemand(SPLASH_B, null);
        AdNetwork.setNoFill(INTER_HIGH, false);
        AdNetwork.setNoFill(INTER_LOW, false);
        AdNetwork.setLatency(VIDEO_HIGH, 0);
        OnlineConfigServer.set("age_restricted", null);
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs the tasks due by then, so timeouts,
        // retries and play lengths pass without real waiting; idle(0) runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The app's Activity on its game page (with no splash bid, the start page goes straight on). */
    static MainGameAct gamePage() {
        MainGameAct activity = Robolectric.buildActivity(MainGameAct.class).setup().get();
        // Runs the work posted during setup, after which the start page has handed over to the
        // game page.
        idle(0);
        assertTrue(ActivityManager2.getInstance().getCurrentAct() instanceof GameAct);
        return activity;
    }

    /** The text of the view on top of the Activity's content: a full-screen ad while one shows. */
    static String top(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content frame is the one added last and drawn on top; the cast
        // throws ClassCastException if that view is not a TextView.
        return String.valueOf(((TextView) content.getChildAt(content.getChildCount() - 1)).getText());
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null. The loop condition tests for ViewGroup on each pass, so a leaf view skips
     * the loop.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The game callbacks since the test began, as "name map". */
    private List<String> callbacks() {
        return callbacks(callbacksBefore);
    }

    static List<String> callbacks(int from) {
        List<String> names = new ArrayList<>();
        List<Object[]> all = GameEngine.getInstance().callbacks();
        for (Object[] callback : all.subList(from, all.size())) {
            // Copying into a TreeMap sorts the keys, which makes the text stable, e.g. "afterVideo
            // {result=0, videoFlag=7}". The removal then affects only the copy; actionTime is
            // dropped because it changes between runs.
            Map<Object, Object> map = new TreeMap<>((Map<?, ?>) callback[1]);
            map.remove("actionTime");
            names.add(callback[0] + " " + map);
        }
        return names;
    }

    private List<String> notices() {
        List<String> all = BidServer.notices();
        // The slice is taken afresh at each call, so it reaches the list's current end.
        return all.subList(noticesBefore, all.size());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void adSdksStartWithTheAppAndHearThePrivacyStates() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the SDK start work the application posted when it was created.
        idle(0);
        assertTrue(VungleManager.getInstance().isInit());
        assertTrue(MintegralInitManager.getInstance().isInit());
        assertTrue(AppLovinSdk.getInstance(app).isInitialized());
        // The cast gives access to the coppa field checked below.
        MBridgeSDKFactory.Sdk mintegral = (MBridgeSDKFactory.Sdk) MBridgeSDKFactory.getMBridgeSDK();
        // In the EEA without the user's consent; not child-directed.
        assertFalse(AppLovinPrivacySettings.hasUserConsent(app));
        assertFalse(AppLovinPrivacySettings.isAgeRestrictedUser(app));
        assertFalse(mintegral.coppa);

        // The user's consent reaches the SDKs at once; the operators mark the users as children, which the next start hands on.
        AppHelper.setPrivacyEnabled(true);
        assertTrue(AppLovinPrivacySettings.hasUserConsent(app));
        OnlineConfigServer.set("age_restricted", "1");
        // The age flag takes effect only through a new init, whereas setPrivacyEnabled took effect
        // with no restart.
        AppHelper.getInstance().init(app);
        idle(0);
        assertTrue(AppLovinPrivacySettings.isAgeRestrictedUser(app));
        assertTrue(mintegral.coppa);
    }

    @Test
    public void bannerFromTheSettingsShowsAtTheBottomAndItsClickReachesTheGame() {
        // The controller is kept so the Activity can be recreated later.
        ActivityController<MainGameAct> game = Robolectric.buildActivity(MainGameAct.class).setup();
        idle(0);
        AdsManager.getInstance().showBanner();
        // The first request may only start Unity's SDK; then the banner comes with the retry.
        idle(31_000);
        // The banner is searched for in the whole window, since it is not a direct child of the
        // content frame.
        BannerView banner = find(game.get().getWindow().getDecorView(), BannerView.class);
        assertNotNull(banner);
        assertTrue(banner.isShown());
        assertEquals("Unity Ads  Banner_Android", banner.getText().toString());
        // The click produces the adsClickCallback in the list below.
        banner.performClick();
        // While it is up, another call does nothing; on the recreated Activity a new banner comes.
        AdsManager.getInstance().showBanner();
        idle(31_000);
        // Only one AdECPMCallBack appears, so the second showBanner added no banner.
        assertEquals(List.of("AdECPMCallBack {adzType=0, ecpm=8.0E-4}", "adsClickCallback {adzType=0}"), callbacks());
        // Destroys the Activity and builds a new one; the third callback must then be the new
        // banner's revenue.
        game.recreate();
        AdsManager.getInstance().showBanner();
        idle(31_000);
        assertTrue(find(game.get().getWindow().getDecorView(), BannerView.class).isShown());
        assertEquals("AdECPMCallBack {adzType=0, ecpm=8.0E-4}", callbacks().get(2));
    }

    @Test
    public void rewardedVideoShowsRewardsAndClosesAndTheNextOneLoads() {
        MainGameAct activity = gamePage();
        // The flag 7 comes back as videoFlag in every video callback.
        AdsManager.getInstance().showVideo(7);
        idle(0);
        assertEquals("Vungle " + VIDEO_HIGH, top(activity));
        // Index callbacksBefore + 3 is the fourth callback of this test, "afterVideo {result=0,
        // videoFlag=7}", and its raw map still holds actionTime as a Long.
        Map<?, ?> shown = (Map<?, ?>) GameEngine.getInstance().callbacks().get(callbacksBefore + 3)[1];
        assertTrue(shown.get("actionTime") instanceof Long);
        // Lets the video play to its end, which brings the reward (result=1) and, after it, the
        // next load (status=1).
        idle(AdNetwork.PLAY_MS);
        assertEquals(List.of("setVideoButtonStatus {status=1}", "AdECPMCallBack {adzType=3, ecpm=0.012}",
                "videoShow {videoFlag=7}", "afterVideo {result=0, videoFlag=7}", "setVideoButtonStatus {status=0}",
                "afterVideo {result=1, videoFlag=7}", "setVideoButtonStatus {status=1}"), callbacks());
    }

    @Test
    public void interstitialFailsOverToTheNextPlatformShowsAndCloses() {
        MainGameAct activity = gamePage();
        // With the higher unit unfilled, the core falls over to INTER_LOW, which InMobi shows.
        AdNetwork.setNoFill(INTER_HIGH, true);
        AdsManager.getInstance().showInterstitial();
        idle(0);
        assertEquals("InMobi " + INTER_LOW, top(activity));
        idle(AdNetwork.PLAY_MS);
        // Once the play time has passed the ad has closed, so it is no longer on top.
        assertFalse(top(activity).startsWith("InMobi"));

        // No platform fills.
        AdNetwork.setNoFill(INTER_LOW, true);
        AdsManager.getInstance().showInterstitial();
        idle(0);
        // The second request found no fill, so it gave result=0 and added no AdECPMCallBack.
        assertEquals(List.of("AdECPMCallBack {adzType=1, ecpm=0.003}", "showInterstitialResult {result=1}",
                "showInterstitialClose {}", "showInterstitialResult {result=0}"), callbacks());
    }

    @Test
    public void timedOutPlatformHandsOverAndItsLateResultIsDropped() {
        MainGameAct activity = gamePage();
        // The 10 s latency outlasts the core's wait, so by 8_000 ms the core has moved on to the
        // lower rewarded unit.
        AdNetwork.setLatency(VIDEO_HIGH, 10_000);
        AdsManager.getInstance().showVideo(3);
        idle(8_000);
        assertEquals("Vungle REWARDED_LOW-6120341", top(activity));
        int heard = callbacks().size();
        int events = AnalyticsServer.events().size();

        // This reaches the 10 s mark, when the late result arrives. The callback count must stay
        // the same, and no analytics event may mention VIDEO_HIGH.
        idle(2_000);
        assertEquals(heard, callbacks().size());
        for (String[] event : AnalyticsServer.events().subList(events, AnalyticsServer.events().size())) {
            assertFalse(event[1], event[1].contains(VIDEO_HIGH));
        }
        // The 0.008 revenue is the lower unit's, which served the request.
        assertTrue(callbacks().contains("AdECPMCallBack {adzType=3, ecpm=0.008}"));
    }

    @Test
    public void splashWinsTheS2sRoundShowsOverTheStartPageThenTheGamePageFollows() {
        // The bids are set before the Activity is built, because the splash round runs while the
        // app starts.
        BidServer.setDemand(SPLASH_A, 3.0);
        BidServer.setDemand(SPLASH_B, 2.0);
        idle(0);
        MainGameAct activity = Robolectric.buildActivity(MainGameAct.class).setup().get();
        idle(0);
        // The start page stays current while the splash covers it.
        assertTrue(ActivityManager2.getInstance().getCurrentAct() instanceof StartAct);
        assertEquals("Vungle " + SPLASH_A, top(activity));
        // The winner pays the second price; the loser hears the winning price.
        assertTrue(notices().get(0), notices().get(0).matches("bidserver://win\\?bid=" + SPLASH_A + "\\.\\d+&net=7&price=2.0"));
        // The loss notice carries the winning price, 3.0.
        assertTrue(notices().get(1), notices().get(1).matches("bidserver://loss\\?bid=" + SPLASH_B + ".*&price=3.0&reason=790"));
        // Once the splash has played, the game page takes over.
        idle(AdNetwork.PLAY_MS);
        assertTrue(ActivityManager2.getInstance().getCurrentAct() instanceof GameAct);
        // The splash reports its revenue with adzType=2.
        assertEquals(List.of("AdECPMCallBack {adzType=2, ecpm=0.003}"), callbacks());

        // A bid below the floor (1.0) loses at once; the other wins at the floor.
        BidServer.setDemand(SPLASH_A, 0.5);
        activity = Robolectric.buildActivity(MainGameAct.class).setup().get();
        idle(0);
        assertEquals("Vungle " + SPLASH_B, top(activity));
        // \d* also accepts a price written with more decimals after 1.0.
        assertTrue(notices().get(2), notices().get(2).matches("bidserver://loss\\?bid=" + SPLASH_A + ".*&price=1\\.0\\d*&reason=wtf"));
        assertTrue(notices().get(3), notices().get(3).matches("bidserver://win\\?bid=" + SPLASH_B + ".*&price=1.0"));
    }
}
