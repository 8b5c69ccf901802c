/*
 * Receives IronSource interstitial callbacks and relays them to the Google Mobile Ads custom event
 * listener. Each relayed call is posted to the stored activity's UI thread with runOnUiThread.
 * ISCustomInterstitial swaps the target listener on every request through
 * setmInterstitialListener. A show success is reported as opened and a click as leaving the
 * application. A close is reported as closed and is followed by the optional MyPatchForIronSource
 * callback. Open and show-failure events are not relayed.
 */
package veldator.mediation;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class ISCustomInterstitialEventForwarder implements InterstitialListener {

    private CustomEventInterstitialListener mInterstitialListener;
    MyPatchForIronSource myPatchForIronSource;
    Activity activityInstance;

    /**
     * Hook invoked after each close. The instance set through setMyPatchForIronSource may be null,
     * in which case only onAdClosed is sent.
     */
    public interface MyPatchForIronSource {

        public void IronSourceClosedCallBack();

    }

    public void setMyPatchForIronSource(MyPatchForIronSource myPatchForIronSource) {
        this.myPatchForIronSource = myPatchForIronSource;
    }

    public void setmInterstitialListener(CustomEventInterstitialListener mInterstitialListener) {
        this.mInterstitialListener = mInterstitialListener;
    }

    /**
     * The activity must be non-null, since every relayed callback posts to its UI thread.
     */
    public ISCustomInterstitialEventForwarder(Activity activityInst, CustomEventInterstitialListener interstitialListener)
    {
        mInterstitialListener = interstitialListener;
        activityInstance = activityInst;
    }

    @Override
    public void onInterstitialAdReady() {

        LogToConsole("onInterstitialAdReady");

        activityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialListener.onAdLoaded();
            }
        });
    }

    @Override
    public void onInterstitialAdLoadFailed(final IronSourceError ironSourceError) {
        LogToConsole("onInterstitialAdLoadFailed");

        activityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Map IronSource error codes to AdMob error codes
                switch (ironSourceError.getErrorCode())
                {
                    // Three codes have their own AdMob code; any other is reported as an internal
                    // error.
                    case 510:
                        mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                        break;
                    case 520:
                        mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                        break;
                    case 526:
                        mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                        break;
                    default:
                        mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                        break;
                }
            }
        });
    }

    /**
     * Not relayed; the listener learns of the opening from onInterstitialAdShowSucceeded instead.
     */
    @Override
    public void onInterstitialAdOpened() {
        LogToConsole("onInterstitialAdOpened");
    }

    @Override
    public void onInterstitialAdClosed()
    {
        LogToConsole("onInterstitialAdClosed");

            activityInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // onAdClosed is sent before the patch, so the listener sees the close before
                    // the patch callback runs.
                    mInterstitialListener.onAdClosed();
                    if (myPatchForIronSource != null)
                        myPatchForIronSource.IronSourceClosedCallBack();
                }
            });
    }

    @Override
    public void onInterstitialAdShowSucceeded()
    {
        LogToConsole("onInterstitialAdShowSucceeded");

        activityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialListener.onAdOpened();
            }
        });

    }

    /**
     * Only logged, so the listener gets no event when a show fails.
     */
    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError)
    {
        LogToConsole("onInterstitialAdShowFailed");
    }

    @Override
    public void onInterstitialAdClicked()
    {
        LogToConsole("onInterstitialAdClicked");

        // A click is reported as onAdLeftApplication; no separate click event is sent.
        activityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialListener.onAdLeftApplication();
            }
        });


    }

    // Logging is disabled.
    void LogToConsole(String messageForLog)
    {
    }
}
