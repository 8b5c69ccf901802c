/*
 * Runs the app's main screen, which plays a looping raw sound through the shared static
 * MediaPlayerClass.globalniPlayer in one of three modes chosen by buttons: press and hold (0), tap
 * to toggle (1) or timer (3). A single touch listener on the speaker image reads the mode field on
 * each touch and starts or stops the player. Timer, notification flag and the registered activity
 * (ma) live in MyApplication, so they outlast this activity. On entry a loader covers the screen
 * for five seconds before the entry interstitial is requested. On leaving, an ongoing notification
 * can be posted, and onResume cancels it again. Small counters are kept in private files through
 * read and write.
 */
package com.mirezo.dogtrainingandroidapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import veldator.InterstitialHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import moreapps.MoreAppsHelper;

public class MainActivity extends Activity {

	private Button dugmeKonstantno; // Konstantno Button
	private Button dugmePojedinacno; // Pojedinacno Button
	private Button dugmeTimer; // Timer Button

	private ImageView slika; // slika - zvucnik

	/**
	 * Labels for the timer wheel. The wheel position indexes this array, and the switch in
	 * startAlert maps the same index to seconds, so the order here must match those 15 cases.
	 */
	public static final String[] DefaultVrednosti = {"5 sec","10 sec","15 sec","20 sec","25 sec","30 sec","45 sec","1 min","2 min","5 min","10 min","20 min","30 min","45 min","1 h"};
	/**
	 * Wheel index captured when scrolling finishes. It starts at 0 in onCreate and indexes both
	 * the switch in startAlert and its toast label.
	 */
	private int pozicijaTocka;
	private Button TimerButton,TimerCancelButton; // dugme koje postavlja
															// timer
	private Dialog timerDialog; // dijalog koji otvara timer prozor

	/**
	 * Static so that GoToMoreApps can use it without an instance; each onCreate replaces it.
	 */
	private static MoreAppsHelper mAH; 	//***MORE APPS 
	public static Context conStatic; 	//***MORE APPS 

	private boolean prviput = true;
	private boolean disclamer = true;

	// parametri za rad sa notifikacijama
	public Notification notification;
	/**
	 * The same id posts the ongoing sound notification in prikaziPotrebneNotifikacije and cancels
	 * it in pogasiNotifikacije.
	 */
	public int notificationId = 10;

	private AudioManager leftAm;
	private SeekBar volControl;

	/**
	 * Mode read by the touch listener: 0 press and hold, 1 toggle, 3 timer. Any other value leaves
	 * touches consumed with no action.
	 */
	private int indeksPritisnutogDugmeta = 0; // da li je pritisnuto dugme

	// Pojedinacno ili Konstantno
	private boolean playerPusten = false; // zaduzen za pustanje playera
	private boolean unistenaAktivnost = false; // indikator unistenosti aktivnosti
	private boolean istekloVremeZaUpdateNotifikacije = true; // indikator da li je
																// istekao instanca
																// handlera za
																// update
																// notifikacija
	public static NotificationCompat.Builder mojBuilder;
	/**
	 * Obtained in onCreate. izbrisiNotifikaciju and prikaziPotrebneNotifikacije dereference it, so
	 * they depend on onCreate having run.
	 */
	NotificationManager mManager;

	/**
	 * Cleared in onCreate on API level 21 or higher.
	 */
	boolean sistemManjiOdLollipopa = true; // inicijalno govori da li je
												// prethodni od lollipopa (a nije
												// obavezno)
	boolean test = false; // za testiranje koda
	/**
	 * Static and replaced on every onCreate; each lifecycle callback below forwards to whichever
	 * instance was created last.
	 */
	public static InterstitialHelper interstitialHelper;
	

