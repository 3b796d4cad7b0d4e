package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google's mobile ads SDK (an ad service, not served here): a full-screen ad. A load
 * is answered by AdRequest's plain ad server; a loaded ad shows once, in the SDK's ad activity.
 */
public class InterstitialAd {
    public static final String AD_ACTIVITY = "com.google.android.gms.ads.AdActivity";
    public static final String EXTRA_AD_UNIT_ID = "adUnitId";

    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest request) {
        // With no ad unit id the load just fails, while the SDK throws IllegalStateException here.
        request.load(mAdUnitId, mAdListener, new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
            }
        });
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mContext.startActivity(new Intent().setClassName(mContext, AD_ACTIVITY).putExtra(EXTRA_AD_UNIT_ID, mAdUnitId));
    }
}
