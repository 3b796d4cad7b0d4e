/*
 * Opens external links through ACTION_VIEW intents from the Activity given to init, which must be
 * called before any open method. The Facebook and Twitter addresses come from native methods, and
 * the more-games and rate links come from string resources.
 */
package com.mirerel.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mirerel.worldwar2tankdefense.R;

public class URLUtility {
    private static Activity mActivityContext;

    public static void facebook() {
        mActivityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getFacebookUrl())));
    }

    /**
     * Implemented in native code; facebook parses its result directly as the link to open.
     */
    public static native String getFacebookUrl();

    public static native String getTwitterUrl();

    public static void init(Activity context) {
        mActivityContext = context;
    }

    public static void moreGames() {
        mActivityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mActivityContext.getString(R.string.link_more_games))));
    }

    public static void rateIt() {
        mActivityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mActivityContext.getString(R.string.link_rate_it))));
    }

    public static void twitter() {
        mActivityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getTwitterUrl())));
    }
}
