/*
 * Sends face check, face serial-number and appeal URL requests to the SCA server and returns each
 * outcome as a Bundle holding a "resp" code and a "msg" entry. Each public method builds headers
 * from the device SE id and the caller's merchant and user ids, then calls execSCASingleRequest.
 * That method gets the body from getMessage and sends it through sendSCAMessage, which picks the
 * URL with getServerUrl. When transport yields "0000", it parses the JSON into the class given by
 * a type token. The request code selects body, URL and parsing together, so a new request type
 * needs a case in all three places.
 */
package com.unionpay.tsm.sca;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.unionpay.tsm.data.io.UPSCAPBaseResponse;
import com.unionpay.tsm.data.io.UPTsmStatus;
import com.unionpay.tsm.data.param.UPAddonFaceCheckParam;
import com.unionpay.tsm.data.param.UPAddonGetAppealUrlParam;
import com.unionpay.tsm.data.param.UPAddonGetFaceSNParam;
import com.unionpay.tsm.io.HttpSender;
import com.unionpay.tsm.utils.DeviceInfo;
import com.unionpay.tsm.utils.ScaUrlConfig;
import com.unionpay.tsm.utils.UrlConstants;
import com.unionpay.tsm.utils.UPTsmMessageFactory;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

public enum UPSCAProvider implements SCAProviderMarker {

    /**
     * The single enum constant makes the provider a singleton; its only instance state is the
     * shared Gson object.
     */
    INSTANCE;

    // 请求类型
    private static final int GET_SNINFO_REQ = 18;
    /**
     * These codes only pick branches in getMessage, getServerUrl and execSCASingleRequest; the
     * shown code never sends the numbers to the server.
     */
    private static final int FACE_CHECK_REQ = 19;
    private static final int GET_SC_APPEAL_REQ = 22;

    private static final String KEY_CALLER_ID = "x-smps-callerid";
    private static final String KEY_CONTENT_TYPE = "Content-Type";
    private static final String KEY_CPLC = "x-tsm-cplc";
    private static final String KEY_USER_ID = "x-tsm-openid";
    private static final String VALUE_CONTENT_TYPE = "Content-Type:application/json; charset=utf-8";

    private static final String URL_GET_FACE_SN = UrlConstants.scaUrl
            + "base/mobile/acquire/biosninfo";

    private static final String URL_FACE_CHECK = UrlConstants.scaUrl
            + "base/mobile/facecheck";

    /**
     * Shared by every call through parseResponse.
     */
    private final Gson mGson = new Gson();

    /**
     * Turns the transport Bundle into the final result. A parsed success gives resp "0000" with
     * the object under msg. A parsed server failure gives the server's code and message, with the
     * object under originObj. Unparseable JSON gives "10016" with the local message. An unknown
     * code gives "10017" with an empty msg.
     */
    @SuppressWarnings("unchecked")
    private <T extends UPSCAPBaseResponse> Bundle execSCASingleRequest(final String message,
                                                                       final int code,
                                                                       final Type type,
                                                                       final String method,
                                                                       final HashMap<String, String> headers) {

        Bundle bundle = sendSCAMessage(code, message, method, headers);

        // Any other transport code, such as "10001" from sendSCAMessage, is returned as is without
        // parsing.
        if (TextUtils.equals("0000", bundle.getString("resp"))) {

            String resultMsg = "";
            T resultObj;

            // Only the three known request codes are parsed; any other code falls to "10017".
            if (code == GET_SNINFO_REQ ||
                    code == FACE_CHECK_REQ ||
                    code == GET_SC_APPEAL_REQ) {
                resultObj = parseResponse(bundle.getString("msg"), type);

                if (resultObj != null) {
                    if (resultObj.isSuccess()) {
                        bundle.putString("resp", "0000");
                        // On success msg changes from a JSON String to the parsed Serializable
                        // object, so callers must read it with getSerializable rather than
                        // getString.
                        bundle.putSerializable("msg", resultObj);
                        return bundle;
                    } else {
                        // On a server-side failure msg stays a String holding the server's own
                        // message, and the full parsed object is kept under originObj.
                        bundle.putString("resp", resultObj.getResultCode());
                        bundle.putString("msg", resultObj.getResultMsg());
                        bundle.putSerializable("originObj", resultObj);
                        return bundle;
                    }
                } else {
                    bundle.putString("resp", "10016");
                    resultMsg = UPTsmStatus.getLocalErrorMsg("10016");
                }
            } else {
                bundle.putString("resp", "10017");
            }

            // Reached only for the "10016" and "10017" paths, which overwrite the raw JSON in msg.
            bundle.putString("msg", resultMsg);
        }

        return bundle;
    }

