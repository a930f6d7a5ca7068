/*
 * Callback that receives result data packed in a Bundle.
 */
package com.unionpay.tsmservice.mi.utils;

import android.os.Bundle;

public interface ResultCallback {
    void onResult(Bundle resultData);
}
