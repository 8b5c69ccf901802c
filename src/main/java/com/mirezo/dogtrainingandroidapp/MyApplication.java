/*
 * Runs process-wide state for a background countdown that, when it ends, plays a looping sound and
 * brings MainActivity forward. pokreniTimer starts one CountDownTimer. Each tick stores the
 * remaining seconds, refreshes an ongoing notification through vratiVreme and formatTime, and
 * pushes the time to a registered MainActivity. onFinish puts a new player into
 * MediaPlayerClass.globalniPlayer, the same static field the widget receiver drives. The static
 * visibility helpers let activities report resume and pause, with a 500 ms delay before the app
 * counts as hidden.
 */
package com.mirezo.dogtrainingandroidapp;

import analytics.AnalyticsConsts;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {

    /**
     * Static, so at most one countdown exists per process; null means none is running, which both
     * pokreniTimer and vratiVreme test.
     */
    public  static CountDownTimer timer=null;
    /**
     * When set, every tick pushes the remaining time to this activity and onFinish asks it to show
     * its timer dialog.
     */
    public MainActivity ma=null;
    public AboutAppActivity aaa=null;
    public InfoActivity ia=null;

    /**
     * Seconds left as of the last tick; vratiVreme reports it only while timer is non-null.
     */
    public int vremeTimera=0;

    public static NotificationCompat.Builder mojBuilder2 ;

    public Notification notification2=null;
    public int notificationId2=11;

    NotificationManager mManager;

    /**
     * When false, each tick cancels the timer notification instead of posting it.
     */
    public boolean prikazujTimerNotifikaciju=false;

    static Handler hnZaPausedState=null;
    static Runnable runnableZapausedhandler=null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate runs, so classes from the extra dex files are loadable
        // by the time onCreate uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10)
                .withLogEnabled(true)
                .withLogLevel(Log.VERBOSE)
                .withListener(new FlurryAgentListener() {
                    @Override
                    public void onSessionStarted() {
                        Log.i("test_flurry","otpoceo sesiju");
                    }
                })
                .build(this, AnalyticsConsts.flurryID);

    }

    ///////////////// BEKGROUND TIMER /////////////////
    public void pokreniTimer(int vreme){
        // A call while timer is non-null is ignored, so a running countdown is never restarted or
        // replaced. vreme is in seconds: 90 gives a 90000 ms countdown ticking every 1000 ms.
        long vremeZaAlarm=vreme*1000;
        if(timer == null){
            timer = new CountDownTimer(vremeZaAlarm, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    Log.i("vreme", "seconds remaining: " + millisUntilFinished / 1000);
                    // Truncates to whole seconds: 125400 ms left stores 125, and formatTime(125 *
                    // 1000) then gives "02:05".
                    vremeTimera=(int)(millisUntilFinished / 1000);
                    Update_ujNotifikacijuZaTimer(formatTime(vratiVreme()*1000));
                    if (ma != null){
                        ma.setujPreostaloVreme(ma.vratiPreostalovreme());
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        Log.i("vreme", "done!");
                        // Cleared first so vratiVreme reports 0 and a later pokreniTimer can start
                        // a fresh countdown, even if the steps below throw.
                        timer = null;
                        Intent i1 =   new Intent(getApplicationContext(), MainActivity.class);
                        // Any previous shared player, including one started from a widget, is
                        // released before the field points at the alarm player.
                        if(MediaPlayerClass.globalniPlayer != null){
                            MediaPlayerClass.globalniPlayer.release();
                        }
                        izbrisiNotifikacijuZaTimer();

                        MediaPlayerClass.globalniPlayer = MediaPlayer.create(getApplicationContext(),
                                getApplicationContext().getResources().getIdentifier("dogsound", "raw", getApplicationContext().getPackageName()));
                        MediaPlayerClass.globalniPlayer.setLooping(true);
                        MediaPlayerClass.globalniPlayer.start();
                        // Starting an activity from the application context needs
                        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws and the catch
                        // only logs.
                        i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(i1);
                        if (ma != null){
                            ma.prikaziTimerKomandniDijalog(false);
                        }
                    }catch (Exception e){
                        Log.e("vreme", "alarm failed", e);
                    }
                }
            };

            timer.start();
        }
    }
    /**
     * Stops the countdown without onFinish running and leaves the notification as it is;
     * vratiVreme returns 0 afterwards.
     */
    public void ugasiTimer(){
        if(timer != null){
            timer.cancel();
        }
        timer=null;
    }

    public int vratiVreme(){
        int trenutnoVremeTimera = 0;

        if (timer != null){
            trenutnoVremeTimera=vremeTimera;
        }

        return trenutnoVremeTimera;
    }

    /**
     * Formats as MM:SS, with the minutes not wrapped at the hour. For example, 3600000 ms gives
     * "60:00".
     */
    public String formatTime(long millis) {
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        seconds=seconds%60;
        String sec = String.valueOf(seconds);
        String min = String.valueOf(minutes);

        // Pads single digits: 65000 ms gives minutes 1 and seconds 5, so "01:05".
        if(seconds<10){
            sec = "0"+seconds;
        }
        if(minutes<10){
            min = "0"+minutes;
        }

        return min+":"+sec;
    }

    public void Update_ujNotifikacijuZaTimer(String vreme){

        // The notification and mManager are created on the first call and reused; later calls only
        // swap in a new content view and tap intent.
        if(notification2 == null){
            mManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mojBuilder2 = new NotificationCompat.Builder(this)
                    .setContentTitle("")
                    .setContentText("")
                    .setSmallIcon(R.mipmap.ic_launcher);


            notification2 = mojBuilder2.build();
        }

        RemoteViews contentView2 = new RemoteViews(getApplicationContext().getPackageName(),
                R.layout.custom_notification_layout);      // your xml to design the notification

        contentView2.setTextViewText(R.id.text, getResources().getString(R.string.timer_set_to_play)+" "+vreme);

        notification2.contentView=contentView2;

        Intent notificationIntent2 = new Intent(getApplicationContext(), MainActivity.class); // put your class want to open when click notificaiton
        notificationIntent2.putExtra("IZ_NOTIFIKACIJE","timer_aktivan");
        notificationIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_CANCEL_CURRENT replaces the pending intent under request code 3065 on every update,
        // so a tap opens MainActivity with IZ_NOTIFIKACIJE set to "timer_aktivan".
        PendingIntent contentIntent2 = PendingIntent.getActivity(
                getApplicationContext(), 3065, notificationIntent2,
                PendingIntent.FLAG_CANCEL_CURRENT);

        notification2.contentIntent=contentIntent2;
        notification2.flags |= Notification.FLAG_NO_CLEAR; //ovaj flag govori da se notifikacija ne moze obrisati
        if(prikazujTimerNotifikaciju){
            mManager.notify(notificationId2,notification2);
        }else{
            izbrisiNotifikacijuZaTimer();
        }

    }

    /**
     * Uses mManager, which only Update_ujNotifikacijuZaTimer assigns, so that method must have run
     * first.
     */
    public void izbrisiNotifikacijuZaTimer(){
        if(Context.NOTIFICATION_SERVICE != null){
            mManager.cancel(notificationId2);
        }
    }

    //za notifikaciju na back
    private static boolean activityVisible=false;

    /**
     * True from a resume until 500 ms after a pause with no resume in between. A pause followed by
     * a resume within that window, as when one activity hands over to another, never reports
     * false.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        otkaciHandlerZaPaused();
    }

    public static void activityPaused() {
        zakaciHandlerZaPaused();
    }

    /**
     * Called on pause. It cancels any pending callback, marks the app visible, and then posts a
     * clear after 500 ms on the calling thread's Looper. A Handler needs a Looper, and the empty
     * catch drops any failure, which leaves the flag true.
     */
    public static void zakaciHandlerZaPaused(){
        try{
            otkaciHandlerZaPaused();
            hnZaPausedState = new Handler();
            runnableZapausedhandler = new Runnable() {

                @Override
                public void run() {
                    activityVisible = false;
                }
            };
            hnZaPausedState.postDelayed(runnableZapausedhandler, 500);
        }catch (Exception e){

        }
    }

    /**
     * Called on resume and from zakaciHandlerZaPaused: removes any pending clear and marks the app
     * visible.
     */
    public static void otkaciHandlerZaPaused(){
        if (hnZaPausedState!=null && runnableZapausedhandler!=null){
            hnZaPausedState.removeCallbacks(runnableZapausedhandler);
        }
        activityVisible=true;
    }
}
