/*
 * Keeps a small process-wide cache of encrypted data strings keyed by id, with keyOrder recording
 * insertion order oldest first so that dataMap and keyOrder hold the same keys. saveEncryptData
 * appends an entry and evicts the oldest once five exist. takeEncryptData hands out a value and
 * discards it together with every older entry, and clearAll empties both collections. Every access
 * locks on the class object.
 */
package com.unionpay.tsmservice.mi.service;

import android.text.TextUtils;

import com.unionpay.tsmservice.mi.utils.UPLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayEncryptDataWrapper {
    private static Map<String, String> dataMap = new HashMap<>();
    private static List<String> keyOrder = new ArrayList<>();

    public static synchronized String takeEncryptData(String key) {
        String data;
        synchronized (PayEncryptDataWrapper.class) {
            data = dataMap.get(key);
            // A missing value and an empty value both come back as null and leave the cache
            // untouched.
            if (TextUtils.isEmpty(data)) {
                data = null;
            } else {
                int indexOf = keyOrder.indexOf(key);
                UPLog.d("UPPayEncryptDataWrapper remove: " + indexOf);
                UPLog.d("UPPayEncryptDataWrapper remove: " + keyOrder);
                UPLog.d("UPPayEncryptDataWrapper remove: " + dataMap.keySet());
                // drops the requested entry together with all older ones
                if (indexOf != -1) {
                    // Removing from the highest index downward keeps the lower indices valid; for
                    // example, order [a, b, c, d] with key c removes c, then b, then a, leaving
                    // [d].
                    while (indexOf > -1) {
                        dataMap.remove(keyOrder.remove(indexOf));
                        indexOf--;
                    }
                }
                UPLog.d("UPPayEncryptDataWrapper remove: " + keyOrder);
                UPLog.d("UPPayEncryptDataWrapper remove: " + dataMap.keySet());
            }
        }
        return data;
    }

    public static synchronized void clearAll() {
        synchronized (PayEncryptDataWrapper.class) {
            dataMap.clear();
            keyOrder.clear();
        }
    }

    public static synchronized void saveEncryptData(String key, String data) {
        synchronized (PayEncryptDataWrapper.class) {
            dataMap.remove(key);
            keyOrder.remove(key);
            // The check runs after the key itself is dropped, so at most five entries remain: with
            // five stored, the oldest goes and the new entry makes five again.
            if (dataMap.size() > 4) {
                dataMap.remove(keyOrder.remove(0));
            }
            // A repeated key overwrites the value and moves to the end of keyOrder.
            dataMap.put(key, data);
            keyOrder.add(key);
            UPLog.e("UPPayEncryptDataWrapper save: " + dataMap.keySet().toString());
            UPLog.e("UPPayEncryptDataWrapper save: " + keyOrder.toString());
        }
    }
}
