package veldator;

import android.app.Activity;

import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import veldator.mediation.ISCustomInterstitial;

/**
 * Drives the IronSource interstitial adapter for one activity and listens to it: an ad is
 * requested, shown when it is called for and loaded, and Back is held while it shows.
 */
public class InterstitialHelper implements CustomEventInterstitialListener {

    private final ISCustomInterstitial interstitial = new ISCustomInterstitial();
    private boolean ucitan = false; // reklama je ucitana i ceka prikaz
    private boolean prikazuje = false; // reklama je na ekranu

    public InterstitialHelper(Activity activity, boolean odmahZatrazi) {
        if (odmahZatrazi) {
            zatrazi(activity);
        }
    }

    private void zatrazi(Activity activity) {
        interstitial.requestInterstitialAd(activity, this, null, null, null);
    }

    /** Shows a loaded ad, else requests one for the next call. */
    public void CallInterstitial(Activity activity, String placement) {
        if (ucitan) {
            ucitan = false;
            interstitial.showInterstitial();
        } else {
            zatrazi(activity);
        }
    }

    /** True while an ad is showing: Back belongs to the ad then. */
    public boolean onBackPressed() {
        return prikazuje;
    }

    // The adapter follows pause and resume only; start and stop need nothing of the helper.
    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onPause(Activity activity) {
        interstitial.onPause();
    }

    public void onResume(Activity activity) {
        interstitial.onResume();
    }

    public void onDestroy() {
        interstitial.onDestroy();
    }

    @Override
    public void onAdLoaded() {
        ucitan = true;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        ucitan = false;
    }

    @Override
    public void onAdOpened() {
        prikazuje = true;
    }

    @Override
    public void onAdClosed() {
        prikazuje = false;
    }

    @Override
    public void onAdLeftApplication() {
    }
}
