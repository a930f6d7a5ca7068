/*
 * Bare Service whose onBind returns null, so a client that binds to it gets no interface.
 */
package com.unionpay.tsmservice.mi.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UPServiceBase extends Service {

    @Override
    public IBinder onBind(Intent intent){
        return null;
    }

}
