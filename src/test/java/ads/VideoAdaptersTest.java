package ads;

import static ads.AdsCoreTest.gamePage;
import static ads.AdsCoreTest.idle;
import static ads.AdsCoreTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adv.core.AdsManager;
import com.common.game.MainGameAct;
import com.google.gson.Gson;
import com.mbridge.msdk.mbbid.out.BidResponsed;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import adnetwork.AdNetwork;
import adnetwork.Demand;
import config.AdPlatConfig2;
import config.AdSlotConfig;
import gameengine.GameEngine;
import gameserver.AnalyticsServer;

/** The video adapters and the LevelPlay interstitial joined to the ads core, in the running app. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdaptersTest {
    private static final String IRS_APP = "1d8f3e2a5";
    private static final String LEVELPLAY_UNIT = "int_p2q7s1d4f8";
    private static final String MAX_UNIT = "5f1c3a7b9d2e4f60";
    private static final String MTG_C2S_UNIT = "1720435";
    private static final String MTG_UNIT = "1720436";
    private static final String[] NO_FILL = {"REWARDED_HIGH-5510823", "REWARDED_LOW-6120341", "1700000000101", "1700000000102"};
    private final int callbacksBefore = GameEngine.getInstance().callbacks().size();
    private final int eventsBefore = AnalyticsServer.events().size();

    @After
    public void tearDown() {
        for (String id : new String[]{IRS_APP, LEVELPLAY_UNIT, MAX_UNIT, MTG_C2S_UNIT}) {
            Demand.set(id, null, 0);
        }
        for (String id : NO_FILL) {
            AdNetwork.setNoFill(id, false);
        }
        AdNetwork.setLatency(IRS_APP, 0);
    }

    /** Shows a video (its round takes up to 1 s) and checks what plays; the next loads when it ends. */
    private static void showVideo(Activity activity, String expected) {
        AdsManager.getInstance().showVideo(2);
        idle(1_000);
        assertEquals(expected, top(activity));
    }

    private List<String> callbacks() {
        List<String> names = new ArrayList<>();
        List<Object[]> all = GameEngine.getInstance().callbacks();
        for (Object[] callback : all.subList(callbacksBefore, all.size())) {
            Map<Object, Object> map = new TreeMap<>((Map<?, ?>) callback[1]);
            map.remove("actionTime");
            names.add(callback[0] + " " + map);
        }
        return names;
    }

    /** The game's callbacks of a video: loaded, started, rewarded; and its revenue. */
    private static final String LOADED = "setVideoButtonStatus {status=1}";
    private static final String STARTED = "videoShow {videoFlag=2}|afterVideo {result=0, videoFlag=2}|setVideoButtonStatus {status=0}";
    private static final String REWARDED = "afterVideo {result=1, videoFlag=2}";

    private static String ecpm(double revenue) {
        return "AdECPMCallBack {adzType=3, ecpm=" + revenue + "}";
    }

    private static List<String> seq(String... callbacks) {
        return List.of(String.join("|", callbacks).split("\\|"));
    }

    /** The values of the analytics events named id since the test began. */
    private List<String> events(String id) {
        List<String> values = new ArrayList<>();
        List<String[]> all = AnalyticsServer.events();
        for (String[] event : all.subList(eventsBefore, all.size())) {
            if (event[0].equals(id)) {
                values.add(event[1]);
            }
        }
        return values;
    }

    private Map<?, ?> event(String id, int index) {
        return new Gson().fromJson(events(id).get(index), TreeMap.class);
    }

    /** A video platform from the app's ad settings, as the core holds them (a new app reads them anew). */
    private static AdPlatConfig2 videoPlatform(int platId) throws Exception {
        Field slots = AdsManager.class.getDeclaredField("slots");
        slots.setAccessible(true);
        for (Object slot : (List<?>) slots.get(AdsManager.getInstance())) {
            Field cfg = slot.getClass().getDeclaredField("cfg");
            cfg.setAccessible(true);
            for (AdPlatConfig2 plat : ((AdSlotConfig) cfg.get(slot)).platforms) {
                if (plat.platId == platId) {
                    return plat;
                }
            }
        }
        throw new AssertionError(platId);
    }

    @Test
    public void waterfallVideosLoadPlayRewardAndCloseAndAnEmptyIdFailsOver() throws Exception {
        MainGameAct activity = gamePage();
        for (String id : NO_FILL) {
            AdNetwork.setNoFill(id, true);
        }
        // IronSource's bid is under its C2S floor (5.0), so its fill goes to the waterfall after Vungle.
        Demand.set(IRS_APP, "ironsource", 3.0);
        showVideo(activity, "IronSource ironsource");
        Demand.set(IRS_APP, null, 0);
        idle(AdNetwork.PLAY_MS);
        showVideo(activity, "Mintegral " + MTG_UNIT);
        // The operators blank Mintegral's unit: the next video comes from LINE.
        videoPlatform(661).adIdVals = "180234,7c22942b749fe6a6e361b675e96b3ee9,";
        idle(AdNetwork.PLAY_MS);
        showVideo(activity, "LINE 610218");
        idle(AdNetwork.PLAY_MS);
        assertEquals(seq(LOADED, STARTED, ecpm(0.003), REWARDED, LOADED, ecpm(0.003), STARTED, REWARDED,
                LOADED, ecpm(0.002), STARTED, REWARDED, LOADED), callbacks());
        assertEquals(List.of("full_screen_open", "impression", "play", "view_through", "full_screen_close"),
                events("line_video_event").stream().map(e -> e.replaceAll(".*\"event\":\"(\\w+)\".*", "$1")).toList());
    }

    @Test
    public void c2sVideoWinsItsRoundAndOneParkedAfterItsBidTimedOutServesTheNextRequest() {
        MainGameAct activity = gamePage();
        Demand.set(IRS_APP, "ironsource", 6.0);
        showVideo(activity, "IronSource ironsource");
        // Its next load outlasts the bid timeout (8 s): the game asks during the round, Vungle's
        // waterfall fill serves it, the load is parked.
        AdNetwork.setLatency(IRS_APP, 10_000);
        idle(AdNetwork.PLAY_MS);
        AdsManager.getInstance().showVideo(2);
        idle(8_000);
        assertEquals("Vungle REWARDED_HIGH-5510823", top(activity));
        idle(AdNetwork.PLAY_MS);
        // The next round takes the parked ad: it shows as a reused one.
        showVideo(activity, "IronSource ironsource");
        idle(AdNetwork.PLAY_MS);
        assertEquals(seq(LOADED, STARTED, ecpm(0.006), REWARDED, LOADED, ecpm(0.012), STARTED, REWARDED,
                LOADED, STARTED, ecpm(0.006), REWARDED), callbacks());
        assertEquals(1, events("ad_timeout_show").size());
        assertEquals(2, events("ad_revenue").size());
        assertEquals(0.006, event("ad_revenue", 1).get("revenue"));
    }

    @Test
    public void preLoadC2sVideoBidsLoadsWithItsTokenAndHearsItsLoss() {
        MainGameAct activity = gamePage();
        Demand.set(MTG_C2S_UNIT, "Mintegral", 7.0);
        int noticesBefore = BidResponsed.notices().size();
        showVideo(activity, "Mintegral " + MTG_C2S_UNIT);
        // MAX outbids it in the next round (which starts when this video ends).
        Demand.set(MAX_UNIT, "AppLovin", 9.0);
        idle(AdNetwork.PLAY_MS);
        showVideo(activity, "MAX " + MAX_UNIT);
        idle(AdNetwork.PLAY_MS);
        List<String> notices = BidResponsed.notices().subList(noticesBefore, BidResponsed.notices().size());
        assertTrue(notices.get(0), notices.get(0).matches("win mtg:" + MTG_C2S_UNIT + ":.*"));
        assertTrue(notices.get(1), notices.get(1).matches("loss mtg:" + MTG_C2S_UNIT + ":.* 102"));
        assertEquals(seq(LOADED, ecpm(0.007), STARTED, REWARDED, LOADED, STARTED, ecpm(0.009), REWARDED, LOADED), callbacks());
    }

    @Test
    public void levelPlayInterstitialShowsAfterTheWaterfallAndReportsItsRevenue() {
        MainGameAct activity = gamePage();
        AdNetwork.setNoFill(NO_FILL[2], true);
        AdNetwork.setNoFill(NO_FILL[3], true);
        Demand.set(LEVELPLAY_UNIT, "ironsource", 4.0);
        AdsManager.getInstance().showInterstitial();
        idle(1_000);
        assertEquals("LevelPlay " + LEVELPLAY_UNIT, top(activity));
        idle(AdNetwork.PLAY_MS);
        assertEquals(List.of("showInterstitialResult {result=1}", "AdECPMCallBack {adzType=1, ecpm=0.004}", "showInterstitialClose {}"), callbacks());
        assertEquals(1, events("ad_revenue").size());
        assertEquals(-1.0, event("ad_revenue", 0).get("videoFlag"));
        assertEquals("interstitial_main", event("ad_revenue", 0).get("adzCode"));
    }

    @Test
    public void impressionRevenueReachesTheGameAndTheReportsUnderItsChildNetwork() {
        MainGameAct activity = gamePage();
        Demand.set(MAX_UNIT, "Vungle", 9.0);
        showVideo(activity, "MAX " + MAX_UNIT);
        // Above the slot's filter for Vungle (0.05 per impression): the game hears it, no report.
        Demand.set(MAX_UNIT, "Vungle", 60.0);
        idle(AdNetwork.PLAY_MS);
        showVideo(activity, "MAX " + MAX_UNIT);
        idle(AdNetwork.PLAY_MS);
        assertEquals(List.of(ecpm(0.009), ecpm(0.06)), callbacks().stream().filter(c -> c.startsWith("AdECPM")).toList());
        // The price goes under the child placement the settings list for Vungle, with the bid it won.
        assertEquals(1, events("ad_child_price").size());
        assertEquals("{bidPrice=9.0, losePlat=859, losePrice=1.0, pid=vungle-" + MAX_UNIT + ", price=9000, unitId=" + MAX_UNIT + "}",
                event("ad_child_price", 0).toString());
        assertEquals(1, events("ad_revenue").size());
        Map<?, ?> revenue = event("ad_revenue", 0);
        assertEquals(List.of(0.009, "max", "Vungle"), List.of(revenue.get("revenue"), revenue.get("mediation"), revenue.get("network")));
    }
}
