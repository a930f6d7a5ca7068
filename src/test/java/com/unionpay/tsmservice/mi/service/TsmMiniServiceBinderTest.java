/*
 * Binds UPServiceTsmMini as a client app would and calls commonInterface with interfaceId 4001,
 * the vendor pay status query. setUp installs a package under uid 10200 and makes that uid the
 * binder caller. Each call gets an Answer callback, and await decodes the Base64 Parcel in its
 * result into QueryVendorPayStatusResult. The tests map the pay status set on MiTsmManager to the
 * two statuses the service answers, and check the return codes of refused calls.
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
import android.util.Base64;

import com.miui.tsmclientsdk.MiTsmManager;
import com.unionpay.tsmservice.mi.mini.ITsmCallback;
import com.unionpay.tsmservice.mi.mini.ITsmServiceMini;
import com.unionpay.tsmservice.mi.mini.result.QueryVendorPayStatusResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/** The mini service's one job, 4001: the vendor pay status, as a client app binds and calls it. */
@RunWith(RobolectricTestRunner.class)
public class TsmMiniServiceBinderTest {
    private Application app;
    private ITsmServiceMini service;

    /**
     * Keeps whichever callback arrives: the result Bundle or the error code.
     */
    static class Answer extends ITsmCallback.Stub {
        Bundle result;
        String error;

        @Override
        public void onResult(Bundle result) {
            this.result = result;
        }

        @Override
        public void onError(String errorCode, String errorDesc) {
            error = errorCode;
        }

        /** The status the service answered with, read back as the client does. */
        Bundle await() throws InterruptedException {
            // Idles the main looper up to 300 times at 10 ms. It then reads result directly, so it
            // is used only for calls expected to succeed.
            for (int i = 0; i < 300 && result == null && error == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Flag 0 is Base64.DEFAULT. The decoded bytes are a marshalled Parcel holding the
            // result object.
            byte[] bytes = Base64.decode(result.getString("result"), 0);
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data, so it must be rewound to 0
            // before readParcelable can read from the start.
            parcel.setDataPosition(0);
            QueryVendorPayStatusResult status = parcel.readParcelable(QueryVendorPayStatusResult.class.getClassLoader());
            parcel.recycle();
            return status.getQueryVendorPayStatusResult();
        }
    }

    private void install(String pkg, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        shadowOf(app.getPackageManager()).installPackage(info);
        // Maps the uid to the package, so the service can resolve the caller's package from the
        // binder's calling uid.
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, pkg);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        install("com.example.bank", 10200);
        ShadowBinder.setCallingUid(10200);
        // onBind's binder is wrapped directly, so calls run in-process under the calling uid set
        // just above.
        service = ITsmServiceMini.Stub.asInterface(Robolectric.buildService(UPServiceTsmMini.class).create().get().onBind(new Intent()));
    }

    @Test
    public void vendorPayStatusFromTheWallet() throws Exception {
        // Installing com.miui.tsmclient makes the wallet present. Without it the answer is status
        // 3, as the next test shows.
        install("com.miui.tsmclient", 10201);
        // wallet status -> status for in-app payments, status for bank apps (0 ready, 2 not set up)
        int[][] cases = {{2, 0, 2}, {4, 2, 0}, {6, 0, 0}};
        for (int[] c : cases) {
            MiTsmManager.getInstance().setPayStatus(c[0]);
            Answer answer = new Answer();
            assertEquals(0, service.commonInterface("{\"interfaceId\":4001}", "", answer, null));
            Bundle status = answer.await();
            assertEquals(c[1], status.getInt("vendorPayStatus"));
            assertEquals(c[2], status.getInt("vendorPayStatusForBankApp"));
            assertEquals("Mi Pay", status.getString("vendorPayName"));
        }
    }

    @Test
    public void withoutTheWalletTheStatusIsNotInstalled() throws Exception {
        Answer answer = new Answer();
        // A null second argument is accepted the same way as the empty string.
        assertEquals(0, service.commonInterface("{\"interfaceId\":4001}", null, answer, null));
        assertEquals(3, answer.await().getInt("vendorPayStatus"));
    }

    @Test
    public void refusals() throws Exception {
        Answer answer = new Answer();
        // An unknown interfaceId returns -6. Unparsable JSON or a missing callback returns -3, and
        // a calling uid with no installed package returns -5, all without a callback.
        assertEquals(-6, service.commonInterface("{\"interfaceId\":4002}", "", answer, null));
        assertEquals(-3, service.commonInterface("not json", "", answer, null));
        assertEquals(-3, service.commonInterface("{\"interfaceId\":4001}", "", null, null));
        ShadowBinder.setCallingUid(10999);
        assertEquals(-5, service.commonInterface("{\"interfaceId\":4001}", "", answer, null));
    }
}
