/*
 * Lets the Google Mobile Ads custom event interface serve IronSource interstitials. The first
 * request whose context is an Activity initializes IronSource with that activity. It also creates
 * an ISCustomInterstitialEventForwarder, registers it as IronSource's interstitial listener and
 * sets the flag, so later requests skip setup. Each request then points the forwarder at the
 * current listener and starts a load. showInterstitial, onPause and onResume pass straight through
 * to IronSource using the stored activity.
 */
package veldator.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mirezo.dogtrainingandroidapp.IronSourcePatcherActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

public class ISCustomInterstitial implements CustomEventInterstitial {

    /**
     * Set only after setup completes; it guards the single call to IronSource.init and the single
     * creation of the forwarder.
     */
    boolean ironSourceInitialized = false;
    Activity activityInstance;
    ISCustomInterstitialEventForwarder isCustomInterstitialEventForwarder;

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener, String s, MediationAdRequest mediationAdRequest, Bundle bundle) {

        if(!ironSourceInitialized)
        {
            // A non-Activity context fails the request before loading and leaves the flag false, so
            // the next request tries setup again.
            if ( !(context instanceof Activity) )
            {
                customEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            activityInstance = (Activity) context;

            IronSource.init(activityInstance, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);

            isCustomInterstitialEventForwarder = new ISCustomInterstitialEventForwarder(activityInstance, customEventInterstitialListener);
            isCustomInterstitialEventForwarder.setMyPatchForIronSource(new ISCustomInterstitialEventForwarder.MyPatchForIronSource() {
                // Runs after each close, once onAdClosed has been sent, and starts
                // IronSourcePatcherActivity as a new task with the enter and exit animations
                // turned off.
                @Override
                public void IronSourceClosedCallBack() {
                    LogToConsole("prolazi kroz patch");
                    Intent intent = new Intent(activityInstance,IronSourcePatcherActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityInstance.startActivity(intent);
                    activityInstance.overridePendingTransition(0,0);
                }
            });
            IronSource.setInterstitialListener(isCustomInterstitialEventForwarder);

            IntegrationHelper.validateIntegration(activityInstance);

            ironSourceInitialized = true;
        }

        // The forwarder is built only once, so the listener is replaced on every request; without
        // this, later load results would go to the first request's listener.
        isCustomInterstitialEventForwarder.setmInterstitialListener(customEventInterstitialListener);

        IronSource.loadInterstitial();

        LogToConsole("requestInterstitialAd called");
    }

    @Override
    public void showInterstitial() {

        LogToConsole("showInterstitial called");

        IronSource.showInterstitial();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {
        LogToConsole("onPause called");

        // Before the first successful setup there is no stored activity, so pause and resume are
        // ignored.
        if(activityInstance != null)
            IronSource.onPause(activityInstance);
    }

    @Override
    public void onResume() {

        LogToConsole("onResume called");

        if(activityInstance != null)
            IronSource.onResume(activityInstance);
    }

    // Logging is disabled.
    private void LogToConsole(String messageForLog)
    {
    }
}
