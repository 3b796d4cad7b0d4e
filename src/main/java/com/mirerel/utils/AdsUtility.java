/*
 * Shows a primary AdMob banner and interstitial, and when either fails to load it falls back to
 * mediation adapters built by reflection from the network enums. On the banner path, the listener
 * set by loadAds queues each MediationBannerNetwork through adsProcessing. initBannerProcessing
 * then builds one adapter per tick, and that adapter reports back through adReceived or
 * resetBannerProcessing. Interstitial adapters register through setInterstitialAd, and
 * showInterstitials plays them one at a time. Most entry points first check the native
 * adsAvailable flag, and the primary AdView's visibility, read by isLoadAds, decides whether
 * loading happens.
 */
package com.mirerel.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mirerel.ads.AdmobAdapter;
import com.mirerel.ads.AdmobInterstitialAdapter;
import com.mirerel.ads.BannerBean;
import com.mirerel.ads.MediationEventBanner;
import com.mirerel.ads.VungleInterstitialAdapter;
import com.mirerel.worldwar2tankdefense.R;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Static ad state for the one Activity passed to init. init must run first, because the enums and
 * most methods read mActivityContext. Banners use a primary AdView refreshed every
 * REFRESH_INTERVAL; when it fails, mediation networks are queued in mBannerBeans. Interstitials
 * are the loaded primary and the registered adapters, held in mInterstitialAds.
 */
public class AdsUtility {
    /**
     * Chosen by init from the screen size class, and also read by AdmobAdapter so that mediation
     * banners match the primary banner.
     */
    public static AdSize AD_SIZE;
    private static Activity mActivityContext;
    /**
     * View of the last mediation banner received; adReceived detaches it from its parent before
     * storing a new one.
     */
    private static View mCurrentAdView;
    /**
     * Primary banner. Its visibility also serves as the switch read by isLoadAds, so hiding it
     * stops banner loading and mediation queueing.
     */
    private static AdView mAdView;
    /**
     * Banner size in pixels, converted from dp by init even when adsAvailable returns false.
     */
    private static float mAdsHeight = 0.0f;
    private static float mAdsWidth = 0.0f;
    /**
     * Kept in an order where pop returns the earliest registered ad; see setInterstitialAd.
     */
    private static Stack<CustomEventInterstitial> mInterstitialAds = new Stack<CustomEventInterstitial>();
    /**
     * Mediation banners waiting to be tried; the processor takes index 0 and removes it after each
     * attempt.
     */
    private static List<BannerBean> mBannerBeans = new ArrayList<BannerBean>();
    /**
     * True while a processor loop is scheduled on mProcessingHandler, so initBannerProcessing
     * starts only one loop; resetBannerProcessing clears it.
     */
    private static boolean mInitProcessing = false;
    /**
     * In milliseconds: both the primary refresh and the mediation processor run once every 60
     * seconds.
     */
    private static final int REFRESH_INTERVAL = 60000;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that first
     * loads this class.
     */
    private static Handler mProcessingHandler = new Handler();
    public static final String TEST_DEVICE = "EAF3D348A8A2AC2347916CC3A5E1A39E";
    /**
     * When true, primary banner and interstitial requests add TEST_DEVICE; it is set only through
     * init(Activity, boolean).
     */
    private static boolean mIsTest = false;

    /**
     * Banner networks queued in declaration order when the primary banner fails. The constants
     * read mActivityContext when the enum is first used, so first use must come after init. The
     * setters change the shared constant for every later caller.
     */
    public enum MediationBannerNetwork {

        /**
         * The resource string becomes the server parameter queued by adsProcessing, and
         * AdmobAdapter.init then uses it as its ad unit id.
         */
        ADMOB(AdmobAdapter.class,  mActivityContext.getString(R.string.mediation_banner_admob_id));

        private Class<?> mNetworkClass;
        private String mId;

        MediationBannerNetwork(Class<?> networkClass, String id) {
            mNetworkClass = networkClass;
            mId = id;
        }

        public String getId() {
            return mId;
        }

        public Class<?> getNetworkClass() {
            return mNetworkClass;
        }