	/**
	 * Reached when a notification's PendingIntent reuses this activity through
	 * FLAG_ACTIVITY_CLEAR_TOP. The extra picks the mode: "timer_aktivan" selects mode 3 and
	 * "aktivan_zvuk" selects mode 1. The player is not stopped, so a playing sound keeps going.
	 * The same branch appears at the end of onCreate for a fresh launch.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		((MyApplication) this.getApplication()).prikazujTimerNotifikaciju = false;
		String iznotifa = intent.getStringExtra("IZ_NOTIFIKACIJE");
		if (iznotifa != null) {
			if (iznotifa.equals("timer_aktivan")){
				dugmeTimer.setEnabled(false);
				dugmePojedinacno.setEnabled(true);
				dugmeKonstantno.setEnabled(true);
				indeksPritisnutogDugmeta = 3;
				funkcijaSlike();
			}
			if (iznotifa.equals("aktivan_zvuk")){
				dugmeTimer.setEnabled(true);
				dugmePojedinacno.setEnabled(true);
				dugmeKonstantno.setEnabled(false);
				indeksPritisnutogDugmeta = 1;
				funkcijaSlike();
			}
		}

		super.onNewIntent(intent);
	}

	
	@Override
	protected void onStart(){
		super.onStart();
		
		interstitialHelper.onStart(this);
		
	}
	/**
	 * Sets the flag that lets MyApplication show the timer notification and releases the shared
	 * player so sound stops. It then deregisters this activity from MyApplication before
	 * finishing.
	 */
	@Override
	public void finish() {
		((MyApplication) this.getApplication()).prikazujTimerNotifikaciju = true; // da li da se prikazuje
																		// notifikacija timera
		unistenaAktivnost = true; // aktivnost je unistena i handler treba da
									// se
									// prekine
		if (MediaPlayerClass.globalniPlayer != null){
			MediaPlayerClass.globalniPlayer.release();
		}
		prikaziPotrebneNotifikacije();
		((MyApplication) this.getApplication()).ma = null;

		super.finish();
	}// end finish

	@Override
    protected void onStop() {
		// Notifications are prepared only when both MyApplication fields aaa and ia are null.
		if (((MyApplication) this.getApplication()).aaa == null && ((MyApplication) this.getApplication()).ia == null){
			((MyApplication) this.getApplication()).prikazujTimerNotifikaciju = true; 	
			prikaziPotrebneNotifikacije();
		}
		
        super.onStop();
        interstitialHelper.onStop(this);
    }
	
	@Override
	protected void onPause(){
		// Pairs with MyApplication.activityResumed, which onResume and onCreate call.
		MyApplication.activityPaused();
		super.onPause();
		
		interstitialHelper.onPause(this);
	}	

	/**
	 * While the screen is visible, timer notifications are switched off, any ongoing sound
	 * notification is cancelled and the speaker image is re-synced through pogasiWidgete.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		interstitialHelper.onResume(this);

		((MyApplication) this.getApplication()).prikazujTimerNotifikaciju = false;
		
		// pogasi notifikacije ako su u toku
		pogasiNotifikacije();
		
		// pogasi widgete ako su u toku
		pogasiWidgete();

		MyApplication.activityResumed();
	}// end onResume()

	
	/**
	 * Runs on both gaining and losing focus. It pulls the current music volume into the seek bar
	 * because the volume can change outside this screen; the bar's listener then writes the same
	 * value back.
	 */
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {

    	int curVolume = leftAm.getStreamVolume(AudioManager.STREAM_MUSIC);
    	volControl.setProgress(curVolume);
    	
    	super.onWindowFocusChanged(hasFocus);
    }	
	
	
	
	@Override
	protected void onDestroy() {
		// Removes the pending entry and progress runnables so neither fires against views of a
		// destroyed activity.
		OtkaziCekanjeNaUlazu();
		OtkaziPunjenjeProgressBara();
		// A destroyed activity that did not finish (e.g. turned) lets the next one take its place.
		if (((MyApplication) this.getApplication()).ma == this)
			((MyApplication) this.getApplication()).ma = null;
		mAH.onDestroy(); //***MORE APPS
		interstitialHelper.onDestroy();
		super.onDestroy();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The steps below depend on their order. The loader's views exist only after
		// setContentView, and mManager and the buttons must be set before the touch listener or
		// the notification code uses them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// sistem je lollipop
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			sistemManjiOdLollipopa = false;
		}
		MainActivity.conStatic  			= getApplicationContext(); //***MORE APPS
		mAH										= new MoreAppsHelper(getApplicationContext()); //***MORE APPS
		mAH.ProveriTerminZaMoreAppsPoPotrebi(); //***MORE APPS
		
		MyApplication.activityResumed();
		
		interstitialHelper = new InterstitialHelper(this, true);
		
		PaliLoader();
		
		// Registers this activity only if none is registered; onDestroy and finish clear the
		// registration.
		if (((MyApplication) this.getApplication()).ma == null)
			((MyApplication) this.getApplication()).ma = this;

		// da li je ovo prvo pokretanje aplikacije
		if (read("pomocna").equals("")) {
			write("0", "pomocna");
		} else {
			write("5", "pomocna");
		}

		// otkrij da li je ovo prvi put da se pokrece aplikacija
		if (read("pomocna").equals("")) {
			write("0", "pomocna");
		} else {
			write("5", "pomocna");
		}

