/*
 * Starts the SDK and answers collection requests. init must run first: it stores the application
 * context in AppContext.instance and in appContext, the latter last, so getSafeData goes ahead
 * only after every init step has finished. getSafeData runs collect on a new thread and waits on a
 * FutureTask, blocking the caller for at most timeout ms; a timeout of zero or less waits without
 * limit. collect fills a JSON object from the x6 engine, encrypts it with a fresh random key and
 * Base64-encodes both the key and the result.
 */
package com.baidu.haotian.ac;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.haotian.config.CryptoHelper;
import com.baidu.haotian.config.IdUtils;
import com.baidu.haotian.config4.ConfigApplier;
import com.baidu.haotian.crypto.KeyGenerator;
import com.baidu.haotian.engine.EngineImpl;
import com.baidu.haotian.proxy.AppContext;
import com.baidu.haotian.util3.PluginInitializer;

import org.json.JSONObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The device-risk SDK's entry: init keeps the server's config and starts the engine; getSafeData
 * collects the device data, encrypts it with a fresh session key and answers the callback.
 */
public class HTH {
    public static final int CODE_OK = 1;
    public static final int CODE_NOT_INIT = -1;
    public static final int CODE_TIMEOUT = -2;
    public static final int CODE_FAIL = -3;

    /**
     * volatile so that a thread calling getSafeData sees the context written at the end of init;
     * null means init has not completed.
     */
    private static volatile Context appContext;
    /**
     * Read by getSafeData on every call; zero or a negative value makes it wait for the collection
     * without a limit.
     */
    private static int timeout;

    /**
     * config is the remote config (sections sec/fig/sig/gdid), timeout the collection limit in ms,
     * infoCollectCtl the numbered collection switches (the "fig" form).
     */
    public static synchronized void init(Context context, String config, int timeout, boolean backCollect,
                                         String infoCollectCtl) {
        // Prefers the application context so that no Activity is held in static fields; falls back
        // to the given context when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        F.getInstance().init(app, config);
        AppContext.instance = app;
        HTH.timeout = timeout;
        PluginInitializer.setupPlugin();
        EngineImpl.getInstance(app).init(0, backCollect);
        ConfigApplier.applyRemoteConfig(app);
        ConfigApplier.applyShipConfig(app, infoCollectCtl);
        // Set last, because getSafeData treats a non-null appContext as proof that every step
        // above has run.
        appContext = app;
    }

    /** The loaded plugin's version ("" until one is loaded). */
    public static String getVersion(Context context) {
        return com.baidu.haotian.x6.EngineImpl.sLoadVersion;
    }

    /**
     * Runs the collection within the init timeout and answers the callback on the calling thread;
     * returns the code given to it.
     */
    public static int getSafeData(Context context, SafeVerifyDataCallback callback) {
        final Context app = appContext;
        if (app == null) {
            callback.onEnd(CODE_NOT_INIT, null, "not initialized");
            return CODE_NOT_INIT;
        }
        FutureTask<SafeVerifyData> task = new FutureTask<>(new Callable<SafeVerifyData>() {
            @Override
            public SafeVerifyData call() throws Exception {
                return collect(app);
            }
        });
        // The collection runs on its own thread so that get can time out; the calling thread stays
        // blocked until the result or the timeout.
        new Thread(task, "haotian-collect").start();
        try {
            SafeVerifyData data = timeout > 0 ? task.get(timeout, TimeUnit.MILLISECONDS) : task.get();
            callback.onEnd(CODE_OK, data, "success");
            return CODE_OK;
        } catch (TimeoutException e) {
            // cancel(true) interrupts the collector thread, and the callback still gets
            // CODE_TIMEOUT; a timeout of 3000 gives the message "timeout after 3000 ms".
            task.cancel(true);
            callback.onEnd(CODE_TIMEOUT, null, "timeout after " + timeout + " ms");
            return CODE_TIMEOUT;
        } catch (ExecutionException e) {
            // The message is the exception that collect threw, for example "nothing collected" or
            // "encryption failed".
            callback.onEnd(CODE_FAIL, null, String.valueOf(e.getCause()));
            return CODE_FAIL;
        } catch (InterruptedException e) {
            callback.onEnd(CODE_FAIL, null, "interrupted");
            return CODE_FAIL;
        }
    }

    static SafeVerifyData collect(Context app) throws Exception {
        JSONObject json = new JSONObject();
        com.baidu.haotian.x6.EngineImpl.getInstance(app).fdcw(json);
        if (json.length() == 0) {
            throw new IllegalStateException("nothing collected");
        }
        // The key is 32 bytes when IdUtils.isEnabledFlag() holds, else 16, and a new one is made
        // on every call, so each result carries its own key.
        byte[] key = KeyGenerator.generate(IdUtils.isEnabledFlag() ? 32 : 16);
        byte[] encrypted = CryptoHelper.encryptReflective(json.toString().getBytes("UTF-8"), key);
        // An empty result from encryptReflective counts as a failure and reaches the caller as
        // CODE_FAIL.
        if (encrypted.length == 0) {
            throw new IllegalStateException("encryption failed");
        }
        SafeVerifyData data = new SafeVerifyData();
        // NO_WRAP keeps each Base64 value on a single line with no line breaks.
        data.sKey = Base64.encodeToString(key, Base64.NO_WRAP);
        data.data = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        // The device id is the GDID, else the android id.
        String id = json.optString("15048");
        data.xDeviceId = TextUtils.isEmpty(id) ? json.optString("02018") : id;
        return data;
    }
}
