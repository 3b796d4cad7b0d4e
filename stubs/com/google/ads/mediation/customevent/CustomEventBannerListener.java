package com.google.ads.mediation.customevent;

/**
 * Stand-in for the legacy mediation API of Google's mobile ads SDK (an ad service, not served
 * here): the SDK's listener for a custom banner; the project's banners report to AdsUtility.
 */
public interface CustomEventBannerListener {
}
