/*
 * Stand-in for the vendor wallet SDK (com.miui.tsmclientsdk). The real SDK talks to the wallet app
 * (com.miui.tsmclient), which owns the secure element; that app is a device host and is not rebuilt.
 * This stand-in keeps the wallet's own state (CPLC, trust id, device model, pay status, cards, the last
 * in-app order) and answers every call from it. Only the app's calls read it; the setters below are
 * for a test's own calls, which alone change the device it plays.
 */
package com.miui.tsmclientsdk;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MiTsmManager {
    private static MiTsmManager instance;

    private String cplc;
    private String trustId;
    private String deviceModelAdditional;
    private int payStatus = 2;
    private boolean supported = true;
    private Integer nextCode;
    private long answerDelay;
    private final List<JSONObject> cards = new ArrayList<>();
    private Bundle lastOrder;
    private final byte[] macKey;

    private MiTsmManager() {
        String device = Build.FINGERPRINT + "|" + Build.SERIAL;
        cplc = (hex(sha256(device)) + hex(sha256("cplc" + device))).substring(0, 84);
        trustId = hex(sha256("trust" + device)).substring(0, 32);
        deviceModelAdditional = Build.MODEL + "|SE";
        macKey = sha256("mac" + device);
    }

    public static synchronized MiTsmManager getInstance() {
        if (instance == null) {
            instance = new MiTsmManager();
        }
        return instance;
    }

    // ---- the device the stand-in plays; changed only by a test's own calls ----

    public synchronized void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public synchronized void setSupported(boolean supported) {
        this.supported = supported;
    }

    /** The next call answers with this result code alone (e.g. 202). */
    public synchronized void answerNextCallWith(int code) {
        this.nextCode = code;
    }

    /** Answers arrive this many milliseconds after the call (0: at once). */
    public synchronized void setAnswerDelay(long millis) {
        this.answerDelay = millis;
    }

    /** The last in-app order the wallet was asked to pay (its query id is "inapp_query_Id"), or null. */
    public synchronized Bundle getLastOrder() {
        return lastOrder;
    }

    public synchronized List<JSONObject> getCards() {
        return new ArrayList<>(cards);
    }

    // ---- the SDK calls ----

    public synchronized MiTsmFuture<Bundle> getCPLC(Context context) throws UnSupportedException {
        check();
        Bundle b = answer(0);
        b.putString("key_cplc_data", cplc);
        return done(b);
    }

    public synchronized MiTsmFuture<Bundle> getData(Context context, String key, Bundle args) throws UnSupportedException {
        check();
        if (!"DATA_KEY_GET_TRUST_ID".equals(key)) {
            return done(answer(1));
        }
        Bundle b = answer(0);
        b.putString("DATA_RESPONSE_KEY_TRUST_ID", trustId);
        b.putString("DATA_RESPONSE_KEY_DEVICE_MODEL_ADDITIONAL", deviceModelAdditional);
        return done(b);
    }

    public synchronized MiTsmFuture<Bundle> getMiPayStatus(Context context) throws UnSupportedException {
        check();
        Bundle b = answer(0);
        b.putInt("mipay_status", payStatus);
        b.putInt("key_card_quantity", cards.size());
        return done(b);
    }

    public synchronized MiTsmFuture<Bundle> requestPin(Context context, MiTsmConstants.Channel channel)
            throws UnSupportedException {
        check();
        return done(answer(cards.isEmpty() ? 2 : 0));
    }

    public synchronized MiTsmFuture<Bundle> requestPinWithBundle(Context context, Bundle in, MiTsmConstants.Channel channel)
            throws UnSupportedException {
        check();
        if (cards.isEmpty()) {
            return done(answer(2));
        }
        Bundle order = new Bundle();
        order.putString("inapp_order_number", lastOrder != null ? lastOrder.getString("inapp_order_number")
                : "PIN" + in.getInt("inapp_action_type"));
        order.putLong("inapp_pay_amount", 0);
        order.putInt("inapp_sign_key_index", 0);
        Bundle b = payAnswer(order);
        b.putString("inapp_payment_code", mac(b.getString("inapp_pan") + in.getInt("inapp_action_type")));
        return done(b);
    }

    public synchronized MiTsmFuture<Bundle> addMipayCard(Context context, String content, int flag, String cardSupplier,
            OnProgressUpdateListener listener) throws UnSupportedException {
        check();
        if (content == null || content.isEmpty()) {
            Bundle b = answer(3);
            b.putString("key_result_msg", "no card data");
            return done(b);
        }
        if (listener != null) {
            listener.onProgress(50);
        }
        JSONObject card = new JSONObject();
        try {
            String digits = new java.math.BigInteger(1, sha256(content)).toString().substring(0, 14);
            card.put("pan", "62" + digits);
            card.put("referenceId", hex(sha256("ref" + content)).substring(0, 16));
            card.put("cardType", flag);
            card.put("issuer", cardSupplier);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        cards.add(card);
        if (listener != null) {
            listener.onProgress(100);
        }
        Bundle b = answer(0);
        b.putString("key_card_info", card.toString());
        return done(b);
    }

    public synchronized MiTsmFuture<Bundle> requestInAppTransaction(Context context, Bundle order, MiTsmConstants.Channel channel)
            throws UnSupportedException {
        check();
        if (cards.isEmpty()) {
            return done(answer(2));
        }
        lastOrder = new Bundle(order);
        return done(payAnswer(order));
    }

    public synchronized MiTsmFuture<Bundle> notifyPayResult(Context context, Bundle payResult) throws UnSupportedException {
        check();
        String queryId = payResult.getString("inapp_query_Id");
        if (lastOrder == null || cards.isEmpty() || queryId == null || !queryId.equals(lastOrder.getString("inapp_query_Id"))) {
            return done(answer(4));
        }
        Bundle b = payAnswer(lastOrder);
        lastOrder = null;
        return done(b);
    }

    // ---- answers ----

    private void check() throws UnSupportedException {
        if (!supported) {
            throw new UnSupportedException("wallet not supported on this device");
        }
    }

    private MiTsmFuture<Bundle> done(Bundle b) {
        if (nextCode != null) {
            b = answer(nextCode);
            nextCode = null;
        }
        return new MiTsmFuture<>(b, answerDelay);
    }

    private static Bundle answer(int code) {
        Bundle b = new Bundle();
        b.putInt("key_result_code", code);
        return b;
    }

    /** The payment answer for an order, paid with the first card. */
    private Bundle payAnswer(Bundle order) {
        JSONObject card = cards.get(0);
        String orderNumber = order.getString("inapp_order_number");
        long pay = order.getLong("inapp_pay_amount");
        Bundle b = answer(0);
        b.putString("inapp_order_number", orderNumber);
        b.putString("inapp_pan", card.optString("pan"));
        b.putString("inapp_vc_reference_id", card.optString("referenceId"));
        b.putString("inapp_icc_data", hex((orderNumber + "|" + pay + "|" + card.optString("pan")).getBytes(StandardCharsets.UTF_8)));
        b.putString("inapp_mac", mac(orderNumber + pay));
        b.putString("inapp_mac_key_index", "01");
        b.putInt("inapp_verify_method", 1);
        b.putInt("inapp_sign_key_index", order.getInt("inapp_sign_key_index"));
        b.putString("inapp_signed_data", order.getString("inapp_signed_data"));
        b.putString("inapp_promotion_value", String.valueOf(order.getLong("inapp_order_amount") - pay));
        return b;
    }

    private String mac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(macKey, "HmacSHA256"));
            return hex(mac.doFinal(String.valueOf(data).getBytes(StandardCharsets.UTF_8))).substring(0, 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }
}
