package com.mirezo.dogtrainingandroidapp;

/**
 * Info screen: how to use the three modes, the timer and the widget. It behaves as the About
 * screen, held in MyApplication.ia while open.
 */
public class InfoActivity extends AboutAppActivity {

    @Override
    protected int sadrzaj() {
        return R.layout.activity_info;
    }

    @Override
    protected void zapamti(boolean otvorena) {
        ((MyApplication) getApplication()).ia = otvorena ? this : null;
    }
}
