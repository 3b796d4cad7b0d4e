package com.mirerel.ads;

import android.app.Activity;
import android.util.Log;

import com.mirerel.utils.AdsUtility;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.List;

/**
 * Interstitial network that starts the Vungle SDK on the first request, loads the first valid
 * placement on each request, and registers itself with AdsUtility once that placement can play.
 */
public class VungleInterstitialAdapter implements CustomEventInterstitial {

    private static final String TAG = "VungleAdapter";
    private Activity mActivity;

    @Override
    public void destroy() {

    }

    /**
     * @return the first valid placement id, or an empty string if there is none.
     */
    private String getPlacementId() {
        final List<String> placements =
                new ArrayList<>(Vungle.getValidPlacements());
        // Empty string when the SDK reports no valid placements.
        return placements.size() > 0 ? placements.get(0) : "";
    }

    /**
     * Log the throwable message passed to it.
     *
     * @param throwable Throwable whose message needs to be logged.
     */
    private void logMessage(final Throwable throwable) {
        if (null != throwable) {
            final String message = throwable.getLocalizedMessage();
            if (null != message) {
                Log.e(TAG, message);
            }
        }
    }

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String label, String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        mActivity = activity;
        // Each request loads the first valid placement and registers once it can play.
        final LoadAdCallback loadAdCallback = new LoadAdCallback() {
            @Override
            public void onAdLoad(final String placementId) {
                if (Vungle.canPlayAd(placementId)) {
                    AdsUtility.setInterstitialAd(VungleInterstitialAdapter.this);
                }
            }

            @Override
            public void onError(
                    final String placementId,
                    final VungleException throwable
            ) {
                logMessage(throwable);
            }
        };

        if (!Vungle.isInitialized()) {
            // The server parameter is the Vungle app id. Placements are only known once init
            // succeeds, so the load starts in onSuccess.
            Vungle.init(serverParameter, mActivity.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    Vungle.loadAd(getPlacementId(), loadAdCallback);
                }

                @Override
                public void onError(final VungleException throwable) {
                    logMessage(throwable);
                }

                @Override
                public void onAutoCacheAdAvailable(final String placementId) {
                }
            });
        } else {
            Vungle.loadAd(getPlacementId(), loadAdCallback);
        }
    }

    @Override
    public void showInterstitial() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-reads the first valid placement rather than the one that was loaded. If it
                // cannot play, nothing is shown.
                final String placementId = getPlacementId();
                if (Vungle.canPlayAd(placementId)) {
                    Vungle.playAd(placementId, null, null);
                }
            }
        });
    }
}
