/*
 * Wraps one addon request so it runs right after a fresh session key is set up. reExchangeKey
 * fetches a public key from the addon and builds key material from it and a native session value.
 * It sends that material through exchangeKey, derives a key from the reply, and stores and
 * registers that key natively. Only then does it dispatch the request held in the fields, chosen
 * by requestType. Instances come from the constructors or the nested builder, each filling the
 * inputs its request type reads, and a nonzero code from either addon step ends the sequence
 * before dispatch.
 */
package com.unionpay.tsmservice.mi;

import android.content.Context;
import android.os.RemoteException;

import com.unionpay.tsmservice.mi.request.AcquireSEAppListRequestParams;
import com.unionpay.tsmservice.mi.request.AddCardToVendorPayRequestParams;
import com.unionpay.tsmservice.mi.request.CardListStatusChangedRequestParams;
import com.unionpay.tsmservice.mi.request.EncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.GetMessageDetailsRequestParams;
import com.unionpay.tsmservice.mi.request.GetSeIdRequestParams;
import com.unionpay.tsmservice.mi.request.GetTransactionDetailsRequestParams;
import com.unionpay.tsmservice.mi.request.GetVendorPayStatusRequestParams;
import com.unionpay.tsmservice.mi.request.InitRequestParams;
import com.unionpay.tsmservice.mi.request.OnlinePaymentVerifyRequestParams;
import com.unionpay.tsmservice.mi.request.PayResultNotifyRequestParams;
import com.unionpay.tsmservice.mi.request.PinRequestRequestParams;
import com.unionpay.tsmservice.mi.request.QueryVendorPayStatusRequestParams;
import com.unionpay.tsmservice.mi.request.RequestParams;
import com.unionpay.tsmservice.mi.request.SafetyKeyboardRequestParams;
import com.unionpay.tsmservice.mi.utils.IUPJniInterface;

import org.json.JSONObject;

public class SessionKeyReExchange {
    private UPTsmAddon addon;
    /**
     * Type code read by dispatchRequest; -1 matches no case, so a request left at this default
     * dispatches nothing and yields 0.
     */
    private int requestType = -1;
    /**
     * Read only by type 111, which sends requestJson and extraJson to commonInterface instead of
     * params.
     */
    private JSONObject requestJson;
    private RequestParams params;
    private int timeout = 1000;
    private JSONObject extraJson;
    private ITsmCallback callback;
    private ITsmProgressCallback progressCallback;
    /**
     * Index passed to clearEncryptData (type 4) and showSafetyKeyboard (type 1000).
     */
    private int index;
    private Context context;
    private OnSafetyKeyboardCallback keyboardCallback;

    private SessionKeyReExchange() {

    }

    /**
     * Delegates with null params and a 1000 timeout, which suits types such as 13 or 5 that read
     * no params.
     */
    public SessionKeyReExchange(UPTsmAddon addon, int requestType, ITsmCallback callback) {
        this(addon, requestType, null, callback);
    }

    public SessionKeyReExchange(UPTsmAddon addon, int requestType, RequestParams params, ITsmCallback callback) {
        this(addon, requestType, params, callback, 1000);
    }

    public SessionKeyReExchange(UPTsmAddon addon, int requestType, RequestParams params, ITsmCallback callback, int timeout) {
        this.addon = addon;
        this.requestType = requestType;
        this.params = params;
        this.callback = callback;
        this.timeout = timeout;
    }

    public SessionKeyReExchange(UPTsmAddon addon, int requestType, RequestParams params, ITsmCallback callback, ITsmProgressCallback callback2) {
        this(addon, requestType, params, callback, callback2, 1000);
    }

    /**
     * Only constructor that sets progressCallback, which dispatch forwards for type 16
     * (addCardToVendorPay).
     */
    public SessionKeyReExchange(UPTsmAddon addon, int requestType, RequestParams params, ITsmCallback callback, ITsmProgressCallback callback2, int timeout) {
        this.addon = addon;
        this.requestType = requestType;
        this.params = params;
        this.callback = callback;
        this.progressCallback = callback2;
        this.timeout = timeout;
    }

