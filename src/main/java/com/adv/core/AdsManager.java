package com.adv.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ads.adapters.AdMobBannerAdapter;
import com.ads.adapters.AdapterBase;
import com.ads.adapters.ChartboostBannerAdapter;
import com.ads.adapters.HeliumC2SInterstitialAdapter;
import com.ads.adapters.InMobiInterstitialAdapter;
import com.ads.adapters.IronSourceC2SVideoAdapter;
import com.ads.adapters.LevelPlayInterstitialAdapter;
import com.ads.adapters.LineVideoRewardAdapter;
import com.ads.adapters.MaxRewardedAdapter;
import com.ads.adapters.MaxSplashAdapter;
import com.ads.adapters.MintegralC2SVideoAdapter;
import com.ads.adapters.MintegralNativeBannerAdapter;
import com.ads.adapters.MintegralRewardAdapter;
import com.ads.adapters.MintegralS2SNativeBannerAdapter;
import com.ads.adapters.UnityBannerAdapter;
import com.ads.adapters.VungleRewardAdapter;
import com.ads.adapters.VungleS2SInterstitialAdapter;
import com.ads.adapters.VungleS2SSplashAdapter;
import com.google.gson.Gson;
import com.jh.adapters.InMobiNativeBanner;
import com.jh.adapters.IronSourceRewardedAdapter;
import com.utils.AdsBidType;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.AppHelper;
import app.callback.CallbackDispatcher;
import bidding.BidRequest;
import config.AdPlatConfig2;
import config.BannerAdzConfig;
import constant.AdTypes;
import gameserver.BidServer;
import listener.AdPlatContext;
import listener.AdStatusCallback;
import listener.BannerAdContext;
import listener.BannerCoreListener;
import listener.BidConfig;
import listener.SplashAdCoreListener;
import utils.AdLogger;

/**
 * The ads core. It reads the app's ad settings (assets/ad_settings.json: the ad SDKs started with the
 * app, and the slots with their platforms), makes each platform's adapter from the registry below,
 * and loads a slot in two steps: the bid round of its C2S and S2S platforms (S2S bids come from the
 * bid server; a bid below the floor loses, the highest wins, and every priced bidder hears the
 * result), then, with no winner or a winner that fails, its waterfall in order (the next platform on
 * a failure or a timeout; a result after the timeout is dropped). The game asks for a banner, an
 * interstitial and a rewarded video for a videoFlag, StartAct for the splash; every result reaches
 * the game through CallbackDispatcher.
 */
