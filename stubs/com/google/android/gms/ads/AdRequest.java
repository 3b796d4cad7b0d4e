package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Google's mobile ads SDK (an ad service, not served here): an ad request and the
 * plain ad server that answers it. A load answers its listener on the main thread, as the SDK
 * does: filled when an ad unit id is set, failed when it is missing or when a test's own call
 * named it in setNoFill. Every request served is kept, newest last, so that a run can see it.
 */
public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    private static final Set<String> sNoFill = new HashSet<String>();
    private static final List<AdRequest> sServed = new ArrayList<AdRequest>();

    private final Set<String> mTestDevices;
    private String mAdUnitId;

    private AdRequest(Set<String> testDevices) {
        mTestDevices = testDevices;
    }

    /**
     * Only tests call this: the ad unit ids that answer "no fill" from now on, instead of any before.
     */
    public static void setNoFill(String... adUnitIds) {
        sNoFill.clear();
        sNoFill.addAll(Arrays.asList(adUnitIds));
    }

    public static List<AdRequest> getServed() {
        return sServed;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public Set<String> getTestDevices() {
        return mTestDevices;
    }

    /**
     * Serves this request for the ad unit; onFill runs before the listener hears of a fill.
     */
    void load(String adUnitId, final AdListener listener, final Runnable onFill) {
        mAdUnitId = adUnitId;
        sServed.add(this);
        // A missing id fails the load with ERROR_CODE_INVALID_REQUEST here, whereas the SDK's
        // loadAd throws IllegalStateException before any request.
        final boolean missing = adUnitId == null || adUnitId.isEmpty();
        final boolean filled = !missing && !sNoFill.contains(adUnitId);
        // Answers on the next main-looper turn with no network at all; the SDK answers whenever
        // its server replies.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled && onFill != null) {
                    onFill.run();
                }
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(missing ? ERROR_CODE_INVALID_REQUEST : ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static final class Builder {
        private final Set<String> mTestDevices = new HashSet<String>();

        public Builder addTestDevice(String deviceId) {
            mTestDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashSet<String>(mTestDevices));
        }
    }
}
