package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric, which starts the Crashlytics kit; with no crash-report server, it starts nothing. */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