		// otkrivanje indikatora da li je prvi put da se aplikacija pokrece
		String pomocna = read("pomocna");
		int pomocna2 = Integer.valueOf(pomocna);
		if (pomocna2 == 0) {
			disclamer = true;
		} else {
			disclamer = false;
		}

		if (!disclamer && isOnline()) {
		}

		unistenaAktivnost = false;
		((MyApplication) this.getApplication()).prikazujTimerNotifikaciju = false;

		// allocate Notification Manager
		mManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
		// Built once per onCreate with empty title and text, because the custom RemoteViews layout
		// carries the visible text. Tapping it reopens this activity with "aktivan_zvuk", and
		// onNewIntent turns that into mode 1. FLAG_CANCEL_CURRENT replaces any earlier
		// PendingIntent with the same request code, and FLAG_NO_CLEAR keeps "clear all" from
		// removing the notification.
		mojBuilder = new NotificationCompat.Builder(this).setContentTitle("")
				.setContentText("")
				.setSmallIcon(R.mipmap.ic_launcher);
		notification = mojBuilder.build();
		RemoteViews contentView = new RemoteViews(getApplicationContext().getPackageName(),
				R.layout.custom_notification_layout);
		contentView.setTextViewText(R.id.text, getResources().getString(R.string.sound_active));
		notification.contentView = contentView;
		Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
		notificationIntent.putExtra("IZ_NOTIFIKACIJE", "aktivan_zvuk");
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 3009, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = contentIntent;
		notification.flags |= Notification.FLAG_NO_CLEAR;

		// The timerIntentId counter is created as "0" when missing and reset to "0" once it
		// exceeds 1000. startAlert adds one per timer and parses the file with Integer.valueOf, so
		// it needs this numeric start value.
		String pom = read("timerIntentId");
		if (pom.equals("")) {
			write("0", "timerIntentId");
		} else {
			int poslednjiId = Integer.valueOf(pom);
			if (poslednjiId > 1000) {
				write("0", "timerIntentId");
			}
		}

		// generisanje dugmadi
		dugmeKonstantno = (Button) findViewById(R.id.KonstantnoButton);
		dugmePojedinacno = (Button) findViewById(R.id.PojedinacnoButton);
		dugmeTimer = (Button) findViewById(R.id.TimerButton);
		// generisanje slike
		slika = (ImageView) findViewById(R.id.imageView1);

		// koje dugme je aktivno na pocetku
		dugmePojedinacno.setEnabled(false);

		// Na pocetku je aktivno INDIVIDUAL BUTTON
		// konfigurisanje funkcija slike
		// faca = pokreni / stopiraj zvuk
		funkcijaSlike();

		/** Timer Dialog item init**/
		timerDialog = new Dialog(this,R.style.Theme_CustomDialog);
		timerDialog.setTitle(R.string.set_timer);
		timerDialog.setContentView(R.layout.timer_dialog);
		timerDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		timerDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		timerDialog.setCanceledOnTouchOutside(true);

