package com.google.ads.mediation.customevent;

/**
 * Stand-in for the legacy mediation API of Google's mobile ads SDK (an ad service, not served
 * here): the SDK's listener for a custom interstitial; the project's adapters report to AdsUtility.
 */
public interface CustomEventInterstitialListener {
}
