/*
 * Checks MainActivity's start-up and lifecycle work under Robolectric: the banner overlay, and the
 * bundled SQLite database copied once into files/db. It also checks that the immersive full-screen
 * flags return on each resume, that billing is released on destroy, and that URLUtility's links
 * start as VIEW intents.
 */
package com.mirerel.worldwar2tankdefense;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.mirerel.utils.DBUtility;
import com.mirerel.utils.URLUtility;
import com.mirerel.utils.inapppurchase.InAppUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Sticky immersive, full screen and hidden navigation; checks mask with this so other bits may
     * also be set.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    @Test
    public void startPlacesBannerCopiesDatabaseAndGoesFullScreenOnEveryResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The overlay is the content frame's last child, placed over the layout, and the banner is
        // its first child.
        RelativeLayout overlay = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
        AdView banner = (AdView) overlay.getChildAt(0);
        assertEquals(activity.getString(R.string.admob_id), banner.getAdUnitId());
        // The mask drops vertical gravity bits, so only the horizontal right alignment is
        // compared.
        assertEquals(Gravity.RIGHT, overlay.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // getRule gives 0 for an unset rule, so any other value means the banner is pinned to the
        // top.
        assertTrue(((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_TOP) != 0);

        assertTrue(new File(DBUtility.getDBFile()).isFile());

        View decor = activity.getWindow().getDecorView();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
        // Clearing the flags first proves resume sets them again, not only creation.
        decor.setSystemUiVisibility(0);
        controller.pause().resume();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);

        // Billing is released on destroy, so no purchase flow starts after it.
        controller.pause().stop().destroy();
        InAppUtility.purchase("x");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void linksOpenTheirUrls() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        URLUtility.moreGames();
        assertOpened(activity, activity.getString(R.string.link_more_games));
        URLUtility.rateIt();
        assertOpened(activity, activity.getString(R.string.link_rate_it));
        URLUtility.facebook();
        // These two URLs come from URLUtility itself, not from string resources.
        assertOpened(activity, URLUtility.getFacebookUrl());
        URLUtility.twitter();
        assertOpened(activity, URLUtility.getTwitterUrl());
    }

    private static void assertOpened(MainActivity activity, String url) {
        // Null when no activity was started, which fails the next line with NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void databaseIsCopiedOnFirstStartAndAnExistingCopyIsKept() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File copy = new File(DBUtility.getDBFile());
        // The copy sits under files/db with the asset's own relative path.
        assertEquals(new File(activity.getFilesDir(), "db/defensebattle.sqlite"), copy);
        try (InputStream bundled = activity.getAssets().open("db/defensebattle.sqlite")) {
            // Byte-for-byte equal to the asset; InputStream.readAllBytes needs Java 9 or later.
            assertArrayEquals(bundled.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }

        byte[] played = "saved game".getBytes();
        // Writes different bytes, as a played game would, so a second start that copied again
        // would be caught.
        Files.write(copy.toPath(), played);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The second start left the existing copy as it was.
        assertArrayEquals(played, Files.readAllBytes(copy.toPath()));
    }
}
