package com.mirezo.dogtrainingandroidapp;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ProgressBar;

import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobsTest extends AppTestBase {

    @Test
    public void launchShowsEntryLoaderThenCallsInterstitial() {
        pokreni(false);
        View loader = activity.findViewById(R.id.loaderView);
        ProgressBar bar = activity.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, loader.getVisibility());
        assertEquals(500, bar.getProgress());
        sacekaj(500);
        assertEquals(1000, bar.getProgress());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        int zahtevi = IronSource.loadRequests;
        sacekaj(4500);
        assertEquals(zahtevi + 1, IronSource.loadRequests);
        assertEquals(View.VISIBLE, loader.getVisibility());
        sacekaj(300);
        assertEquals(View.GONE, loader.getVisibility());
    }
}
