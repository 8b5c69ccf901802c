package com.flurry.android;

/** Stand-in for Flurry's session listener (see FlurryAgent). */
public interface FlurryAgentListener {

    void onSessionStarted();
}
