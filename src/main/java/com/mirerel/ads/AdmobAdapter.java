/*
 * Loads a mediation AdMob banner after the primary banner has failed. requestBannerAd only queues
 * this class with its id in AdsUtility. The processor there later builds a new instance and calls
 * init, which places an AdView through makeAd and requests an ad. Each result goes back to
 * AdsUtility: success passes the view to adReceived, and failure restarts the processor so the
 * next queued network is tried.
 */
package com.mirerel.ads;

import android.app.Activity;

import com.mirerel.utils.AdsUtility;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdmobAdapter extends AdListener implements MediationEventBanner {

    private AdView mAdView;

    @Override
    public void destroy() {

    }

    @Override
    public void init(Activity activity, String id) {
        mAdView = new AdView(activity);
        mAdView.setAdUnitId(id);
        mAdView.setAdSize(AdsUtility.AD_SIZE);
        // Set before loadAd so that both load callbacks reach this adapter.
        mAdView.setAdListener(this);
        AdsUtility.makeAd(mAdView, activity);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdsUtility.resetBannerProcessing();
    }

    @Override
    public void onAdLoaded() {
        AdsUtility.adReceived(mAdView);
    }

    @Override
    public void requestBannerAd(CustomEventBannerListener customEventBannerListener, Activity activity, String label, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        // Only queues this network with its server parameter. The other arguments are ignored.
        AdsUtility.adsProcessing(AdsUtility.MediationBannerNetwork.ADMOB.getNetworkClass(), serverParameter);
    }
}
