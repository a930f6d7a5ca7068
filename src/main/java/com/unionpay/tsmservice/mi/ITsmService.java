/*
 * The binder interface com.unionpay.tsmservice.mi.ITsmService, as aidl writes it (Stub, Proxy, asInterface), with the methods the app calls or implements.
 */
package com.unionpay.tsmservice.mi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.unionpay.tsmservice.mi.request.AcquireSEAppListRequestParams;
import com.unionpay.tsmservice.mi.request.AddCardToVendorPayRequestParams;
import com.unionpay.tsmservice.mi.request.CancelPayRequestParams;
import com.unionpay.tsmservice.mi.request.CardListStatusChangedRequestParams;
import com.unionpay.tsmservice.mi.request.ClearEncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.EncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.GetMessageDetailsRequestParams;
import com.unionpay.tsmservice.mi.request.GetSeIdRequestParams;
import com.unionpay.tsmservice.mi.request.GetTransactionDetailsRequestParams;
import com.unionpay.tsmservice.mi.request.GetVendorPayStatusRequestParams;
import com.unionpay.tsmservice.mi.request.HideSafetyKeyboardRequestParams;
import com.unionpay.tsmservice.mi.request.InitRequestParams;
import com.unionpay.tsmservice.mi.request.OnlinePaymentVerifyRequestParams;
import com.unionpay.tsmservice.mi.request.PayResultNotifyRequestParams;
import com.unionpay.tsmservice.mi.request.PinRequestRequestParams;
import com.unionpay.tsmservice.mi.request.QueryVendorPayStatusRequestParams;
import com.unionpay.tsmservice.mi.request.SafetyKeyboardRequestParams;

/**
 * Lets a client call 25 operations of a service that lives in another process as if it were a
 * local object. Each operation takes request objects, plain ints or strings, and callback binders,
 * and returns an int. Stub.asInterface turns the service's binder into a Proxy, which writes the
 * interface token and the arguments into a Parcel and sends them under the operation's transaction
 * code. Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * service's implementation. It then replies with an exception header and the int result, which the
 * Proxy reads in that order. getPubKey and exchangeKey also return strings by filling an array the
 * caller supplies.
 */
public interface ITsmService extends IInterface {
    /**
     * Every method waits until the remote side answers and returns the int produced by the service
     * implementation. A RemoteException means the transaction itself failed, for example because
     * the service process died. The callback binder passed with most calls is a live reference, so
     * the service can call back into the caller through it after the call has returned.
     */
    int init(InitRequestParams initParams, ITsmCallback callback) throws RemoteException;

    int encryptData(EncryptDataRequestParams encryptDataParams, ITsmCallback callback) throws RemoteException;

    int getEncryptData(GetEncryptDataRequestParams getEncryptDataParams, ITsmCallback callback) throws RemoteException;

    /**
     * Only the request object crosses here; no callback binder is passed, so the returned int is
     * the only answer the caller gets.
     */
    int setSafetyKeyboardBitmap(SafetyKeyboardRequestParams safetyKeyboardParams) throws RemoteException;

    int clearEncryptData(int type) throws RemoteException;

    /**
     * The request object, with its presence marker, is sent first and the int type second, and the
     * Stub reads them in that order.
     */
    int clearKeyboardEncryptData(ClearEncryptDataRequestParams clearEncryptDataParams, int type) throws RemoteException;

    int hideKeyboard() throws RemoteException;

    int hideSafetyKeyboard(HideSafetyKeyboardRequestParams hideSafetyKeyboardParams) throws RemoteException;

    /**
     * Sends four values in fixed order: the request with its presence marker, the int type, the
     * keyboard callback binder, then the activity callback binder. A null callback travels as a
     * null binder.
     */
    int showSafetyKeyboard(SafetyKeyboardRequestParams safetyKeyboardParams, int type, OnSafetyKeyboardCallback keyboardCallback, ITsmActivityCallback activityCallback) throws RemoteException;

    int acquireSEAppList(AcquireSEAppListRequestParams acquireSEAppListParams, ITsmCallback callback) throws RemoteException;

