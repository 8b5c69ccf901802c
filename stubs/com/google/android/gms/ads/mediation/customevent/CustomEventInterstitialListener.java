package com.google.android.gms.ads.mediation.customevent;

/** Stand-in for AdMob's custom-event interstitial callbacks (an ad service not rebuilt here). */
public interface CustomEventInterstitialListener {

    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();
}