    /**
     * Sets the inputs type 1000 reads for showSafetyKeyboard (params, index, keyboard callback and
     * context). The ITsmCallback stays null, and timeout keeps its 1000 field default.
     */
    public SessionKeyReExchange(UPTsmAddon addon, int requestType, SafetyKeyboardRequestParams params, int index,
                                OnSafetyKeyboardCallback callback, Context context) {
        this.addon = addon;
        this.requestType = requestType;
        this.index = index;
        this.params = params;
        this.keyboardCallback = callback;
        this.context = context;
    }

    private String getSessionKey() {
        return IUPJniInterface.mSK();
    }

    private String deriveKey(String pubKey) {
        return IUPJniInterface.dMG(pubKey);
    }

    private String encryptKeyMaterial(String pubKey, String sessionKey) {
        return IUPJniInterface.rER(pubKey, sessionKey);
    }

    /**
     * Registers the key with the native layer under a name picked by componentType. 1000 uses the
     * package name, and 1001 prefixes it, so package com.example.pay becomes
     * passwordKeyBoard_com.example.pay. Any other type, or a null addon context, returns without
     * registering.
     */
    private void sendSessionKey(int componentType, String sessionKey) {
        Context context = this.addon.getContext();
        if (context == null) {
            return;
        }

        String componentName;
        if (1000 == componentType) {
            componentName = context.getPackageName();
        } else {
            if (1001 != componentType) {
                return;
            }
            componentName = "passwordKeyBoard" + "_" + context.getPackageName();
        }

        IUPJniInterface.uSKT(componentName, sessionKey);
    }

    /**
     * Calls the addon method matching requestType, casting params to the class that method takes.
     * Params of another class throw ClassCastException. A type with no case returns 0 without
     * calling the addon; otherwise the addon's result code is returned.
     */
    private int dispatchRequest() throws RemoteException {
        int requestResult = 0;

        switch (requestType) {
            // Handle request by type
            case 16:
                requestResult = this.addon.addCardToVendorPay((AddCardToVendorPayRequestParams) this.params, this.callback, this.progressCallback);
                break;

            // Type 111 ignores params and sends the two JSON objects instead.
            case 111:
                requestResult = this.addon.commonInterface(this.requestJson, this.extraJson, this.callback, this.progressCallback);
                break;

            case 13:
                requestResult = this.addon.cancelPay();
                break;

            case 7:
                requestResult = this.addon.cardListStatusChanged((CardListStatusChangedRequestParams) this.params, this.callback);
                break;

            case 4:
                requestResult = this.addon.clearEncryptData(this.index);
                break;

            case 1:
                requestResult = this.addon.encryptData((EncryptDataRequestParams) this.params, this.callback);
                break;

            case 5:
                requestResult = this.addon.hideKeyboard();
                break;

            case 0:
                requestResult = this.addon.init((InitRequestParams) this.params, this.callback);
                break;

            case 10:
                requestResult = this.addon.onlinePaymentVerify((OnlinePaymentVerifyRequestParams) this.params, this.callback);
                break;

            case 12:
                requestResult = this.addon.payResultNotify((PayResultNotifyRequestParams) this.params, this.callback);
                break;

            case 11:
                requestResult = this.addon.pinRequest((PinRequestRequestParams) this.params, this.callback);
                break;

            case 8:
                requestResult = this.addon.queryVendorPayStatus((QueryVendorPayStatusRequestParams) this.params, this.callback);
                break;

            // Type 1000 is the only case that reads keyboardCallback and context, which only the
            // keyboard constructor gives non-null values.
            case 1000:
                requestResult = this.addon.showSafetyKeyboard((SafetyKeyboardRequestParams) this.params, this.index, this.keyboardCallback, this.context);
                break;

            case 3:
                requestResult = this.addon.setSafetyKeyboardBitmap((SafetyKeyboardRequestParams) this.params);
                break;

            case 6:
                requestResult = this.addon.acquireSEAppList((AcquireSEAppListRequestParams) this.params, this.callback);
                break;

            case 2:
                requestResult = this.addon.getEncryptData((GetEncryptDataRequestParams) this.params, this.callback);
                break;

            case 9:
                requestResult = this.addon.getVendorPayStatus((GetVendorPayStatusRequestParams) this.params, this.callback);
                break;

            case 14:
                requestResult = this.addon.getVendorPayStatusForBankApp((GetVendorPayStatusRequestParams) this.params, this.callback);
                break;

            case 15:
                requestResult = this.addon.getSeId((GetSeIdRequestParams) this.params, this.callback);
                break;

            case 17:
                requestResult = this.addon.getTransactionDetails((GetTransactionDetailsRequestParams) this.params, this.callback);
                break;

            case 18:
                requestResult = this.addon.getMessageDetails((GetMessageDetailsRequestParams) this.params, this.callback);
                break;
        }

        return requestResult;
    }

