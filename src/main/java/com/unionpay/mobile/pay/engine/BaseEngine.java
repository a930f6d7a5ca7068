/*
 * Base for engines that hold a Context, with a string packing helper and event logging that only
 * acts when the context is a PayActivity.
 */
package com.unionpay.mobile.pay.engine;

import android.content.Context;
import android.text.TextUtils;

import com.unionpay.uppay.PayActivity;

import java.text.DecimalFormat;

public abstract class BaseEngine {

    public Context context = null;

    public BaseEngine(Context context) {
        this.context = context;
    }

    public String packValue(String value) {
        return packField(value, 9999);
    }

    /**
     * Builds "0" + value + "9" + abs(maxLen) as at least four digits, so packField("AB", 12) gives
     * "0AB90012" and packValue("AB") gives "0AB99999"; an empty or null value gives an empty
     * string.
     */
    public String packField(String value, int maxLen) {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(value)) {
            try {
                buffer.append("0");
                buffer.append(value);
                buffer.append("9");
                int len = Math.abs(maxLen);
                DecimalFormat format = new DecimalFormat("0000");
                buffer.append(format.format(len));
            } catch (Exception e) {
            }
        }
        return buffer.toString();
    }

    public void callActivity(String keyStr, String itemId, String itemName) {
        // Events with an empty id or name are not logged.
        if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(itemName)) {
            return;
        }

        String[] keys = {itemId};
        String[] values = {itemName};

        if (context instanceof PayActivity) {
            ((PayActivity) context).logEvent(keyStr, keys, values);
        }
    }
}