		// startAlert runs before the dialog is dismissed, so the timer is started from the wheel
		// position captured last.
		TimerButton = (Button) timerDialog.findViewById(R.id.dialog_time_button);
		TimerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAlert(v);
				timerDialog.dismiss();
			}
		});

		TimerCancelButton = (Button) timerDialog.findViewById(R.id.dialog_cancel_button);
		TimerCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timerDialog.dismiss();
			}
		});
		
		// The wheel starts at index 0, and pozicijaTocka is reset to match because the scroll
		// listener updates it only after a scroll finishes.
		final WheelView dialog_wheel = (WheelView) timerDialog.findViewById(R.id.timer_wheel);
		dialog_wheel.setViewAdapter(new ArrayWheelAdapter<String>(getApplicationContext(), DefaultVrednosti));
		dialog_wheel.setCyclic(false);	
		dialog_wheel.setCurrentItem(0);
		pozicijaTocka = 0;
		OnWheelScrollListener minScrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {};
			@Override
			public void onScrollingFinished(WheelView wheel) {
				pozicijaTocka = dialog_wheel.getCurrentItem();
			}
		};
		
		dialog_wheel.addScrollingListener(minScrollListener);
		
		
		/**End of timer dialog init**/
		
		leftAm = (AudioManager) getSystemService(AUDIO_SERVICE);

		// The bar's maximum equals the stream maximum, so a progress value is directly a volume
		// index.
		int maxVolume = leftAm.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume = leftAm.getStreamVolume(AudioManager.STREAM_MUSIC);
		volControl = (SeekBar) findViewById(R.id.volumebar);
		volControl.setMax(maxVolume);
		volControl.setProgress(curVolume);

		volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			// Fires for user drags and for programmatic setProgress alike. Flag 0 changes the
			// volume without showing the system volume panel.
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

				leftAm.setStreamVolume(AudioManager.STREAM_MUSIC, arg1, 0);

			}
		});

		
		// A timer held by MyApplication survives a recreated activity, so its control panel is
		// shown again when one is running.
		MyApplication anApplication = (MyApplication) this.getApplication();		
		if (anApplication.timer != null){
			prikaziTimerKomandniDijalog(true);
		}
		
		
		// pogasi widgete
		pogasiWidgete();
		
		// Handles a launch from a notification when no existing instance received the intent in
		// onNewIntent.
		String iznotifa = getIntent().getStringExtra("IZ_NOTIFIKACIJE");
		if (iznotifa != null) {
			if (iznotifa.equals("timer_aktivan")){
				dugmeTimer.setEnabled(false);
				dugmePojedinacno.setEnabled(true);
				dugmeKonstantno.setEnabled(true);
				indeksPritisnutogDugmeta = 3;
				funkcijaSlike();
			}
			if (iznotifa.equals("aktivan_zvuk")){
				dugmeTimer.setEnabled(true);
				dugmePojedinacno.setEnabled(true);
				dugmeKonstantno.setEnabled(false);
				indeksPritisnutogDugmeta = 1;
				funkcijaSlike();
			}
		}
		

	}// end OnCreate()
	
	@Override
	public void onBackPressed(){
		
		// Back is swallowed while the loader covers the screen or when the interstitial helper
		// consumes it.
		if (interstitialHelper.onBackPressed() || loaderView.getVisibility()==View.VISIBLE) return;
		
		super.onBackPressed();
	}
	
	/* LOADER blok */
	RelativeLayout loaderView;
	/**
	 * Also the progress bar's maximum, so with 500 ms steps the bar fills in 10 steps (10 × 500 =
	 * 5000).
	 */
	int vremeCekanjaNaUlazu = 5000; // vreme koje ce sakriti progress bar i pokrenuti bilo koji interstittial
	int deoZaPunjenjaProgresBara = 500; // povecavaj duzinu progress bara na ovaj iznos vremena
	ProgressBar progressBar;
	/**
	 * Not reset when the loader restarts, so progress accumulates within one activity instance.
	 */
	int trenutniProgress = 0;
	
	Handler hnZaDelayNaUlazu;
	Runnable runnableZaDelayNaUlazu;
	
	Handler hnZaPunjenjeProgresBara = null;
	Runnable runnableZaPunjenjeProgressBara = null;
	

	/**
	 * The empty click listener makes the loader consume taps, so the buttons beneath it cannot be
	 * pressed while it is visible.
	 */
	private void InicijalizujElementeLoadera()
	{		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setMax(vremeCekanjaNaUlazu);
		progressBar.setProgress(trenutniProgress);
		
		loaderView = (RelativeLayout) findViewById(R.id.loaderView); 
		
		
		loaderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}
	
	
	/**
	 * Clears both references afterwards, so a second call does nothing.
	 */
	public void OtkaziCekanjeNaUlazu()
	{
		if (hnZaDelayNaUlazu != null && runnableZaDelayNaUlazu != null)
			hnZaDelayNaUlazu.removeCallbacks(runnableZaDelayNaUlazu);
		
		hnZaDelayNaUlazu = null;
		runnableZaDelayNaUlazu = null;
	}
	
	
	private void UgasiLoader()
	{
		loaderView.setVisibility(View.GONE);
		
		OtkaziPunjenjeProgressBara();
		
	}
	
	
	/* Prikazi loader sa progressbarom */
	private void PaliLoader()
	{
		// Cancels any earlier entry wait first, so only one delayed interstitial call is ever
		// queued.
		InicijalizujElementeLoadera();
		OtkaziCekanjeNaUlazu();
		
		loaderView.setVisibility(View.VISIBLE);
		hnZaDelayNaUlazu = new Handler();		
		runnableZaDelayNaUlazu = new Runnable(){
	        @Override
	        public void run() {
	        	
		        PozoviLogikuZaUlazniInterstittial();
		        
	        }
	     };
	     
	     // After vremeCekanjaNaUlazu (5000 ms) the entry interstitial is requested; the progress
	     // steps start at the same moment.
	     hnZaDelayNaUlazu.postDelayed(runnableZaDelayNaUlazu, vremeCekanjaNaUlazu);
	     
	     PuniProgressBar();
 	}
	
	
	private void OtkaziPunjenjeProgressBara()
	{
		// Any exception from removing the callback is ignored.
		try
		{
			if (hnZaPunjenjeProgresBara != null && runnableZaPunjenjeProgressBara != null)
				hnZaPunjenjeProgresBara.removeCallbacks(runnableZaPunjenjeProgressBara);
		}
		catch (Exception e){}
	}	
	
	
	public void PuniProgressBar()
	{		
		// Reschedules itself every 500 ms and keeps going past the max until UgasiLoader or
		// onDestroy cancels it; each call removes the previous runnable first, so only one is queued.
		trenutniProgress += deoZaPunjenjaProgresBara;
		
		progressBar.setProgress(trenutniProgress);
		
		OtkaziPunjenjeProgressBara();
		
		runnableZaPunjenjeProgressBara = new Runnable(){
	        @Override
	        public void run() {
	        	
		        PuniProgressBar();
		        
	        }
	    };

		// A new Handler is created each step, bound to the calling thread's looper; that is the
		// main thread here because the first call comes from onCreate.
		hnZaPunjenjeProgresBara = new Handler();
		hnZaPunjenjeProgresBara.postDelayed(runnableZaPunjenjeProgressBara, deoZaPunjenjaProgresBara);
	}
	
	
	
	private void PozoviLogikuZaUlazniInterstittial()
	{
		// The loader is hidden 300 ms after the request, and the progress loop is cancelled along
		// with it.
		interstitialHelper.CallInterstitial(this, "INTERSTITIAL_ON_ENTRY");
		
		Handler hn = new Handler();
		hn.postDelayed(new Runnable() {
			public void run() {				
				OtkaziCekanjeNaUlazu();
				UgasiLoader();				
			}
		}, 300);		
		
	}



	public void About(View v) {
		Intent i = new Intent(getApplicationContext(), AboutAppActivity.class);
		startActivity(i);
	}

	public void Info(View v) {
		Intent i = new Intent(getApplicationContext(), InfoActivity.class);
		startActivity(i);
	}

	/**
	 * Exceptions such as having no app that handles ACTION_VIEW are ignored, so the tap simply
	 * does nothing.
	 */
	public void PrivacyPolicy(View v) {
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://apps-studio.example/privacy-policy/"));
			startActivity(browserIntent);
		} catch (Exception e) {

		}
	}

	public void MoreApps(View v) { //***MORE APPS
		GoToMoreApps(this);
	}
	
	/**
	 * Tries first with the intent limited to the Play Store app package. If that throws, for
	 * example because that app is absent, it retries the same URL with no package so any browser
	 * can open it. It uses the static mAH, so onCreate must have run first.
	 */
	public static void GoToMoreApps(Activity act) //***MORE APPS
	{
		try{
			Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=" + mAH.VratiTerminZaPretragu());
			Intent browserIntent =  new Intent(Intent.ACTION_VIEW, uri);
			browserIntent.setPackage("com.android.vending");
			
			act.startActivity(browserIntent);
			
			Log.i("apponsor_site","prolazi preko googleplay-a");
		}catch(Exception mc){
			Log.i("apponsor_site","greska za: market://details?id="+mAH.VratiTerminZaPretragu() + "---> " + mc.toString());
			try{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + mAH.VratiTerminZaPretragu()));
				
				act.startActivity(browserIntent);
				Log.i("apponsor_site","pusta preko browser-a");
			}catch (Exception e1){
				
			}
		}
	}	

	/**
	 * Switches to mode 0 and stops any sound, so a looping sound from another mode never carries
	 * over.
	 */
	public void Pojedinacno(View v) {

		// enable and disable
		dugmeTimer.setEnabled(true);
		dugmePojedinacno.setEnabled(false);
		dugmeKonstantno.setEnabled(true);
		indeksPritisnutogDugmeta = 0; // pritisnuto je POJEDINACNO dugme

		funkcijaSlike();

		// iskljuci player ukoliko je ukljucen
		ZaustaviPlayer();
	}

	/**
	 * Switches to mode 1 and stops current sound; the next tap on the image starts the loop.
	 */
	public void Konstantno(View v) {

		// enable and disable
		dugmeTimer.setEnabled(true);
		dugmePojedinacno.setEnabled(true);
		dugmeKonstantno.setEnabled(false);
		indeksPritisnutogDugmeta = 1; // pritisnuto je KONSTANTNO dugme

		funkcijaSlike();

		// iskljuci player ukoliko je ukljucen
		ZaustaviPlayer();
	}

	/**
	 * Switches to mode 3 and stops current sound; the next tap opens the timer dialog or the
	 * cancel prompt.
	 */
	public void Timer(View v) {

		// enable and disable
		dugmeTimer.setEnabled(false);
		dugmePojedinacno.setEnabled(true);
		dugmeKonstantno.setEnabled(true);
		indeksPritisnutogDugmeta = 3; // dugme TIMER je pritisnuto

		funkcijaSlike();

		// iskljuci player ukoliko je ukljucen
		ZaustaviPlayer();
	}

	// funkcija za zaustavljanje animacije slike
	public void zaustaviAnimaciju() {
		// Shows the still frame and clears the flag that modes 1 and 3 use to decide between stop
		// and start.
		playerPusten = false; // player nije pusten
		slika.setImageResource(R.drawable.frame0);
	}

	// funkcija za pokretanje animacije slike
	public void pokreniAnimaciju() {
		playerPusten = true; // player je pusten
		// The zvucnik drawable is cast to AnimationDrawable, so it must be an animation-list
		// resource or the cast throws. start is posted to the view so it runs from the UI queue
		// after the current work.
		slika.setImageResource(R.drawable.zvucnik);
		final AnimationDrawable animacija = (AnimationDrawable) slika.getDrawable();

		slika.post(new Runnable() {
			public void run() {
				if (animacija != null)
					animacija.start();
			}
		});
	}

	/**
	 * Raises the stored timer counter by one, then maps the wheel index to seconds, starts the
	 * timer in MyApplication and shows the control panel. For index 8 ("2 min") sekunde is 120;
	 * the log line formats 120 × 1000 − 1000 = 119000 ms as "01 : 59". The file must hold a
	 * number, or Integer.valueOf throws.
	 */
	public void startAlert(View view) {
		String intentID = read("timerIntentId");
		
		int intentIDInt = Integer.valueOf(intentID);
		
		intentID = Integer.toString(intentIDInt + 1);
		write(intentID, "timerIntentId");

		int sekunde = 0;

		switch (pozicijaTocka) {
		case 0:
			sekunde = 5;
			break;
		case 1:
			sekunde = 10;
			break;
		case 2:
			sekunde = 15;
			break;
		case 3:
			sekunde = 20;
			break;
		case 4:
			sekunde = 25;
			break;
		case 5:
			sekunde = 30;
			break;
		case 6:
			sekunde = 45;
			break;
		case 7:
			sekunde = 60;
			break;
		case 8:
			sekunde = 120;
			break;
		case 9:
			sekunde = 300;
			break;
		case 10:
			sekunde = 600;
			break;
		case 11:
			sekunde = 1200;
			break;
		case 12:
			sekunde = 1800;
			break;
		case 13:
			sekunde = 2700;
			break;
		case 14:
			sekunde = 3600;
			break;
		}

		((MyApplication) this.getApplication()).pokreniTimer(sekunde);
		Toast.makeText(MainActivity.this, "" + getApplicationContext().getResources().getString(R.string.timer_set_to_play)+DefaultVrednosti[pozicijaTocka], Toast.LENGTH_LONG).show();
		Log.i("formatirano_vreme", formatTime(sekunde * 1000 - 1000));

		((MyApplication) this.getApplication()).prikazujTimerNotifikaciju = false;

		prikaziTimerKomandniDijalog(true);
	}

	/**
	 * Returns the whole file as a string using the default charset. A missing file or an I/O error
	 * prints a stack trace and yields "", which callers treat as "not yet created".
	 */
	public String read(String fileName) {
		String content = "";
		try {
			FileInputStream fis = openFileInput(fileName);
			byte[] input = new byte[fis.available()];
			while (fis.read(input) != -1) {
			} // end while
			fis.close();
			content += new String(input);
		} // end try
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}// end catch
		return content;
	}

	/**
	 * MODE_PRIVATE replaces the file's whole content. Failures are only printed, so callers cannot
	 * tell whether the write succeeded.
	 */
	public void write(String cont, String fileName) {
		try {
			FileOutputStream fos = openFileOutput(fileName, MODE_PRIVATE);
			fos.write(cont.getBytes());
			fos.close();
		} // end try
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	// zaustaviPlayer
	public void ZaustaviPlayer() {
		// Errors from releasing the player are ignored, and the image is reset either way.
		try {
			if (MediaPlayerClass.globalniPlayer != null){
				MediaPlayerClass.globalniPlayer.release();
			}
		} catch (Exception e) {

		}

		// promeni sliku i zvucnik
		zaustaviAnimaciju();
	}

	// konfigurisanje funkcija slike
	public void funkcijaSlike() {
		// Each call installs a new listener that replaces the previous one. The listener reads
		// indeksPritisnutogDugmeta when a touch happens, not when it is installed.
		slika.setOnTouchListener(new View.OnTouchListener() { // listener za
																// ekran

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// da li je pritisnuto POJEDINACNO dugme, pa je ovde 0 jer je 0
				// na pocetku
				if (indeksPritisnutogDugmeta == 0) {

					// Mode 0 plays a looped sound while the finger is down. Returning true on
					// ACTION_DOWN lets this listener receive the matching ACTION_UP.
					if (event.getAction() == MotionEvent.ACTION_DOWN) { // kada
																		// se
																		// pritisne
																		// ekran

						// ako je vec ukljuceno uobice, ugasi ga
						if (MediaPlayerClass.globalniPlayer != null){
							MediaPlayerClass.globalniPlayer.release();
						}

						// puni resurs za MediaPlayer sa zvukom
						MediaPlayerClass.globalniPlayer = MediaPlayer.create(getBaseContext(), getResources()
								.getIdentifier("dogsound", "raw", getPackageName()));
						// pusti zvuk
						MediaPlayerClass.globalniPlayer.start();
						// promeni sliku i zvucnik
						pokreniAnimaciju();

						// Looping is set after start, so the sound repeats until the matching
						// release.
						MediaPlayerClass.globalniPlayer.setLooping(true);

						return true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {

						// Lifting the finger releases the player and restores the still image.
						if (MediaPlayerClass.globalniPlayer != null) {
							MediaPlayerClass.globalniPlayer.release();
							// promeni sliku i zvucnik
							zaustaviAnimaciju();
						}

						return true;
					}

				} // end if indeskPritisnuto == 0

				// da li je pritisnuto KONSTANTNO dugme
				if (indeksPritisnutogDugmeta == 1) {
					Log.i("Listener","prolazi kroz klik");

					// In mode 1 each press toggles the sound, and playerPusten decides the
					// direction. Other actions fall through to the final return.
					if (event.getAction() == MotionEvent.ACTION_DOWN) { // kada
																		// se
																		// pritisne
																		// ekran
						// ako je vec pusten onda ga iskljuci
						if (playerPusten) {
							ZaustaviPlayer();
						} else {

							// ako je vec ukljuceno uobice, ugasi ga
							if (MediaPlayerClass.globalniPlayer != null){
								MediaPlayerClass.globalniPlayer.release();
							}

							// puni resurs za MediaPlayer sa zvukom
							MediaPlayerClass.globalniPlayer = MediaPlayer.create(getBaseContext(), getResources()
									.getIdentifier("dogsound", "raw", getPackageName()));
							// pusti zvuk
							MediaPlayerClass.globalniPlayer.start();
							// promeni sliku i zvucnik
							pokreniAnimaciju();

							MediaPlayerClass.globalniPlayer.setLooping(true);
						}

						return true;
					}

				}

				// da li je pritisnuto TIMER dugme
				if (indeksPritisnutogDugmeta == 3) {

					// kada se ekran jednom prvi put pritisne
					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						// ako je player vec pusten onda ugasi player, inace
						// ponudi gasenje ili postavljanje timera
						if (playerPusten) {
							// In mode 3 a press first stops playing sound. When nothing plays, it
							// offers to cancel an existing timer or opens the wheel dialog to set
							// a new one.
							ZaustaviPlayer();
						} else{
							if (isTimerSet()){
								//prikazi dijalog za aktivni timer
								prikaziDijalogZaGasenjeAlarma();
							}else{
								timerDialog.show();
							}
						}
						
					}
				}

				// Every touch is consumed, including modes and actions with no branch above.
				return true;
			}
		});// end setOnTouchListener
	}// end funkcijaSlike()

	/**
	 * Splits milliseconds into zero-padded minutes and seconds. For example, 125000 gives 125 s,
	 * which is 2 min 5 s, and the result is "02 : 05".
	 */
	public String formatTime(long millis) {
		long seconds = millis / 1000;
		long minutes = seconds / 60;
		seconds = seconds % 60;
		// Minutes are not wrapped at the hour: 3600000 ms gives "60 : 00".

		String secondsD = String.valueOf(seconds);
		String minutesD = String.valueOf(minutes);

		if (seconds < 10)
			secondsD = "0" + seconds;
		if (minutes < 10)
			minutesD = "0" + minutes;

		return minutesD + " : " + secondsD;
	}

	/**
	 * A non-null timer in MyApplication is the only test for an active timer.
	 */
	public boolean isTimerSet() {
		MyApplication anApplication = (MyApplication) this.getApplication();
		
		return (anApplication.timer != null);
	}

	public String vratiPreostalovreme() {
		String s = "";
		try {
			// vratiVreme's value is multiplied by 1000 and so treated as seconds. Any exception
			// gives an empty string.
			s = formatTime(((MyApplication) this.getApplication()).vratiVreme() * 1000);
		} catch (Exception e) {

		}
		return s;
	}

	public void prikaziTimerKomandniDijalog(boolean pom) { // pom je boolean promenljiva
		// Shows or hides the timer control panel; true shows it.
		RelativeLayout timerkomandni = (RelativeLayout) findViewById(R.id.timerRlayout);

		if (pom)
			timerkomandni.setVisibility(View.VISIBLE);
		else
			timerkomandni.setVisibility(View.GONE);
	}

	/**
	 * Writes the given text into the remaining-time label without formatting it.
	 */
	public void setujPreostaloVreme(String vreme) {
		TextView tv = (TextView) findViewById(R.id.vreme);
		tv.setText(vreme);
	}

	/**
	 * Asks before cancelling the timer. On "yes" it hides the panel, removes the timer
	 * notification, stores -1 in fajlIDalarma and stops the timer in MyApplication; "cancel" only
	 * closes the dialog.
	 */
	public void prikaziDijalogZaGasenjeAlarma() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Message
		alertDialog.setMessage(getResources().getString(R.string.cancel_current_timer));

		alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		alertDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				prikaziTimerKomandniDijalog(false);

				((MyApplication) getApplication()).izbrisiNotifikacijuZaTimer();

				Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.timer_canceled),
						Toast.LENGTH_SHORT).show();

				write(Integer.toString(-1), "fajlIDalarma");

				((MyApplication) getApplication()).ugasiTimer();

			}
		});

		// Showing Alert Message
		alertDialog.show();

		Log.i("Oceni", "Showing Alert Message");
	}

	/**
	 * Sends WidgetSoundPlayReceiver the widget id -73, then re-syncs the speaker image with the
	 * shared player. A null or released player throws, and the catch resets the image to the still
	 * frame. A player that exists but is not playing leaves the image unchanged.
	 */
	public void pogasiWidgete() {
		read("prethodno_pusteni");

		Intent intent2 = new Intent( getApplicationContext(),WidgetSoundPlayReceiver.class);
		intent2.putExtra("ID_WIDGETA",-73);  // predstavlja widget koji je trenutno/poslednji pusten
		// send ID of widget to reveiver
		sendBroadcast(intent2);

		try {

			if (MediaPlayerClass.globalniPlayer.isPlaying()) {
				slika.clearAnimation();
				pokreniAnimaciju();
			}
		} catch (Exception e) {
			zaustaviAnimaciju();
		}

	}

	public void pogasiNotifikacije() {
		izbrisiNotifikaciju(notificationId);
	}

	/**
	 * When a timer exists, its notification is removed through MyApplication. The ongoing sound
	 * notification is posted only while the shared player reports that it is playing; a null or
	 * released player throws, and then nothing is posted.
	 */
	public void prikaziPotrebneNotifikacije() {
		MyApplication anApplication = (MyApplication) this.getApplication();		
		if (anApplication.timer != null) {
			((MyApplication) this.getApplication()).izbrisiNotifikacijuZaTimer();
		}

		// pogledaj da li je upaljen i konstantan player
		try {
			if (MediaPlayerClass.globalniPlayer.isPlaying()) {
				// pokreni notifikaciju za konstantno upaljenu muziku
				mManager.notify(notificationId, notification);
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Cancels the notification with this id through mManager.
	 */
	public void izbrisiNotifikaciju(int idNotifikacije) {
		if (Context.NOTIFICATION_SERVICE != null) {
			mManager.cancel(idNotifikacije);
		}
	}

	/**
	 * Waits 700 ms on a Handler of the calling thread before cancelling the sound notification.
	 */
	public void pogasiNotifikacijeIzDrugihAktivnosti() {

		Handler pomHan = new Handler();
		pomHan.postDelayed(new Runnable() {
			@Override
			public void run() {

				pogasiNotifikacije();
			}
		}, 700);
	}

	/**
	 * Returns true if any network of type WIFI or MOBILE is both connected and available; other
	 * network types are ignored.
	 */
	public boolean isOnline() {
		boolean connected = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				if (ni.getTypeName().equalsIgnoreCase("WIFI"))
					if (ni.isConnected() && ni.isAvailable())
						connected = true;
				if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
					if (ni.isConnected() && ni.isAvailable())
						connected = true;
			}
		}
		return connected;
	}

}// end Activity