        public void setId(String id) {
            mId = id;
        }

        public void setNetworkClass(Class<?> networkClass) {
            mNetworkClass = networkClass;
        }
    }

    /**
     * Interstitial fallbacks, requested in declaration order, Vungle first, when the primary
     * interstitial fails; each id reaches its adapter as the server parameter.
     */
    private enum MediationInterstitialNetwork {

        VUNGLE(VungleInterstitialAdapter.class, mActivityContext.getString(R.string.mediation_interstitial_vungle_id)),
        ADMOB(AdmobInterstitialAdapter.class, mActivityContext.getString(R.string.mediation_interstitial_admob_id));

        private Class<?> mNetworkClass;
        private String mId;

        MediationInterstitialNetwork(Class<?> networkClass, String id) {
            mNetworkClass = networkClass;
            mId = id;
        }

        public String getId() {
            return mId;
        }

        public Class<?> getNetworkClass() {
            return mNetworkClass;
        }

        public void setId(String id) {
            mId = id;
        }

        public void setNetworkClass(Class<?> networkClass) {
            mNetworkClass = networkClass;
        }
    }

    /**
     * Implemented in native code. When it returns false, most methods here return without doing
     * anything.
     */
    private static native boolean adsAvailable();

    /**
     * Called by a mediation adapter once its view has loaded. It detaches the previous mediation
     * view before storing the new one, so the old banner leaves the layout. openAd then shows or
     * hides the banners according to the primary AdView.
     */
    public static void adReceived(View adView) {
        if(!adsAvailable()) {
            return;
        }

        if(adView != null) {
            adView.setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);

            removeFromParent(mCurrentAdView);
            mCurrentAdView = adView;
            openAd();
        }
    }

    /**
     * Queues a network only while the primary banner is visible, and a bean already in the queue
     * is not added again. It then starts the processor, which returns at once if a loop is already
     * running.
     */
    public static void adsProcessing(Class<?> networkClass, String id) {
        if(!adsAvailable()) {
            return;
        }

        if(isLoadAds()) {
            BannerBean bean = new BannerBean(networkClass, id);
            if (!mBannerBeans.contains(bean)) {
                mBannerBeans.add(bean);
            }
            initBannerProcessing();
        }
    }

    public static float getAdsHeight() {
        return mAdsHeight;
    }

    public static float getAdsWidth() {
        return mAdsWidth;
    }

    /**
     * Posted to the UI thread. Hiding mAdView also makes isLoadAds false, which pauses refresh
     * requests and mediation queueing until showBanner runs.
     */
    public static void hideBanner() {
        mActivityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView != null) {
                    mAdView.setVisibility(View.GONE);
                }
                if (mCurrentAdView != null) {
                    mCurrentAdView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Must run before anything else in this class. It picks the ad size, then creates the primary
     * AdView and adds it to the activity through makeAd, without a listener or a request; loadAds
     * supplies both later.
     */
    public static void init(Activity context) {
        mActivityContext = context;

        // Large screens get FULL_BANNER and xlarge screens get LEADERBOARD; small, normal and any
        // other value get BANNER.
        switch (mActivityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                AD_SIZE = AdSize.FULL_BANNER;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                AD_SIZE = AdSize.BANNER;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                AD_SIZE = AdSize.BANNER;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                AD_SIZE = AdSize.LEADERBOARD;
                break;
            default:
                AD_SIZE = AdSize.BANNER;
                break;
        }

        // Example: BANNER is 320 by 50 dp, so at a display density of 2.0 the stored size is 640
        // by 100 pixels.
        mAdsHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AD_SIZE.getHeight(), mActivityContext.getResources().getDisplayMetrics());
        mAdsWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AD_SIZE.getWidth(), mActivityContext.getResources().getDisplayMetrics());

        if(!adsAvailable()) {
            return;
        }

        mAdView = new AdView(mActivityContext);
        mAdView.setAdUnitId(context.getString(R.string.admob_id));
        mAdView.setAdSize(AD_SIZE);
        makeAd(mAdView, mActivityContext);
    }

    /**
     * The test flag is set after init, so it affects only requests made afterwards.
     */
    public static void init(Activity context, boolean isTest) {
        init(context);
        mIsTest = isTest;
    }

    /**
     * Starts one repeating loop on mProcessingHandler. Each tick builds the first queued network
     * through its no-argument constructor and calls init with the server parameter. The bean is
     * dropped whether or not that worked, so a failing network is not retried on the next tick.
     */
    private static void initBannerProcessing() {
        if(!adsAvailable()) {
            return;
        }

        if(mInitProcessing || !isLoadAds()) {
            return;
        }

        mInitProcessing = true;
        Runnable adsProcessor = new Runnable() {
            @Override
            public void run() {
                // The loop keeps rescheduling even when the queue is empty or the banner is
                // hidden, so later adsProcessing calls are picked up on the next tick.
                if(adsAvailable() && !mBannerBeans.isEmpty() && isLoadAds()) {
                    BannerBean bean = mBannerBeans.get(0);
                    try {
                        // The class must implement MediationEventBanner, because only reflection
                        // errors are caught below.
                        MediationEventBanner adProvider = (MediationEventBanner) bean.getNetworkClass().getConstructor().newInstance();
                        adProvider.init(mActivityContext, bean.getServerParameter());
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    mBannerBeans.remove(bean);
                }

                // Example: a bean queued at time 0 is tried at once, and the next bean waits 60000
                // ms unless the adapter's failure calls resetBannerProcessing, which restarts the
                // loop immediately.
                mProcessingHandler.postDelayed(this, REFRESH_INTERVAL);
            }
        };

        mProcessingHandler.post(adsProcessor);
    }

    /**
     * Does nothing while an interstitial is still waiting to be shown. Otherwise it loads the
     * primary interstitial on the UI thread. If that load fails and nothing was registered in the
     * meantime, every mediation network is requested, and each adapter registers itself through
     * setInterstitialAd once it has loaded.
     */
    public static void initInterstitials() {

        if(!mInterstitialAds.isEmpty()) {
            return;
        }

        mActivityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final InterstitialAd interstitial = new InterstitialAd(mActivityContext);
                interstitial.setAdUnitId(mActivityContext.getString(R.string.admob_interstitial_id));
                AdRequest.Builder builder = new AdRequest.Builder();
                if(mIsTest) {
                    builder.addTestDevice(TEST_DEVICE);
                }
                AdRequest adRequest = builder.build();
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        if(!adsAvailable() || !mInterstitialAds.isEmpty()) {
                            return;
                        }

                        for(MediationInterstitialNetwork network : MediationInterstitialNetwork.values()) {
                            try {
                                CustomEventInterstitial adProvider = (CustomEventInterstitial) network.getNetworkClass().getConstructor().newInstance();
                                // AdmobInterstitialAdapter and VungleInterstitialAdapter read only
                                // the activity and the server parameter, so the other arguments
                                // are passed as null.
                                adProvider.requestInterstitialAd(null, mActivityContext, null, network.getId(), null, null);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The loaded primary is registered like the adapters, so showInterstitials
                        // shows it in registration order.
                        setInterstitialAd(new CustomEventInterstitial() {
                            @Override
                            public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label, String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
                            }

                            @Override
                            public void showInterstitial() {
                                mActivityContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        interstitial.show();
                                    }
                                });
                            }

                            @Override
                            public void destroy() {
                            }
                        });
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
                interstitial.loadAd(adRequest);
            }
        });
    }

    /**
     * True only when the primary AdView exists and is VISIBLE; false before init, when ads are
     * unavailable, and after hideBanner.
     */
    public static boolean isLoadAds() {
        return mAdView != null && mAdView.getVisibility() == AdView.VISIBLE;
    }

    public static boolean isTest() {
        return mIsTest;
    }

    /**
     * The null-listener check makes setup happen once: the first call sets the failure listener
     * and starts the refresh loop, and later calls do nothing more.
     */
    public static void loadAds() {
        if(!adsAvailable()) {
            return;
        }

        if(mAdView.getAdListener() == null) {
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Queues every banner network only when the queue is empty, so repeated
                    // primary failures do not stack duplicate fallbacks.
                    super.onAdFailedToLoad(errorCode);
                    if(!adsAvailable() || !mBannerBeans.isEmpty()) {
                        return;
                    }

                    for(MediationBannerNetwork network : MediationBannerNetwork.values()) {
                        adsProcessing(network.getNetworkClass(), network.getId());
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });

            // This loop has its own Handler, so clearing mProcessingHandler in
            // resetBannerProcessing or removeAds does not cancel it.
            final Handler handler = new Handler();

            final Runnable loadAdsProcessor = new Runnable() {
                @Override
                public void run() {
                    // While the banner is hidden, no request is made but the loop is still
                    // rescheduled; the loop ends only when adsAvailable returns false.
                    if(adsAvailable()) {
                        if(isLoadAds()) {
                            AdRequest.Builder builder = new AdRequest.Builder();
                            if(mIsTest) {
                                builder.addTestDevice(TEST_DEVICE);
                            }
                            mAdView.loadAd(builder.build());
                        }
                        handler.postDelayed(this, REFRESH_INTERVAL);
                    }
                }
            };
            handler.post(loadAdsProcessor);
        }
    }
    /*
    *
    *   make an advertisement
    *
    * */
    public static void makeAd(View adview, Activity context) {
        // Wraps the ad in a RelativeLayout with right gravity and adds it on top of the activity's
        // content view.
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        layout.setHorizontalGravity(Gravity.RIGHT);
        layout.addView(adview, params);
        // The ad and the layout share this params object, so the rule still reaches the ad even
        // though it is added after addView.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        context.addContentView(layout, params);
    }

    /**
     * Both branches post their work to the UI thread; showBanner also calls loadAds, which sets up
     * the refresh loop only the first time.
     */
    public static void openAd() {
        if (isLoadAds()) {
            showBanner();
        } else {
            hideBanner();
        }
    }

    /**
     * Stops the mediation loop, detaches both banner views and drops any interstitials waiting to
     * be shown.
     */
    public static void removeAds() {
        mActivityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingHandler.removeCallbacksAndMessages(null);
                removeFromParent(mCurrentAdView);
                removeFromParent(mAdView);

                mInterstitialAds.clear();
            }
        });
    }

    /**
     * Ignores null views and views without a parent; the parent is cast to ViewGroup.
     */
    private static void removeFromParent(View view) {
        if(view == null) {
            return;
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /**
     * Called when a mediation banner fails. Removing pending ticks and clearing the flag lets
     * initBannerProcessing start a fresh loop, which tries the next queued network right away
     * instead of after the interval, provided the banner is visible.
     */
    public static void resetBannerProcessing() {
        mProcessingHandler.removeCallbacksAndMessages(null);
        mInitProcessing = false;
        initBannerProcessing();
    }

    /**
     * Rebuilds the stack with the new ad at the bottom, so pop returns ads in the order they
     * registered. Example: register A, then B; the second call pushes B and then A, leaving A on
     * top, so showInterstitials shows A first and B next. An ad already in the stack is not added
     * again.
     */
    public static void setInterstitialAd(CustomEventInterstitial ad) {
        if(!adsAvailable()) {
            return;
        }

        if(!mInterstitialAds.contains(ad)) {
            Stack<CustomEventInterstitial> tmp = new Stack<CustomEventInterstitial>();
            tmp.push(ad);
            for(CustomEventInterstitial a : mInterstitialAds) {
                tmp.push(a);
            }
            mInterstitialAds.clear();
            mInterstitialAds.addAll(tmp);
        }
    }

    /*
    *
    * show the advertisement
    *
    * */

    public static void showBanner() {
        mActivityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAds();

                if(mAdView != null) {
                    mAdView.setVisibility(View.VISIBLE);
                }
                if(mCurrentAdView != null) {
                    mCurrentAdView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Pops before showing, so each registered ad is shown once. Returns false when nothing is
     * waiting, and once the stack is empty initInterstitials will load again.
     */
    public static boolean showInterstitials() {
        if(!mInterstitialAds.isEmpty()) {
            mInterstitialAds.pop().showInterstitial();
            return true;
        }
        return false;
    }
}
