/*
 * Drives the running app's ads core through its banner, native banner, splash and interstitial
 * paths in a Robolectric activity, steering each fill by no-fill flags, bidder demands and
 * latencies on the simulated networks and bid server. It then reads back the views on screen, the
 * bid server's win notices, analytics events and the game's callbacks. Each test compares only the
 * callbacks that came after the count in before, and tearDown clears every flag, demand and
 * latency the tests set, so the next test starts with no bids and every network filling.
 */
package ads;

import static ads.AdsCoreTest.callbacks;
import static ads.AdsCoreTest.find;
import static ads.AdsCoreTest.gamePage;
import static ads.AdsCoreTest.idle;
import static ads.AdsCoreTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adv.core.AdsManager;
import com.chartboost.sdk.ads.Banner;
import com.common.game.MainGameAct;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

import adnetwork.AdNetwork;
import adnetwork.Demand;
import config.AdPlatConfig2;
import config.BannerAdzConfig;
import gameengine.GameEngine;
import gameserver.AnalyticsServer;
import gameserver.BidServer;
import lifecycle.ActivityManager2;
import screw.puzzle.match3.brain.puzz.GameAct;
import screw.puzzle.match3.brain.puzz.StartAct;
import view.NativeBannerAdView;

/** The banner, native banner, splash and interstitial adapters in the running app, through the ads core. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdFormatsTest {
    private static final String UNITY = "Banner_Android";
    private static final String MTG_S2S = "1523401";
    private static final String MTG_WF = "1523402";
    private static final String INMOBI_C2S = "1700000000201";
    private static final String INMOBI_WF = "1700000000202";
    private static final String VUNGLE_INTER = "INTERSTITIAL_S2S-4410293";
    private static final String HELIUM = "Interstitial_Main";
    private static final String MAX_C2S = "c2a9f04e7b1d3a65";
    private static final String MAX_WF = "9e41b7c03d5a2f18";
    /**
     * JUnit builds a new instance for each test, so this is the callback count at that test's
     * start; callbacks(before) yields only the ones it caused.
     */
    private final int before = GameEngine.getInstance().callbacks().size();

    @After
    public void tearDown() {
        // Both interstitial waterfall ids are listed here because the last test sets them to no
        // fill.
        for (String id : new String[]{UNITY, MTG_WF, INMOBI_WF, "1700000000101", "1700000000102"}) {
            AdNetwork.setNoFill(id, false);
        }
        for (String id : new String[]{INMOBI_C2S, HELIUM, MAX_C2S, MAX_WF}) {
            Demand.set(id, null, 0);
        }
        BidServer.setDemand(MTG_S2S, null);
        BidServer.setDemand(VUNGLE_INTER, null);
        AdNetwork.setLatency(HELIUM, 0);
    }

    /** The first platform with platId in the running app's ad settings. */
    @SuppressWarnings("unchecked")
    private static AdPlatConfig2 platform(int platId) throws ReflectiveOperationException {
        // Reads AdsManager's private settings and their slots by reflection and returns the live
        // platform object, so a test that rewrites its adIdVals changes what the next load uses;
        // null when no slot lists platId.
        Field field = AdsManager.class.getDeclaredField("settings");
        field.setAccessible(true);
        Object settings = field.get(AdsManager.getInstance());
        field = settings.getClass().getDeclaredField("slots");
        field.setAccessible(true);
        for (BannerAdzConfig slot : (List<BannerAdzConfig>) field.get(settings)) {
            for (AdPlatConfig2 plat : slot.platforms) {
                if (plat.platId == platId) {
                    return plat;
                }
            }
        }
        return null;
    }

    /** Idles until found has something (a native ad's image loads off the main thread). */
    private static <T> T until(Supplier<T> found) {
        // Polls up to 300 times, parking 10 ms each time and then running the main looper, so
        // about 3 s of real time; the image thread posts its answer to the main looper, which only
        // idle runs.
        for (int i = 0; i < 300 && found.get() == null; i++) {
            LockSupport.parkNanos(10_000_000);
            idle(0);
        }
        return found.get();
    }

    /** The texts the view shows, each followed by "|". */
    private static String texts(View view) {
        // Depth first, a view's own text before its children's; an invisible view adds nothing,
        // not even its children, so a folded banner's GONE description drops out.
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return view.getVisibility() == View.VISIBLE ? texts.toString() : "";
    }

    /** The banner's container leaves the screen, so the next showBanner loads a new banner. */
    private static void takeAway(View banner) {
        View box = banner;
        // Climbs to the ancestor whose parent is the content frame, so the whole box the banner
        // was added in is removed, not just the banner.
        while (((View) box.getParent()).getId() != android.R.id.content) {
            box = (View) box.getParent();
        }
        ((ViewGroup) box.getParent()).removeView(box);
    }

    @Test
    public void bannerFailsOverFromAMalformedAndAnEmptyIdToAdMobThenChartboost() throws Exception {
        MainGameAct activity = gamePage();
        // With Unity and both waterfall networks set to no fill and platform 807's ids rewritten,
        // the banner has to fall over to AdMob.
        AdNetwork.setNoFill(UNITY, true);
        AdNetwork.setNoFill(MTG_WF, true);
        AdNetwork.setNoFill(INMOBI_WF, true);
        platform(807).adIdVals = "pub-4861720935517304,5518094377";
        AdsManager.getInstance().showBanner();
        idle(0);
        AdView admob = find(activity.getWindow().getDecorView(), AdView.class);
        assertEquals("AdMob 6094421583", admob.getText().toString());
        assertTrue(admob.isShown());
        admob.performClick();
        // Clicked twice, yet the expected callbacks hold one click after AdMob's ecpm, so a
        // repeated click is reported once.
        admob.performClick();

        // Platform 881's ids are rewritten too and the AdMob box removed, so the next banner is
        // Chartboost's.
        platform(881).adIdVals = "ca-app-pub-4861720935517304~3190548726,";
        takeAway(admob);
        AdsManager.getInstance().showBanner();
        idle(0);
        Banner chartboost = find(activity.getWindow().getDecorView(), Banner.class);
        assertEquals("Chartboost Banner_Bottom", chartboost.getText().toString());
        chartboost.performClick();
        // Each ad gives one AdECPMCallBack and one click.
        assertEquals(List.of("AdECPMCallBack {adzType=0, ecpm=4.0E-4}", "adsClickCallback {adzType=0}",
                "AdECPMCallBack {adzType=0, ecpm=3.0E-4}", "adsClickCallback {adzType=0}"), callbacks(before));
    }

    @Test
    public void nativeBannersWinTheS2sAndC2sRoundsAndTheWaterfall() {
        MainGameAct activity = gamePage();
        View decor = activity.getWindow().getDecorView();
        // The S2S bid of 3.0 beats InMobi's C2S bid of 2.0; notices marks where this test's win
        // notices start.
        BidServer.setDemand(MTG_S2S, 3.0);
        Demand.set(INMOBI_C2S, "inmobi", 2.0);
        int notices = BidServer.notices().size();
        AdsManager.getInstance().showBanner();
        // until, not idle, because this native banner loads its image from a URL off the main
        // thread.
        NativeBannerAdView mintegral = until(() -> find(decor, NativeBannerAdView.class));
        assertTrue(texts(mintegral), texts(mintegral).matches("Mintegral 1523401\\|Ad 1523401-cr\\d+\\|Install\\|AdChoices\\|"));
        // The S2S winner pays the C2S loser's price.
        String win = BidServer.notices().get(notices);
        // net=15 is Mintegral's adzPlat code, and the price is the C2S loser's 2.0, not the
        // winner's 3.0.
        assertTrue(win, win.matches("bidserver://win\\?bid=" + MTG_S2S + "\\.\\d+&net=15&price=2.0"));
        mintegral.performClick();

        // With no S2S bid, the C2S bid wins: InMobi's own media view beside its title and text.
        BidServer.setDemand(MTG_S2S, null);
        takeAway(mintegral);
        AdsManager.getInstance().showBanner();
        idle(0);
        // A media-view render answers by a post without any download, so one idle is enough here.
        NativeBannerAdView inmobi = find(decor, NativeBannerAdView.class);
        // The title is matched twice and no ad-options text follows.
        assertTrue(texts(inmobi), texts(inmobi).matches("(InMobi 1700000000201\\|){2}Ad 1700000000201-cr\\d+\\|Learn more\\|"));
        inmobi.performClick();

        // No bid and no Unity fill: the waterfall's Mintegral native banner, folded after its click.
        Demand.set(INMOBI_C2S, null, 0);
        AdNetwork.setNoFill(UNITY, true);
        takeAway(inmobi);
        AdsManager.getInstance().showBanner();
        NativeBannerAdView waterfall = until(() -> find(decor, NativeBannerAdView.class));
        assertTrue(texts(waterfall), texts(waterfall).matches("Mintegral 1523402\\|Ad 1523402-cr\\d+\\|Install\\|AdChoices\\|"));
        waterfall.performClick();
        // After the click the description no longer shows, leaving the title, call to action and
        // AdChoices.
        assertEquals("Mintegral 1523402|Install|AdChoices|", texts(waterfall));
        // Each ecpm is the price over 1000: the winning 3.0 gives 0.003, and InMobi's 2.0 gives
        // 0.002.
        assertEquals(List.of("AdECPMCallBack {adzType=0, ecpm=0.003}", "adsClickCallback {adzType=0}",
                "AdECPMCallBack {adzType=0, ecpm=0.002}", "adsClickCallback {adzType=0}",
                "AdECPMCallBack {adzType=0, ecpm=7.0E-4}", "adsClickCallback {adzType=0}"), callbacks(before));
    }

    @Test
    public void splashC2sBidWinsOverTheStartPageThenTheWaterfallOne() {
        idle(0);
        // The demand is set before the activity is built, so the splash request made during setup
        // already sees the bid.
        Demand.set(MAX_C2S, "AppLovin", 3.0);
        MainGameAct activity = Robolectric.buildActivity(MainGameAct.class).setup().get();
        idle(0);
        // The MAX splash is on top while the start page stays the current activity.
        assertTrue(ActivityManager2.getInstance().getCurrentAct() instanceof StartAct);
        assertEquals("MAX " + MAX_C2S, top(activity));
        int events = AnalyticsServer.events().size();
        // Once the ad has played for PLAY_MS, the app moves on to the game page.
        idle(AdNetwork.PLAY_MS);
        assertTrue(ActivityManager2.getInstance().getCurrentAct() instanceof GameAct);
        // The revenue of 0.003 is the 3.0 bid over 1000.
        assertTrue(AnalyticsServer.events().subList(events, AnalyticsServer.events().size()).stream().anyMatch(
                e -> e[0].equals("ad_revenue") && e[1].contains("\"revenue\":0.003")));

        Demand.set(MAX_C2S, null, 0);
        // With no C2S bid, the next launch's splash comes from the waterfall's MAX unit.
        Demand.set(MAX_WF, "AppLovin", 2.0);
        activity = Robolectric.buildActivity(MainGameAct.class).setup().get();
        idle(0);
        assertEquals("MAX " + MAX_WF, top(activity));
    }

    @Test
    public void aHeliumLoadThatEndsInAnErrorIsAFailureNotAZeroPricedFill() {
        MainGameAct activity = gamePage();
        int events = AnalyticsServer.events().size();
        // Helium has no demand, so its load ends in "no fill"; the waterfall's InMobi serves.
        AdsManager.getInstance().showInterstitial();
        idle(0);
        assertEquals("InMobi 1700000000101", top(activity));
        // Only events after events are checked: none may be an ad_bid_fail naming platId 128.
        assertTrue(AnalyticsServer.events().subList(events, AnalyticsServer.events().size()).stream().noneMatch(
                e -> e[0].equals("ad_bid_fail") && e[1].contains("\"platId\":128")));
    }

    @Test
    public void interstitialBidsWinAndAParkedC2sAdIsReusedAfterItsTimeout() {
        MainGameAct activity = gamePage();
        // Vungle's S2S bid of 5.0 beats Helium's C2S bid of 4.0.
        BidServer.setDemand(VUNGLE_INTER, 5.0);
        Demand.set(HELIUM, "chartboost", 4.0);
        int notices = BidServer.notices().size();
        AdsManager.getInstance().showInterstitial();
        idle(0);
        assertEquals("Vungle " + VUNGLE_INTER, top(activity));
        String win = BidServer.notices().get(notices);
        // net=7 is Vungle's adzPlat code; the price is Helium's 4.0.
        assertTrue(win, win.matches("bidserver://win\\?bid=" + VUNGLE_INTER + "\\.\\d+&net=7&price=4.0"));
        idle(AdNetwork.PLAY_MS);

        // Helium answers after the slot's timeout: the waterfall has no fill, and Helium's ad is parked.
        BidServer.setDemand(VUNGLE_INTER, null);
        AdNetwork.setNoFill("1700000000101", true);
        AdNetwork.setNoFill("1700000000102", true);
        // With Helium answering after 10 s and both waterfall ids set to no fill, this request
        // ends without an ad, the first showInterstitialResult of 0.
        AdNetwork.setLatency(HELIUM, 10_000);
        AdsManager.getInstance().showInterstitial();
        idle(8_000);
        // While the parked ad loads, Helium sits out; once loaded, the next request takes it at once.
        AdsManager.getInstance().showInterstitial();
        idle(2_000);
        int events = AnalyticsServer.events().size();
        // By now 10 s have passed since Helium's load began, so its parked ad shows within 500 ms
        // and an ad_timeout_show event is logged.
        AdsManager.getInstance().showInterstitial();
        idle(500);
        assertEquals("Helium " + HELIUM, top(activity));
        assertTrue(AnalyticsServer.events().subList(events, AnalyticsServer.events().size()).stream().anyMatch(
                e -> e[0].equals("ad_timeout_show")));
        idle(AdNetwork.PLAY_MS);
        // Vungle's 5.0 gives ecpm 0.005 and Helium's 4.0 gives 0.004; each ad shown is followed by
        // its close.
        assertEquals(List.of("AdECPMCallBack {adzType=1, ecpm=0.005}", "showInterstitialResult {result=1}",
                "showInterstitialClose {}", "showInterstitialResult {result=0}", "showInterstitialResult {result=0}",
                "AdECPMCallBack {adzType=1, ecpm=0.004}", "showInterstitialResult {result=1}", "showInterstitialClose {}"), callbacks(before));
    }
}
