/*
 * Runs on a worker thread: asks HTH.getSafeData for device security data, passing a
 * DeviceSafeDataCallback that later reads orderId from this object, and logs the value the call
 * returns.
 */
package com.unionpay.liveness.utils;

import android.content.Context;

import com.baidu.haotian.ac.HTH;

class DeviceDetectRunnable implements Runnable {
    final Context context;
    final String orderId;

    DeviceDetectRunnable(UPBioManager manager, Context context, String orderId) {
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        BioLog.debug("BioIdentify", "==========开始获取安全数据=============" );
        BioLog.debug("BioIdentify", "获取安全数据结果============="
                + HTH.getSafeData(context, new DeviceSafeDataCallback(this)));
    }
}
