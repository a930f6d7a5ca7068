/*
 * Runs UPPayWapActivity alone. start builds and sets up the activity from a bare intent, and the
 * tests drive its WebViewClient directly, because no page really loads. A URL carrying
 * pay_result=success is intercepted and ends the activity with RESULT_OK and that result. A URL
 * without pay_result is left to the WebView. Starting with no wapurl answers "fail" at once, and
 * the back key answers "cancel".
 */
package com.unionpay.uppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The WAP cashier: opens the page and hands back the pay_result the page ends on; back cancels. */
@RunWith(RobolectricTestRunner.class)
public class UPPayWapActivityTest {

    private UPPayWapActivity start(Intent intent) {
        // setClass sets the component on whatever intent the test built, so tests only fill in
        // extras.
        return Robolectric.buildActivity(UPPayWapActivity.class, intent.setClass(RuntimeEnvironment.getApplication(),
                UPPayWapActivity.class)).setup().get();
    }

    @Test
    public void pageResultIsHandedBack() {
        UPPayWapActivity activity = start(new Intent().putExtra("wapurl", "http://127.0.0.1:1/pay/wap")
                .putExtra("waptype", "direct_open"));
        // The shadow WebView records the last URL loaded, which is exactly the wapurl extra.
        assertEquals("http://127.0.0.1:1/pay/wap", shadowOf(activity.webView).getLastLoadedUrl());
        // True means the activity handled this URL itself instead of letting the WebView load it.
        assertTrue(shadowOf(activity.webView).getWebViewClient()
                .shouldOverrideUrlLoading(activity.webView, "http://127.0.0.1:1/pay/wap?pay_result=success"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("success", shadowOf(activity).getResultIntent().getStringExtra("pay_result"));
    }

    @Test
    public void missingUrlFailsAndBackCancels() {
        // With no extras at all, the result "fail" is already set once setup ends.
        UPPayWapActivity none = start(new Intent());
        assertEquals("fail", shadowOf(none).getResultIntent().getStringExtra("pay_result"));

        UPPayWapActivity activity = start(new Intent().putExtra("wapurl", "http://127.0.0.1:1/pay/wap")
                .putExtra("paydata", "00").putExtra("magic_data", "949A1CC"));
        assertTrue(!shadowOf(activity.webView).getWebViewClient()
                .shouldOverrideUrlLoading(activity.webView, "http://127.0.0.1:1/pay/wap/next"));
        // Back cancels at once, with no confirmation dialog in between.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals("cancel", shadowOf(activity).getResultIntent().getStringExtra("pay_result"));
    }
}
