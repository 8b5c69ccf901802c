/*
 * Shows a fixed layout and records itself in the application object from onCreate until finish,
 * which clears the record. On each resume it reports to MyApplication and, when the application's
 * ma field is set, calls its pogasiNotifikacijeIzDrugihAktivnosti. Subclasses change the layout
 * and the slot used through sadrzaj and zapamti.
 */
package com.mirezo.dogtrainingandroidapp;

import android.app.Activity;
import android.os.Bundle;

/**
 * About screen. While it is open MyApplication holds it, so MainActivity.onStop posts no
 * notifications for a screen of the app itself.
 */
public class AboutAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(sadrzaj());
        zapamti(true);
    }

    protected int sadrzaj() {
        return R.layout.activity_about;
    }

    protected void zapamti(boolean otvorena) {
        ((MyApplication) getApplication()).aaa = otvorena ? this : null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        MainActivity ma = ((MyApplication) getApplication()).ma;
        if (ma != null) {
            ma.pogasiNotifikacijeIzDrugihAktivnosti();
        }
    }

    @Override
    protected void onPause() {
        MyApplication.activityPaused();
        super.onPause();
    }

    @Override
    public void finish() {
        // The slot is cleared before the activity finishes, so the record is gone as soon as the
        // screen is left.
        zapamti(false);
        super.finish();
    }
}
