package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google's mobile ads SDK (an ad service, not served here): the banner's view, as
 * large as its ad size; a load is answered by AdRequest's plain ad server.
 */
public class AdView extends View {
    private String mAdUnitId;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public AdListener getAdListener() {
        return mAdListener;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void loadAd(AdRequest request) {
        request.load(mAdUnitId, mAdListener, null);
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    /**
     * Only sets a minimum size; the SDK throws if the ad size is set twice.
     */
    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(adSize.getWidth() * density));
        setMinimumHeight(Math.round(adSize.getHeight() * density));
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }
}
