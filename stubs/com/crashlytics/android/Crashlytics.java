package com.crashlytics.android;

/** Stand-in for the Crashlytics kit, a crash-report service whose servers this network has not. */
public class Crashlytics {
}
