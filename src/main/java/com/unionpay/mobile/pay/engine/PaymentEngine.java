/*
 * Chooses a payment back end from the host app's package name and routes requests to it:
 * TsmPayEngine with a PbocEngine card handler for one package, MiPayEngine for the other, and the
 * PayBundleListener callback when neither exists. runAction performs a card payment on a new
 * thread and reports through netClient. connectAndRequest links a fresh sub-request to the
 * caller's request through the engine's listener map, then connects to the service. Once the
 * engine reports the sub-request finished, a pay-status query runs for the original request.
 */
package com.unionpay.mobile.pay.engine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.unionpay.mobile.pay.data.PayData;
import com.unionpay.mobile.pay.engine.base.TsmConnectionListener;
import com.unionpay.mobile.pay.engine.base.TsmPayEngine;
import com.unionpay.mobile.pay.engine.mi.MiConnectionListener;
import com.unionpay.mobile.pay.engine.mi.MiPayEngine;
import com.unionpay.mobile.pay.interfc.PayBundleListener;
import com.unionpay.mobile.pay.model.CardAttribute;
import com.unionpay.mobile.pay.model.UPF55;
import com.unionpay.mobile.pay.net.NetManager;
import com.unionpay.network.model.NetResponse;
import com.unionpay.tsmservice.j;
import com.unionpay.tsmservice.mi.UPTsmAddon;

import java.util.Map;

import org.json.JSONObject;

public class PaymentEngine {
    public TsmPayEngine tsmEngine = null;
    public MiPayEngine miEngine = null;
    /**
     * When neither engine exists this is the only receiver of onStarted, so callers must set it
     * before making requests in that case.
     */
    public PayBundleListener callback = null;
    /**
     * Only created together with tsmEngine, and it receives the constructor's netClient directly.
     */
    public PbocEngine cardHandler = null;
    public NetManager netClient = null;

    public PaymentEngine(Context context, PayData payData, NetManager netClient) {
        // 初始化引擎指针
        if (!TextUtils.isEmpty("com.unionpay.tsmservice") &&
                (context != null) &&
                "com.unionpay.tsmservice".equals(context.getPackageName())) {
            tsmEngine = new TsmPayEngine(payData, context);
            cardHandler = new PbocEngine(tsmEngine, netClient, "5.5");
        } else if (!TextUtils.isEmpty("com.unionpay.tsmservice.mi") &&
                (context != null) &&
                "com.unionpay.tsmservice.mi".equals(context.getPackageName())) {
            miEngine = new MiPayEngine(payData, context);
        }

        this.netClient = netClient;
    }

    /**
     * Returns at once: every call starts a new thread, and the outcome arrives later through
     * netClient.sendResultMessage.
     */
    public final void runAction(CardAttribute card, String orderId, UPF55 f55,
                                JSONObject params, String sessionKey, String sessionId,
                                NetResponse request, String errPrefix) {
        new Thread(new ActionRunnable(this, card, orderId, f55, params,
                sessionKey, sessionId, request, errPrefix)).start();
    }

    public void startRequest(final NetResponse request) {
        // Only the tsm engine has a start step; with the mi engine or no engine, the callback is
        // told the request started, with null extras.
        if (tsmEngine != null) {
            tsmEngine.acquireSeAppList(request);
        } else if (callback != null) {
            callback.onStarted(request, null);
        }
    }

    public void dispatchRequest(NetResponse request, Bundle extras) {
        if (tsmEngine != null) {
            tsmEngine.verifyOnlinePayment(request, extras);
        } else if (miEngine != null) {
            miEngine.verifyOnlinePayment(request, extras);
        } else if (callback != null) {
            callback.onStarted(request, null);
        }
    }

    public void connectAndRequest(final NetResponse request, Bundle extras) {
        if (tsmEngine != null) {
            final Bundle bundle = extras;
            // The sub-request, built with code 10001, is the key under which the listener is
            // stored. The engine's notifications for it reach this listener and are translated
            // back to the caller's request.
            NetResponse subRequest = new NetResponse(10001);
            PayBundleListener listener = new PayBundleListener() {
                @Override
                public void onStarted(NetResponse response, Bundle extras) {
                    if (callback != null) callback.onStarted(request, extras);
                }

                @Override
                public void onFinished(NetResponse response, Bundle extras) {
                    // Status is queried for the original request with the extras given to
                    // connectAndRequest, not the ones passed to onFinished.
                    tsmEngine.queryPayStatus(request, bundle);
                }
            };
            Map<NetResponse, PayBundleListener> callbacks = tsmEngine.pendingCallbacks;
            if (callbacks != null) {
                callbacks.put(subRequest, listener);
            }
            if (tsmEngine.tsmService == null) {
                tsmEngine.tsmService = j.b(tsmEngine.context);
            }
            // 已连接则直接处理；否则注册监听并绑定服务，绑定失败时按连接失败处理
            j tsmAddon = tsmEngine.tsmService;
            if (tsmAddon != null) {
                if (tsmAddon.e()) {
                    if (!tsmEngine.finished) {
                        tsmEngine.initTsm(subRequest);
                        return;
                    }
                    tsmEngine.notifyListeners(true, subRequest);
                    return;
                }
                tsmEngine.tsmService.a(new TsmConnectionListener(tsmEngine, subRequest));
                if (tsmEngine.tsmService.a()) {
                    return;
                }
            }
            // Reached when tsmService is still null or neither branch above returned, and reports
            // failure for the sub-request.
            tsmEngine.notifyListeners(false, subRequest);
        } else if (miEngine != null) {
            NetResponse subRequest = new NetResponse(10001);
            PayBundleListener listener = new PayBundleListener() {
                @Override
                public void onStarted(NetResponse response, Bundle extras) {
                    if (callback != null) callback.onStarted(request, extras);
                }

                @Override
                public void onFinished(NetResponse response, Bundle extras) {
                    // Unlike the tsm branch, the mi status query takes only the request; the
                    // extras are not passed on.
                    miEngine.queryVendorPayStatus(request);
                }
            };
            Map<NetResponse, PayBundleListener> callbacks = miEngine.listeners;
            if (callbacks != null) {
                callbacks.put(subRequest, listener);
            }
            if (miEngine.tsmAddon == null) {
                miEngine.tsmAddon = UPTsmAddon.getInstance(miEngine.context);
            }
            // 已连接则直接处理；否则注册监听并绑定服务，绑定失败时按连接失败处理
            UPTsmAddon tsmAddon = miEngine.tsmAddon;
            if (tsmAddon != null) {
                // When connected, an engine that is not yet vendorReady is initialized for the
                // sub-request, and a ready one reports success for it at once.
                if (tsmAddon.isConnected()) {
                    if (!miEngine.vendorReady) {
                        miEngine.init(subRequest);
                        return;
                    }
                    miEngine.notifyResult(true, subRequest);
                    return;
                }
                miEngine.tsmAddon.addConnectionListener(new MiConnectionListener(miEngine, subRequest));
                // A successful bind returns and leaves further handling to the registered
                // MiConnectionListener; a failed bind, like a null addon, reports failure for the
                // sub-request.
                if (miEngine.tsmAddon.bind()) {
                    return;
                }
            }
            miEngine.notifyResult(false, subRequest);
        }
    }
}
