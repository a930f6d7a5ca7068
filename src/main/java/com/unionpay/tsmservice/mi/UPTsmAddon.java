/*
 * Keeps one process-wide client of UPServiceTsm. getInstance builds it once, bind asks for the
 * binding, and once connected, handleServiceConnected runs the key exchange before any listener
 * hears of the connection. Each request method checks isConnected first. pinRequest,
 * payResultNotify and onlinePaymentVerify also swap the params' data Bundle for a one-key Bundle
 * before forwarding. Every reply passes through a ResultCallback wrapped around the caller's
 * callback. Listener add, remove and copy share the instance lock.
 */
package com.unionpay.tsmservice.mi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.unionpay.tsmservice.mi.request.InitRequestParams;
import com.unionpay.tsmservice.mi.request.OnlinePaymentVerifyRequestParams;
import com.unionpay.tsmservice.mi.request.PayResultNotifyRequestParams;
import com.unionpay.tsmservice.mi.request.PinRequestRequestParams;
import com.unionpay.tsmservice.mi.request.QueryVendorPayStatusRequestParams;
import com.unionpay.tsmservice.mi.utils.IUPJniInterface;

import java.util.ArrayList;

/**
 * The client of this app's own UPServiceTsm: binds it, exchanges a session key once connected (the
 * service answers only callers holding one), and wraps each call. A request's data Bundle travels
 * as "encryptData" (Base64 of its Parcel, encrypted with the session key); an encrypted "result"
 * coming back is turned into its Parcelable again. Calls made without a connection return -1.
 */
public class UPTsmAddon {
    public interface UPTsmConnectionListener {
        void onTsmConnected();

        void onTsmDisconnected();
    }

    private static final String SERVICE_PACKAGE = "com.unionpay.tsmservice.mi";
    private static final String SERVICE_CLASS = "com.unionpay.tsmservice.mi.service.UPServiceTsm";
    /**
     * getInstance creates this lazily and nothing clears it, so the first call with a non-null
     * context decides the instance for the whole process.
     */
    private static UPTsmAddon instance;

    private final Context context;
    private final AddonServiceConnection connection = new AddonServiceConnection(this);
    private final ArrayList<UPTsmConnectionListener> listeners = new ArrayList<UPTsmConnectionListener>();
    /**
     * isConnected reports true only when both fields are set, and unbind resets the two together.
     */
    boolean serviceConnected = false;
    ITsmService tsmService = null;
    /**
     * AddonMessageHandler handles messages to this handler on the main thread, whatever thread
     * sends them.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), new AddonMessageHandler(this));

    private UPTsmAddon(Context context) {
        // The application context is kept when there is one, so the long-lived singleton holds no
        // Activity; the given context is only the fallback.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UPTsmAddon getInstance(Context context) {
        // A null context returns the current instance, which is null until a call with a real
        // context.
        if (instance == null && context != null) {
            instance = new UPTsmAddon(context);
        }
        return instance;
    }

    public boolean isConnected() {
        return serviceConnected && tsmService != null;
    }

    public boolean bind() {
        if (isConnected()) {
            return true;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(SERVICE_PACKAGE, SERVICE_CLASS));
        // The explicit package and class name the target; the boolean says whether bindService
        // accepted the request, not that the connection has arrived.
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbind() {
        // unbindService runs only when the flag records a connection, but the fields are reset
        // either way, so isConnected is false straight afterwards.
        if (serviceConnected) {
            context.unbindService(connection);
        }
        serviceConnected = false;
        tsmService = null;
    }

    public synchronized void addConnectionListener(UPTsmConnectionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeConnectionListener(UPTsmConnectionListener listener) {
        listeners.remove(listener);
    }

    /**
     * The copy is taken under the lock so a listener may add or remove listeners while being
     * notified.
     */
    private synchronized ArrayList<UPTsmConnectionListener> copyListeners() {
        return new ArrayList<UPTsmConnectionListener>(listeners);
    }

    /** Exchanges the session key, then tells the listeners (each may remove itself meanwhile). */
    void handleServiceConnected() {
        exchangeKey();
        for (UPTsmConnectionListener listener : copyListeners()) {
            listener.onTsmConnected();
        }
    }

    void handleServiceDisconnected() {
        for (UPTsmConnectionListener listener : copyListeners()) {
            listener.onTsmDisconnected();
        }
    }

