/*
 * Declares the calls a mediated banner network answers: init with the host activity and its id,
 * requestBannerAd with the legacy SDK's custom-event arguments, and destroy. The interface itself
 * fixes no order or repeat rules.
 */
package com.mirerel.ads;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

/**
 * A banner network of the mediation: AdsUtility's queue builds it by reflection through its no-arg
 * constructor and calls init, and the ads SDK's custom-event call is requestBannerAd.
 */
public interface MediationEventBanner {

    void init(Activity activity, String id);

    void requestBannerAd(CustomEventBannerListener customEventBannerListener, Activity activity, String label, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra);

    void destroy();
}
