/*
 * Exercises each job the app does for a user through real lifecycles, looper time and touches. The
 * jobs covered are the entry loader and its ad call, the three play modes, the timer across a
 * rotation, the volume bar, notifications while away, the About and Info screens, the policy and
 * More apps links, the widget and the interstitial flow. Sounds are checked on the shared player,
 * pictures by drawable resource id, and notifications by id: 10 for the sound and 11 for the
 * timer.
 */
package com.mirezo.dogtrainingandroidapp;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest extends AppTestBase {

    /**
     * Shadow of the system notification manager, so tests can read posted notifications by id.
     */
    private ShadowNotificationManager notifikacije() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }

    @Test
    public void launchShowsEntryLoaderThenCallsInterstitial() {
        pokreni(false);
        View loader = activity.findViewById(R.id.loaderView);
        ProgressBar bar = activity.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, loader.getVisibility());
        // Right after launch the bar already reads 500; after 500 ms it reads 1000.
        assertEquals(500, bar.getProgress());
        sacekaj(500);
        assertEquals(1000, bar.getProgress());
        // Pressing Back while the loader runs does not close the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        int zahtevi = IronSource.loadRequests;
        sacekaj(4500);
        // By 5000 ms after launch one more ad load has been requested, while the loader still
        // shows until 5300 ms.
        assertEquals(zahtevi + 1, IronSource.loadRequests);
        assertEquals(View.VISIBLE, loader.getVisibility());
        sacekaj(300);
        assertEquals(View.GONE, loader.getVisibility());

        pokreni(false); // left while its loader still fills
        bar = activity.findViewById(R.id.progressBar);
        // Destroyed while filling, the bar stays at 500 a second later, so the loader stops with
        // its activity.
        controller.pause().stop().destroy();
        sacekaj(1000);
        assertEquals(500, bar.getProgress());
    }

    @Test
    public void individualModePlaysWhileTheSpeakerIsHeld() {
        pokreni(true);
        // In the default individual mode, pressing starts a looping sound and the animated speaker
        // image.
        dodir(slika(), ACTION_DOWN);
        MediaPlayer player = MediaPlayerClass.globalniPlayer;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(R.drawable.zvucnik, slikaOd(slika()));
        assertTrue(((AnimationDrawable) ((ImageView) slika()).getDrawable()).isRunning());
        dodir(slika(), ACTION_UP);
        // Lifting the finger releases the player, which reaches END in the shadow's states, and
        // restores frame0.
        assertEquals(State.END, shadowOf(player).getState());
        assertEquals(R.drawable.frame0, slikaOd(slika()));
    }

    @Test
    public void constantModeTogglesOnEachTapAndAModeChangeStopsIt() {
        pokreni(true);
        activity.findViewById(R.id.KonstantnoButton).performClick();
        // Each tap is a down and an up, so only the number of taps decides whether the sound plays
        // or stops here.
        tap(slika());
        MediaPlayer player = MediaPlayerClass.globalniPlayer;
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.zvucnik, slikaOd(slika()));
        tap(slika());
        assertEquals(State.END, shadowOf(player).getState());
        assertEquals(R.drawable.frame0, slikaOd(slika()));
        tap(slika());
        // The third tap plays on a new player, so the shared field is read again.
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
        activity.findViewById(R.id.PojedinacnoButton).performClick();
        assertEquals(State.END, shadowOf(MediaPlayerClass.globalniPlayer).getState());
    }

    @Test
    public void timerCountsDownThenLoopsTheSoundAndComesToFront() {
        pokreni(true);
        activity.findViewById(R.id.TimerButton).performClick();
        dodir(slika(), ACTION_DOWN);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel in the timer dialog closes it and sets no timer.
        dialog.findViewById(R.id.dialog_cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertNull(MyApplication.timer);

        postaviTimer(1);
        // Wheel position 1 gives a 10-second timer; the panel shows 00 : 09 at once and counts
        // down each second.
        assertEquals("Timer set to play in 10 sec", ShadowToast.getTextOfLatestToast());
        View panel = activity.findViewById(R.id.timerRlayout);
        TextView vreme = activity.findViewById(R.id.vreme);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("00 : 09", vreme.getText().toString());
        sacekaj(1000);
        assertEquals("00 : 08", vreme.getText().toString());
        // recreate stands for a rotation. The timer lives in MyApplication, so the new screen,
        // once back in timer mode, continues from 00 : 07.
        activity = controller.recreate().get(); // the phone turned
        activity.findViewById(R.id.TimerButton).performClick();
        panel = activity.findViewById(R.id.timerRlayout);
        vreme = activity.findViewById(R.id.vreme);
        sacekaj(1000);
        assertEquals("00 : 07", vreme.getText().toString());

        // About 11.5 s after it was set, the 10-second timer has fired: the sound loops, the panel
        // hides, and MainActivity is started to come to the front.
        sacekaj(9500);
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
        assertTrue(MediaPlayerClass.globalniPlayer.isLooping());
        assertEquals(View.GONE, panel.getVisibility());
        Intent naVrh = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), naVrh.getComponent().getClassName());
        // Delivering that intent and then pressing the speaker stops the looping sound.
        controller.pause().newIntent(naVrh).resume();
        dodir(slika(), ACTION_DOWN);
        assertEquals(State.END, shadowOf(MediaPlayerClass.globalniPlayer).getState());
    }

    @Test
    public void volumeBarSetsTheMusicStreamAndFollowsItOnFocus() {
        pokreni(true);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        SeekBar bar = activity.findViewById(R.id.volumebar);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        // Moving the bar sets the music stream volume directly.
        bar.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        // A volume changed elsewhere shows on the bar once the window regains focus.
        activity.onWindowFocusChanged(true);
        assertEquals(6, bar.getProgress());
    }

    @Test
    public void notificationsWhileAwayBringTheAppBackAndClearOnReturn() {
        pokreni(true);
        postaviTimer(9);
        activity.findViewById(R.id.KonstantnoButton).performClick();
        tap(slika());
        // Leaving with both a timer and a constant sound running posts notification 10 for the
        // sound, tagged aktivan_zvuk, and notification 11 for the timer.
        controller.pause().stop();
        sacekaj(1000);
        ShadowNotificationManager nm = notifikacije();
        Intent zvuk = shadowOf(nm.getNotification(10).contentIntent).getSavedIntent();
        assertEquals("aktivan_zvuk", zvuk.getStringExtra("IZ_NOTIFIKACIJE"));
        Intent timer = shadowOf(nm.getNotification(11).contentIntent).getSavedIntent();
        View tekst = nm.getNotification(11).contentView.apply(activity, null);
        // The remaining time is written after two spaces with no spaces around the colon, unlike
        // the in-app panel.
        assertEquals("Timer set to play in  04:58", ((TextView) tekst.findViewById(R.id.text)).getText().toString());

        // Coming back through the timer notification selects timer mode, shown by its disabled
        // button, and a second later both notifications are gone.
        controller.newIntent(timer).restart().resume();
        assertFalse(activity.findViewById(R.id.TimerButton).isEnabled());
        sacekaj(1000);
        assertNull(nm.getNotification(10));
        assertNull(nm.getNotification(11));
        // Coming back through the sound notification selects constant mode.
        controller.pause().stop().newIntent(zvuk).restart().resume();
        assertFalse(activity.findViewById(R.id.KonstantnoButton).isEnabled());
    }

    @Test
    public void aboutAndInfoScreensOpenFromTheirButtonsAndBackReturns() {
        pokreni(true);
        MyApplication app = (MyApplication) activity.getApplication();
        String[] tekstovi = {"Version 1.0", "Widget: add the Dog Sound widget"};
        activity.findViewById(R.id.KonstantnoButton).performClick();
        // A constant sound is left playing so the check below shows that no notification is posted
        // while an app screen is on top.
        tap(slika());
        for (int i = 0; i < 2; i++) {
            link(i).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            controller.pause();
            // Link 0 opens About and link 1 opens Info; each screen is built from the intent the
            // main screen started.
            Class<? extends AboutAppActivity> klasa = i == 0 ? AboutAppActivity.class : InfoActivity.class;
            assertEquals(klasa.getName(), intent.getComponent().getClassName());
            ActivityController<? extends AboutAppActivity> ekran = Robolectric.buildActivity(klasa, intent).setup();
            controller.stop();
            assertNull(notifikacije().getNotification(10)); // the sound plays, but the app is still in front
            // The open screen is held in its own slot of the application, aaa or ia.
            assertTrue(app.aaa == ekran.get() || app.ia == ekran.get());
            View sadrzaj = ((ViewGroup) ekran.get().findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(((TextView) ((ViewGroup) sadrzaj).getChildAt(0)).getText().toString().contains(tekstovi[i]));
            ekran.get().finish(); // Back above MainActivity; Robolectric's own Back skips finish()
            // finish clears both slots before the main screen restarts for the next link.
            assertNull(app.aaa);
            assertNull(app.ia);
            controller.restart().resume();
        }
    }

    @Test
    public void privacyPolicyOpensTheAddressInABrowser() {
        pokreni(true);
        link(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The policy opens as a plain view intent for its fixed address, left to any app that
        // handles it.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://apps-studio.example/privacy-policy/", intent.getDataString());
    }

    @Test
    public void moreAppsOpensThePlayStorePageOfTheFetchedPublisher() throws Exception {
        pokreni(true);
        sacekajFetch(1);
        // The publisher id from publisher_id.json is stored under this key once the fetch is
        // handled.
        assertEquals("Dog+Training+Apps", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS", null));
        link(3).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/dev?id=Dog+Training+Apps", intent.getDataString());
        // The page is sent to the Play Store app by package name.
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void widgetTapPlaysAndAnimatesItAndASecondTapStops() {
        ShadowAppWidgetManager widgeti = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Adding a widget runs WidgetProvider, which stores the widget and has it drawn idle.
        int id = widgeti.createWidgets(WidgetProvider.class, R.layout.widget1, 1)[0];
        sacekaj(10);
        View widget = widgeti.getViewFor(id);
        assertEquals("Dog Sound", ((TextView) widget.findViewById(R.id.widget1label)).getText().toString());
        assertEquals(R.drawable.widget0, slikaOd(widget.findViewById(R.id.button)));

        widget.findViewById(R.id.button).performClick();
        // 260 ms after a tap the sound loops, the widget shows its playing frame widget2, and
        // notification 10 is up.
        sacekaj(260);
        widget = widgeti.getViewFor(id);
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
        assertTrue(MediaPlayerClass.globalniPlayer.isLooping());
        assertEquals(R.drawable.widget2, slikaOd(widget.findViewById(R.id.button)));
        assertNotNull(notifikacije().getNotification(10));

        widget.findViewById(R.id.button).performClick();
        // A second tap stops the sound, removes the notification and brings back the idle widget0.
        sacekaj(200);
        assertFalse(MediaPlayerClass.globalniPlayer.isPlaying());
        assertNull(notifikacije().getNotification(10));
        assertEquals(R.drawable.widget0, slikaOd(widgeti.getViewFor(id).findViewById(R.id.button)));
    }

    @Test
    public void interstitialIsShownWhenLoadedAndThePatchRunsAfterItCloses() {
        pokreni(false);
        // Launch requests exactly one ad; marking it ready lets the end of the loader show it
        // once.
        assertEquals(1, IronSource.loadRequests);
        IronSource.interstitialListener.onInterstitialAdReady();
        sacekaj(5300);
        assertEquals(1, IronSource.showRequests);
        IronSource.interstitialListener.onInterstitialAdShowSucceeded();
        // While the ad shows, Back is left to it and the screen stays.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        IronSource.interstitialListener.onInterstitialAdClosed();
        // Closing the ad starts the patch activity, which finishes as soon as it is created.
        Intent patch = shadowOf(activity).getNextStartedActivity();
        assertEquals(IronSourcePatcherActivity.class.getName(), patch.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(IronSourcePatcherActivity.class, patch).create().get().isFinishing());
        controller.pause();
        // IronSource holds the activity only while it is resumed: null after pause, the same
        // activity after resume.
        assertNull(IronSource.resumedActivity);
        controller.resume();
        assertSame(activity, IronSource.resumedActivity);
        // With no ad showing, Back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
