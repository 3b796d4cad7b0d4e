/*
 * Exercises AdsUtility's banners, mediation queue and interstitials under Robolectric against
 * AdRequest's plain ad server. Each test launches MainActivity, picks failing ad units with
 * AdRequest.setNoFill, and runs the main looper to deliver posted load answers and timed
 * refreshes. It then counts served requests per ad unit and searches the content view for placed
 * AdViews. Loads are answered only when idle or minutes runs the looper, so counts and placements
 * are checked after those calls.
 */
package com.mirerel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mirerel.ads.AdmobAdapter;
import com.mirerel.worldwar2tankdefense.MainActivity;
import com.mirerel.worldwar2tankdefense.R;
import com.vungle.warren.Vungle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilityTest {

    private MainActivity activity;

    /**
     * AdsUtility keeps its state in statics, which outlive a test in the one test JVM.
     */
    @Before
    public void freshAdsState() throws Exception {
        // Names must match AdsUtility's declared statics exactly, or getDeclaredField throws
        // NoSuchFieldException and every test fails in setup.
        setStatic("mInitProcessing", false);
        setStatic("mIsTest", false);
        setStatic("mCurrentAdView", null);
        ((Collection<?>) getStatic("mBannerBeans")).clear();
        ((Collection<?>) getStatic("mInterstitialAds")).clear();
        // With no ids this empties the no-fill set, so every request that carries an ad unit id
        // fills until a test names it.
        AdRequest.setNoFill();
        // getServed hands back the live list, so clearing it restarts served() counts at zero.
        AdRequest.getServed().clear();
    }

    private static Object getStatic(String name) throws Exception {
        Field field = AdsUtility.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = AdsUtility.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    private String string(int id) {
        return activity.getString(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void minutes(int minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    private static int served(String adUnitId) {
        int count = 0;
        for (AdRequest request : AdRequest.getServed()) {
            if (adUnitId.equals(request.getAdUnitId())) {
                count++;
            }
        }
        return count;
    }

    private static AdRequest lastServed() {
        List<AdRequest> served = AdRequest.getServed();
        return served.get(served.size() - 1);
    }

    /**
     * The banners of this ad unit that are placed in the activity's content.
     */
    private List<AdView> placed(String adUnitId) {
        List<AdView> found = new ArrayList<AdView>();
        collect((ViewGroup) activity.findViewById(android.R.id.content), adUnitId, found);
        return found;
    }

    private static void collect(ViewGroup group, String adUnitId, List<AdView> found) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A matching AdView is collected and not searched further; other ViewGroups are
            // searched depth-first in child order.
            if (child instanceof AdView && adUnitId.equals(((AdView) child).getAdUnitId())) {
                found.add((AdView) child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, adUnitId, found);
            }
        }
    }

    private Intent nextShown() {
        // Each call takes the next started intent off the queue, so a repeat call returns the one
        // after it, and null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bannerLoadsWhenShownAndRefreshesEveryMinuteUntilHidden() {
        launch();
        String banner = string(R.string.admob_id);

        AdsUtility.showBanner();
        idle();
        assertEquals(1, served(banner));
        assertTrue(AdsUtility.isLoadAds());
        // Two serves after one idle minute put the refresh period above half a minute and at most
        // one minute; a 30-second period would already count three.
        minutes(1);
        assertEquals(2, served(banner));

        AdsUtility.hideBanner();
        // hideBanner keeps the view placed but GONE; get(0) would throw if the view had been
        // removed.
        assertEquals(View.GONE, placed(banner).get(0).getVisibility());
        minutes(1);
        // Still two: hiding stops the refreshes too, not just the view.
        assertEquals(2, served(banner));

        AdsUtility.showBanner();
        assertEquals(View.VISIBLE, placed(banner).get(0).getVisibility());
        minutes(1);
        assertEquals(3, served(banner));
    }

    @Test
    public void failedBannerFallsBackToMediationWhoseNextBannerReplacesThePrevious() {
        launch();
        // Only the primary unit fails, so the mediation banner's own unit still fills.
        AdRequest.setNoFill(string(R.string.admob_id));
        String mediation = string(R.string.mediation_banner_admob_id);

        AdsUtility.showBanner();
        idle();
        List<AdView> first = placed(mediation);
        assertEquals(1, first.size());
        assertEquals(View.VISIBLE, first.get(0).getVisibility());

        // The primary fails again on its refresh; the queue builds the network anew on its next step.
        minutes(2);
        List<AdView> next = placed(mediation);
        assertEquals(1, next.size());
        // A new view object, and the old one has lost its parent: the new network's banner takes
        // the place of the previous one instead of stacking beside it.
        assertNotSame(first.get(0), next.get(0));
        assertNull(first.get(0).getParent());
    }

    @Test
    public void failingMediationBannerRestartsTheQueueAndANetworkIsQueuedOnce() {
        launch();
        // Only this unit fails; the primary banner and the 'filled' unit fill.
        AdRequest.setNoFill("no-fill");
        AdsUtility.showBanner();
        idle();

        AdmobAdapter adapter = new AdmobAdapter();
        adapter.requestBannerAd(null, activity, null, "no-fill", null, null, null);
        adapter.requestBannerAd(null, activity, null, "filled", null, null, null);
        // A repeat of the same server parameter gives an equal BannerBean (same class, same id),
        // which the queue holds once.
        adapter.requestBannerAd(null, activity, null, "filled", null, null, null);
        idle();
        // No queue step was waited for: the failure restarted the queue at once.
        assertEquals(1, placed("filled").size());
        assertEquals(1, served("no-fill"));

        minutes(2);
        // Two minutes later 'filled' still counts a single serve, so neither the repeat nor later
        // queue steps loaded it again.
        assertEquals(1, served("filled"));
    }

    @Test
    public void adSizeInPixelsFollowsTheScreenSize() {
        launch();
        // Default qualifiers have density 1, so BANNER's 320x50 dp stays 320x50 px.
        assertEquals(320f, AdsUtility.getAdsWidth(), 0f);
        assertEquals(50f, AdsUtility.getAdsHeight(), 0f);

        RuntimeEnvironment.setQualifiers("large-hdpi");
        launch();
        // hdpi has density 1.5: FULL_BANNER's 468x60 dp becomes 702x90 px.
        assertEquals(702f, AdsUtility.getAdsWidth(), 0f);
        assertEquals(90f, AdsUtility.getAdsHeight(), 0f);

        RuntimeEnvironment.setQualifiers("xlarge-xhdpi");
        launch();
        // xhdpi has density 2: LEADERBOARD's 728x90 dp becomes 1456x180 px.
        assertEquals(1456f, AdsUtility.getAdsWidth(), 0f);
        assertEquals(180f, AdsUtility.getAdsHeight(), 0f);
    }

    @Test
    public void loadedInterstitialIsShownOnceAndAnInstanceRegistersOnce() {
        launch();
        String primary = string(R.string.admob_interstitial_id);

        AdsUtility.initInterstitials();
        idle();
        // A second init while the primary ad is already loaded sends no new request, so the count
        // stays one.
        AdsUtility.initInterstitials();
        assertEquals(1, served(primary));

        assertTrue(AdsUtility.showInterstitials());
        Intent shown = nextShown();
        assertEquals(InterstitialAd.AD_ACTIVITY, shown.getComponent().getClassName());
        assertEquals(primary, shown.getStringExtra(InterstitialAd.EXTRA_AD_UNIT_ID));
        // The ad plays once; after it, nothing else is registered, so the next show returns false.
        assertFalse(AdsUtility.showInterstitials());

        // An array, because the anonymous class can only capture effectively final locals but must
        // count.
        final int[] shows = {0};
        CustomEventInterstitial ad = new CustomEventInterstitial() {
            @Override
            public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label, String serverParameter, MediationAdRequest request, Object extra) {
            }

            @Override
            public void showInterstitial() {
                shows[0]++;
            }

            @Override
            public void destroy() {
            }
        };
        AdsUtility.setInterstitialAd(ad);
        // Registering the same instance twice stores it once: the second show below returns false
        // and showInterstitial ran one time.
        AdsUtility.setInterstitialAd(ad);
        assertTrue(AdsUtility.showInterstitials());
        assertFalse(AdsUtility.showInterstitials());
        assertEquals(1, shows[0]);
    }

    @Test
    public void failedInterstitialAsksVungleAndAdmobWhoseAdsShowInRegistrationOrder() {
        launch();
        // Only the primary unit fails, so the mediation AdMob unit loads and Vungle is asked too.
        AdRequest.setNoFill(string(R.string.admob_interstitial_id));

        AdsUtility.initInterstitials();
        idle();

        assertTrue(AdsUtility.showInterstitials());
        // The mediation AdMob ad registered first and shows first; Vungle's ad shows on the next
        // call.
        assertEquals(string(R.string.mediation_interstitial_admob_id), nextShown().getStringExtra(InterstitialAd.EXTRA_AD_UNIT_ID));
        assertTrue(AdsUtility.showInterstitials());
        Intent vungle = nextShown();
        assertEquals(Vungle.AD_ACTIVITY, vungle.getComponent().getClassName());
        // Vungle plays the placement its init offered for the configured app id.
        assertEquals("DEFAULT-" + string(R.string.mediation_interstitial_vungle_id), vungle.getStringExtra(Vungle.EXTRA_PLACEMENT));
        assertFalse(AdsUtility.showInterstitials());
        assertNull(nextShown());

        // Vungle is initialised now: its next request loads an ad anew before it registers.
        AdRequest.setNoFill(string(R.string.admob_interstitial_id), string(R.string.mediation_interstitial_admob_id));
        AdsUtility.initInterstitials();
        idle();
        assertTrue(AdsUtility.showInterstitials());
        assertEquals(Vungle.AD_ACTIVITY, nextShown().getComponent().getClassName());
    }

    @Test
    public void removeAdsTakesBannersOffStopsTheQueueAndDropsInterstitials() {
        launch();
        // The primary fails, so a mediation banner is placed too, and both are on screen before
        // removal.
        AdRequest.setNoFill(string(R.string.admob_id));
        String mediation = string(R.string.mediation_banner_admob_id);
        AdsUtility.showBanner();
        AdsUtility.initInterstitials();
        idle();
        AdView banner = placed(string(R.string.admob_id)).get(0);
        AdView mediationBanner = placed(mediation).get(0);

        AdsUtility.removeAds();
        assertNull(banner.getParent());
        assertNull(mediationBanner.getParent());
        assertFalse(AdsUtility.showInterstitials());

        // Three minutes span several refresh periods and queue steps. Yet the mediation unit keeps
        // its single earlier serve and is not placed again, so the queue stopped.
        minutes(3);
        assertEquals(1, served(mediation));
        assertTrue(placed(mediation).isEmpty());
    }

    @Test
    public void testModeRequestsCarryTheTestDevice() {
        launch();
        AdsUtility.init(activity, true);
        assertTrue(AdsUtility.isTest());
        AdsUtility.showBanner();
        idle();
        assertTrue(lastServed().getTestDevices().contains(AdsUtility.TEST_DEVICE));

        AdsUtility.init(activity, false);
        AdsUtility.showBanner();
        idle();
        assertTrue(lastServed().getTestDevices().isEmpty());
    }
}
