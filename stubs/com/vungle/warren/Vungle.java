package com.vungle.warren;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Vungle SDK (an ad service, not served here). init with an app id succeeds and
 * offers that app's placement; an empty id answers onError. A valid placement loads, can play
 * once loaded, and plays once, in the SDK's ad activity. Callbacks come on the main thread.
 */
public class Vungle {
    public static final String AD_ACTIVITY = "com.vungle.warren.ui.VungleActivity";
    public static final String EXTRA_PLACEMENT = "placement";

    private static Context sContext;
    private static final Set<String> sPlacements = new HashSet<String>();
    private static final Set<String> sLoaded = new HashSet<String>();

    public static boolean canPlayAd(String placementId) {
        return sLoaded.contains(placementId);
    }

    public static Collection<String> getValidPlacements() {
        return sPlacements;
    }

    public static void init(final String appId, final Context context, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.isEmpty()) {
                    callback.onError(new VungleException("no app id"));
                    return;
                }
                sContext = context;
                // The only placement is made from the app id; the SDK takes its placements from
                // the app's configuration on its server.
                sPlacements.add("DEFAULT-" + appId);
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!sPlacements.contains(placementId)) {
                    callback.onError(placementId, new VungleException("invalid placement " + placementId));
                    return;
                }
                sLoaded.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    /**
     * The ad config and play callback are passed as null by the project, so they stay untyped here.
     */
    public static void playAd(String placementId, Object adConfig, Object playAdCallback) {
        // An unloaded placement plays nothing and reports nothing, while the SDK answers a play
        // callback's onError.
        if (sLoaded.remove(placementId)) {
            sContext.startActivity(new Intent().setClassName(sContext, AD_ACTIVITY)
                    .putExtra(EXTRA_PLACEMENT, placementId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
