/*
 * Lazily created singleton that picks an OAID source from Build.MANUFACTURER by lowercase
 * substring match, checked in a fixed order. init runs only once per process, even when the first
 * run found no source, and later calls return at once. getId asks the chosen source and turns null
 * into "", so callers never get null.
 */
package com.baidu.haotian.client;

import android.content.Context;
import android.os.Build;

import com.baidu.haotian.oaid.IdCallback;
import com.baidu.haotian.oaid.IdInitializer;

/**
 * Picks the OAID source of the device's maker once, sets it up on the first init and asks it for
 * the id. Makers without a source give "".
 */
public class IdentifierClient {
    private static IdentifierClient instance;
    private IdInitializer source;
    private boolean started;

    public static synchronized IdentifierClient getInstance() {
        if (instance == null) {
            instance = new IdentifierClient();
        }
        return instance;
    }

    static IdInitializer sourceFor(String manufacturer) {
        // A null manufacturer becomes "", which matches no maker, so sourceFor returns null.
        String m = manufacturer == null ? "" : manufacturer.toLowerCase();
        if (m.contains("huawei")) return new com.baidu.haotian.opendevice.OpenDeviceIdProvider();
        if (m.contains("samsung")) return new com.baidu.haotian.deviceid.SamsungIdSource();
        if (m.contains("lenovo") || m.contains("motorola")) return new com.baidu.haotian.zui.OaidProvider();
        if (m.contains("nubia")) return new com.baidu.haotian.nubia.OaidProvider();
        if (m.contains("vivo")) return new com.baidu.haotian.vivoid.VivoIdSource();
        return null;
    }

    public synchronized void init(Context context, IdCallback callback) {
        if (started) {
            return;
        }
        // Set before the source is chosen, so a maker with no source is never tried again.
        started = true;
        source = sourceFor(Build.MANUFACTURER);
        if (source != null) {
            source.init(context, callback);
        }
    }

    public synchronized String getId() {
        String id = source == null ? null : source.getId();
        return id == null ? "" : id;
    }
}
