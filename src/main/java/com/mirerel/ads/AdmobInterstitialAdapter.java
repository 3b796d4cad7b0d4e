/*
 * Loads an AdMob interstitial as a fallback when the primary interstitial fails.
 * requestInterstitialAd creates the ad, makes this object its listener and loads it. onAdLoaded
 * registers the adapter with AdsUtility, and showInterstitial later shows the ad on the UI thread.
 * requestInterstitialAd must run before showInterstitial, because showInterstitial uses the
 * activity and the ad that it stores.
 */
package com.mirerel.ads;

import android.app.Activity;

import com.mirerel.utils.AdsUtility;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialAdapter extends AdListener implements CustomEventInterstitial {

    private Activity mActivity;
    private InterstitialAd interstitial;

    @Override
    public void destroy() {

    }

    @Override
    public void onAdLoaded() {
        // Registers only an ad that reports itself loaded, so showInterstitials never gets an
        // adapter with nothing to show.
        if (interstitial.isLoaded())
            AdsUtility.setInterstitialAd(this);
    }

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String label, String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        mActivity = activity;
        interstitial = new InterstitialAd(mActivity);
        // The server parameter is the ad unit id: AdsUtility passes the network id in this slot.
        interstitial.setAdUnitId(serverParameter);
        interstitial.setAdListener(this);
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showInterstitial() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitial.show();
            }
        });
    }
}
