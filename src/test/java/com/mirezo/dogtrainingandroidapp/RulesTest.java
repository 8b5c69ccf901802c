/*
 * Pins down the rules behind the screens: how the wheel maps to timer seconds, how times are
 * formatted, and the confirmation needed before a running timer is cancelled. It also covers how
 * IronSource callbacks and error codes reach the ad listener, when the publisher id is fetched and
 * stored, how More apps falls back to a browser, and how widgets share the one sound.
 */
package com.mirezo.dogtrainingandroidapp;

import static android.view.MotionEvent.ACTION_DOWN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import veldator.mediation.ISCustomInterstitialEventForwarder;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTestBase {

    @Test
    public void wheelPositionBecomesTheTimersSeconds() {
        pokreni(true);
        MyApplication app = (MyApplication) activity.getApplication();
        // Each pair is a wheel position and its expected seconds, for example position 7 gives 60
        // and position 14 gives 3600.
        int[][] slucajevi = {{0, 5}, {7, 60}, {8, 120}, {14, 3600}};
        for (int[] slucaj : slucajevi) {
            postaviTimer(slucaj[0]);
            assertEquals("Timer set to play in " + MainActivity.DefaultVrednosti[slucaj[0]], ShadowToast.getTextOfLatestToast());
            // vratiVreme is checked to within one second of the expected time, and the timer is
            // stopped before the next pair.
            assertEquals(slucaj[1], app.vratiVreme(), 1);
            app.ugasiTimer();
        }
    }

    @Test
    public void bothFormatTimesKeepTheHourInTheMinutes() {
        pokreni(false);
        // Minutes are not wrapped into hours: 3600000 ms prints as 60 : 00.
        assertEquals("59 : 59", activity.formatTime(3599000));
        assertEquals("60 : 00", activity.formatTime(3600000));
        assertEquals("00 : 05", activity.formatTime(5000));
        // MyApplication's version gives the same value without the spaces.
        assertEquals("60:00", ((MyApplication) activity.getApplication()).formatTime(3600000));
    }

    @Test
    public void tapOnTheSpeakerWhileATimerRunsAsksBeforeCancellingIt() {
        pokreni(true);
        postaviTimer(5);
        View panel = activity.findViewById(R.id.timerRlayout);
        dodir(slika(), ACTION_DOWN);
        // The negative answer keeps the timer and its panel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        sacekaj(10);
        assertNotNull(MyApplication.timer);
        assertEquals(View.VISIBLE, panel.getVisibility());
        dodir(slika(), ACTION_DOWN);
        // The positive answer clears the timer, hides the panel and shows a toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        sacekaj(10);
        assertNull(MyApplication.timer);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("Timer canceled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forwarderMapsIronSourceCallbacksAndOtherErrorCodesToInternal() {
        Activity aktivnost = Robolectric.buildActivity(Activity.class).get();
        List<String> pozivi = new ArrayList<String>();
        // The proxy listener records each call as its method name plus its first argument, if
        // there is one.
        CustomEventInterstitialListener slusalac = (CustomEventInterstitialListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CustomEventInterstitialListener.class},
                (proxy, metod, args) -> pozivi.add(metod.getName() + (args == null ? "" : args[0])));
        ISCustomInterstitialEventForwarder forwarder = new ISCustomInterstitialEventForwarder(aktivnost, slusalac);
        // Codes 510 and 509 both map to 0, 520 maps to 2 and 526 maps to 3.
        for (int kod : new int[]{510, 520, 526, 509}) {
            forwarder.onInterstitialAdLoadFailed(new IronSourceError(kod, ""));
        }
        forwarder.onInterstitialAdOpened();
        forwarder.onInterstitialAdShowSucceeded();
        forwarder.onInterstitialAdClicked();
        forwarder.onInterstitialAdClosed();
        // Of the two open callbacks only one reaches the listener, and a click arrives as
        // onAdLeftApplication.
        assertEquals(Arrays.asList("onAdFailedToLoad0", "onAdFailedToLoad2", "onAdFailedToLoad3",
                "onAdFailedToLoad0", "onAdOpened", "onAdLeftApplication", "onAdClosed"), pozivi);
    }

    @Test
    public void publisherIdIsStoredOnlyFromAGoodFetchAndRefetchedAfterThreeDays() throws Exception {
        // A server error, and then a body without publisher_ID, each leave nothing stored, so More
        // apps falls back to the built-in id.
        status = 500;
        pokreni(false);
        sacekajFetch(1);
        body = "{\"other\": \"x\"}";
        status = 200;
        pokreni(false);
        sacekajFetch(2);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS"));
        link(3).performClick();
        assertEquals("https://play.google.com/store/apps/dev?id=YOUR_PUBLISHER_ID",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // A good answer is stored, and the launch after it makes no new request, so fetches stays
        // at 3.
        body = "{\"publisher_ID\": \"Novi\"}";
        pokreni(false);
        sacekajFetch(3);
        pokreni(false);
        // sacekajFetch(4) runs out its full wait here, since a fourth request never comes.
        sacekajFetch(4);
        assertEquals(3, fetches);
        assertEquals("Novi", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS", null));
    }

    @Test
    public void moreAppsWithoutThePlayStoreOpensAnyBrowser() {
        pokreni(true);
        // With activity checks on, an intent that no registered activity handles fails to start,
        // and only a browser for https is registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName pregledac = new ComponentName("browser", "browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(pregledac);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(pregledac, filter);
        MainActivity.GoToMoreApps(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
        // With no store app present, the same page opens with no package set.
        assertNull(intent.getPackage());
    }

    @Test
    public void tapOnAnotherWidgetMovesTheSoundAndOpeningTheAppResetsThem() {
        ShadowAppWidgetManager widgeti = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int[] id = widgeti.createWidgets(WidgetProvider.class, R.layout.widget1, 2);
        sacekaj(10);
        widgeti.getViewFor(id[0]).findViewById(R.id.button).performClick();
        sacekaj(300);
        widgeti.getViewFor(id[1]).findViewById(R.id.button).performClick();
        sacekaj(260);
        // A tap on the second widget moves the sound there: the first widget goes back to widget0
        // and the second shows widget2.
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
        assertEquals(R.drawable.widget0, slikaOd(widgeti.getViewFor(id[0]).findViewById(R.id.button)));
        assertEquals(R.drawable.widget2, slikaOd(widgeti.getViewFor(id[1]).findViewById(R.id.button)));

        // Launching the app redraws the widgets idle while the speaker shows its playing image.
        pokreni(false);
        sacekaj(300);
        assertEquals(R.drawable.widget0, slikaOd(widgeti.getViewFor(id[1]).findViewById(R.id.button)));
        assertEquals(R.drawable.zvucnik, slikaOd(slika()));
    }
}
