package com.mirezo.dogtrainingandroidapp;

import android.media.MediaPlayer;

/**
 * The one player that MainActivity, MyApplication and WidgetSoundPlayReceiver share.
 */
public class MediaPlayerClass {

    public static MediaPlayer globalniPlayer;
}
