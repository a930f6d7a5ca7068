/*
 * Calls UPServiceTsm's server jobs through its binder as CALLER would. bindAsAClientApp installs
 * the caller under uid 10123, binds the service, fetches its public key and exchanges a fresh
 * session key, which encrypted then uses for every request payload. call runs a job, requires a
 * return of 0 and idles the main looper until the callback sets an error code. result also
 * requires "10000" and returns the Bundle's "result" string. The tests cover init announcing an
 * update, the SE id, the card list with each card's transactions and messages, and a TEE device
 * without a trust id.
 */
package com.unionpay.tsmservice.mi.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miui.tsmclientsdk.MiTsmManager;
import com.unionpay.tsm.ese.xiaomi.XiaomiTsmClient;
import com.unionpay.tsm.utils.DeviceInfo;
import com.unionpay.tsmservice.mi.ITsmCallback;
import com.unionpay.tsmservice.mi.ITsmService;
import com.unionpay.tsmservice.mi.cache.AppCardCache;
import com.unionpay.tsmservice.mi.request.AcquireSEAppListRequestParams;
import com.unionpay.tsmservice.mi.request.GetMessageDetailsRequestParams;
import com.unionpay.tsmservice.mi.request.GetSeIdRequestParams;
import com.unionpay.tsmservice.mi.request.GetTransactionDetailsRequestParams;
import com.unionpay.tsmservice.mi.request.InitRequestParams;
import com.unionpay.tsmservice.mi.update.UPTsmDownloadService;
import com.unionpay.tsmservice.mi.utils.UPDataEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

import standin.CallerSessions;
import standin.StandInKeys;

/** The TSM server jobs through the bound binder, as a client app calls them after its key exchange. */
@RunWith(RobolectricTestRunner.class)
public class TsmServerJobsTest {
    private static final String CALLER = "com.example.wallet";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new random key for each test instance. Every encryptData this test sends must be encrypted
     * with it, or the service cannot read it.
     */
    private final byte[] sessionKey = StandInKeys.randomKey();
    private ITsmService binder;

