package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Flurry analytics SDK, whose whole work is sending to Flurry's servers, which
 * this network has not. The builder takes the app's settings; build starts a local session only.
 */
public class FlurryAgent {

    public static class Builder {

        private boolean logEnabled;
        private FlurryAgentListener listener;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            return this;
        }

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public void build(Context context, String apiKey) {
            if (logEnabled) {
                Log.i("FlurryAgent", "Flurry stand-in: nothing is sent");
            }
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }
}
