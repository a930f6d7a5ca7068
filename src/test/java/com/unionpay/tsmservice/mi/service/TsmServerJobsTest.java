package com.unionpay.tsmservice.mi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unionpay.tsmservice.mi.ITsmCallback;
import com.unionpay.tsmservice.mi.cache.AppCardCache;
import com.unionpay.tsmservice.mi.update.UPTsmDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * The TSM server jobs as TsmMiService runs them for a caller (the binder in front of it is not in the
 * build yet): init, SE id, card list (kept in the local cache), transactions and messages per card.
 */
@RunWith(RobolectricTestRunner.class)
public class TsmServerJobsTest {
    private static final String CALLER = "com.example.wallet";
    private final Application app = RuntimeEnvironment.getApplication();
    private final TsmMiService service = new TsmMiService(app);

    @Test
    public void initAnnouncesTheUpdateToTheDownloadService() {
        System.setProperty("standin.latestVersion", "9.9");
        try {
            assertEquals("10000", call(cb -> service.init(app.getPackageName(), CALLER, CALLER, "AB12", cb)));
        } finally {
            System.clearProperty("standin.latestVersion");
        }
        assertEquals(UPTsmDownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A caller the server does not know: init's API code, "0", the server's code.
        assertEquals("1000101001", call(cb -> service.init(app.getPackageName(), CALLER, CALLER, "", cb)));
    }

    @Test
    public void seIdCardsAndEachCardsTransactionsAndMessages() {
        assertEquals("10000", call(cb -> service.init(app.getPackageName(), CALLER, CALLER, "AB12", cb)));
        assertEquals(32, result(cb -> service.getSEId(CALLER, CALLER, "AB12", cb)).length());

        JsonArray cards = JsonParser.parseString(result(cb -> service.acquireSEAppList(app.getPackageName(), CALLER, CALLER,
                "AB12", cb))).getAsJsonObject().getAsJsonArray("virtualCards");
        assertEquals(2, cards.size());
        assertEquals(2, AppCardCache.queryActiveCards(app).length);

        for (JsonElement card : cards) {
            String token = card.getAsJsonObject().get("mpanId").getAsString();
            JsonObject trans = JsonParser.parseString(result(cb -> service.getTransactionDetails(app.getPackageName(),
                    CALLER, CALLER, "AB12", token, "0", cb))).getAsJsonObject();
            assertEquals(2, trans.getAsJsonArray("transactionDetails").size());
            String tag = trans.get("lastUpdatedTag").getAsString();
            // Nothing new since that tag: the server answers 304.
            assertEquals("10047010042", call(cb -> service.getTransactionDetails(app.getPackageName(), CALLER, CALLER,
                    "AB12", token, tag, cb)));
            assertEquals(2, JsonParser.parseString(result(cb -> service.getMessageDetails(app.getPackageName(), CALLER,
                    CALLER, "AB12", token, "0", cb))).getAsJsonObject().getAsJsonArray("messageDetails").size());
        }
    }

    private String result(Consumer<ITsmCallback> job) {
        AtomicReference<Bundle> answer = new AtomicReference<>();
        assertEquals("10000", run(job, answer));
        return answer.get().getString("result");
    }

    private String call(Consumer<ITsmCallback> job) {
        return run(job, new AtomicReference<>());
    }

    /** Runs the job and the main looper until the callback answers; gives the error code. */
    private static String run(Consumer<ITsmCallback> job, AtomicReference<Bundle> answer) {
        AtomicReference<String> code = new AtomicReference<>();
        job.accept(new ITsmCallback.Stub() {
            @Override
            public void onResult(Bundle result) {
                answer.set(result);
                code.set(result.getString("errorCode"));
            }

            @Override
            public void onError(String errorCode, String errorDesc) {
                code.set(errorCode);
            }
        });
        for (int i = 0; i < 200 && code.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return code.get();
    }
}
