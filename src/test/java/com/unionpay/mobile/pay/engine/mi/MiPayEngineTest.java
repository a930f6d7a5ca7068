/*
 * Binds PaymentEngine's miEngine to a dynamic proxy of ITsmService that logs the name of every
 * interface method called and returns 0 but never calls back, so tests see which calls went out
 * and can drive the timeout and disconnection paths. setUp clears UPTsmAddon's static instance and
 * registers the proxy's binder for SERVICE, and tearDown unbinds. connect asserts that binding
 * issues getPubKey and then init, in that order.
 */
package com.unionpay.mobile.pay.engine.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

import com.unionpay.mobile.pay.data.PayData;
import com.unionpay.mobile.pay.engine.PaymentEngine;
import com.unionpay.mobile.pay.engine.RecordingListener;
import com.unionpay.network.model.NetResponse;
import com.unionpay.tsmservice.mi.ITsmService;
import com.unionpay.tsmservice.mi.UPTsmAddon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * MiPayEngine as PaymentEngine makes it in this app, through UPTsmAddon, when the bound service
 * takes calls and never answers them, or goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class MiPayEngineTest {
    /**
     * Component whose binding returns the proxy's binder; the disconnect test also passes it to
     * onServiceDisconnected.
     */
    private static final ComponentName SERVICE =
            new ComponentName("com.unionpay.tsmservice.mi", "com.unionpay.tsmservice.mi.service.UPServiceTsm");

    private Application app;
    private PayData payData;
    private PaymentEngine engine;
    /**
     * Holds only interface method names, never Object methods, so the list shows exactly the calls
     * that reached the service.
     */
    private final List<String> calls = new ArrayList<>();
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = UPTsmAddon.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // a service that takes every call and answers none
        Binder binder = new Binder();
        ITsmService service = (ITsmService) Proxy.newProxyInstance(ITsmService.class.getClassLoader(),
                new Class<?>[] {ITsmService.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        // hashCode, equals and toString are answered without logging, so maps and
                        // log lines can use the proxy.
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "service";
                        default:
                            calls.add(method.getName());
                            // Every other call is logged and gets 0, and no answer ever follows.
                            return 0;
                    }
                });
        binder.attachInterface(service, "com.unionpay.tsmservice.mi.ITsmService");
        shadowOf(app).setComponentNameAndServiceForBindService(SERVICE, binder);
        payData = new PayData(app);
        engine = new PaymentEngine(app, payData, null);
        engine.callback = listener;
        engine.miEngine.payListener = listener;
    }

    /** The addon is one per process: the test ends the engine's binding as PayActivity's cleanup does. */
    @After
    public void tearDown() {
        engine.miEngine.tsmAddon.unbind();
    }

    private void connect() {
        engine.connectAndRequest(new NetResponse(1005), new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine.miEngine.tsmAddon.isConnected());
        assertEquals("[getPubKey, init]", calls.toString());
    }

    @Test
    public void anInitUnansweredFor8SecondsFailsTheConnectRequest() {
        connect();
        // 7900 ms pass with no event; 100 ms more reach 8000 ms, and the unanswered init fails
        // request 1005, leaving the engine not ready, bindFlag 13 and card info marked present.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
        assertEquals("[]", listener.events.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("[fail 1005]", listener.events.toString());
        assertFalse(engine.miEngine.vendorReady);
        assertEquals(13, payData.bindFlag);
        assertTrue(payData.hasCardInfo);
    }

    @Test
    public void aLostConnectionFailsTheWaitingAndTheLaterRequests() {
        connect();
        NetResponse waiting = new NetResponse(10001);
        // Registers a request as waiting, both in the engine's listener map and as a connection
        // listener on the addon, so the disconnect has something to fail.
        engine.miEngine.listeners.put(waiting, listener);
        engine.miEngine.tsmAddon.addConnectionListener(new MiConnectionListener(engine.miEngine, waiting));

        // Simulates the system ending the first bound connection.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(SERVICE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(engine.miEngine.tsmAddon.isConnected());
        assertEquals("[fail 10001]", listener.events.toString());

        Bundle order = new Bundle();
        order.putString("orderNumber", "201612140001");
        // Once disconnected, verifyOnlinePayment returns false and fails 10008 with errorCode
        // 01003990001 without sending anything: calls stays at the two connect calls.
        assertFalse(engine.miEngine.verifyOnlinePayment(new NetResponse(10008), order));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[fail 10001, fail 10008]", listener.events.toString());
        assertEquals("01003990001", listener.lastData.getString("errorCode"));
        assertEquals("[getPubKey, init]", calls.toString());
    }
}
