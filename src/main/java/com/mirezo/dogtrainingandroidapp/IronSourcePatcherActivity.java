package com.mirezo.dogtrainingandroidapp;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened with no animation after an IronSource interstitial closes, to bring the app back in
 * front; it finishes at once, with no animation.
 */
public class IronSourcePatcherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        overridePendingTransition(0, 0);
    }
}
