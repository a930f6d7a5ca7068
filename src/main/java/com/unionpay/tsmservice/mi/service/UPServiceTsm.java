/*
 * Android service that creates a TsmServiceImpl binder in onCreate, returns it from onBind, and in
 * onDestroy clears keyboard data in UPDataEngine before releasing it. onStartCommand reads the
 * isStartInForeground and packageName extras. When a foreground start is requested,
 * showForegroundNotification builds a notification and calls startForeground on API 26 and above.
 * onDestroy later calls stopForeground only if that flag was set.
 */
package com.unionpay.tsmservice.mi.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.unionpay.tsm.sensors.SensorsTracker;
import com.unionpay.tsmservice.mi.R;
import com.unionpay.tsmservice.mi.base.UPServiceBase;
import com.unionpay.tsmservice.mi.utils.UPDataEngine;
import com.unionpay.tsmservice.mi.utils.UPLog;

public class UPServiceTsm extends UPServiceBase {
    private NotificationManager notificationManager;
    private TsmServiceImpl tsmBinder;
    /**
     * Name of the requesting app taken from the start intent; when it is empty, the default
     * notification text is used.
     */
    String packageName = "";
    boolean startInForeground = false;

    private void showForegroundNotification() {
        String content;
        // The string is the value of Context.NOTIFICATION_SERVICE.
        this.notificationManager = (NotificationManager) getSystemService("notification");
        if (this.notificationManager == null) {
            return;
        }
        // Below API 26 no channel or notification is created, so on those versions the service is
        // not moved to the foreground.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("unionpay_notify", "TSM", NotificationManager.IMPORTANCE_DEFAULT);
            this.notificationManager.createNotificationChannel(notificationChannel);
            String defaultContent = getString(R.string.notification_content1);
            if (!TextUtils.isEmpty(this.packageName)) {
                // The caller's package name is put in front of the notification_content text.
                content = this.packageName + getString(R.string.notification_content);
            } else {
                content = defaultContent;
            }
            new Intent();
            Notification notification = new Notification.Builder(this, "unionpay_notify").setSmallIcon(R.drawable.ic_launcher).setTicker(getString(R.string.notification_title)).setContentTitle(getString(R.string.notification_title)).setContentText(content).setAutoCancel(true).build();
            // 16 is Notification.FLAG_AUTO_CANCEL, the same flag that setAutoCancel(true) sets.
            notification.flags |= 16;
            startForeground(1, notification);
        }
    }

    @Override // com.unionpay.tsmservice.mi.base.UPServiceBase
    public IBinder onBind(Intent intent) {
        UPLog.e("service, onBind");
        return this.tsmBinder;
    }

    @Override // android.app.Service, com.unionpay.tsmservice.mi.base.UPServiceBase
    public void onCreate() {
        super.onCreate();
        UPLog.e("service, onCreate");
        SensorsTracker.track2("service_on_create");
        this.tsmBinder = new TsmServiceImpl(this);
    }

    @Override // com.unionpay.tsmservice.mi.base.UPServiceBase, android.app.Service
    public void onDestroy() {
        UPLog.e("service, onDestroy");
        SensorsTracker.track2("service_on_destroy");
        UPDataEngine.getInstance(this).clearKeyboard();
        if (this.tsmBinder != null) {
            this.tsmBinder.release();
            // After this, onBind returns null rather than the released binder.
            this.tsmBinder = null;
        }
        if (this.startInForeground) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        UPLog.e("service, onStartCommand");
        if (intent != null) {
            // Each start command overwrites the flag, defaulting to false when the extra is
            // missing, while the package name keeps its last value if its extra is absent.
            this.startInForeground = intent.getBooleanExtra("isStartInForeground", false);
            if (intent.hasExtra("packageName")) {
                this.packageName = intent.getStringExtra("packageName");
            }
            UPLog.e("isStartInForeground:" + this.startInForeground);
            if (this.startInForeground) {
                showForegroundNotification();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
