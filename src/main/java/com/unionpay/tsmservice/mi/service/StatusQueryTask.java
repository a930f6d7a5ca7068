/*
 * Runs on the dispatcher's thread pool to fetch the raw pay status and hand it, with the original
 * request arguments, to PayStatusDispatcher.buildVendorPayStatus. When the client package is not
 * installed, it builds its own result with both resp and respCodeForBankCard set to 10031, which
 * VendorPayStatusMap turns into status 3.
 */
package com.unionpay.tsmservice.mi.service;

import android.os.Bundle;

import com.unionpay.tsm.ese.xiaomi.XiaomiTsmClient;
import com.unionpay.tsmservice.mi.utils.UPUtils;

class StatusQueryTask implements Runnable {
    /**
     * manager
     */
    final PayStatusDispatcher manager;

    /**
     * 任务参数
     */
    final Bundle args;

    /**
     * 构造方法
     *
     * @param m
     * @param args
     */
    StatusQueryTask(PayStatusDispatcher m, Bundle args) {
        this.manager = m;
        this.args = args;
    }

    @Override
    public void run() {
        Bundle bundle;
        if (UPUtils.isAppInstalled(manager.context, "com.miui.tsmclient")) {
            bundle = XiaomiTsmClient.getInstance(manager.context).getMiPayStatus(false);
        } else {
            bundle = new Bundle();
            bundle.putString("resp", "10031");
            bundle.putString("respCodeForBankCard", "10031");
        }
        manager.buildVendorPayStatus(args, bundle);
    }
}