public class AdsManager implements AdPlatContext, AdStatusCallback, BannerCoreListener,
        SplashAdCoreListener, BidConfig, BannerAdContext {

    /** Makes one platform's adapter from (container, Activity, slot, platform, core). */
    interface Factory {
        AdapterBase make(ViewGroup root, Context ctx, BannerAdzConfig slot, AdPlatConfig2 plat, AdsManager core);
    }

    /** The adapters by "adzType:platId", platId being the adapter's ADPLAT_ID, ADPLAT_C2S_ID or ADPLAT_S2S_ID. */
    private static final Map<String, Factory> ADAPTERS = new HashMap<>();

    static {
        add(AdTypes.ADS_TYPE_BANNER, UnityBannerAdapter.ADPLAT_ID, (v, c, s, p, l) -> new UnityBannerAdapter(v, c, s, p, l));
        add(AdTypes.ADS_TYPE_INTERSTITIAL, InMobiInterstitialAdapter.ADPLAT_ID, (v, c, s, p, l) -> new InMobiInterstitialAdapter(c, p, s, l));
        add(AdTypes.ADS_TYPE_VIDEO, VungleRewardAdapter.ADPLAT_ID, (v, c, s, p, l) -> new VungleRewardAdapter(c, p, s, l));
        add(AdTypes.ADS_TYPE_VIDEO, IronSourceC2SVideoAdapter.ADPLAT_C2S_ID, (v, c, s, p, l) -> new IronSourceC2SVideoAdapter(c, p, s, l));
        add(AdTypes.ADS_TYPE_VIDEO, MaxRewardedAdapter.ADPLAT_C2S_ID, (v, c, s, p, l) -> new MaxRewardedAdapter(c, p, s, l));
        add(AdTypes.ADS_TYPE_VIDEO, MintegralC2SVideoAdapter.ADPLAT_C2S_ID, (v, c, s, p, l) -> new MintegralC2SVideoAdapter(c, p, s, l));
        add(AdTypes.ADS_TYPE_VIDEO, IronSourceRewardedAdapter.ADPLAT_ID, (v, c, s, p, l) -> new IronSourceRewardedAdapter(c, p, s, l));
        add(AdTypes.ADS_TYPE_VIDEO, MintegralRewardAdapter.ADPLAT_ID, (v, c, s, p, l) -> new MintegralRewardAdapter(c, p, s, l));
        add(AdTypes.ADS_TYPE_VIDEO, LineVideoRewardAdapter.ADPLAT_ID, (v, c, s, p, l) -> new LineVideoRewardAdapter(c, p, s, l));
        add(AdTypes.ADS_TYPE_INTERSTITIAL, LevelPlayInterstitialAdapter.ADPLAT_ID, (v, c, s, p, l) -> new LevelPlayInterstitialAdapter(c, p, s, l));
        add(AdTypes.ADS_TYPE_SPLASH, VungleS2SSplashAdapter.ADPLAT_S2S_ID, (v, c, s, p, l) -> new VungleS2SSplashAdapter(v, c, s, p, l));
        add(AdTypes.ADS_TYPE_BANNER, AdMobBannerAdapter.ADPLAT_ID, (v, c, s, p, l) -> new AdMobBannerAdapter(v, c, s, p, l));
        add(AdTypes.ADS_TYPE_BANNER, AdMobBannerAdapter.ADPLAT_ID2, (v, c, s, p, l) -> new AdMobBannerAdapter(v, c, s, p, l));
        add(AdTypes.ADS_TYPE_BANNER, ChartboostBannerAdapter.ADPLAT_ID, (v, c, s, p, l) -> new ChartboostBannerAdapter(v, c, s, p, l));
        add(AdTypes.ADS_TYPE_BANNER, MintegralNativeBannerAdapter.ADPLAT_ID, (v, c, s, p, l) -> new MintegralNativeBannerAdapter(v, c, s, p, l));
        add(AdTypes.ADS_TYPE_BANNER, MintegralS2SNativeBannerAdapter.ADPLAT_S2S_ID, (v, c, s, p, l) -> new MintegralS2SNativeBannerAdapter(v, c, s, p, l));
        add(AdTypes.ADS_TYPE_BANNER, InMobiNativeBanner.ADPLAT_ID, (v, c, s, p, l) -> new InMobiNativeBanner(v, c, s, p, l));
        add(AdTypes.ADS_TYPE_BANNER, InMobiNativeBanner.ADPLAT_C2S_ID, (v, c, s, p, l) -> new InMobiNativeBanner(v, c, s, p, l));
        add(AdTypes.ADS_TYPE_INTERSTITIAL, VungleS2SInterstitialAdapter.ADPLAT_S2S_ID, (v, c, s, p, l) -> new VungleS2SInterstitialAdapter(v, c, s, p, l));
        add(AdTypes.ADS_TYPE_INTERSTITIAL, HeliumC2SInterstitialAdapter.ADPLAT_C2S_ID, (v, c, s, p, l) -> new HeliumC2SInterstitialAdapter(c, p, s, l));
        add(AdTypes.ADS_TYPE_SPLASH, MaxSplashAdapter.ADPLAT_ID, (v, c, s, p, l) -> new MaxSplashAdapter(v, c, s, p, l));
        add(AdTypes.ADS_TYPE_SPLASH, MaxSplashAdapter.ADPLAT_C2S_ID, (v, c, s, p, l) -> new MaxSplashAdapter(v, c, s, p, l));
    }

    private static void add(int adzType, int platId, Factory factory) {
        ADAPTERS.put(adzType + ":" + platId, factory);
    }

    /** The app's ad settings. */
    private static class Settings {
        Map<String, String> sdks = new HashMap<>();
        List<BannerAdzConfig> slots = new ArrayList<>();
    }

    /** A slot's load round and the adapter that is loading, loaded or showing. */
    private static class Slot {
        final BannerAdzConfig cfg;
        final List<AdapterBase> bidders = new ArrayList<>();
        final Set<AdapterBase> bids = new HashSet<>();
        int next;
        AdapterBase current;
        boolean loaded;
        boolean showing;
        /** Show as soon as it loads. */
        boolean wanted;
        int videoFlag;
        Activity activity;
        ViewGroup root;
        Runnable onDone;

        Slot(BannerAdzConfig cfg) {
            this.cfg = cfg;
        }
    }

    private static final AdsManager instance = new AdsManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Slot> slots = new ArrayList<>();
    private Settings settings = new Settings();

    public static AdsManager getInstance() {
        return instance;
    }

    /** Reads the app's ad settings; a new app has no ad loaded. */
    public void init(Application app) {
        try (Reader reader = new InputStreamReader(app.getAssets().open("ad_settings.json"), StandardCharsets.UTF_8)) {
            settings = new Gson().fromJson(reader, Settings.class);
        } catch (IOException e) {
            AdLogger.LogDByDebug("AdsManager no ad settings: " + e);
            settings = new Settings();
        }
        slots.clear();
        for (BannerAdzConfig cfg : settings.slots) {
            slots.add(new Slot(cfg));
        }
    }

    /** The ad SDKs started with the app: network name to its ids. */
    public Map<String, String> getSdkIds() {
        return settings.sdks;
    }

    /** Shows a banner at the bottom of the Activity, unless one is there or loading on it. */
    public void showBanner() {
        Slot s = slot(AdTypes.ADS_TYPE_BANNER);
        if (s == null || (s.current != null && onActivity(s))) {
            return;
        }
        drop(s);
        s.wanted = true;
        load(s);
    }

    public void showInterstitial() {
        show(slot(AdTypes.ADS_TYPE_INTERSTITIAL), 0);
    }

    public void showVideo(int videoFlag) {
        show(slot(AdTypes.ADS_TYPE_VIDEO), videoFlag);
    }

    /** Shows the splash over the start page; onDone runs when it closes or no platform fills. */
    public void showSplash(Runnable onDone) {
        Slot s = slot(AdTypes.ADS_TYPE_SPLASH);
        if (s == null) {
            onDone.run();
            return;
        }
        drop(s);
        s.onDone = onDone;
        s.wanted = true;
        load(s);
    }

    /** An impression's revenue (USD) for the game. */
    public void ecpmCallBack(int adzType, double revenue) {
        CallbackDispatcher.getInstance().onAdEcpm(adzType, revenue);
    }

    private Slot slot(int adzType) {
        for (Slot s : slots) {
            if (s.cfg.adzType == adzType) {
                return s;
            }
        }
        return null;
    }

    /** Shows the slot's loaded ad, or loads one to show; a bid round under way goes on and shows its winner. */
    private void show(Slot s, int videoFlag) {
        if (s == null || s.showing) {
            return;
        }
        s.videoFlag = videoFlag;
        s.wanted = true;
        if (s.loaded && s.current.isLoaded()) {
            present(s);
        } else if ((s.current == null && s.bidders.isEmpty()) || s.loaded) {
            drop(s);
            load(s);
        }
    }

    private void present(Slot s) {
        s.wanted = false;
        s.showing = true;
        s.current.startShowAd();
    }

    private static boolean bids(AdPlatConfig2 plat) {
        return plat.bidType == AdsBidType.C2S || plat.bidType == AdsBidType.S2S;
    }

    private void load(Slot s) {
        s.activity = (Activity) AppHelper.getInstance().getContext();
        s.root = container(s);
        s.next = 0;
        s.bids.clear();
        for (AdPlatConfig2 plat : s.cfg.platforms) {
            AdapterBase adapter = bids(plat) ? make(s, plat) : null;
            if (adapter != null && !adapter.isRequestingC2SInstanceAds()) {
                s.bidders.add(adapter);
            }
        }
        if (s.bidders.isEmpty()) {
            waterfall(s);
            return;
        }
        List<BidRequest> requests = new ArrayList<>();
        List<AdapterBase> s2s = new ArrayList<>();
        for (AdapterBase bidder : new ArrayList<>(s.bidders)) {
            BidRequest request = bidder.handleBidder();
            if (bidder.getBiddingType() != AdsBidType.S2S) {
                continue;
            }
            if (request == null) {
                onBidPrice(bidder);
            } else {
                requests.add(request);
                s2s.add(bidder);
            }
        }
        if (!requests.isEmpty()) {
            BidServer.auction(requests, results -> {
                for (int i = 0; i < results.size(); i++) {
                    s2s.get(i).onBidResult(results.get(i));
                }
            });
        }
    }

    /** The banner's container at the bottom of the Activity; the splash shows over its content. */
    private ViewGroup container(Slot s) {
        if (s.cfg.adzType == AdTypes.ADS_TYPE_SPLASH) {
            return s.activity.findViewById(android.R.id.content);
        }
        if (s.cfg.adzType != AdTypes.ADS_TYPE_BANNER || onActivity(s)) {
            return s.root;
        }
        RelativeLayout box = new RelativeLayout(s.activity);
        s.activity.addContentView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return box;
    }

    /** Whether the slot's container is on screen on the Activity shown now. */
    private static boolean onActivity(Slot s) {
        return s.root != null && s.root.getParent() != null && s.root.getContext() == AppHelper.getInstance().getContext();
    }

    private AdapterBase make(Slot s, AdPlatConfig2 plat) {
        Factory factory = ADAPTERS.get(s.cfg.adzType + ":" + plat.platId);
        if (factory == null) {
            AdLogger.LogDByDebug("AdsManager no adapter for " + s.cfg.adzCode + " platId " + plat.platId);
            return null;
        }
        AdapterBase adapter = factory.make(s.root, s.activity, s.cfg, plat, this);
        adapter.floorPrice = plat.floorPrice;
        return adapter;
    }

    /** Asks the slot's waterfall platforms in order from the next one until one starts loading. */
    private void waterfall(Slot s) {
        while (s.next < s.cfg.platforms.size()) {
            AdPlatConfig2 plat = s.cfg.platforms.get(s.next++);
            AdapterBase adapter = bids(plat) ? null : make(s, plat);
            if (adapter == null) {
                continue;
            }
            s.current = adapter;
            if (adapter.handle(s.next)) {
                return;
            }
            s.current = null;
            finish(adapter);
        }
        failed(s);
    }

    /** No platform filled: a banner tries again later, the game hears of the others. */
    private void failed(Slot s) {
        AdLogger.LogDByDebug("AdsManager no fill for " + s.cfg.adzCode);
        s.current = null;
        switch (s.cfg.adzType) {
            case AdTypes.ADS_TYPE_BANNER:
                handler.postDelayed(() -> {
                    if (s.wanted && s.current == null) {
                        load(s);
                    }
                }, s.cfg.reloadTime);
                break;
            case AdTypes.ADS_TYPE_INTERSTITIAL:
                if (s.wanted) {
                    s.wanted = false;
                    CallbackDispatcher.getInstance().onInterstitialShown(0);
                }
                break;
            case AdTypes.ADS_TYPE_VIDEO:
                s.wanted = false;
                CallbackDispatcher.getInstance().setVideoButtonState(0);
                break;
            default:
                done(s);
        }
    }

    private void done(Slot s) {
        Runnable onDone = s.onDone;
        s.onDone = null;
        if (onDone != null) {
            onDone.run();
        }
    }

    /** Ends the slot's round: its bidders and its current adapter are finished. */
    private void drop(Slot s) {
        for (AdapterBase bidder : s.bidders) {
            finish(bidder);
        }
        s.bidders.clear();
        if (s.current != null) {
            finish(s.current);
        }
        s.current = null;
        s.loaded = false;
        s.showing = false;
    }

    /** Finished after the adapter's own callback has returned. */
    private void finish(AdapterBase adapter) {
        handler.post(adapter::finish);
    }

    /** The slot whose current adapter this is; a result of any other adapter is dropped. */
    private Slot current(AdapterBase adapter) {
        for (Slot s : slots) {
            if (s.current == adapter) {
                return s;
            }
        }
        return null;
    }

    private void revenue(Slot s, AdapterBase adapter) {
        if (adapter.getMediationType() == 0) {
            ecpmCallBack(s.cfg.adzType, adapter.getAdPrice() / 1000);
        }
    }

    @Override
    public void onBidPrice(AdapterBase adapter) {
        Slot s = null;
        for (Slot each : slots) {
            if (each.bidders.contains(adapter)) {
                s = each;
            }
        }
        if (s == null || !s.bids.add(adapter) || s.bids.size() < s.bidders.size()) {
            return;
        }
        List<AdapterBase> priced = new ArrayList<>();
        for (AdapterBase bidder : s.bidders) {
            if (bidder.getAdPrice() > 0) {
                priced.add(bidder);
            } else {
                finish(bidder);
            }
        }
        s.bidders.clear();
        if (priced.isEmpty()) {
            waterfall(s);
            return;
        }
        priced.sort((a, b) -> Double.compare(b.getAdPrice(), a.getAdPrice()));
        AdapterBase winner = priced.get(0);
        double paid = priced.size() > 1 ? priced.get(1).getAdPrice() : winner.floorPrice;
        String winnerId = String.valueOf(winner.adPlatConfig.platId);
        for (AdapterBase bidder : priced) {
            bidder.receiveBidResult(bidder == winner, bidder == winner ? paid : winner.getAdPrice(), winnerId, new HashMap<>());
            if (bidder != winner) {
                finish(bidder);
            }
        }
        s.current = winner;
        if (!winner.handle(0)) {
            s.current = null;
            finish(winner);
            waterfall(s);
        }
    }

    @Override
    public void onReceiveAdSuccess(AdapterBase adapter) {
        Slot s = current(adapter);
        if (s == null) {
            return;
        }
        s.loaded = true;
        if (s.cfg.adzType == AdTypes.ADS_TYPE_VIDEO) {
            CallbackDispatcher.getInstance().setVideoButtonState(1);
        }
        if (s.wanted) {
            present(s);
        }
    }

    @Override
    public void onReceiveAdFailed(AdapterBase adapter, String msg) {
        Slot s = current(adapter);
        if (s == null) {
            return;
        }
        drop(s);
        waterfall(s);
    }

    @Override
    public void onShowAd(AdapterBase adapter) {
        Slot s = current(adapter);
        if (s == null) {
            return;
        }
        revenue(s, adapter);
        if (s.cfg.adzType == AdTypes.ADS_TYPE_INTERSTITIAL) {
            CallbackDispatcher.getInstance().onInterstitialShown(1);
        }
    }

    @Override
    public void onClickAd(AdapterBase adapter) {
        Slot s = current(adapter);
        if (s != null) {
            CallbackDispatcher.getInstance().onAdClicked(s.cfg.adzType);
        }
    }

    @Override
    public void onCloseAd(AdapterBase adapter) {
        Slot s = current(adapter);
        if (s == null) {
            return;
        }
        drop(s);
        if (s.cfg.adzType == AdTypes.ADS_TYPE_INTERSTITIAL) {
            CallbackDispatcher.getInstance().onInterstitialClosed();
        }
        done(s);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onVideoStarted(AdapterBase adapter) {
        Slot s = current(adapter);
        if (s == null) {
            return;
        }
        revenue(s, adapter);
        CallbackDispatcher.getInstance().onVideoShow(s.videoFlag);
        CallbackDispatcher.getInstance().onVideoShown(s.videoFlag, System.currentTimeMillis());
        CallbackDispatcher.getInstance().setVideoButtonState(0);
    }

    /** The game hears the reward (onVideoRewarded), which follows. */
    @Override
    public void onVideoCompleted(AdapterBase adapter) {
    }

    @Override
    public void onVideoRewarded(AdapterBase adapter, String rewardName) {
        Slot s = current(adapter);
        if (s != null) {
            CallbackDispatcher.getInstance().onVideoFinished(s.videoFlag);
        }
    }

    /** The next video loads at once, so the game's video button comes back when it is ready. */
    @Override
    public void onVideoClosed(AdapterBase adapter) {
        Slot s = current(adapter);
        if (s == null) {
            return;
        }
        drop(s);
        load(s);
    }
}
