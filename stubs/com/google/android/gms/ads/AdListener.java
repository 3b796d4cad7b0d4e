package com.google.android.gms.ads;

/**
 * Stand-in for Google's mobile ads SDK (an ad service, not served here): the callbacks of an ad
 * load, all empty until overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