    /**
     * The cast requires params to be the parameter class that matches the code, or a
     * ClassCastException is thrown. GET_SNINFO_REQ and unknown codes give an empty body, which
     * fits the GET request in getFaceSNInfo.
     */
    private static String getMessage(final int code, final Object params) {

        String msg = "";

        switch (code) {
            case FACE_CHECK_REQ:
                UPAddonFaceCheckParam checkParams = (UPAddonFaceCheckParam) params;
                // Arguments follow the requestFaceCheck parameter order, and the SIM count is
                // passed as text.
                msg = UPTsmMessageFactory.requestFaceCheck(
                        checkParams.getSN(),
                        checkParams.getEncryptData(),
                        checkParams.getSessionId(),
                        checkParams.getWalletPhoneNo(),
                        "" + checkParams.getSimNum(),
                        checkParams.getSimPhoneNo(),
                        checkParams.getSimPhoneNo2(),
                        checkParams.getRootFlag(),
                        checkParams.getScope());
                break;

            case GET_SNINFO_REQ:
                break;

            case GET_SC_APPEAL_REQ:
                UPAddonGetAppealUrlParam getAppealUrlParams = (UPAddonGetAppealUrlParam) params;
                msg = UPTsmMessageFactory.requestAppealUrl(
                        getAppealUrlParams.getSessionCode(),
                        getAppealUrlParams.getBackUrl());
                break;
        }

        return msg;
    }

    /**
     * 获取请求对应的服务器URL
     */
    private static String getServerUrl(final int code) {

        // An unknown code leaves the URL empty, and it is still passed on to HttpSender.
        String url = "";

        switch (code) {
            case FACE_CHECK_REQ:
                url = UrlConstants.scaUrl + "base/mobile/facecheck";
                break;

            case GET_SNINFO_REQ:
                url = UrlConstants.scaUrl + "base/mobile/acquire/biosninfo";
                break;

            case GET_SC_APPEAL_REQ:
                url = UrlConstants.scaUrl + "base/mobile/query/appealurl";
                break;
        }

        return url;
    }

    /**
     * 初始化result的bundle
     *
     * @return 初始值：正常
     */
    private Bundle initResultBundle() {
        Bundle bundle = new Bundle();
        // The bundle starts as success; sendSCAMessage replaces resp with "10001" on an empty
        // reply or an exception.
        bundle.putString("resp", "0000");

        return bundle;
    }

    /**
     * Returns null instead of throwing when Gson rejects the JSON, so execSCASingleRequest can map
     * that case to "10016".
     */
    private <T extends Serializable> T parseResponse(String json,
                                                     Type type) {

        try {
            return mGson.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 发送请求到服务器.
     */
    private Bundle sendSCAMessage(final int code,
                                  final String message,
                                  final String method,
                                  final HashMap<String, String> headers) {
        Bundle result = initResultBundle();

        String url = getServerUrl(code);

        String resultMsg;

        try {
            // The reply is cast to String; only IOException and UnauthorizedException are caught,
            // so any other failure here escapes to the caller.
            resultMsg = (String) HttpSender.sendMessage(url, message,
                    method, headers, false, ScaUrlConfig.subjectRegex);
            // An empty reply counts as a transport failure, with the same "10001" code as the
            // exception paths.
            if (TextUtils.isEmpty(resultMsg)) {
                result.putString("resp", "10001");
                resultMsg = UPTsmStatus.getLocalErrorMsg("10001");
            }
            result.putString("msg", resultMsg);

            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpSender.UnauthorizedException e) {
            e.printStackTrace();
        }

        // Reached only after a caught exception, because the try block returns in every other
        // case.
        result.putString("resp", "10001");
        result.putString("msg", UPTsmStatus.getLocalErrorMsg("10001"));

        return result;
    }

    /**
     * Posts a JSON face check request; the headers carry the SE id, the merchant id as caller id
     * and the user id.
     */
    public Bundle faceCheck(UPAddonFaceCheckParam params) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_CPLC, DeviceInfo.getSeId());

        headers.put(KEY_CALLER_ID, params.getMerchantId());
        headers.put(KEY_USER_ID, params.getUserId());
        headers.put(KEY_CONTENT_TYPE, VALUE_CONTENT_TYPE);

        return execSCASingleRequest(getMessage(FACE_CHECK_REQ, params),
                FACE_CHECK_REQ,
                new FaceCheckResultType(this).getType(),
                "POST",
                headers);
    }

    /**
     * Posts a JSON request for an appeal URL built from the session code and back URL, with the
     * same headers as faceCheck.
     */
    public Bundle getAppealUrl(UPAddonGetAppealUrlParam params) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_CPLC, DeviceInfo.getSeId());

        headers.put(KEY_CALLER_ID, params.getMerchantId());
        headers.put(KEY_USER_ID, params.getUserId());
        headers.put(KEY_CONTENT_TYPE, VALUE_CONTENT_TYPE);

        return execSCASingleRequest(getMessage(GET_SC_APPEAL_REQ, params),
                GET_SC_APPEAL_REQ,
                new AppealUrlResultType(this).getType(),
                "POST",
                headers);
    }

    /**
     * Unlike the two POST calls, this sends a GET with an empty body and no Content-Type header;
     * params supply only the merchant and user ids.
     */
    public Bundle getFaceSNInfo(UPAddonGetFaceSNParam params) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_CPLC, DeviceInfo.getSeId());

        headers.put(KEY_CALLER_ID, params.getMerchantId());
        headers.put(KEY_USER_ID, params.getUserId());

        return execSCASingleRequest(getMessage(GET_SNINFO_REQ, params),
                GET_SNINFO_REQ,
                new FaceSNResultType(this).getType(),
                "GET",
                headers);
    }
}