    /** The service's public key encrypts a new session key; the service answers under that key. */
    private boolean exchangeKey() {
        try {
            String[] out = new String[1];
            // out is a one-slot array the service fills; the exchange stops on a missing service,
            // a nonzero code or an empty slot.
            if (tsmService == null || tsmService.getPubKey(1000, out) != 0 || TextUtils.isEmpty(out[0])) {
                return false;
            }
            String encryptedKey = IUPJniInterface.rER(out[0], IUPJniInterface.mSK());
            // The slot is cleared so the public key left in it cannot be taken for the exchangeKey
            // answer.
            out[0] = null;
            // Success needs a 0 code and a non-empty string from IUPJniInterface.dMG on the
            // returned value.
            return tsmService.exchangeKey(encryptedKey, out) == 0 && !TextUtils.isEmpty(IUPJniInterface.dMG(out[0]));
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public int init(InitRequestParams params, ITsmCallback callback) throws RemoteException {
        // init and queryVendorPayStatus forward their params unchanged.
        return isConnected() ? tsmService.init(params, new ResultCallback(callback)) : -1;
    }

    public int queryVendorPayStatus(QueryVendorPayStatusRequestParams params, ITsmCallback callback) throws RemoteException {
        return isConnected() ? tsmService.queryVendorPayStatus(params, new ResultCallback(callback)) : -1;
    }

    public int onlinePaymentVerify(OnlinePaymentVerifyRequestParams params, ITsmCallback callback) throws RemoteException {
        if (!isConnected()) {
            return -1;
        }
        if (params != null) {
            // The caller's params object changes in place, so afterwards getParams returns the
            // one-key Bundle, and sending it again would wrap that Bundle a second time.
            params.setParams(encrypt(params.getParams()));
        }
        return tsmService.onlinePaymentVerify(params, new ResultCallback(callback));
    }

    public int payResultNotify(PayResultNotifyRequestParams params, ITsmCallback callback) throws RemoteException {
        if (!isConnected()) {
            return -1;
        }
        if (params != null) {
            params.setParams(encrypt(params.getParams()));
        }
        return tsmService.payResultNotify(params, new ResultCallback(callback));
    }

    public int pinRequest(PinRequestRequestParams params, ITsmCallback callback) throws RemoteException {
        if (!isConnected()) {
            return -1;
        }
        if (params != null) {
            params.setParams(encrypt(params.getParams()));
        }
        return tsmService.pinRequest(params, new ResultCallback(callback));
    }

    /** A null data Bundle stays null, so the service refuses the request as it would. */
    private static Bundle encrypt(Bundle data) {
        if (data == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(data);
        // writeBundle followed by marshall gives the Bundle's raw parcel bytes; NO_WRAP keeps the
        // Base64 free of line breaks.
        String encoded = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        parcel.recycle();
        Bundle bundle = new Bundle();
        bundle.putString("encryptData", IUPJniInterface.eMG(encoded));
        return bundle;
    }

    /** Hands the service's answer on, with an encrypted "result" read back into its Parcelable. */
    static class ResultCallback extends ITsmCallback.Stub {
        private final ITsmCallback callback;

        ResultCallback(ITsmCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(Bundle bundle) throws RemoteException {
            // A null bundle, or a "result" that is not a String, reaches the callback untouched.
            Object result = bundle == null ? null : bundle.get("result");
            String decrypted = result instanceof String ? IUPJniInterface.dMG((String) result) : null;
            if (!TextUtils.isEmpty(decrypted)) {
                byte[] bytes = Base64.decode(decrypted, Base64.DEFAULT);
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the position at the end of the data, so it is reset to 0
                // before reading.
                parcel.setDataPosition(0);
                // This class's loader lets Parcelable classes of this app be found when the object
                // is rebuilt.
                Parcelable parcelable = parcel.readParcelable(UPTsmAddon.class.getClassLoader());
                parcel.recycle();
                // The same key is overwritten, so the caller finds a Parcelable where the service
                // sent a String.
                bundle.putParcelable("result", parcelable);
            }
            // With a null callback the request still runs and its answer is dropped.
            if (callback != null) {
                callback.onResult(bundle);
            }
        }

        @Override
        public void onError(String errorCode, String errorDesc) throws RemoteException {
            if (callback != null) {
                callback.onError(errorCode, errorDesc);
            }
        }
    }
}
