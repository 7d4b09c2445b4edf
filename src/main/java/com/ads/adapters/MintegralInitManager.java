/*
 * A single shared instance initialises the Mintegral SDK, always on the main thread. Before init,
 * EEA users get privacy and consent flags set from ConsentManager. The init result goes to the
 * base class through OnInitSuccess or OnInitFaile. updatePrivacyStates separately pushes the app's
 * age-restriction flag as the COPPA status.
 */
package com.ads.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.Map;

import app.AppHelper;
import utils.AgeRestrictionChecker;
import utils.ConsentManager;

public class MintegralInitManager extends AdSdkInitializer {
    private static MintegralInitManager instance;
    private MBridgeSDK mBridgeSDK;

    private MintegralInitManager() {
        TAG = "MintegralInitManager ";
        mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
    }

    /**
     * Built lazily on the first call; the second null check inside the lock keeps racing first
     * callers from each building an instance.
     */
    public static MintegralInitManager getInstance() {
        if (instance == null) {
            synchronized (MintegralInitManager.class) {
                if (instance == null) {
                    instance = new MintegralInitManager();
                }
            }
        }
        return instance;
    }

    private void initMtgSDK(Context ctx) {
        // The flags are only applied inside the EEA: allowing personal ads sets both values to 1,
        // otherwise both are 0, and outside the EEA neither call is made.
        boolean isLocationEea = ConsentManager.getInstance().isLocationEea(ctx);
        boolean isAllowPersonalAds = ConsentManager.getInstance().isAllowPersonalAds(ctx);
        //隐私设置
        if (isLocationEea) {
            if (isAllowPersonalAds) {
                mBridgeSDK.setUserPrivateInfoType(ctx, "authority_all_info", 1);
                mBridgeSDK.setConsentStatus(ctx, 1);
            }else {
                mBridgeSDK.setUserPrivateInfoType(ctx, "authority_all_info", 0);
                mBridgeSDK.setConsentStatus(ctx, 0);
            }
        }

        // The configuration map is built from FIRSTID and SECONDID, which come from the base
        // class.
        Map<String, String> map = mBridgeSDK.getMBConfigurationMap(FIRSTID, SECONDID);
        mBridgeSDK.init(map, ctx, new SDKInitStatusListener() {
            @Override
            public void onInitFail(String msg) {
                // The message is stored before the failure callback so it can be read afterwards.
                initErrorMsg = msg;
                OnInitFaile(msg);
            }

            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }
        });
    }

    /**
     * This replaces the instance used by initMtgSDK; setChildDirected fetches its SDK from the
     * factory instead.
     */
    public void setBridgeSDK(MBridgeSDK mBridgeSDK) {
        this.mBridgeSDK = mBridgeSDK;
    }

    @Override
    public void initPlatforSDK(final Context context) {
        Looper myLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();

        // Calls made off the main thread are posted to the main looper, and calls made on it run
        // right away.
        if (myLooper != mainLooper) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initMtgSDK(context);
                }
            });

        } else {
            initMtgSDK(context);
        }
    }

    @Override
    public void updatePrivacyStates() {
        Context context = AppHelper.getApplication();
        setChildDirected(AgeRestrictionChecker.isAgeRestrictedUser(),context);
    }

    public void setChildDirected(boolean isChildDirected, Context context) {
        // A null context makes this a no-op.
        if (context == null) {
            return;
        }
        MBridgeSDKFactory.getMBridgeSDK().setCoppaStatus(context, isChildDirected);

    }
}