    private void storeSessionKey(String key) {
        IUPJniInterface.sSK(key);
    }

    /**
     * Runs the key exchange and then the stored request. Each addon step returns a result code,
     * and any nonzero code is returned at once, skipping the remaining steps and the request.
     */
    public int reExchangeKey() throws RemoteException {
        // One-slot out-parameter: getPubKey fills it with the public key, then exchangeKey reuses
        // it to return its reply.
        String[] pubKeys = new String[1];
        // get back pubkey
        int resultCode = this.addon.getPubKey(1000, pubKeys);
        if (resultCode != 0) {
            return resultCode;
        }

        String pubKey = pubKeys[0];
        String sessionKey = getSessionKey();
        // The public key and the native session value are combined into the material that
        // exchangeKey sends.
        String encryptedKeyMaterial = encryptKeyMaterial(pubKey, sessionKey);
        // try to exchange session key with new generated key
        resultCode = this.addon.exchangeKey(encryptedKeyMaterial, pubKeys);
        if (resultCode != 0) {
            return resultCode;
        }

        String reExchangedKey = pubKeys[0];
        // derive session key with native method
        String derivedSessionKey = deriveKey(reExchangedKey);
        // The derived key is stored and registered before the request runs, so the dispatched call
        // follows a completed exchange.
        storeSessionKey(derivedSessionKey);
        // hand the new session key to the native layer for this package
        sendSessionKey(1000, derivedSessionKey);

        // Reached only after both exchange steps returned 0; the dispatched call's code becomes
        // this method's result.
        return dispatchRequest();
    }

    /**
     * Builder for JSON- and callback-driven requests such as type 111; it has setters only for
     * type, the two callbacks, addon and the two JSON objects.
     */
    public static final class SessionKeyReExchangeBuilder {
        private UPTsmAddon addon;
        private int requestType = -1;
        private JSONObject requestJson;
        private RequestParams params;
        private int index;
        private int timeout = 1000;
        private JSONObject extraJson;
        private ITsmCallback callback;
        private Context context;
        private OnSafetyKeyboardCallback keyboardCallback;
        private ITsmProgressCallback progressCallback;

        private SessionKeyReExchangeBuilder() {
        }

        public static SessionKeyReExchangeBuilder create() {
            return new SessionKeyReExchangeBuilder();
        }

        public SessionKeyReExchangeBuilder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public SessionKeyReExchangeBuilder setCallback(ITsmCallback callback) {
            this.callback = callback;
            return this;
        }

        public SessionKeyReExchangeBuilder setProgressCallback(ITsmProgressCallback progressCallback) {
            this.progressCallback = progressCallback;
            return this;
        }
        
        public SessionKeyReExchangeBuilder setAddon(UPTsmAddon addon) {
            this.addon = addon;
            return this;
        }

        public SessionKeyReExchangeBuilder setRequestJson(JSONObject requestJson) {
            this.requestJson = requestJson;
            return this;
        }

        public SessionKeyReExchangeBuilder setExtraJson(JSONObject extraJson) {
            this.extraJson = extraJson;
            return this;
        }

        /**
         * Copies every field onto a new instance through the private constructor. Fields with no
         * setter keep their defaults, so params, context and keyboardCallback are null, index is 0
         * and timeout is 1000. For type 111, dispatch then reads requestJson and extraJson.
         */
        public SessionKeyReExchange build() {
            SessionKeyReExchange reExchange = new SessionKeyReExchange();
            reExchange.requestType = requestType;
            reExchange.context = context;
            reExchange.keyboardCallback = keyboardCallback;
            reExchange.progressCallback = progressCallback;
            reExchange.extraJson = extraJson;
            reExchange.requestJson = requestJson;
            reExchange.addon = addon;
            reExchange.timeout = timeout;
            reExchange.index = index;
            reExchange.params = params;
            reExchange.callback = callback;
            return reExchange;
        }
    }
}
