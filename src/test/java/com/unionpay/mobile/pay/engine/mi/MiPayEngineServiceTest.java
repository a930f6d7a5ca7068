/*
 * Runs PaymentEngine in the app's own package, where it makes miEngine, whose UPTsmAddon binds to
 * a real UPServiceTsm created by Robolectric and registered for bindService. setUp resets the
 * addon's static instance, gives the package a signature and adds one card through MiTsmManager.
 * The single test chains connect (10002), verifyOnlinePayment (10008) and payResultNotify (10011),
 * waiting after each until the listener holds one more event, and unbinds at the end because the
 * addon is shared by the process.
 */
package com.unionpay.mobile.pay.engine.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.miui.tsmclientsdk.MiTsmManager;
import com.unionpay.mobile.pay.data.PayData;
import com.unionpay.mobile.pay.engine.PaymentEngine;
import com.unionpay.mobile.pay.engine.RecordingListener;
import com.unionpay.network.model.NetResponse;
import com.unionpay.tsmservice.mi.UPTsmAddon;
import com.unionpay.tsmservice.mi.result.OnlinePaymentVerifyResult;
import com.unionpay.tsmservice.mi.result.PayResultNotifyResult;
import com.unionpay.tsmservice.mi.service.UPServiceTsm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * MiPayEngine as PaymentEngine makes it in this app, through UPTsmAddon into the app's own bound
 * UPServiceTsm and on to the wallet stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MiPayEngineServiceTest {
    private Application app;
    private PayData payData;
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Cleared by reflection so the addon is created anew and binds to the service registered
        // below.
        Field instance = UPTsmAddon.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the app installed signed; its own service bound as the system would
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082")};
        // Package lookups by the process uid now find this package and the signature set above.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        UPServiceTsm service = Robolectric.buildService(UPServiceTsm.class).create().get();
        // bindService for this component hands back the created service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), UPServiceTsm.class.getName()), service.onBind(new Intent()));
        // One card whose number starts with 62, which the verified mpan below also starts with.
        MiTsmManager.getInstance().addMipayCard(app, "6222020200112233445", 1, "stand-in", null);
        payData = new PayData(app);
    }

    /**
     * Polls up to 500 rounds of looper idle plus a 10 ms sleep, about 5 seconds, until the
     * listener has count events; it never fails by itself, the assertion after it does.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && listener.events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void connectsVerifiesTheOrderAndNotifiesTheResult() throws Exception {
        PaymentEngine engine = new PaymentEngine(app, payData, null);
        engine.callback = listener;
        // payListener is set as well as callback so the verify and notify answers join the same
        // list as the connect answer.
        engine.miEngine.payListener = listener;
        engine.connectAndRequest(new NetResponse(10002), new Bundle());
        await(1);
        assertEquals("[ok 10002]", listener.events.toString());
        assertTrue(engine.miEngine.vendorReady);
        assertTrue(payData.hasCardInfo);
        // The connect leaves the engine ready, card info present and andrPayUrl "25".
        assertEquals("25", payData.andrPayUrl);

        Bundle order = new Bundle();
        order.putString("queryId", "q1");
        order.putString("orderNumber", "201612140001");
        order.putString("merchantName", "Shop");
        order.putString("merchantId", "898000000000001");
        order.putString("currencyCode", "156");
        order.putLong("orderAmount", 1200);
        order.putLong("discountAmount", 0);
        order.putLong("payAmount", 1200);
        order.putString("signedData", "c2lnbmVk");
        order.putInt("signKeyIndex", 1);
        order.putString("supportCardAttr", "1");
        // true only means the request was sent; its answer arrives as the second event.
        assertTrue(engine.miEngine.verifyOnlinePayment(new NetResponse(10008), order));
        await(2);
        assertEquals("ok 10008", listener.events.get(1));
        // The result object's data echoes the order number and adds an mpan.
        Bundle verified = ((OnlinePaymentVerifyResult) listener.lastData.get("result")).getResultData();
        assertEquals("201612140001", verified.getString("orderNumber"));
        assertTrue(verified.getString("mpan").startsWith("62"));

        Bundle notify = new Bundle();
        notify.putString("queryId", "q1");
        notify.putString("errorCode", "0");
        assertTrue(engine.miEngine.payResultNotify(new NetResponse(10011), notify));
        await(3);
        assertEquals("ok 10011", listener.events.get(2));
        assertTrue(listener.lastData.get("result") instanceof PayResultNotifyResult);
        // the addon is one per process: the binding ends as PayActivity's cleanup ends it
        engine.miEngine.tsmAddon.unbind();
    }
}
