/*
 * Stand-in gateway, the vendor-pay (Mi, seType 25) parts: when init limits the order to the Mi SE type, the
 * answer carries the order as the wallet is to show and verify it (merchant, currency, amounts), the
 * gateway's signature over it and the key index that signature goes with; pay reads the PIN of a vendor pay
 * from the PIN block the TSM service made for the card.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MiPayEndpoints {
    private MiPayEndpoints() {
    }

    /** Adds the Mi order fields to init's answer for an order limited to SE type 25. */
    static void init(JSONObject params, PayEndpoints.Order order, String merchantId, JSONObject out) throws JSONException {
        if (!"25".equals(params.optString("limitSeType"))) {
            return;
        }
        String amount = String.valueOf(order.amount);
        JSONArray items = new JSONArray()
                .put(item("mchnt_nm", "Stand-in merchant " + merchantId))
                .put(item("mchnt_cd", merchantId))
                .put(item("order_currency", "156"))
                .put(item("order_amt", amount))
                .put(item("discount_amt", "0"))
                .put(item("pay_amt", amount));
        out.put("mi_order", items)
                .put("order_sign", StandInKeys.sign(order.tn + "|" + merchantId + "|" + amount))
                .put("sign_certId", "1")
                .put("sup_card_attr", "1");
    }

    /** The digits of the vendor pay's PIN block (the service's UPPay PIN block for the paid card); "" if none. */
    static String pin(JSONObject params) {
        String pin = "25".equals(params.optString("carrier_tp"))
                ? CallerSessions.readPinBlock(params.optString("pin"), params.optString("pan"), true) : null;
        return pin == null ? "" : pin;
    }

    private static JSONObject item(String name, String value) throws JSONException {
        return new JSONObject().put("name", name).put("value", value);
    }
}
