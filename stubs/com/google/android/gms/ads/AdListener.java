package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener, which is not rebuilt here: InterstitialAd calls
 * onAdClosed when its ad is closed.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
