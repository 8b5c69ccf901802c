/*
 * Gives each test a fresh launch environment. Before each test a local HTTP server starts that
 * answers every path with the current status and body and counts the requests, and the More apps
 * link is pointed at it. The shadow media player is given info for any source, network names are
 * set, and static app state is cleared. Helpers then launch MainActivity, advance the main
 * looper's clock, send touches, turn the timer wheel and wait for the background fetch.
 */
package com.mirezo.dogtrainingandroidapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import kankan.wheel.widget.WheelView;

import com.ironsource.mediationsdk.IronSource;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import moreapps.StaticMembersMoreApps;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as Android does, with the publisher-id server on 127.0.0.1 and the player told about dogsound. */
public abstract class AppTestBase {

    protected HttpServer server;
    /**
     * Status the server sends; tests set it before a launch to make the fetch fail, for example
     * 500.
     */
    protected int status = 200;
    protected String body;
    /**
     * Volatile because the server thread increments it while the test thread polls it in
     * sacekajFetch.
     */
    protected volatile int fetches;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        body = new String(Files.readAllBytes(Paths.get("stubs/publisher_id.json")), "UTF-8");
        // Port 0 lets the system pick a free port, which is read back from getAddress when the
        // link is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            fetches++;
            byte[] bytes = body.getBytes("UTF-8");
            // The length sent is the UTF-8 byte count, not the character count.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        StaticMembersMoreApps.LINK_NA_MORE_APPS = "http://127.0.0.1:" + server.getAddress().getPort() + "/publisher_id.json";
        // Every data source gets default media info, so the shadow player accepts whatever sound
        // the app sets.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // A device names its networks; the host's defaults leave the name out.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (NetworkInfo mreza : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(mreza, "mTypeName", mreza.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // These statics hold app state outside any activity; clearing them keeps a timer, player,
        // animation or ad count from one test out of the next.
        MyApplication.timer = null;
        MediaPlayerClass.globalniPlayer = null;
        animacijaAktivna.pustajAnimaciju = false;
        IronSource.loadRequests = 0;
        IronSource.showRequests = 0;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Launches MainActivity and, unless asked to stay on it, lets the entry loader run out. */
    protected MainActivity pokreni(boolean cekajLoader) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        if (cekajLoader) {
            // 5300 ms lets the loader end: in JobsTest it is still visible at 5000 ms and gone at
            // 5300 ms.
            sacekaj(5300);
        }
        return activity;
    }

    protected static void sacekaj(long millis) {
        // Advances the main looper's clock and runs every task due by then; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void dodir(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the touch lands at (10, 10) inside the view.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // A 10 ms idle lets work posted by the touch run.
        sacekaj(10);
    }

    protected static void tap(View view) {
        dodir(view, MotionEvent.ACTION_DOWN);
        dodir(view, MotionEvent.ACTION_UP);
    }

    protected View slika() {
        return activity.findViewById(R.id.imageView1);
    }

    /** The bottom row's buttons: About, Info, Privacy policy, More apps. */
    protected View link(int i) {
        return ((ViewGroup) activity.findViewById(R.id.links)).getChildAt(i);
    }

    protected static int slikaOd(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Puts the wheel at a position and lets the user's short drag there come to rest. */
    protected static void okreni(WheelView wheel, int pozicija) {
        wheel.setCurrentItem(pozicija);
        long t = SystemClock.uptimeMillis();
        int x = wheel.getWidth() / 2;
        int y = wheel.getHeight() / 2;
        // Moving by the touch slop plus 2 pixels makes the gesture a drag, for instance 10 pixels
        // when the slop is 8.
        int pomeraj = ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() + 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y + pomeraj, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + pomeraj, 0));
    }

    /** In timer mode with no timer, a tap on the speaker opens the dialog; the wheel is set and Set pressed. */
    protected void postaviTimer(int pozicija) {
        activity.findViewById(R.id.TimerButton).performClick();
        dodir(slika(), MotionEvent.ACTION_DOWN);
        Dialog dialog = ShadowDialog.getLatestDialog();
        okreni((WheelView) dialog.findViewById(R.id.timer_wheel), pozicija);
        dialog.findViewById(R.id.dialog_time_button).performClick();
        sacekaj(10);
    }

    /** Waits until the background publisher-id fetch has answered. */
    protected void sacekajFetch(int brojFetcheva) throws InterruptedException {
        // Waits in real time, up to 500 rounds of 10 ms, until the server thread has counted
        // enough requests; if it never does, the method simply goes on.
        for (int i = 0; i < 500 && fetches < brojFetcheva; i++) {
            Thread.sleep(10);
        }
        // Then idles the main looper fifty times over about half a second, so results the fetch
        // posts back get handled.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
