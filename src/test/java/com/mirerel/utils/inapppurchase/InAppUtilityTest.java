/*
 * Tests InAppUtility's purchase path through BillingProcessor under Robolectric. A test starts a
 * purchase, answers the store's purchase screen by handing a result back to MainActivity, and
 * reads the outcome from the last log line under tag "game". setPaidForTests decides whether that
 * screen pays.
 */
package com.mirerel.utils.inapppurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.mirerel.worldwar2tankdefense.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppUtilityTest {

    private MainActivity activity;

    @Before
    public void launchUnpaid() {
        // The paid switch is static and outlives a test, so it is reset before the activity is
        // built.
        BillingProcessor.setPaidForTests(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Answers the store's purchase screen, as the host hands its result to MainActivity.
     */
    private void answerStore(int resultCode) {
        ShadowActivity.IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
        // Also proves a flow was started: with none, flow is null and this line throws
        // NullPointerException.
        assertEquals(BillingProcessor.PURCHASE_FLOW_REQUEST_CODE, flow.requestCode);
        shadowOf(activity).receiveResult(flow.intent, resultCode, new Intent());
    }

    private static String lastGameResult() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("game");
        // Null when nothing has been logged under the tag.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void purchaseResultReachesTheNativeGame() {
        InAppUtility.purchase("x");
        answerStore(Activity.RESULT_OK);
        // RESULT_OK alone does not pay: the store is still unpaid, so the game hears a failure.
        assertEquals("purchase failed x", lastGameResult());

        BillingProcessor.setPaidForTests(true);
        InAppUtility.purchase("x");
        answerStore(Activity.RESULT_OK);
        assertEquals("purchased x", lastGameResult());
    }

    @Test
    public void consumeFreesABoughtProduct() {
        BillingProcessor.setPaidForTests(true);
        InAppUtility.purchase("x");
        answerStore(Activity.RESULT_OK);

        InAppUtility.purchase("x");
        // An owned product starts no purchase screen and is answered as a failure at once.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("purchase failed x", lastGameResult());

        InAppUtility.consume("x");
        InAppUtility.purchase("x");
        answerStore(Activity.RESULT_OK);
        assertEquals("purchased x", lastGameResult());
    }

    @Test
    public void otherResultsAreNotBillingsAndAnErrorNamesTheLastProduct() {
        // Request code 1 is not the billing code, so the result is declined and the game hears
        // nothing.
        assertFalse(InAppUtility.onActivityResult(1, Activity.RESULT_OK, new Intent()));
        assertNull(lastGameResult());

        BillingProcessor.setPaidForTests(true);
        InAppUtility.purchase("a");
        InAppUtility.purchase("b");
        // Drops the screen started for a; only the latest product is remembered, so the cancel
        // names b.
        shadowOf(activity).getNextStartedActivityForResult();
        answerStore(Activity.RESULT_CANCELED);
        assertEquals("purchase failed b", lastGameResult());
    }
}
