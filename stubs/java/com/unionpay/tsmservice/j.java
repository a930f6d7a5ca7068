/*
 * Stand-in for the client SDK of the other TSM service app (package com.unionpay.tsmservice), under the
 * name the payment engine imports. That app hosts the secure element and its card applications; it is a
 * host app and is not rebuilt. This stand-in plays it in-process: binding succeeds and is reported to the
 * listeners on the main thread, and each call answers its callback at once from the state it keeps: the
 * card applications installed on its SE (each answering APDUs), the channels open to them, and a device
 * key that signs verified orders. Only the payment engine's calls read that state; cards come onto the
 * device it plays through install(), which the launcher's setting launch.seCards and the tests call.
 */
package com.unionpay.tsmservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.unionpay.tsmservice.callback.TsmCallbackStub;
import com.unionpay.tsmservice.data.SeAppDetail;
import com.unionpay.tsmservice.request.AcquireSEAppListRequestParams;
import com.unionpay.tsmservice.request.CloseChannelRequestParams;
import com.unionpay.tsmservice.request.OnlinePaymentVerifyRequestParams;
import com.unionpay.tsmservice.request.OpenChannelRequestParams;
import com.unionpay.tsmservice.request.QueryVendorPayStatusForUPPayRequestParams;
import com.unionpay.tsmservice.request.SendApduRequestParams;
import com.unionpay.tsmservice.result.AcquireSeAppListResult;
import com.unionpay.tsmservice.result.OnlinePaymentVerifyResult;
import com.unionpay.tsmservice.result.OpenChannelResult;
import com.unionpay.tsmservice.result.SendApduResult;
import com.unionpay.tsmservice.result.VendorPayStatusResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class j {
    /** A card application on the SE: answers one APDU (hex) with its response (hex, status word last). */
    public interface Applet {
        String process(String apdu);
    }

    private static j instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TsmService.ConnectionListener> listeners = new ArrayList<>();
    private final Map<String, Applet> applets = new LinkedHashMap<>();
    private final Map<String, Bundle> details = new LinkedHashMap<>();
    private final Map<String, String> channels = new HashMap<>();
    private final String seId;
    private int nextChannel = 1;
    private boolean connected;

    private j(Context context) {
        this.context = context;
        this.seId = hmac("se", context.getPackageName()).substring(0, 32);
    }

    public static synchronized j b(Context context) {
        if (instance == null && context != null) {
            instance = new j(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Installs a card application (its list entry and its APDU answers), as settings and tests ask. */
    public synchronized void install(String aid, Bundle detail, Applet applet) {
        detail.putString("appAid", aid);
        details.put(aid, detail);
        applets.put(aid, applet);
    }

    public synchronized boolean e() {
        return connected;
    }

    public synchronized void a(TsmService.ConnectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeConnectionListener(TsmService.ConnectionListener listener) {
        listeners.remove(listener);
    }

    /** Binds the host's service; the listeners hear of it on the main thread. */
    public boolean a() {
        handler.post(() -> {
            List<TsmService.ConnectionListener> copy;
            synchronized (this) {
                connected = true;
                copy = new ArrayList<>(listeners);
            }
            for (TsmService.ConnectionListener listener : copy) {
                listener.onTsmConnected();
            }
        });
        return true;
    }

    /** Unbinds the host's service: its channels close with it. */
    public synchronized void disconnect() {
        connected = false;
        channels.clear();
    }

    public synchronized int b(AcquireSEAppListRequestParams params, TsmCallbackStub callback) throws RemoteException {
        if (!connected) {
            return -1;
        }
        List<SeAppDetail> list = new ArrayList<>();
        for (Bundle detail : details.values()) {
            list.add(new SeAppDetail(new Bundle(detail)));
        }
        callback.onResult(result(new AcquireSeAppListResult(seId, list.toArray(new SeAppDetail[0]))));
        return 0;
    }

    /** The host checks the order is for a card it holds and signs order and card with its device key. */
    public synchronized int a(OnlinePaymentVerifyRequestParams params, TsmCallbackStub callback) throws RemoteException {
        if (!connected) {
            return -1;
        }
        if (TextUtils.isEmpty(params.getOrderNumber()) || !applets.containsKey(params.getAid())) {
            callback.onError("1003900030", "no such card");
            return 0;
        }
        Bundle resource = params.getResource();
        Bundle verified = new Bundle();
        verified.putString("secretKey", hmac("key", seId).substring(0, 8));
        verified.putInt("verifyMethod", parse(resource == null ? null : resource.getString("verifyMethod")));
        verified.putString("signedData", hmac(seId, params.getOrderNumber() + "|" + params.getAid()));
        callback.onResult(result(new OnlinePaymentVerifyResult(verified)));
        return 0;
    }

    public synchronized int a(OpenChannelRequestParams params, TsmCallbackStub callback) throws RemoteException {
        if (!connected) {
            return -1;
        }
        String aid = params.getAid();
        Applet applet = aid == null ? null : applets.get(aid);
        String select = applet == null ? null : applet.process("00A40400" + String.format("%02X", aid.length() / 2) + aid + "00");
        if (select == null || !select.endsWith("9000")) {
            callback.onError("1002700001", "no such application");
            return 0;
        }
        String channel = String.valueOf(nextChannel++);
        channels.put(channel, aid);
        callback.onResult(result(new OpenChannelResult(channel, select)));
        return 0;
    }

    public synchronized int a(SendApduRequestParams params, TsmCallbackStub callback) throws RemoteException {
        if (!connected) {
            return -1;
        }
        String aid = channels.get(params.getChannel());
        if (aid == null || params.getApduCommand() == null) {
            callback.onError("1002800001", "channel not open");
            return 0;
        }
        callback.onResult(result(new SendApduResult(applets.get(aid).process(params.getApduCommand()))));
        return 0;
    }

    public synchronized int a(CloseChannelRequestParams params, TsmCallbackStub callback) throws RemoteException {
        if (!connected) {
            return -1;
        }
        if (channels.remove(params.getChannelId()) == null) {
            callback.onError("1002900001", "channel not open");
        } else {
            callback.onResult(new Bundle());
        }
        return 0;
    }

    /** The host's pay status: opened with cards (0, as "0000") when it holds any, else not opened (1). */
    public synchronized int a(QueryVendorPayStatusForUPPayRequestParams params, TsmCallbackStub callback) throws RemoteException {
        if (!connected) {
            return -1;
        }
        Bundle status = new Bundle();
        status.putInt("vendorPayStatus", details.isEmpty() ? 1 : 0);
        status.putInt("cardNumber", details.size());
        status.putInt("unionPayStatus", details.isEmpty() ? 1 : 0);
        status.putInt("unionPayCardNumber", details.size());
        // the phone it plays has Samsung Pay (SE type 02) as its vendor pay
        status.putString("vendorPayAliasType", "02");
        status.putString("vendorPayName", "Samsung Pay");
        status.putString("walletPackage", context.getPackageName());
        // its wallet opens pay and adds cards on the pay screens' request
        status.putString("isSupportGoWallet", "true");
        status.putString("seIDFromVendor", seId);
        callback.onResult(result(new VendorPayStatusResult(status)));
        return 0;
    }

    private static Bundle result(android.os.Parcelable result) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("result", result);
        return bundle;
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String hmac(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
