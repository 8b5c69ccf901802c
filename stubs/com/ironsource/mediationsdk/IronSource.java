package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Stand-in for the IronSource mediation SDK, an ad service that is not rebuilt here. There is no
 * ad network on this machine: every load answers the set listener with "no fill" (526), and a
 * show with nothing loaded answers that the show failed. The static fields say what the app
 * asked for; the ad network's side of the calls is the set listener's callbacks.
 */
public class IronSource {

    public enum AD_UNIT { INTERSTITIAL }

    public static InterstitialListener interstitialListener;
    public static int loadRequests;
    public static int showRequests;
    public static Activity resumedActivity;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        loadRequests++;
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(526, "No fill"));
        }
    }

    public static void showInterstitial() {
        showRequests++;
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
        }
    }

    public static void onPause(Activity activity) {
        resumedActivity = null;
    }

    public static void onResume(Activity activity) {
        resumedActivity = activity;
    }
}