    int cardListStatusChanged(CardListStatusChangedRequestParams cardListStatusChangedParams, ITsmCallback callback) throws RemoteException;

    int queryVendorPayStatus(QueryVendorPayStatusRequestParams queryVendorPayStatusParams, ITsmCallback callback) throws RemoteException;

    int getVendorPayStatus(GetVendorPayStatusRequestParams getVendorPayStatusParams, ITsmCallback callback) throws RemoteException;

    int getVendorPayStatusForBankApp(GetVendorPayStatusRequestParams getVendorPayStatusParams, ITsmCallback callback) throws RemoteException;

    int onlinePaymentVerify(OnlinePaymentVerifyRequestParams onlinePaymentVerifyParams, ITsmCallback callback) throws RemoteException;

    int pinRequest(PinRequestRequestParams pinRequestParams, ITsmCallback callback) throws RemoteException;

    int payResultNotify(PayResultNotifyRequestParams payResultNotifyParams, ITsmCallback callback) throws RemoteException;

    int cancelPay(CancelPayRequestParams cancelPayParams) throws RemoteException;

    int getSEId(GetSeIdRequestParams getSeIdParams, ITsmCallback callback) throws RemoteException;

    /**
     * This request-object call carries two binders: the general callback first, then a progress
     * callback whose onProgress the service can invoke through ITsmProgressCallback.Proxy.
     */
    int addCardToVendorPay(AddCardToVendorPayRequestParams addCardToVendorPayParams, ITsmCallback callback, ITsmProgressCallback progressCallback) throws RemoteException;

    int getTransactionDetails(GetTransactionDetailsRequestParams getTransactionDetailsParams, ITsmCallback callback) throws RemoteException;

    int getMessageDetails(GetMessageDetailsRequestParams getMessageDetailsParams, ITsmCallback callback) throws RemoteException;

    /**
     * Takes its request as two plain strings rather than a Parcelable object, alongside the same
     * two callback binders as addCardToVendorPay. Either string may be null, because Parcel
     * carries null strings through as null.
     */
    int commonInterface(String requestParams, String reserve, ITsmCallback callback, ITsmProgressCallback progressCallback) throws RemoteException;

    /**
     * The array is output only. Its length is sent but its contents are not, and after the call
     * its elements hold whatever the service stored in an array of that same length. Elements the
     * service leaves unset come back null.
     */
    int getPubKey(int type, String[] out) throws RemoteException;

    /**
     * Uses the same output-array scheme as getPubKey, with a string key in place of the int type.
     */
    int exchangeKey(String key, String[] out) throws RemoteException;

    /**
     * Base class for the service-side implementation. A subclass supplies the 25 methods, and
     * incoming transactions reach onTransact, which unpacks the arguments and calls those methods
     * in the service's own process.
     */
    abstract class Stub extends Binder implements ITsmService {
        /**
         * Written first into every request and checked by enforceInterface before any argument is
         * read, so both processes must agree on this exact string. It is also the answer to
         * INTERFACE_TRANSACTION queries.
         */
        private static final String DESCRIPTOR = "com.unionpay.tsmservice.mi.ITsmService";
        /**
         * Codes are numbered consecutively from FIRST_CALL_TRANSACTION in declaration order; for
         * example, exchangeKey is FIRST_CALL_TRANSACTION + 24. The Proxy in the client and the
         * Stub in the service must use the same numbering. Adding, removing or reordering a method
         * shifts every later code and sends calls to the wrong case.
         */
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_encryptData = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getEncryptData = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setSafetyKeyboardBitmap = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_clearEncryptData = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_clearKeyboardEncryptData = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_hideKeyboard = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_hideSafetyKeyboard = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_showSafetyKeyboard = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_acquireSEAppList = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_cardListStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_queryVendorPayStatus = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getVendorPayStatus = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getVendorPayStatusForBankApp = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_onlinePaymentVerify = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_pinRequest = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_payResultNotify = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_cancelPay = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getSEId = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_addCardToVendorPay = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getTransactionDetails = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getMessageDetails = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_commonInterface = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_getPubKey = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_exchangeKey = IBinder.FIRST_CALL_TRANSACTION + 24;

