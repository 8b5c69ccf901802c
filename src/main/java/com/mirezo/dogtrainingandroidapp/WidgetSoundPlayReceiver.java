/*
 * Handles taps on the home-screen widgets. Each tap broadcast carries a widget id, and the
 * receiver toggles the shared looping sound in MediaPlayerClass.globalniPlayer, animates the
 * tapped widget, and shows or cancels an ongoing sound notification. onReceive must run first
 * because it sets the context, widget manager and notification fields that every other method
 * uses. The id of the widget last started is kept in the private file "prethodno_pusteni" through
 * read and write. While the sound plays, a tap on that same widget stops it and a tap on another
 * widget switches to it. Animation is a chain of delayed Handler posts between pokreniAnimaciju
 * and menjajFrame that runs while animacijaAktivna.pustajAnimaciju stays true.
 */
package com.mirezo.dogtrainingandroidapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class WidgetSoundPlayReceiver extends BroadcastReceiver {

    /**
     * Set at the start of each onReceive; read, write and the delayed animation callbacks all use
     * it.
     */
    Context c;
    AppWidgetManager appWidgetManager;
    public static NotificationCompat.Builder mojBuilder ;
    public static NotificationCompat.Builder mojBuilder2 ;
    NotificationManager mManager;

    int prethodnoPusteni=0;

    public Notification notification;
    public Notification notification2;
    /**
     * Id of the sound notification; MyApplication posts its timer notification under 11.
     */
    public int notificationId=10;
    public int notificationId2=11;

    public WidgetSoundPlayReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int widgetId;
        c=context;

        mManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // A new notification is built on every broadcast, including the -73 case, where it is
        // never posted.
        mojBuilder = new NotificationCompat.Builder(c)
                .setContentTitle("")
                .setContentText("")
                .setSmallIcon(R.mipmap.ic_launcher);

        notification = mojBuilder.build();

        RemoteViews contentView = new RemoteViews(c.getPackageName(),
                R.layout.custom_notification_layout);      // your xml to design the notification

        contentView.setTextViewText(R.id.text, c.getResources().getString(R.string.sound_active));

        notification.contentView=contentView;

        Intent notificationIntent = new Intent(c, MainActivity.class); // put your class want to open when click notificaiton
        notificationIntent.putExtra("IZ_NOTIFIKACIJE","aktivan_zvuk");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 3007 keeps this pending intent apart from the timer notification's 3065; a
        // tap opens MainActivity with IZ_NOTIFIKACIJE set to "aktivan_zvuk".
        PendingIntent contentIntent = PendingIntent.getActivity(
                c, 3007, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        notification.contentIntent=contentIntent;
        notification.flags |= Notification.FLAG_NO_CLEAR; //ovaj flag govori da se notifikacija ne moze obrisati


        //////////////////
        widgetId = intent.getIntExtra("ID_WIDGETA", 0);
        // widgetId is 0 when the broadcast carries no ID_WIDGETA extra.
        Log.i("WidgetAction","IzReceiver-a"+ Integer.toString( widgetId));

        // read returns "" when the file does not exist yet, so the first broadcast seeds it with
        // "-1" and the later comparison always has a value to compare against.
        String prethodni = read("prethodno_pusteni");
        if (prethodni.equals("")){
            write("-1","prethodno_pusteni");
        }

        appWidgetManager = AppWidgetManager.getInstance(context);
        DatabaseHandler db = new DatabaseHandler(context);

        //zvucni fajl
        String zvuciID = "dogsound";
        int resID = context.getResources().getIdentifier(zvuciID, "raw", context.getPackageName());

        // Every widget stored in the database is reset to the idle image widget0 with the app
        // label and a fresh tap intent. Unlike zaustaviSveAnimacije, this loop leaves
        // pustajAnimaciju unchanged.
        List<DatabaseElement> widgeti = db.getAllWidgets();

        for (DatabaseElement widget : widgeti) {

            RemoteViews remoteViews = new RemoteViews( context.getPackageName(), R.layout.widget1  );
            remoteViews.setTextViewText(R.id.widget1label, context.getResources().getString(R.string.app_name_widget));

            Intent in2 = new Intent(context, WidgetSoundPlayReceiver.class);

            in2.putExtra("ID_WIDGETA", Integer.valueOf(widget.getWidgetID()));

            // Using the widget id as request code gives each widget its own PendingIntent. Extras
            // do not tell PendingIntents apart, so FLAG_CANCEL_CURRENT replaces any older one and
            // keeps the ID_WIDGETA extra current.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(widget.getWidgetID()),in2, PendingIntent.FLAG_CANCEL_CURRENT);

            remoteViews.setOnClickPendingIntent(R.id.button, pendingIntent);
            remoteViews.setImageViewResource(R.id.button, R.drawable.widget0);

            appWidgetManager.updateAppWidget(Integer.valueOf(widget.getWidgetID()), remoteViews);
        }
        db.close();

        // Any id other than -73 toggles the sound; -73 only resets the widgets and posts no
        // notification.
        if(widgetId != -73){
            try{
                // If globalniPlayer is null or isPlaying throws, control goes to the catch below,
                // which starts a new player without releasing the old one.
                if(MediaPlayerClass.globalniPlayer.isPlaying())
                {
                    String prethodniId = read("prethodno_pusteni");
                    // The same widget as the last one started was tapped, for example the file
                    // holds "42" and widget 42 is tapped while playing. The code stops the sound,
                    // ends the animation chain, cancels the notification and returns before
                    // prikaziPotrebneNotifikacije. The stopped player stays in the field until the
                    // next tap releases it.
                    if (prethodniId.equalsIgnoreCase(Integer.toString(widgetId))){
                        MediaPlayerClass.globalniPlayer.stop();
                        animacijaAktivna.pustajAnimaciju = false;
                        izbrisiNotifikaciju(notificationId);
                        return;
                    }else{

                        // stop trenutne i pokreni novu

                        update_uj_widgetNaPlay(widgetId);
                        // A different widget was tapped while playing. The code animates that
                        // widget, replaces the player and records its id so a later tap on it
                        // stops the sound.
                        MediaPlayerClass.globalniPlayer.release();

                        MediaPlayerClass.globalniPlayer = MediaPlayer.create(c, resID);
                        MediaPlayerClass.globalniPlayer.setLooping(true);
                        MediaPlayerClass.globalniPlayer.start();
                        write(Integer.toString(widgetId),"prethodno_pusteni");
                    }
                }else{
                    update_uj_widgetNaPlay(widgetId);
                    // A player stopped by a second tap is released before it is replaced.
                    MediaPlayerClass.globalniPlayer.release();

                    MediaPlayerClass.globalniPlayer = MediaPlayer.create(c, resID);
                    MediaPlayerClass.globalniPlayer.setLooping(true);
                    MediaPlayerClass.globalniPlayer.start();
                    write(Integer.toString(widgetId),"prethodno_pusteni");
                }
            }catch(Exception e){
                // Fallback after any exception above: the same start sequence, minus the release.
                update_uj_widgetNaPlay(widgetId);

                MediaPlayerClass.globalniPlayer = MediaPlayer.create(c, resID);
                MediaPlayerClass.globalniPlayer.setLooping(true);
                MediaPlayerClass.globalniPlayer.start();
                write(Integer.toString(widgetId),"prethodno_pusteni");
            }

        }else{// -73: samo se resetuju widgeti, bez zvuka

            // Clears the animation flag and resets every widget; the player and the notification
            // are left as they are.
            zaustaviSveAnimacije();

        }

        // Reached after every branch except the same-widget stop, which returns early; the -73
        // case is excluded here.
        if(widgetId != -73){
            prikaziPotrebneNotifikacije();
        }

    }

    /**
     * Opens the private file, reads available() bytes into one buffer and decodes them with the
     * platform charset. It returns "" when the file is missing or reading fails.
     */
    public String read(String fileName) {
        String message = "";
        try {

            FileInputStream fis = c.openFileInput(fileName);
            byte[] input = new byte[fis.available()];
            while (fis.read(input) != -1) {}
            fis.close();
            message += new String(input);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return message;
    }

    /**
     * MODE_PRIVATE overwrites the file rather than appending, so it always holds just the last id
     * written; failures are only printed.
     */
    public void write(String cont, String fileName) {
        try {
            FileOutputStream fos = c.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(cont.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets all widgets now, and 150 ms later sets the animation flag, shows the tapped widget
     * idle and starts its frame chain at frame 1. The wait is longer than the 100 ms frame step,
     * so a chain still running for another widget reaches its next step while the flag is false
     * and ends.
     */
    public void update_uj_widgetNaPlay(int wID){

        //sve zaustavim pa pusti animaciju u ovom threadu

        zaustaviSveAnimacije();
        Handler handlerSP = new Handler();
        handlerSP.postDelayed(new Runnable() {
            public void run() {

                animacijaAktivna.pustajAnimaciju=true;


                RemoteViews remoteViews = new RemoteViews( c.getPackageName(), R.layout.widget1  );
                remoteViews.setTextViewText(R.id.widget1label, c.getResources().getString(R.string.app_name_widget));
                Intent in2 = new Intent(c, WidgetSoundPlayReceiver.class);

                in2.putExtra("ID_WIDGETA", wID);

                PendingIntent pendingIntent = PendingIntent.getBroadcast(c, wID,in2, PendingIntent.FLAG_CANCEL_CURRENT);

                remoteViews.setOnClickPendingIntent(R.id.button, pendingIntent);
                remoteViews.setImageViewResource(R.id.button, R.drawable.widget0);
                // Frame 1 is posted for 100 ms later; until then the idle image set just above is
                // shown.
                pokreniAnimaciju(wID, 1);
                Log.i("WidgetAction", "poziva pokreni animaciju");
                appWidgetManager.updateAppWidget(wID, remoteViews);

            }

        }, 150);
    }

    /**
     * Clearing the flag first makes any pending frame step end its chain, because menjajFrame
     * checks it after drawing and calls back here. Each stored widget then gets the idle image,
     * the app label and a fresh per-widget tap intent.
     */
    public void zaustaviSveAnimacije(){

        animacijaAktivna.pustajAnimaciju=false;

        DatabaseHandler db = new DatabaseHandler(c);

        List<DatabaseElement> widgeti = db.getAllWidgets();

        for (DatabaseElement widget : widgeti) {
            RemoteViews remoteViews = new RemoteViews( c.getPackageName(), R.layout.widget1  );
            remoteViews.setTextViewText(R.id.widget1label, c.getResources().getString(R.string.app_name_widget));

            Intent in2 = new Intent(c, WidgetSoundPlayReceiver.class);


            in2.putExtra("ID_WIDGETA", Integer.valueOf(widget.getWidgetID()));

            PendingIntent pendingIntent = PendingIntent.getBroadcast(c, Integer.valueOf(widget.getWidgetID()),in2, PendingIntent.FLAG_CANCEL_CURRENT);

            remoteViews.setOnClickPendingIntent(R.id.button, pendingIntent);
            remoteViews.setImageViewResource(R.id.button, R.drawable.widget0);

            appWidgetManager.updateAppWidget(Integer.valueOf(widget.getWidgetID()), remoteViews);
        }

        db.close();
    }

    /**
     * One step: after 100 ms it shows frame frameovBroj, and that schedules the next step. Valid
     * frames are 0, 1 and the odd numbers 3 to 27; any other value shows nothing and ends the
     * loop. When the flag is false the widgets are reset instead.
     */
    public void pokreniAnimaciju(int widgetovID, int frameovBroj){

        // The flag is checked before posting but not inside the posted step; menjajFrame checks it
        // again after drawing.
        if(animacijaAktivna.pustajAnimaciju) {
            Handler handlerSP = new Handler();
            handlerSP.postDelayed(new Runnable() {
                public void run() {
                    // The if chain forwards the frame number unchanged to menjajFrame; at most one
                    // test can match.
                    if (frameovBroj == 0) {
                        menjajFrame(widgetovID, 0);
                    }

                    if (frameovBroj == 1) {
                        menjajFrame(widgetovID, 1);
                    }

                    if (frameovBroj == 3) {

                        menjajFrame(widgetovID, 3);
                    }

                    if (frameovBroj == 5) {

                        menjajFrame(widgetovID, 5);
                    }

                    if (frameovBroj == 7) {
                        menjajFrame(widgetovID, 7);
                    }

                    if (frameovBroj == 9) {
                        menjajFrame(widgetovID, 9);
                    }

                    if (frameovBroj == 11) {
                        menjajFrame(widgetovID, 11);
                    }

                    if (frameovBroj == 13) {
                        menjajFrame(widgetovID, 13);
                    }

                    if (frameovBroj == 15) {
                        menjajFrame(widgetovID, 15);
                    }

                    if (frameovBroj == 17) {
                        menjajFrame(widgetovID, 17);
                    }

                    if (frameovBroj == 19) {
                        menjajFrame(widgetovID, 19);
                    }

                    if (frameovBroj == 21) {
                        menjajFrame(widgetovID, 21);
                    }

                    if (frameovBroj == 23) {
                        menjajFrame(widgetovID, 23);
                    }

                    if (frameovBroj == 25) {
                        menjajFrame(widgetovID, 25);
                    }

                    if (frameovBroj == 27) {
                        menjajFrame(widgetovID, 27);
                    }

                }

            }, 100);
        }else{
            zaustaviSveAnimacije();

        }
    }

    /**
     * Draws one frame with an empty label and then schedules the next one. The order is 1, 3, 5 …
     * 27, then 0 and back to 1, so a cycle is 15 images 100 ms apart, about 1.5 s.
     */
    public void menjajFrame(int wID, int brframe_a){
        Log.i("animacija","prolazi");
        RemoteViews remoteViews = new RemoteViews( c.getPackageName(), R.layout.widget1  );
        remoteViews.setTextViewText(R.id.widget1label, "");
        Intent in2 = new Intent(c, WidgetSoundPlayReceiver.class);

        in2.putExtra("ID_WIDGETA", wID);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(c, wID,in2, PendingIntent.FLAG_CANCEL_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.button, pendingIntent);
        // Frame 0 shows widget1. Each odd n from 1 to 27 shows widget((n+3)/2), so 1 gives widget2
        // and 13 gives widget8. Other values set no image.
        switch (brframe_a){
            case 0:
                remoteViews.setImageViewResource(R.id.button, R.drawable.widget1);
                break;
            case 1:
                remoteViews.setImageViewResource(R.id.button, R.drawable.widget2);
                break;
            case 3:
                remoteViews.setImageViewResource(R.id.button, R.drawable.widget3);
                break;
            case 5:
                remoteViews.setImageViewResource(R.id.button, R.drawable.widget4);
                break;
            case 7:
                remoteViews.setImageViewResource(R.id.button, R.drawable.widget5);
                break;
            case 9:
                remoteViews.setImageViewResource(R.id.button, R.drawable.widget6);
                break;
            case 11:
                remoteViews.setImageViewResource(R.id.button, R.drawable.widget7);
                break;
            case 13:
                remoteViews.setImageViewResource(R.id.button, R.drawable.widget8);
                break;
            case 15:
                remoteViews.setImageViewResource(R.id.button, R.drawable.widget9);
                break;
            case 17:
                remoteViews.setImageViewResource(R.id.button, R.drawable.widget10);
                break;
            case 19:
                remoteViews.setImageViewResource(R.id.button, R.drawable.widget11);
                break;
            case 21:
                remoteViews.setImageViewResource(R.id.button, R.drawable.widget12);
                break;
            case 23:
                remoteViews.setImageViewResource(R.id.button, R.drawable.widget13);
                break;
            case 25:
                remoteViews.setImageViewResource(R.id.button, R.drawable.widget14);
                break;
            case 27:

                remoteViews.setImageViewResource(R.id.button, R.drawable.widget15);
                break;
            default:
                break;
        }

        Log.i("broj_frame_a", Integer.toString(brframe_a));

        appWidgetManager.updateAppWidget(wID, remoteViews);

        // Once the flag is false, the chain stops here and every widget is reset to idle.
        if(animacijaAktivna.pustajAnimaciju) {
            switch (brframe_a){
                case 0:
                    pokreniAnimaciju(wID, 1);
                    break;
                case 1:
                    pokreniAnimaciju(wID, 3);
                    break;
                case 3:
                    pokreniAnimaciju(wID, 5);
                    break;
                case 5:
                    pokreniAnimaciju(wID, 7);
                    break;
                case 7:
                    pokreniAnimaciju(wID, 9);
                    break;
                case 9:
                    pokreniAnimaciju(wID, 11);
                    break;
                case 11:
                    pokreniAnimaciju(wID, 13);
                    break;
                case 13:
                    pokreniAnimaciju(wID, 15);
                    break;
                case 15:
                    pokreniAnimaciju(wID, 17);
                    break;
                case 17:
                    pokreniAnimaciju(wID, 19);
                    break;
                case 19:
                    pokreniAnimaciju(wID, 21);
                    break;
                case 21:
                    pokreniAnimaciju(wID, 23);
                    break;
                case 23:
                    pokreniAnimaciju(wID, 25);
                    break;
                case 25:
                    pokreniAnimaciju(wID, 27);
                    break;
                case 27:
                    pokreniAnimaciju(wID, 0);
                    break;
                default:
                    break;
            }
        }else{
            zaustaviSveAnimacije();
        }
    }

    /**
     * Posts the sound notification under id 10 while the shared player is playing, and otherwise
     * cancels it. A null or throwing player also cancels it.
     */
    public void prikaziPotrebneNotifikacije(){
        try{
            if(MediaPlayerClass.globalniPlayer.isPlaying() ){
                mManager.notify(notificationId,notification);
            }else{
                izbrisiNotifikaciju(notificationId);
            }
        }catch(Exception e){
            izbrisiNotifikaciju(notificationId);
        }

    }

    /**
     * Cancels by id through mManager, which onReceive sets.
     */
    public void izbrisiNotifikaciju(int idNotifikacije){
        if(Context.NOTIFICATION_SERVICE != null){
            mManager.cancel(idNotifikacije);
        }
    }

}
