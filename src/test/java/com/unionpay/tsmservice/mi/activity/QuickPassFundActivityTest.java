/*
 * Drives QuickPassFundActivity under Robolectric through the three pages chosen by its keyIndex
 * extra, and checks the URL its WebView loads. The start helper builds the activity and idles the
 * main looper until the WebView reports a loaded URL. The url helper reads that URL back, and
 * fetch downloads it over real HTTP so the test can check the body the server returned. The first
 * test runs initAddon before it starts the activity, so the page loads after the TSM session is
 * set up.
 */
package com.unionpay.tsmservice.mi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.unionpay.tsm.UPTsmBaseRequester;
import com.unionpay.tsm.data.param.UPAddonInitParam;
import com.unionpay.tsm.ese.xiaomi.XiaomiTsmClient;
import com.unionpay.tsm.utils.SharedPrefs;
import com.unionpay.tsm.utils.WalletUrlConfig;
import com.unionpay.tsmservice.mi.R;
import com.unionpay.tsmservice.mi.utils.IJniInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class QuickPassFundActivityTest {

    /**
     * Builds the activity with keyIndex 0, 1 or 2 as the tests use it. The load can finish off the
     * main thread, so the loop polls up to 100 times, 50 ms apart (about 5 seconds), and idles the
     * main looper each round. It returns even if nothing loaded, and url then yields null.
     */
    private static QuickPassFundActivity start(int keyIndex) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickPassFundActivity.class)
                .putExtra("keyIndex", keyIndex);
        QuickPassFundActivity activity = Robolectric.buildActivity(QuickPassFundActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.wv_quickpass);
        for (int i = 0; i < 100 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static String url(QuickPassFundActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wv_quickpass)).getLastLoadedUrl();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Responses with a status of 400 or above are read from the error stream, so a failing
        // page still yields its body instead of making getInputStream throw.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            // The "\\A" delimiter makes next return the whole stream as a single token. An empty
            // body would throw NoSuchElementException here.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void mainPageCarriesTheQueriedSeIdWhichIsCachedAndTheMenuOpensTheRecords() throws Exception {
        // The wallet opens the page after the service's init, which set up the TSM session.
        UPAddonInitParam init = new UPAddonInitParam();
        init.setPackageName("com.unionpay.tsmservice.mi");
        init.setHostPacakageName("com.example.wallet");
        init.setHostHash("AB12");
        // The test requires initAddon to answer "0000" in resp before the page is opened.
        assertEquals("0000", UPTsmBaseRequester.initAddon(init).getString("resp"));
        QuickPassFundActivity activity = start(0);
        String url = url(activity);
        assertTrue(url, url.startsWith(WalletUrlConfig.walletServerUrl
                + "webV3/activity/cloudQuickPay/html/money.html?seid="));
        assertTrue(url, url.contains("&seidNat="));
        Context app = RuntimeEnvironment.getApplication();
        // The activity caches the queried id in SharedPrefs under "seId", wrapped with eDWK and
        // the CPLC as the second test does. Here dDWK with the same CPLC unwraps it, so a non-null
        // value shows the query result was cached.
        String seId = IJniInterface.dDWK(XiaomiTsmClient.getInstance(app).getCplc(),
                SharedPrefs.getString2(app, "seId", null));
        assertNotNull(seId);
        // The served page must echo the seid from its URL after "SE ", which ties the URL, the
        // cache and the page together.
        assertTrue(fetch(url).contains("SE " + seId));

        // more(null) opens menuPopup. Clicking its first list item must start the same activity
        // with keyIndex 1, the records page.
        activity.more(null);
        ListView menu = activity.menuPopup.getContentView().findViewById(R.id.lv_menu);
        shadowOf(menu).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("keyIndex", -1));
    }

    @Test
    public void cachedSeIdIsUsedWithoutAQuery() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Caches the id exactly as the activity would, so start(1) finds "SE-CACHED-1" and builds
        // the records URL without a query.
        SharedPrefs.putString(app, "seId", IJniInterface.eDWK(XiaomiTsmClient.getInstance(app).getCplc(), "SE-CACHED-1"));
        QuickPassFundActivity activity = start(1);
        String url = url(activity);
        assertTrue(url, url.contains("withdrawalRecord.html?seid="));
        assertTrue(fetch(url).contains("SE SE-CACHED-1"));
        assertEquals(app.getString(R.string.withdrawal_record),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The records page sets its own title and hides the more button.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_more).getVisibility());
    }

    @Test
    public void failedLoadShowsTheErrorViewAndReloadRetriesThePage() throws Exception {
        QuickPassFundActivity activity = start(2);
        WebView web = activity.findViewById(R.id.wv_quickpass);
        String url = url(activity);
        assertTrue(url, url.endsWith("activities.html"));
        // Reporting error -2 and then onPageFinished for the same URL is a failed load. The
        // activity must then hide the WebView and show ll_error.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host unreachable", url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        View error = activity.findViewById(R.id.ll_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        // Loading about:blank first means the next assertion can pass only if the click on the
        // error view reloaded the original URL.
        web.loadUrl("about:blank");
        error.performClick();
        assertEquals(url, url(activity));
        // The retried page finishes with no error reported, so the error view hides again.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, error.getVisibility());
    }
}