        /**
         * Registering this object under DESCRIPTOR is what lets asInterface find it through
         * queryLocalInterface when client and service share a process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the object itself when the binder is a local
         * Stub, which keeps same-process calls as plain method calls with no parceling. Otherwise
         * it wraps the binder in a Proxy that marshals every call.
         */
        public static ITsmService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ITsmService) {
                return (ITsmService) iin;
            }
            return new Proxy(obj);
        }

        /**
         * The Stub is its own binder, so handing out this object lets other processes reach this
         * implementation directly.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs for each incoming call on a binder thread in the service process. Every case checks
         * the token and reads the arguments in exactly the order the matching Proxy method wrote
         * them. It then calls the implementation and writes the exception header followed by the
         * int result. Returning true tells Binder the code was handled; a case that reads out of
         * order misreads every later value.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The standard descriptor query is answered before the switch and without
            // enforceInterface, because that request carries no interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                // The init request arrives as the token, a 1 or 0 presence marker, the
                // InitRequestParams fields when the marker is nonzero, then the callback binder.
                // Most request-plus-callback cases below use this same layout with their own
                // request class.
                case TRANSACTION_init: {
                    data.enforceInterface(DESCRIPTOR);
                    // A marker of 0 means the caller passed null, so the implementation receives
                    // null. Any nonzero marker makes CREATOR read the object's fields from the
                    // current position.
                    InitRequestParams _arg0 = data.readInt() != 0 ? InitRequestParams.CREATOR.createFromParcel(data) : null;
                    // The caller's binder is wrapped as an ITsmCallback, so the implementation can
                    // call into the caller's process through it, during or after this call.
                    ITsmCallback _arg1 = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.init(_arg0, _arg1);
                    // The exception header must come before the result because the Proxy calls
                    // readException before readInt. If the implementation throws, neither write is
                    // reached.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_encryptData: {
                    data.enforceInterface(DESCRIPTOR);
                    EncryptDataRequestParams _arg0 = data.readInt() != 0 ? EncryptDataRequestParams.CREATOR.createFromParcel(data) : null;
                    ITsmCallback _arg1 = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.encryptData(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // As in encryptData, the request object is read completely before the callback
                // binder. Swapping these two reads would take the binder from the position where
                // the marker int lies.
                case TRANSACTION_getEncryptData: {
                    data.enforceInterface(DESCRIPTOR);
                    GetEncryptDataRequestParams _arg0 = data.readInt() != 0 ? GetEncryptDataRequestParams.CREATOR.createFromParcel(data) : null;
                    ITsmCallback _arg1 = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.getEncryptData(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // No binder follows the request here, and the matching Proxy method writes none.
                // The reply carries only the exception header and the int.
                case TRANSACTION_setSafetyKeyboardBitmap: {
                    data.enforceInterface(DESCRIPTOR);
                    SafetyKeyboardRequestParams _arg0 = data.readInt() != 0 ? SafetyKeyboardRequestParams.CREATOR.createFromParcel(data) : null;
                    int _result = this.setSafetyKeyboardBitmap(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // The only argument is a raw int read right after the token. It has no presence
                // marker, since an int cannot be null.
                case TRANSACTION_clearEncryptData: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = this.clearEncryptData(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // The request object, including its presence marker, is read before the trailing
                // int type. For a null request the data holds the token, 0, then the type.
                case TRANSACTION_clearKeyboardEncryptData: {
                    data.enforceInterface(DESCRIPTOR);
                    ClearEncryptDataRequestParams _arg0 = data.readInt() != 0 ? ClearEncryptDataRequestParams.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    int _result = this.clearKeyboardEncryptData(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Nothing follows the token, yet enforceInterface still runs, so a caller using
                // another descriptor is rejected before hideKeyboard is invoked.
                case TRANSACTION_hideKeyboard: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.hideKeyboard();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Reads its own request class and no callback, whereas hideKeyboard takes no
                // arguments at all.
                case TRANSACTION_hideSafetyKeyboard: {
                    data.enforceInterface(DESCRIPTOR);
                    HideSafetyKeyboardRequestParams _arg0 = data.readInt() != 0 ? HideSafetyKeyboardRequestParams.CREATOR.createFromParcel(data) : null;
                    int _result = this.hideSafetyKeyboard(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Reads four values: the optional request, the int type, then two binders. The
                // keyboard binder comes before the activity binder, matching the Proxy's write
                // order, and each is wrapped by its own interface's Stub.
                case TRANSACTION_showSafetyKeyboard: {
                    data.enforceInterface(DESCRIPTOR);
                    SafetyKeyboardRequestParams _arg0 = data.readInt() != 0 ? SafetyKeyboardRequestParams.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    OnSafetyKeyboardCallback _arg2 = OnSafetyKeyboardCallback.Stub.asInterface(data.readStrongBinder());
                    ITsmActivityCallback _arg3 = ITsmActivityCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.showSafetyKeyboard(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // This case through getVendorPayStatus follows init's request-plus-callback
                // layout; they differ only in request class and transaction code.
                case TRANSACTION_acquireSEAppList: {
                    data.enforceInterface(DESCRIPTOR);
                    AcquireSEAppListRequestParams _arg0 = data.readInt() != 0 ? AcquireSEAppListRequestParams.CREATOR.createFromParcel(data) : null;
                    ITsmCallback _arg1 = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.acquireSEAppList(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_cardListStatusChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    CardListStatusChangedRequestParams _arg0 = data.readInt() != 0 ? CardListStatusChangedRequestParams.CREATOR.createFromParcel(data) : null;
                    ITsmCallback _arg1 = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.cardListStatusChanged(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_queryVendorPayStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    QueryVendorPayStatusRequestParams _arg0 = data.readInt() != 0 ? QueryVendorPayStatusRequestParams.CREATOR.createFromParcel(data) : null;
                    ITsmCallback _arg1 = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.queryVendorPayStatus(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getVendorPayStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    GetVendorPayStatusRequestParams _arg0 = data.readInt() != 0 ? GetVendorPayStatusRequestParams.CREATOR.createFromParcel(data) : null;
                    ITsmCallback _arg1 = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.getVendorPayStatus(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Reads the same request class as getVendorPayStatus but arrives under its own
                // code, so the two reach different implementation methods even when the data is
                // identical.
                case TRANSACTION_getVendorPayStatusForBankApp: {
                    data.enforceInterface(DESCRIPTOR);
                    GetVendorPayStatusRequestParams _arg0 = data.readInt() != 0 ? GetVendorPayStatusRequestParams.CREATOR.createFromParcel(data) : null;
                    ITsmCallback _arg1 = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.getVendorPayStatusForBankApp(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_onlinePaymentVerify: {
                    data.enforceInterface(DESCRIPTOR);
                    OnlinePaymentVerifyRequestParams _arg0 = data.readInt() != 0 ? OnlinePaymentVerifyRequestParams.CREATOR.createFromParcel(data) : null;
                    ITsmCallback _arg1 = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.onlinePaymentVerify(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_pinRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    PinRequestRequestParams _arg0 = data.readInt() != 0 ? PinRequestRequestParams.CREATOR.createFromParcel(data) : null;
                    ITsmCallback _arg1 = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.pinRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_payResultNotify: {
                    data.enforceInterface(DESCRIPTOR);
                    PayResultNotifyRequestParams _arg0 = data.readInt() != 0 ? PayResultNotifyRequestParams.CREATOR.createFromParcel(data) : null;
                    ITsmCallback _arg1 = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.payResultNotify(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Like setSafetyKeyboardBitmap, cancelPay carries a request object but no callback
                // binder, so the int written below is the whole answer.
                case TRANSACTION_cancelPay: {
                    data.enforceInterface(DESCRIPTOR);
                    CancelPayRequestParams _arg0 = data.readInt() != 0 ? CancelPayRequestParams.CREATOR.createFromParcel(data) : null;
                    int _result = this.cancelPay(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getSEId: {
                    data.enforceInterface(DESCRIPTOR);
                    GetSeIdRequestParams _arg0 = data.readInt() != 0 ? GetSeIdRequestParams.CREATOR.createFromParcel(data) : null;
                    ITsmCallback _arg1 = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.getSEId(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Two binders follow the request: the general callback, then the progress
                // callback. The second is wrapped by ITsmProgressCallback.Stub.asInterface, which
                // returns null when the caller sent a null binder.
                case TRANSACTION_addCardToVendorPay: {
                    data.enforceInterface(DESCRIPTOR);
                    AddCardToVendorPayRequestParams _arg0 = data.readInt() != 0 ? AddCardToVendorPayRequestParams.CREATOR.createFromParcel(data) : null;
                    ITsmCallback _arg1 = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                    ITsmProgressCallback _arg2 = ITsmProgressCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.addCardToVendorPay(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getTransactionDetails: {
                    data.enforceInterface(DESCRIPTOR);
                    GetTransactionDetailsRequestParams _arg0 = data.readInt() != 0 ? GetTransactionDetailsRequestParams.CREATOR.createFromParcel(data) : null;
                    ITsmCallback _arg1 = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.getTransactionDetails(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getMessageDetails: {
                    data.enforceInterface(DESCRIPTOR);
                    GetMessageDetailsRequestParams _arg0 = data.readInt() != 0 ? GetMessageDetailsRequestParams.CREATOR.createFromParcel(data) : null;
                    ITsmCallback _arg1 = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.getMessageDetails(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // The two strings are read with readString, which gives null where the Proxy wrote
                // a null string. The general callback binder and then the progress callback binder
                // follow, in that order.
                case TRANSACTION_commonInterface: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    ITsmCallback _arg2 = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                    ITsmProgressCallback _arg3 = ITsmProgressCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.commonInterface(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // The caller's array contents never cross; only its length does. For example, a
                // caller passing new String[2] sends the length 2. This case builds a fresh
                // String[2] of nulls, the implementation fills the elements it chooses, and the
                // whole array, nulls included, is written back after the result.
                case TRANSACTION_getPubKey: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1_length = data.readInt();
                    // A negative length stands for a null array on the caller's side. The
                    // implementation then receives null, and writeStringArray sends a null array
                    // back.
                    String[] _arg1 = _arg1_length < 0 ? null : new String[_arg1_length];
                    int _result = this.getPubKey(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // The array follows the int result because the Proxy reads the result first
                    // and only then copies the array into the caller's own object.
                    reply.writeStringArray(_arg1);
                    return true;
                }
                // Uses the same output-array scheme as getPubKey, with a string key read before
                // the length instead of an int type.
                case TRANSACTION_exchangeKey: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1_length = data.readInt();
                    String[] _arg1 = _arg1_length < 0 ? null : new String[_arg1_length];
                    int _result = this.exchangeKey(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeStringArray(_arg1);
                    return true;
                }
            }
            // Codes outside this interface, such as the framework's ping or dump requests, go to
            // Binder's default handling, which returns false for codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the service lives in another process. It holds the
         * service's binder and turns each method call into one synchronous transaction whose
         * layout mirrors the corresponding Stub case.
         */
        private static class Proxy implements ITsmService {
            /**
             * The service's binder as received by asInterface. Every method sends its transaction
             * through it, and asBinder returns it.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes the token, a presence marker with the request fields, and the callback
             * binder, exactly the order in which the Stub's init case reads them. It then reads
             * the exception header and the result.
             */
            @Override
            public int init(InitRequestParams initParams, ITsmCallback callback) throws RemoteException {
                // Both parcels come from Parcel's pool and are returned to it in the finally
                // block, even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writing 1 followed by the object's fields, or a lone 0 for null, lets the
                    // Stub tell a null request apart from an object whose fields are all empty.
                    if (initParams != null) {
                        data.writeInt(1);
                        initParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null callback is written as a null binder rather than skipped, so the
                    // Stub's readStrongBinder always finds an entry at this position.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes the call synchronous: this thread waits until the service's
                    // onTransact returns and the reply is filled.
                    remote.transact(TRANSACTION_init, data, reply, 0);
                    // Rethrows an exception the service side reported in the reply header. The int
                    // result is read only after this check passes.
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int encryptData(EncryptDataRequestParams encryptDataParams, ITsmCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (encryptDataParams != null) {
                        data.writeInt(1);
                        // Flags 0 asks for no special write behaviour. The request class's own
                        // writeToParcel decides the field order that its CREATOR must read back on
                        // the other side.
                        encryptDataParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_encryptData, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getEncryptData(GetEncryptDataRequestParams getEncryptDataParams, ITsmCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (getEncryptDataParams != null) {
                        data.writeInt(1);
                        getEncryptDataParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Same layout as encryptData but sent under getEncryptData's own code. The
                    // Stub picks the implementation method by code alone, not by the data.
                    remote.transact(TRANSACTION_getEncryptData, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int setSafetyKeyboardBitmap(SafetyKeyboardRequestParams safetyKeyboardParams) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (safetyKeyboardParams != null) {
                        data.writeInt(1);
                        safetyKeyboardParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Only the token and the optional request were written; no binder is sent,
                    // matching the Stub case that reads none.
                    remote.transact(TRANSACTION_setSafetyKeyboardBitmap, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int clearEncryptData(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The int needs no presence marker; any value, including negatives, is passed
                    // through unchanged.
                    data.writeInt(type);
                    remote.transact(TRANSACTION_clearEncryptData, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int clearKeyboardEncryptData(ClearEncryptDataRequestParams clearEncryptDataParams, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (clearEncryptDataParams != null) {
                        data.writeInt(1);
                        clearEncryptDataParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Written after the request so that the Stub, which reads the request first,
                    // finds the int type next.
                    data.writeInt(type);
                    remote.transact(TRANSACTION_clearKeyboardEncryptData, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int hideKeyboard() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The request parcel holds only the interface token, yet the reply still
                    // carries the exception header and the int result, both read below.
                    remote.transact(TRANSACTION_hideKeyboard, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int hideSafetyKeyboard(HideSafetyKeyboardRequestParams hideSafetyKeyboardParams) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (hideSafetyKeyboardParams != null) {
                        data.writeInt(1);
                        hideSafetyKeyboardParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Unlike hideKeyboard, this sends a presence marker and request object, so the
                    // two calls cannot share a transaction code.
                    remote.transact(TRANSACTION_hideSafetyKeyboard, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int showSafetyKeyboard(SafetyKeyboardRequestParams safetyKeyboardParams, int type, OnSafetyKeyboardCallback keyboardCallback, ITsmActivityCallback activityCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (safetyKeyboardParams != null) {
                        data.writeInt(1);
                        safetyKeyboardParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(type);
                    // The keyboard binder is written before the activity binder. The Stub reads
                    // them by position, so swapping these two lines would hand each callback to
                    // the wrong interface.
                    data.writeStrongBinder(keyboardCallback != null ? keyboardCallback.asBinder() : null);
                    data.writeStrongBinder(activityCallback != null ? activityCallback.asBinder() : null);
                    remote.transact(TRANSACTION_showSafetyKeyboard, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int acquireSEAppList(AcquireSEAppListRequestParams acquireSEAppListParams, ITsmCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (acquireSEAppListParams != null) {
                        data.writeInt(1);
                        acquireSEAppListParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // For a null request and a live callback, the data holds the token, 0 and the
                    // binder, in that order.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_acquireSEAppList, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int cardListStatusChanged(CardListStatusChangedRequestParams cardListStatusChangedParams, ITsmCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (cardListStatusChangedParams != null) {
                        data.writeInt(1);
                        cardListStatusChangedParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The callback binder always follows the request object, whether or not the
                    // request was null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_cardListStatusChanged, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int queryVendorPayStatus(QueryVendorPayStatusRequestParams queryVendorPayStatusParams, ITsmCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (queryVendorPayStatusParams != null) {
                        data.writeInt(1);
                        queryVendorPayStatusParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_queryVendorPayStatus, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getVendorPayStatus(GetVendorPayStatusRequestParams getVendorPayStatusParams, ITsmCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (getVendorPayStatusParams != null) {
                        data.writeInt(1);
                        getVendorPayStatusParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_getVendorPayStatus, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getVendorPayStatusForBankApp(GetVendorPayStatusRequestParams getVendorPayStatusParams, ITsmCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (getVendorPayStatusParams != null) {
                        data.writeInt(1);
                        getVendorPayStatusParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Same layout as getVendorPayStatus; only the transaction code differs, and
                    // that code decides which implementation method runs.
                    remote.transact(TRANSACTION_getVendorPayStatusForBankApp, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int onlinePaymentVerify(OnlinePaymentVerifyRequestParams onlinePaymentVerifyParams, ITsmCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (onlinePaymentVerifyParams != null) {
                        data.writeInt(1);
                        onlinePaymentVerifyParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_onlinePaymentVerify, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int pinRequest(PinRequestRequestParams pinRequestParams, ITsmCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (pinRequestParams != null) {
                        data.writeInt(1);
                        pinRequestParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_pinRequest, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int payResultNotify(PayResultNotifyRequestParams payResultNotifyParams, ITsmCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (payResultNotifyParams != null) {
                        data.writeInt(1);
                        payResultNotifyParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_payResultNotify, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int cancelPay(CancelPayRequestParams cancelPayParams) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (cancelPayParams != null) {
                        data.writeInt(1);
                        cancelPayParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // No callback binder is written for cancelPay, so the int read below is the
                    // caller's only outcome.
                    remote.transact(TRANSACTION_cancelPay, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getSEId(GetSeIdRequestParams getSeIdParams, ITsmCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (getSeIdParams != null) {
                        data.writeInt(1);
                        getSeIdParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_getSEId, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int addCardToVendorPay(AddCardToVendorPayRequestParams addCardToVendorPayParams, ITsmCallback callback, ITsmProgressCallback progressCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (addCardToVendorPayParams != null) {
                        data.writeInt(1);
                        addCardToVendorPayParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The progress binder follows the general callback binder, the order the
                    // Stub's addCardToVendorPay case reads them. Either may be null independently.
                    data.writeStrongBinder(progressCallback != null ? progressCallback.asBinder() : null);
                    remote.transact(TRANSACTION_addCardToVendorPay, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getTransactionDetails(GetTransactionDetailsRequestParams getTransactionDetailsParams, ITsmCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (getTransactionDetailsParams != null) {
                        data.writeInt(1);
                        getTransactionDetailsParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_getTransactionDetails, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getMessageDetails(GetMessageDetailsRequestParams getMessageDetailsParams, ITsmCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (getMessageDetailsParams != null) {
                        data.writeInt(1);
                        getMessageDetailsParams.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_getMessageDetails, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int commonInterface(String requestParams, String reserve, ITsmCallback callback, ITsmProgressCallback progressCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Strings are written directly with no presence marker, because writeString
                    // itself records whether the value is null.
                    data.writeString(requestParams);
                    data.writeString(reserve);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeStrongBinder(progressCallback != null ? progressCallback.asBinder() : null);
                    remote.transact(TRANSACTION_commonInterface, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getPubKey(int type, String[] out) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    // Only the caller's array length is sent, or -1 for a null array; the current
                    // element values are never transmitted.
                    data.writeInt(out == null ? -1 : out.length);
                    remote.transact(TRANSACTION_getPubKey, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // Copies the returned elements into the caller's own array object, so results
                    // appear in out rather than in a new array. Parcel checks that the returned
                    // length equals out.length.
                    reply.readStringArray(out);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int exchangeKey(String key, String[] out) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    // As with getPubKey, only the array's length follows the key, so whatever the
                    // caller had stored in out is not seen by the service.
                    data.writeInt(out == null ? -1 : out.length);
                    remote.transact(TRANSACTION_exchangeKey, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // Reading the array before recycling the reply is required, since the strings
                    // are copied out of the reply parcel into out.
                    reply.readStringArray(out);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
