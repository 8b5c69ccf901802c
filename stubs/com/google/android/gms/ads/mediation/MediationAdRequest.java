package com.google.android.gms.ads.mediation;

/** Stand-in for AdMob's mediation request (an ad service not rebuilt here): the type only. */
public interface MediationAdRequest {
}