    @Before
    public void bindAsAClientApp() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = CALLER;
        info.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setPackagesForUid(10_123, CALLER);
        ShadowBinder.setCallingUid(10_123);
        binder = ITsmService.Stub.asInterface(Robolectric.buildService(UPServiceTsm.class).create().get()
                .onBind(new Intent(app, UPServiceTsm.class)));
        String[] publicKey = new String[1];
        // The public key comes back through the one-element array.
        binder.getPubKey(1000, publicKey);
        // The session key travels encrypted under the service's public key. The exchange must
        // return 0 before any job is called.
        assertEquals(0, binder.exchangeKey(CallerSessions.clientEncryptKey(publicKey[0], sessionKey), new String[1]));
    }

    @Test
    public void initAnnouncesTheUpdateToTheDownloadService() throws Exception {
        // The property is set only around the init call and cleared in finally, so it cannot reach
        // other tests. After init the service must have started UPTsmDownloadService.
        System.setProperty("standin.latestVersion", "9.9");
        try {
            assertEquals("10000", call(cb -> binder.init(new InitRequestParams(), cb), null));
        } finally {
            System.clearProperty("standin.latestVersion");
        }
        assertEquals(UPTsmDownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void seIdCardsAndEachCardsTransactionsAndMessages() throws Exception {
        assertEquals("10000", call(cb -> binder.init(new InitRequestParams(), cb), null));
        // The SE id answered must be 32 characters long.
        assertEquals(32, result(cb -> binder.getSEId(new GetSeIdRequestParams(), cb)).length());

        JsonArray cards = JsonParser.parseString(result(cb -> binder.acquireSEAppList(new AcquireSEAppListRequestParams(), cb)))
                .getAsJsonObject().getAsJsonArray("virtualCards");
        assertEquals(2, cards.size());
        // After the list call, AppCardCache holds both cards as active.
        assertEquals(2, AppCardCache.queryActiveCards(app).length);

        for (JsonElement card : cards) {
            String token = card.getAsJsonObject().get("mpanId").getAsString();
            // Tag "0" asks from the start. The server returns two transactions and a
            // lastUpdatedTag that the next call reuses.
            JsonObject trans = JsonParser.parseString(result(cb -> binder.getTransactionDetails(trans(token, "0"), cb)))
                    .getAsJsonObject();
            assertEquals(2, trans.getAsJsonArray("transactionDetails").size());
            // Nothing new since the tag the server gave: it answers 304.
            String tag = trans.get("lastUpdatedTag").getAsString();
            // This outcome arrives as the callback's error code, so call returns it and no result
            // is read.
            assertEquals("10047010042", call(cb -> binder.getTransactionDetails(trans(token, tag), cb), null));
            GetMessageDetailsRequestParams messages = new GetMessageDetailsRequestParams();
            messages.setParams(encrypted(token, "0"));
            // Each card also has two messages, requested with the same encrypted token and tag
            // layout.
            assertEquals(2, JsonParser.parseString(result(cb -> binder.getMessageDetails(messages, cb))).getAsJsonObject()
                    .getAsJsonArray("messageDetails").size());
        }
        // A tag longer than 22 characters is refused at once.
        assertEquals(-3, binder.getTransactionDetails(trans("token", "a-tag-longer-than-22-chars"), new Callback(new AtomicReference<>(), null)));
    }

    @Test
    public void transactionsOnATeeDeviceWhoseWalletGivesNoTrustIdAreAnswered() throws Exception {
        // a TEE device, no SE info stored yet, and the wallet gives no trust id
        ReflectionHelpers.setStaticField(DeviceInfo.class, "cachedSeType", "TEE");
        UPDataEngine.getInstance(app).setSeInfo(null);
        ReflectionHelpers.setField(XiaomiTsmClient.getInstance(app), "trustId", null);
        MiTsmManager.getInstance().setSupported(false);
        try {
            // no trust id to ask the server with: refused at once (10017)
            assertEquals("10047010017", call(cb -> binder.getTransactionDetails(trans("token", "0"), cb), null));
        } finally {
            MiTsmManager.getInstance().setSupported(true);
            ReflectionHelpers.setStaticField(DeviceInfo.class, "cachedSeType", "");
        }
    }

    private GetTransactionDetailsRequestParams trans(String token, String tag) {
        GetTransactionDetailsRequestParams params = new GetTransactionDetailsRequestParams();
        params.setParams(encrypted(token, tag));
        return params;
    }

    /** As the client SDK sends it: the Bundle's Parcel, Base64, under the caller's session key. */
    private Bundle encrypted(String token, String tag) {
        // tokenId and tag go into a Bundle. The Bundle is marshalled, Base64 encoded with NO_WRAP
        // so no line breaks enter the ciphertext, encrypted with the session key and stored under
        // encryptData.
        Bundle data = new Bundle();
        data.putString("tokenId", token);
        data.putString("tag", tag);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(data);
        Bundle params = new Bundle();
        params.putString("encryptData", CallerSessions.encrypt(sessionKey, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)));
        // Recycling is done only after marshall, once the bytes have been encoded into the string.
        parcel.recycle();
        return params;
    }

    private interface Job {
        int run(ITsmCallback callback) throws RemoteException;
    }

    private String result(Job job) throws RemoteException {
        AtomicReference<Bundle> answer = new AtomicReference<>();
        // A job that fails shows up here as an assertion on its error code, before the null answer
        // could be read.
        assertEquals("10000", call(job, answer));
        return answer.get().getString("result");
    }

    /** Calls the binder and runs the main looper until the callback answers; gives the error code. */
    private static String call(Job job, AtomicReference<Bundle> answer) throws RemoteException {
        AtomicReference<String> code = new AtomicReference<>();
        // 0 only means the service accepted the call. The outcome arrives later through the
        // callback.
        assertEquals(0, job.run(new Callback(code, answer)));
        // Polls up to 200 times at 25 ms (about 5 seconds). On timeout it returns null, and the
        // caller's comparison fails.
        for (int i = 0; i < 200 && code.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Job lets only RemoteException through, so an interrupt becomes an
                // AssertionError.
                throw new AssertionError(e);
            }
        }
        return code.get();
    }

    /**
     * Turns either callback into an error code: "errorCode" from the result Bundle (for example
     * "10000") or onError's code. It keeps the Bundle only when an answer holder was given.
     */
    private static final class Callback extends ITsmCallback.Stub {
        private final AtomicReference<String> code;
        private final AtomicReference<Bundle> answer;

        Callback(AtomicReference<String> code, AtomicReference<Bundle> answer) {
            this.code = code;
            this.answer = answer;
        }

        @Override
        public void onResult(Bundle result) {
            if (answer != null) {
                // The Bundle is stored before the code, because call stops polling as soon as the
                // code is set and result then reads the answer at once.
                answer.set(result);
            }
            code.set(result.getString("errorCode"));
        }

        @Override
        public void onError(String errorCode, String errorDesc) {
            code.set(errorCode);
        }
    }
}
