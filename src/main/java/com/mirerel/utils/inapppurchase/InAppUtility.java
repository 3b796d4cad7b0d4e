/*
 * Wraps one shared BillingProcessor in static methods. init must run first: it creates the
 * processor with a new InAppHandler. Until then, purchase, consume and onDestroy do nothing, and
 * onActivityResult returns false.
 */
package com.mirerel.utils.inapppurchase;

import android.app.Activity;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;

public class InAppUtility {

    private static Activity mActivity;
    private static InAppHandler mInAppHandler;

    private static BillingProcessor billingProcessor;

    public static void init(Activity activity, String licenseKey) {
        mActivity = activity;
        mInAppHandler = new InAppHandler();
        billingProcessor = new BillingProcessor(mActivity, licenseKey, mInAppHandler);
    }

    public static void purchase(String productId) {
        if (billingProcessor != null) {
            // The handler gets the id before the purchase flow starts, so a billing error during
            // that flow can be reported under this product.
            mInAppHandler.setProductId(productId);
            billingProcessor.purchase(mActivity, productId);
        }
    }

    public static void consume(String productId) {
        if (billingProcessor != null) {
            billingProcessor.consumePurchase(productId);
        }
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true only when a processor exists and it recognises the result as its own.
        return billingProcessor != null && billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    public static void onDestroy() {
        if (billingProcessor != null) {
            billingProcessor.release();
        }
    }
}
