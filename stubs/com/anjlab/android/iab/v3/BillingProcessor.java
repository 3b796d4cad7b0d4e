package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the in-app billing library and the store's billing service behind it, which are not
 * rebuilt here. purchase starts the store's purchase screen for a result; that result answers
 * unpaid (onBillingError) unless a test's own call to setPaidForTests made the store pay. A bought
 * product stays owned until it is consumed, and buying it again answers "already owned".
 */
public class BillingProcessor {
    public static final int PURCHASE_FLOW_REQUEST_CODE = 32459;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final String EXTRA_PRODUCT_ID = "productId";

    private static boolean sPaid = false;

    private final IBillingHandler mHandler;
    private final Set<String> mOwned = new HashSet<String>();
    private String mPurchasing;
    private boolean mReleased = false;

    /**
     * The license key would check the store's signatures; this store signs nothing.
     */
    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        // Context and license key are ignored and no billing service is bound, so
        // onBillingInitialized is never called here, unlike the library.
        mHandler = handler;
    }

    /**
     * Only tests call this: whether the store's purchase screen pays from now on.
     */
    public static void setPaidForTests(boolean paid) {
        sPaid = paid;
    }

    public boolean consumePurchase(String productId) {
        return !mReleased && mOwned.remove(productId);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_FLOW_REQUEST_CODE || mPurchasing == null) {
            return false;
        }
        String productId = mPurchasing;
        mPurchasing = null;
        // The library reads the store's response from the result intent; here data is ignored and
        // only resultCode and the test switch decide.
        if (resultCode == Activity.RESULT_OK && sPaid) {
            mOwned.add(productId);
            mHandler.onProductPurchased(productId, new TransactionDetails(productId));
        } else {
            mHandler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
        }
        return true;
    }

    public boolean purchase(Activity activity, String productId) {
        if (mReleased) {
            return false;
        }
        if (mOwned.contains(productId)) {
            mHandler.onBillingError(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, null);
            return false;
        }
        mPurchasing = productId;
        activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra(EXTRA_PRODUCT_ID, productId), PURCHASE_FLOW_REQUEST_CODE);
        return true;
    }

    public void release() {
        mReleased = true;
    }

    public interface IBillingHandler {

        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }
}
