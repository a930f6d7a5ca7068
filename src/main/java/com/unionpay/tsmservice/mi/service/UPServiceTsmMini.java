/*
 * Service whose onCreate runs the base setup and then creates a TsmMiniServiceBinder for this
 * context, which onBind returns to each client. onDestroy is overridden with an empty body, so it
 * runs no teardown, not even the base class's.
 */
package com.unionpay.tsmservice.mi.service;

import android.content.Intent;
import android.os.IBinder;

import com.unionpay.tsmservice.mi.base.UPServiceBase;
import com.unionpay.tsmservice.mi.utils.UPLog;

public class UPServiceTsmMini extends UPServiceBase {
    private TsmMiniServiceBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        UPLog.e("UPServiceTsmMini onBind");
        return this.binder;
    }

    @Override // android.app.Service, com.unionpay.tsmservice.mi.base.UPServiceBase
    public void onCreate() {
        UPLog.e("UPServiceTsmMini onCreate");
        super.onCreate();
        this.binder = new TsmMiniServiceBinder(this);
    }

    @Override // com.unionpay.tsmservice.mi.base.UPServiceBase, android.app.Service
    public void onDestroy() {
    }
}
