/*
 * Forwards billing-library callbacks to native code. A completed purchase reports its product id,
 * and a billing error reports the id last given to setProductId.
 */
package com.mirerel.utils.inapppurchase;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class InAppHandler implements BillingProcessor.IBillingHandler {

    /**
     * Holds the product of the purchase most recently started. It stays null until set, so an
     * error before any purchase is never reported.
     */
    private String mProductId;

    /**
     * native method
     */
    private static native void nativeResultPurchase(String productId);

    private static native void nativeResultError(String productId);

    public void setProductId(String productId) {
        mProductId = productId;
    }

    @Override
    public void onBillingError(int errorCode, Throwable throwable) {
        if (mProductId != null) {
            nativeResultError(mProductId);
        }
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails transactionDetails) {
        // A callback missing either the id or the transaction details is dropped without any
        // native call.
        if (productId != null && transactionDetails != null) {
            nativeResultPurchase(productId);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }
}
