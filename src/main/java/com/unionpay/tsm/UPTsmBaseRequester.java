/*
 * Builds request messages for numbered services, sends them over HTTP and returns each outcome as
 * a Bundle whose "resp" holds a result code ("0000" on success), with "msg" and sometimes
 * "exception" beside it. There are two transport paths. sendWithSession and postRequest encrypt
 * with a session key held by UPTsmMessageFactory, and they run a key exchange (service 5) first
 * when no key exists or the server rejects the current one. doRequest can instead encrypt with a
 * push key built from a pin and tag. The parse helpers decode replies with the shared Gson
 * instance and a type token, then overwrite "resp" and "msg". infoCompare can go on into
 * executeTaskList and executeApduTasks, which run APDU rounds recursively, post progress messages
 * to a main-looper Handler and report results to the sensor-data repository by invoke number.
 */
package com.unionpay.tsm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.unionpay.tsm.data.UPApduTaskListItem;
import com.unionpay.tsm.data.UPExpectResultListItem;
import com.unionpay.tsm.data.io.UPResponse;
import com.unionpay.tsm.data.io.UPResponseHead;
import com.unionpay.tsm.data.io.result.UPAddonExchangeSessionKeyResult;
import com.unionpay.tsm.data.io.result.UPAddonGetMessageDetailsResult;
import com.unionpay.tsm.data.io.result.UPAddonGetTransDetailsResult;
import com.unionpay.tsm.data.io.result.UPAddonPushInitResult;
import com.unionpay.tsm.data.io.result.UPApduTaskResult;
import com.unionpay.tsm.data.io.result.UPInfoCompareResult;
import com.unionpay.tsm.data.param.UPAddonAddCardParam;
import com.unionpay.tsm.data.param.UPAddonGetMessageDetailsParam;
import com.unionpay.tsm.data.param.UPAddonGetSeAppListParam;
import com.unionpay.tsm.data.param.UPAddonGetTransDetailsParam;
import com.unionpay.tsm.data.param.UPAddonInfoCompareParam;
import com.unionpay.tsm.data.param.UPAddonInitParam;
import com.unionpay.tsm.data.param.UPAddonOnlinePaymentVerifyParam;
import com.unionpay.tsm.data.param.UPAddonPayResultNotifyParam;
import com.unionpay.tsm.data.param.UPAddonPinRequestParam;
import com.unionpay.tsm.data.param.UPAddonPushInitParam;
import com.unionpay.tsm.data.param.UPAddonQuerySeIdParam;
import com.unionpay.tsm.data.param.UPApduTaskParam;
import com.unionpay.tsm.data.param.UPRemoteCallbackParam;
import com.unionpay.tsm.io.HttpSender;
import com.unionpay.tsm.io.HttpSender.UnauthorizedException;
import com.unionpay.tsm.sensors.UPSensorsDataRepo;
import com.unionpay.tsm.sensors.data.SensorData;
import com.unionpay.tsm.utils.AppContext;
import com.unionpay.tsm.utils.DeviceInfo;
import com.unionpay.tsm.utils.Logger;
import com.unionpay.tsm.utils.TsmUrlConfig;
import com.unionpay.tsm.utils.UPTsmMessageFactory;
import com.unionpay.tsm.utils.UPTsmUtils;
import com.unionpay.tsm.utils.UrlConstants;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

/**
 * 请求基类（用于处理服务端交互以及结果返回）
 * 
 */
public abstract class UPTsmBaseRequester {
    /**
     * executeTaskList uses this one-element array of an empty string as the first round of every
     * task. The copy loop in executeApduTasks passes empty entries through unchanged, so the first
     * request carries no APDU results and the server's reply supplies the first real APDUs.
     */
    protected final static String[] blankApdus = {""};
    /* 上下文对象 */
    protected Context context;
    /* 同步锁 */
    protected Object lock = new Object();
    /* 任务列表 */
    protected ArrayList<AppEventListener> pendingTasks = new ArrayList<AppEventListener>();
    /* Handler */
    protected Handler handler = new Handler(Looper.getMainLooper(), new TsmMessageHandler(this));
    /* Gson */
    protected static Gson gson = new Gson();
    /* 会话状态 */
    protected Holder sessionState;

    /**
     * 构造函数，初始化所有变量
     * 
     * @param context 上下文
     */
    public UPTsmBaseRequester(Context context) {
        // Only the context is stored here; the other instance fields have initialisers. release()
        // later sets this reference to null.
        this.context = context;
    }

    /**
     * 发送post请求，并看需要携带session
     * 
     * @param service 服务
     */
    protected static Bundle postRequest(int service, String requestMsg) {
        // This always encrypts and always asks for the original request to be resent after a key
        // exchange. Because sendWithSession is static synchronized, every session-encrypted call
        // from any instance runs one at a time on the class lock.
        return sendWithSession(service, "POST", true, requestMsg, true);
    }

    /**
     * 发送请求
     * 
     * @param service 服务
     * @param postJson 交易报文
     * @param pin pin
     * @param tag 私密数据
     */
    protected static Bundle doRequest(int service, String postJson, String pin,
            String tag, boolean isEncrypted) {
        // The bundle starts as a success. Every path that does not return early falls through to
        // the "10001" at the end, with no "exception" entry.
        Bundle result = successBundle();
        boolean b = false;
        /* 初始化push密钥对 */
        if (isEncrypted) {
            // Only the encrypted path builds the push key from pin and tag. If that returns false,
            // nothing is sent and the result is "10001". The shown callers pass trustId + tokenId
            // as the pin.
            b = UPTsmMessageFactory.initPushSessionKey(pin, tag);
        }
        if (!isEncrypted || b) {
            String url = buildUrl(service);
            HashMap<String, String> headers = new HashMap<String, String>();
            boolean needSession = false;
            String response;
            try {
                response = (String) HttpSender.sendMessage(url, postJson, "POST", headers,
                        needSession, isEncrypted);
                if (!TextUtils.isEmpty(response)) {
                    // A body of exactly "304" is turned into resp "10042" with no msg. This check
                    // runs before any decryption, so it applies to encrypted and plain requests
                    // alike.
                    if (response.equals("304")) {
                        result.putString("resp", "10042");
                        return result;
                    }
                    if (isEncrypted) {
                        // push的响应需要解密
                        response = UPTsmMessageFactory.decryptPushResponse(response);
                        Logger.debug("decrypted response:" + response);
                        if (!TextUtils.isEmpty(response)) {
                            result.putString("msg", response);
                            return result;
                        }
                    } else {
                        result.putString("msg", response);
                        return result;
                    }

                }
            } catch (IOException e) {
                // Both exception types are only logged. The method then ends with "10001" at the
                // bottom.
                e.printStackTrace();
            } catch (UnauthorizedException e) {
                e.printStackTrace();
            }
        }
        result.putString("resp", "10001");
        return result;
    }

    /**
     * 发送请求，并看需要携带session
     * 
     * @param service 服务
     * @param httpMethod http请求方式
     * @param isNeedEncrypt 是否需要加密
     * @param requestMsg 请求报文
     * @param needSession 是否需要session
     */
    protected static synchronized Bundle sendWithSession(int service, String httpMethod,
            boolean isNeedEncrypt, String requestMsg, boolean needSession) {
        // Static synchronized, so it holds the class lock. exchangeSessionKey is reached only from
        // here, which means a key exchange never overlaps a request that uses the session key.
        Bundle result = successBundle();
        String url = buildUrl(service);
        String resultJson = "0000";
        HashMap<String, String> headers = new HashMap<String, String>();
        String msgToSend = requestMsg;
        Logger.debug("src msg:" + requestMsg);
        // If encryption is needed and no session key exists yet, the whole send is handed to
        // exchangeSessionKey. It makes a new key, exchanges it, and, because needSession is true
        // for postRequest, encrypts and sends requestMsg with the new key.
        boolean isSessionEstablished = UPTsmMessageFactory.isSessionKeyInit();
        if (isNeedEncrypt && !isSessionEstablished) {
            // 如果需要加密，但没有会话，则请求密钥交换
            return exchangeSessionKey(url, httpMethod, msgToSend, needSession, headers);
        }
        if (isNeedEncrypt) {
            // The request is encrypted with the current session key. msgToSend now differs from
            // requestMsg, and that matters for the retries below.
            msgToSend = UPTsmMessageFactory.encryptRequest(requestMsg, false);
        }
        String response;
        try {
            response = (String) HttpSender.sendMessage(url, msgToSend, httpMethod, headers,
                    isNeedEncrypt, TsmUrlConfig.subjectRegex);
            if (TextUtils.isEmpty(response)) {
                resultJson = "10001";
            } else if (isNeedEncrypt) {
                // The reply is decrypted with the same session key. An empty result becomes
                // "10001" rather than a success with an empty msg.
                String resp = UPTsmMessageFactory.decryptResponse(response, false);
                Logger.debug("decrypted response:" + resp);
                if (!TextUtils.isEmpty(resp)) {
                    result.putString("msg", resp);
                    return result;
                }
                resultJson = "10001";
            } else {
                result.putString("msg", response);
                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();

            // An IOException whose message contains "authentication challenge" on an encrypted
            // request is treated as a rejected session key. A fresh exchange follows, and the
            // plaintext requestMsg is resent, not msgToSend, because msgToSend is encrypted under
            // the old key. exchangeSessionKey does not call back into this method, so there is at
            // most one retry.
            String exception = e.getMessage();
            if (!TextUtils.isEmpty(exception) && isNeedEncrypt
                    && exception.contains("authentication challenge")) {
                return exchangeSessionKey(url, httpMethod, requestMsg, needSession, headers);
            } else {
                // Any other IO failure returns "10001" together with a readable error text under
                // "exception" for sensor reporting.
                result.putString("resp", "10001");
                String errorMsg = UPTsmUtils.getErrorMsgFromException(e);
                result.putString("exception", errorMsg);
                return result;
            }
        } catch (UnauthorizedException e) {
            e.printStackTrace();
            // A rejected encrypted request also gets one key exchange and a resend of the
            // plaintext message.
            if (isNeedEncrypt) {
                return exchangeSessionKey(url, httpMethod, requestMsg, needSession, headers);
            }
        }

        result.putString("resp", resultJson);
        return result;
    }

    /**
     * 获取MessageDetails
     * 
     * @param param 请求参数
     * @return 结果
     */
    public static Bundle getMessageDetails(UPAddonGetMessageDetailsParam param) {
        // A trust id is required. If it is empty, the result is "10017" and no request is made.
        // Otherwise service 17 goes through doRequest without push encryption, and trustId +
        // tokenId is passed as the pin, which that path does not use.
        String trustId = param.getTrustId();
        Bundle bundle;

        if (!TextUtils.isEmpty(trustId)) {
            String reqMsg = buildRequestMessage(17, param);

            bundle = requestAndParse(reqMsg, 17, trustId
                    + param.getTokenId(), param.getTag(), new MessageDetailsTypeToken().getType(),
                    false);
        } else {
            bundle = new Bundle();
            bundle.putString("resp", "10017");
        }
        return bundle;
    }

    /**
     * 获取TransDetails
     * 
     * @param param 请求参数
     * @return 结果
     */
    public static Bundle getTransDetails(UPAddonGetTransDetailsParam param) {
        // This works like getMessageDetails but sends service 15 with push encryption. The push
        // key comes from trustId + tokenId and the tag; for example, trustId "A" and tokenId "B"
        // give pin "AB".
        String trustId = param.getTrustId();
        Bundle bundle;

        if (!TextUtils.isEmpty(trustId)) {
            String reqMsg = buildRequestMessage(15, param);

            bundle = requestAndParse(reqMsg, 15, trustId + param.getTokenId(),
                    param.getTag(), new TransDetailsTypeToken().getType(), true);
        } else {
            bundle = new Bundle();
            bundle.putString("resp", "10017");
        }
        return bundle;
    }

    /**
     * 初始化token-manager-sdk
     * 
     * @param param 请求参数
     * @return 结果
     */
    public static Bundle initAddon(UPAddonInitParam param) {
        // Service 3 goes through the session-encrypted path. A successful bundle carries the
        // parsed init body under "msg" and the response head as JSON for the sensor tracking
        // below.
        String reqMsg = buildRequestMessage(3, param);

        Bundle bundle = requestAndParseResponse(reqMsg, 3,
                new InitResponseTypeToken().getType());

        /*
         * 数数数据上报
         */
        String invokeNo = param.getExtraDataOrDefault("invoke_no", "");
        // The phase and device product name are stored under the invoke number before
        // trackSensorData runs, because that method reads and reports the same SensorData.
        // trackSensorData itself does nothing when the invoke number is empty.
        UPSensorsDataRepo.INSTANCE.putAdditionalData(invokeNo, "initPhase", "init");
        UPSensorsDataRepo.INSTANCE.putAdditionalData(invokeNo, "deviceModelAdditional",
                DeviceInfo.getProductName());
        trackSensorData(bundle, invokeNo);
        return bundle;
    }

    /**
     * 初始化通道参数
     * 
     * @param param 请求参数
     * @return 结果
     */
    public static Bundle pushInit(UPAddonPushInitParam param) {
        // Service 16 is sent through doRequest without encryption, so the null pin and tag are not
        // used.
        String reqMsg = buildRequestMessage(16, param);

        return requestAndParse(reqMsg, 16, null, null,
                new PushInitTypeToken().getType(), false);
    }

    /**
     * 发送请求并解析返回结果
     * 
     * @param request 请求
     * @param service 服务
     * @param pin pin
     * @param tag 私密数据
     * @return 结果
     */
    protected static <T> Bundle requestAndParse(String request, int service, String pin,
            String tag, Type typeToken, boolean isEncrypted) {
        // Decoding happens only when the transport layer reports "0000". Any other bundle from
        // doRequest, including "10042" and "10001", is returned untouched.
        Bundle result = doRequest(service, request, pin, tag, isEncrypted);

        if ("0000".equals(result.getString("resp"))) {
            String msg = result.getString("msg");

            // For 15 and 17 the JSON string under "msg" is replaced by a Serializable result under
            // the same key, so callers must read it with getSerializable. For 16 the server's own
            // respCode and respMsg replace resp and msg, so a server-side failure shows its own
            // code. A failed parse gives "10016", and any other service number gives "10017".
            switch (service) {
                case 15:
                    /* 交易详情 */
                    UPAddonGetTransDetailsResult transDetailsRet = fromJson(msg, typeToken);
                    if (transDetailsRet != null) {
                        result.putSerializable("msg", transDetailsRet);
                    } else {
                        result.putString("resp", "10016");
                        result.putString("msg", "");
                    }
                    break;

                case 17:
                    /* MessageDetails */
                    UPAddonGetMessageDetailsResult messageDetailsRet = fromJson(msg, typeToken);
                    if (messageDetailsRet != null) {
                        result.putSerializable("msg", messageDetailsRet);
                    } else {
                        result.putString("resp", "10016");
                        result.putString("msg", "");
                    }
                    break;

                case 16:
                    /* 初始化通道参数 */
                    UPAddonPushInitResult pushInitRet = fromJson(msg, typeToken);
                    if (pushInitRet != null) {
                        result.putString("resp", pushInitRet.getRespCode());
                        result.putString("msg", pushInitRet.getRespMsg());
                    } else {
                        result.putString("resp", "10016");
                        result.putString("msg", "");
                    }
                    break;

                default:
                    result.putString("resp", "10017");
                    result.putString("msg", "");
            }
        }
        return result;
    }

    /**
     * 发送请求并解析返回结果，并沿用一些服务器返回的消息
     * 
     * @param request 请求
     * @param service 服务
     * @param typeToken Type
     * @return 结果
     */
    protected static <T> Bundle requestAndParseResponse(String request, int service, Type typeToken) {
        // Uses the session-encrypted path and expects the UPResponse envelope. On success the body
        // replaces "msg"; otherwise the envelope's status code and description become resp and
        // msg.
        Bundle result = postRequest(service, request);

        if ("0000".equals(result.getString("resp"))) {
            UPResponse<?> response = fromJson(result.getString("msg"), typeToken);

            if (response != null) {
                if (response.isSuccess()) {
                    result.putSerializable("msg", response.getBody());
                } else {
                    result.putString("resp", response.getStatus().getStatusCode());
                    result.putString("msg", response.getStatus().getStatusDescription());
                }
                // The head is stored as JSON so that trackSensorData can parse it back into a
                // UPResponseHead, even when the call is a server-side failure.
                result.putString("sensorDataResponseHeader", gson.toJson(response.getHead()));
            } else {
                result.putString("resp", "10016");
                result.putString("msg", "");
            }
        }
        return result;
    }

    /**
     * 请求密钥交换
     * 
     * @param url 请求url
     * @param httpMethod http请求方式
     * @param requestMessage 请求报文
     * @param needSession 是否需要session
     * @return 结果
     */
    private static Bundle exchangeSessionKey(String url, String httpMethod, String requestMessage,
            boolean needSession, HashMap<String, String> headers) {
        // Every outcome is written into the bundle returned here, and sendWithSession returns it
        // unchanged. So "resp" can be a local code (10001, 10004, 10005, 10006, 10010, 10016) or a
        // status code from the server.
        Bundle result = successBundle();
        String resultJson = "0000";

        // The URL configuration is refreshed before each key exchange, before any exchange URL is
        // built.
        UPTsmUtils.acquireUrlConfigInfo();
        String respMessage = "";
        String requestMessageExchange = "";
        try {
            // A new local session key is made first. Then buildRequestMessage(5, null) builds the
            // exchange request, ignoring its param for service 5, and the request is sent
            // unencrypted.
            UPTsmMessageFactory.makeSessionKey();
            boolean isNeedEncrypt = false;
            // 请求秘钥交换
            requestMessageExchange = UPTsmBaseRequester.buildRequestMessage(5,
                    null);
            String urlExchange = UPTsmBaseRequester.buildUrl(5);
            respMessage = (String) HttpSender.sendMessage(urlExchange, requestMessageExchange,
                    httpMethod, headers, isNeedEncrypt, TsmUrlConfig.subjectRegex);
            if (TextUtils.isEmpty(respMessage)) {
                resultJson = "10001";
            } else {
                UPResponse<?> response = fromJson(respMessage,
                        new ExchangeSessionKeyTypeToken().getType());

                if (response != null) {

                    if (response.isSuccess()) {
                        // The exchange body is cast to the exchange result type. An empty session
                        // key field gives "10006" with a localised message, and decryption is not
                        // tried.
                        String secret = ((UPAddonExchangeSessionKeyResult) response.getBody())
                                .getSessionKey();
                        // 解密会话密钥
                        if (TextUtils.isEmpty(secret)) {
                            result.putString("resp", "10006");
                            String secretKeyString = AppContext
                                    .getString(TsmErrorCodes.error_sessionkey_area_is_missing);
                            result.putString("msg", secretKeyString);
                            return result;
                        }
                        // If decryptSessionKey returns false, the result is "10005". On true, the
                        // new key is the one later encrypt and decrypt calls use.
                        boolean isDecryptSessionKeySuccess = UPTsmMessageFactory
                                .decryptSessionKey(secret);
                        if (isDecryptSessionKeySuccess) {
                            // With needSession true, the original plaintext is encrypted with the
                            // new key and sent to the original URL, and its decrypted reply
                            // becomes msg. With false, the exchange alone happens and the result
                            // is "10004".
                            if (needSession) {
                                String requestMessageEnc = UPTsmMessageFactory.encryptRequest(
                                        requestMessage, false);
                                isNeedEncrypt = true;
                                respMessage = (String) HttpSender.sendMessage(url,
                                        requestMessageEnc, httpMethod, headers, isNeedEncrypt,
                                        TsmUrlConfig.subjectRegex);
                                if (TextUtils.isEmpty(respMessage)) {
                                    resultJson = "10001";
                                } else {
                                    String resp = UPTsmMessageFactory.decryptResponse(respMessage,
                                            false);
                                    Logger.debug("decrypted response:" + resp);
                                    if (!TextUtils.isEmpty(resp)) {
                                        result.putString("msg", resp);
                                        return result;
                                    }
                                    resultJson = "10001";
                                }
                            } else {
                                resultJson = "10004";
                            }
                        } else {
                            result.putString("resp", "10005");
                            String secretKeyString = AppContext
                                    .getString(TsmErrorCodes.error_decrypt_session_key_fail);
                            result.putString("msg", secretKeyString);
                            return result;
                        }
                    } else {
                        // The server rejected the exchange, so its status is passed on as resp and
                        // msg.
                        result.putString("resp", response.getStatus().getStatusCode());
                        String statusDescription = response.getStatus().getStatusDescription();
                        result.putString("msg", statusDescription);
                        return result;
                    }
                } else {
                    // A reply that cannot be parsed gives "10016" with no msg.
                    result.putString("resp", "10016");
                    return result;
                }
            }
        } catch (SSLHandshakeException e) {
            // SSLHandshakeException extends IOException, so this catch must come before the
            // IOException one or it would be unreachable. It keeps handshake failures apart as
            // "10010".
            e.printStackTrace();
            resultJson = "10010";

            String errorMsg = UPTsmUtils.getErrorMsgFromException(e);
            result.putString("resp", resultJson);
            result.putString("exception", errorMsg);

            return result;
        } catch (IOException e) {
            resultJson = "10001";

            String errorMsg = UPTsmUtils.getErrorMsgFromException(e);
            result.putString("resp", resultJson);
            result.putString("exception", errorMsg);

            return result;
        } catch (UnauthorizedException e) {
            // A rejected exchange gives "10004" with the error text.
            resultJson = "10004";

            String errorMsg = UPTsmUtils.getErrorMsgFromException(e);
            result.putString("resp", resultJson);
            result.putString("exception", errorMsg);

            return result;
        }
        result.putString("resp", resultJson);
        return result;
    }

    /**
     * json解析
     * 
     * @param msg 报文
     * @param typeToken 类型
     * @return 返回对象
     */
    protected static <T> T fromJson(String msg, Type typeToken) {
        // A JsonParseException is logged and null is returned; a null input also yields null.
        // Callers treat null as "10016".
        T ret = null;
        try {
            ret = gson.fromJson(msg, typeToken);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取url
     * 
     * @param service 服务
     * @return url
     */
    protected static String buildUrl(int service) {
        // Services 5, 1, 2, 3, 4, 6 and 13 go to the TSM server base URL, and 15, 16 and 17 go to
        // the push server base URL. An unknown number returns null.
        switch (service) {
            case 5: // 密钥交换
                return UrlConstants.tsmServerUrl + "fullkeyexchange";
            case 1: // APDU任务
                return UrlConstants.tsmServerUrl + "ese/widget/apdutaskexecute";
            case 2: // APDU任务回调
                return UrlConstants.tsmServerUrl + "ese/widget/remoteapdutaskcallback";

            case 3: // 初始化
                return UrlConstants.tsmServerUrl + "ese/widget/init";
            case 4: // 信息比较
                return UrlConstants.tsmServerUrl + "ese/widget/seinfocompare";
            case 6: // app列表
                return UrlConstants.tsmServerUrl + "unite/widget/querympanlist";
            case 13: // 查询安全元件id
                return UrlConstants.tsmServerUrl + "unite/widget/querySeId";
            case 15: // 交易详情
                return UrlConstants.pushServerUrl + "android/transactions";
            case 17: // MessageDetails
                return UrlConstants.pushServerUrl + "android/messages";
            case 16: // 初始化通道参数
                return UrlConstants.pushServerUrl + "android/init";
            default:
        }
        return null;
    }

    /**
     * 构造请求报文
     * 
     * @param service 服务
     * @param param 请求参数
     * @return 请求报文
     */
    protected static String buildRequestMessage(int service, Object param) {
        // param is cast to the type each service expects, so a wrong param type throws
        // ClassCastException and a null param throws NullPointerException, except for service 5,
        // which ignores it.
        switch (service) {
            case 5:
                return UPTsmMessageFactory.reqKeyExchange();

            case 1: {
                UPApduTaskParam apduTaskParam = (UPApduTaskParam) param;
                return UPTsmMessageFactory.requestApduTask(apduTaskParam.getApdu(),
                        apduTaskParam.getTaskId(), apduTaskParam.getTransNoSrc(),
                        apduTaskParam.getTransNoDest(), apduTaskParam.getTransTimeSrc(),
                        apduTaskParam.getTransTimeDest());
            }

            case 2: {
                UPRemoteCallbackParam remoteCallbackParam = (UPRemoteCallbackParam) param;
                return UPTsmMessageFactory.remoteApduTaskCallback(remoteCallbackParam.getSeID(),
                        remoteCallbackParam.getTaskID(), remoteCallbackParam.getAgentRspCode(),
                        remoteCallbackParam.getAgentRspMsg(), remoteCallbackParam.getServiceID(),
                        remoteCallbackParam.getFunctionCallIdentifier(),
                        remoteCallbackParam.getTransNoSrc(), remoteCallbackParam.getTransNoDest(),
                        remoteCallbackParam.getTransTimeSrc(),
                        remoteCallbackParam.getTransTimeDest());
            }
            case 3: {
                /* tokenManagementSDK初始化 */
                UPAddonInitParam initParam = (UPAddonInitParam) param;
                return UPTsmMessageFactory.requestAddonInit(initParam.getPackageName(),
                        initParam.getHostPacakageName(), initParam.getHostHash());
            }
            case 4: {
                /* 信息比较 */
                UPAddonInfoCompareParam infoCompareParam = (UPAddonInfoCompareParam) param;
                // With no SE id, the comparison is keyed by the alias, alias type and TEE id. With
                // an SE id, only that id and the host package are sent, and the alias fields are
                // left out.
                if (TextUtils.isEmpty(infoCompareParam.getSeID())) {
                    return UPTsmMessageFactory.requestAddonInfoCompare(null,
                            infoCompareParam.getSeIDAlias(), infoCompareParam.getSeIDAliasType(),
                            infoCompareParam.getHostPackageName(), infoCompareParam.getTeeID());
                } else {
                    return UPTsmMessageFactory.requestAddonInfoCompare(infoCompareParam.getSeID(),
                            null, null, infoCompareParam.getHostPackageName(), null);
                }
            }
            case 6: {
                /* app列表查询 */
                UPAddonGetSeAppListParam getSeAppListParam = (UPAddonGetSeAppListParam) param;
                return UPTsmMessageFactory.requestAddonSeAppListInquiry(
                        getSeAppListParam.getPackageName(), getSeAppListParam.getHostPackageName(),
                        getSeAppListParam.getSeId(), getSeAppListParam.getTeeId(),
                        getSeAppListParam.getDeviceWalletCcn());
            }
            case 13:
                /* 查询安全元件id */
                UPAddonQuerySeIdParam querySeIdParam = (UPAddonQuerySeIdParam) param;
                return UPTsmMessageFactory.requestAddonQuerySeId(querySeIdParam.getSeIdAlias());

            case 15: {
                /* 获取交易详情 */
                UPAddonGetTransDetailsParam getTransDetailsParam = (UPAddonGetTransDetailsParam) param;
                // Services 15 and 17 build their message with the same factory call and fields.
                // Only buildUrl and the encryption flag in their callers tell them apart.
                return UPTsmMessageFactory.requestAddonGetTransMessageDetails(
                        getTransDetailsParam.getTokenId(), getTransDetailsParam.getTag(),
                        getTransDetailsParam.getHostPackageName(),
                        getTransDetailsParam.getHostHash());
            }
            case 17: {
                /* 获取MessageDetails */
                UPAddonGetMessageDetailsParam getMessageDetailsParam = (UPAddonGetMessageDetailsParam) param;
                return UPTsmMessageFactory.requestAddonGetTransMessageDetails(
                        getMessageDetailsParam.getTokenId(), getMessageDetailsParam.getTag(),
                        getMessageDetailsParam.getHostPackageName(),
                        getMessageDetailsParam.getHostHash());
            }
            case 16: {
                /* 初始化通道参数 */
                UPAddonPushInitParam pushInitParam = (UPAddonPushInitParam) param;
                return UPTsmMessageFactory.requestAddonPushInit(pushInitParam.getPackageName(),
                        pushInitParam.getHostPackageName(), pushInitParam.getHostHash());
            }
            default:
        }
        return null;
    }

    /**
     * 将ResponseHead转换为map
     * 
     * @param head ResponseHead
     * @return map
     */
    protected static Map<String, String> headToMap(UPResponseHead head) {
        // Copies the four transaction number and time fields. A null head gives an empty map, so
        // callers can merge the result without a null check.
        Map<String, String> headMap = new HashMap<String, String>();
        if (head == null) {
            return headMap;
        }
        headMap.put("transNoSource", head.getTransNoSource());
        headMap.put("transTimeSource", head.getTransTimeSource());
        headMap.put("transNoDestination", head.getTransNoDestination());
        headMap.put("transTimeDestination", head.getTransTimeDestination());
        return headMap;
    }

    /**
     * 数数服务端校验数据
     *
     * @param result bundle
     * @param invokeNo 校验识别符
     */
    protected static void trackSensorData(Bundle result, String invokeNo) {
        // Same as the three-argument form with no extra data.
        trackSensorData(result, invokeNo, null);
    }

    protected static void trackSensorData(Bundle result, String invokeNo, Map<String, String> extra) {
        // There is nothing to report without a result or an invoke number, or when the repository
        // has no SensorData for that number.
        if (result == null || TextUtils.isEmpty(invokeNo)) {
            return;
        }

        SensorData sensorData = UPSensorsDataRepo.INSTANCE.getSensorData(invokeNo);
        if (sensorData == null) {
            return;
        }
        // This is set on every call. It is empty when the request path added no "exception" entry.
        sensorData.setException(result.getString("exception", ""));

        // The server code and result message are recorded only for failures. A successful result
        // leaves those fields as they were.
        if (!"0000".equals(result.getString("resp", ""))) {
            sensorData.setServerResultCode(result.getString("resp", ""));
            sensorData.setResultMessage(result.getString("result_message", ""));
        }

        Map<String, String> extraData = new HashMap<>();
        // When no header was stored, the empty string parses to null and headToMap returns an
        // empty map. Extra entries are added after the head fields, so on a key collision the
        // extra value wins.
        UPResponseHead head = fromJson(result.getString("sensorDataResponseHeader", ""),
                new ResponseHeadTypeToken().getType());
        Map<String, String> headMap = headToMap(head);
        if (headMap != null) {
            extraData.putAll(headMap);
        }
        if (extra != null) {
            extraData.putAll(extra);
        }
        UPSensorsDataRepo.INSTANCE.trackWithExtraData(invokeNo, extraData);

    }

    /**
     * 构造Bundle
     */
    protected static Bundle successBundle() {
        // This is the starting point for every result here. Failure paths later overwrite "resp".
        Bundle result = new Bundle();
        result.putString("resp", "0000");
        return result;
    }

    public Bundle emptyBundle() {
        return new Bundle();
    }

    /**
     * Before an info compare the signed URL configs are refreshed, as at a key exchange; the
     * refresh is queued once per process.
     */
    protected static void prepareInfoCompare() {
        UPTsmUtils.acquireUrlConfigInfo();
    }

    protected Bundle executeApduTasks(int service, String seid, String aid, String appName,
            int start, int offset, int progress, String taskId, boolean blocked, String[] bytes,
            UPExpectResultListItem[] expectResultList, String transNoSrc, String transNoDest,
            String transTimeSrc, String transTimeDest) {
        Bundle result = successBundle();

        String[] apdusToSend = new String[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            String apdu = bytes[i];
            // Empty entries, such as the one in blankApdus, are copied through as they are and
            // carry no result to check.
            if (TextUtils.isEmpty(apdu)) {
                apdusToSend[i] = apdu;
                continue;
            }
            // APDU执行结果，此处恒为空
            String apduResult = "";
            if (TextUtils.isEmpty(apduResult)) {
                result.putString("resp", "10020");
                return result;
            }

            // 结果与某一预期结果不符时停止
            boolean matched = true;
            if (expectResultList != null && i < expectResultList.length) {
                for (String expect : expectResultList[i].getExpectResult()) {
                    if (!TextUtils.isEmpty(expect) && !"0000".equalsIgnoreCase(expect)
                            && !apduResult.endsWith(expect)) {
                        matched = false;
                        break;
                    }
                }
            }
            apdusToSend[i] = apduResult;
            if (!matched) {
                break;
            }
        }
        // 如果progress或offset为0，表现为没有进度条
        if (!(offset == 0 || progress == 0)) {
            notifyHandler(2, service, start + offset * progress / 100, aid, appName, "", "");
        }

        UPApduTaskParam taskParam = new UPApduTaskParam();
        taskParam.setApdu(apdusToSend);
        taskParam.setTaskId(taskId);
        taskParam.setTransNoDest(transNoDest);
        taskParam.setTransNoSrc(transNoSrc);
        taskParam.setTransTimeDest(transTimeDest);
        taskParam.setTransTimeSrc(transTimeSrc);
        // The collected results go back as service 1 through the session-encrypted path, together
        // with the task id and the transaction numbers and times given by the caller.
        String reqMsg = buildRequestMessage(1, taskParam);
        result = postRequest(1, reqMsg);

        if ("0000".equals(result.getString("resp"))) {
            Type type = new ApduResponseTypeToken(this).getType();
            UPResponse<UPApduTaskResult> response = fromJson(result.getString("msg"), type);
            if (response != null) {
                // A "continue" envelope with new APDUs starts the next round recursively with the
                // server's APDUs, expectations and progress, so the recursion depth equals the
                // number of rounds. A "continue" reply without APDUs falls through to "10016".
                if (response.isContinue()) {
                    UPApduTaskResult apduTaskResult = response.getBody();
                    String[] newApdusToSend = apduTaskResult.getApdu();
                    UPExpectResultListItem[] newExpectResultList = apduTaskResult
                            .getExpectResultList();
                    if (newApdusToSend != null) {
                        int newProgress = apduTaskResult.getProgress();
                        return executeApduTasks(service, seid, aid, appName, start, offset,
                                newProgress, taskId, blocked, newApdusToSend, newExpectResultList,
                                transNoSrc, transNoDest, transTimeSrc, transTimeDest);
                    }
                } else {
                    // On task success the bar moves to the end of this task's share (start +
                    // offset). On failure the status is read from the body, not from the envelope.
                    if (response.isTaskSuccess()) {
                        notifyHandler(2, service, start + offset, aid, appName, "", "");
                    } else {
                        result.putString("resp", ((UPApduTaskResult) response.getBody()).getStatus().getStatusCode());
                        result.putString("msg", ((UPApduTaskResult) response.getBody()).getStatus().getStatusDescription());
                    }
                    return result;
                }
            }
            // A reply that cannot be parsed ends the task with "10016" and an empty msg.
            result.putString("resp", "10016");
            result.putString("msg", "");
        }
        return result;
    }

    /**
     * 执行一组任务
     *
     * @param service 当前服务
     * @param seid seid
     * @param aid 应用id
     * @param appName 应用名
     * @param list 任务列表
     * @return 结果
     */
    protected Bundle executeTaskList(int service, String seid, String aid, String appName,
            UPApduTaskListItem[] list, UPResponseHead head) {
        // 任务顺序执行，任务执行过程中不允许插入其它操作
        synchronized (lock) {
            // Holding the instance lock keeps task lists from different threads on one requester
            // from interleaving. Each item owns getPercent() points of the bar, added up in start.
            // For example, shares 30 and 70 report progress inside 0..30 and then 30, and inside
            // 30..100 and then 100. head must not be null, because it is read for every item.
            Bundle result = successBundle();
            int start = 0;
            for (UPApduTaskListItem item : list) {
                Bundle bundle = executeApduTasks(service, seid, aid, appName, start,
                        item.getPercent(), 0, item.getId(), item.getBlocked(), blankApdus, null,
                        head.getTransNoDestination(), head.getTransNoSource(),
                        head.getTransTimeDestination(), head.getTransTimeSource());
                String resp = bundle.getString("resp");
                // A failure stops the list only for a blocked item, which returns that item's resp
                // and msg. A failed non-blocked item is ignored, and the bar still moves past its
                // share.
                if (!"0000".equals(resp)) {
                    // 非阻塞任务如果在服务端发生错误，将不在手机端发生错误
                    if (item.getBlocked()) {
                        String msg = bundle.getString("msg");

                        result.putString("resp", resp);
                        result.putString("msg", msg);
                        return result;
                    }
                }
                start += item.getPercent();
                notifyHandler(2, service, start, aid, appName, "", "");
            }
            return result;
        }
    }

    /**
     * 添加卡
     *
     * @param param 请求参数
     */
    public Bundle addCard(UPAddonAddCardParam param) {
        return new Bundle();
    }

    /**
     * 获取app列表
     *
     * @param param 请求参数
     */
    public Bundle getSeAppList(UPAddonGetSeAppListParam param) {

        // Service 6 goes through the session-encrypted path and envelope parsing; a success
        // carries the app-list body under "msg".
        String reqMsg = buildRequestMessage(6, param);

        return requestAndParseResponse(reqMsg, 6,
                new AppListResponseTypeToken(this).getType());
    }

    /**
     * 获取安全元件信息
     *
     * @param param 请求参数
     */
    public Bundle infoCompare(UPAddonInfoCompareParam param) {
        /* 数数 */
        String invokeNo = param.getExtraDataOrDefault("invoke_no", "");

        String reqMsg = buildRequestMessage(4, param);

        // This has the same arguments as postRequest, so a missing or rejected session key is
        // handled by one key exchange here too.
        Bundle bundle = sendWithSession(4, "POST", true, reqMsg, true);

        if ("0000".equals(bundle.getString("resp"))) {
            UPResponse<?> response = fromJson(bundle.getString("msg"),
                    new InfoCompareResponseTypeToken(this).getType());
            if (response != null) {
                bundle.putString("sensorDataResponseHeader", gson.toJson(response.getHead()));

                UPInfoCompareResult infoCompareResult = (UPInfoCompareResult) response.getBody();
                String seid = param.getSeID();
                String seidToUse = infoCompareResult.getSeId();
                // The SE id from the response is preferred. The one from the request is used only
                // when the response's id is empty, and the chosen id is written back into the
                // result and passed to the task list.
                if (TextUtils.isEmpty(seidToUse)) {
                    seidToUse = seid;
                }
                // 优先使用响应中的SeID
                infoCompareResult.setSeId(seidToUse);
                if (response.isContinue()) {
                    UPApduTaskListItem[] itemList = infoCompareResult.getApduTasks();
                    if (itemList != null && itemList.length > 0) {
                        // When the server asks to continue with APDU tasks, they are run under
                        // service 4. On success the result object, with the chosen SE id, becomes
                        // msg. On failure the whole bundle is replaced by the task result, which
                        // has no stored response header.
                        Bundle taskResult = executeTaskList(4, seidToUse, null,
                                null, itemList, response.getHead());
                        if ("0000".equals(taskResult.getString("resp"))) {
                            bundle.putSerializable("msg", infoCompareResult);
                        } else {
                            bundle = taskResult;
                        }
                    }
                } else {
                    // With no continuation, this is plain envelope handling: the body on success,
                    // or the server status code and description otherwise.
                    if (response.isSuccess()) {
                        bundle.putSerializable("msg", response.getBody());
                    } else {
                        bundle.putString("resp", response.getStatus().getStatusCode());
                        bundle.putString("msg", response.getStatus().getStatusDescription());
                    }
                }
            } else {
                bundle.putString("resp", "10016");
                bundle.putString("msg", "");
            }
        }

        /*
         * 数数数据上报
         */
        UPSensorsDataRepo.INSTANCE.putAdditionalData(invokeNo, "initPhase", "seinfocompare");
        // The report is made for success and failure alike, after the phase is tagged as
        // "seinfocompare".
        trackSensorData(bundle, invokeNo);

        return bundle;
    }

    /**
     * 支付验证
     *
     * @param param 请求参数
     */
    public Bundle onlinePaymentVerify(UPAddonOnlinePaymentVerifyParam param) {
        return new Bundle();
    }

    /**
     * 支付结果通知
     *
     * @param param 请求参数
     */
    public Bundle payResultNotify(UPAddonPayResultNotifyParam param) {
        return new Bundle();
    }

    /**
     * pin类型请求
     *
     * @param param 请求参数
     */
    public Bundle pinRequest(UPAddonPinRequestParam param) {
        return new Bundle();
    }

    /**
     * 获取安全元件id
     *
     * @param param 请求参数
     */
    public Bundle querySeId(UPAddonQuerySeIdParam param) {
        // Service 13 goes through the session-encrypted path with envelope parsing; the parameter
        // supplies only the SE id alias.
        String reqMsg = buildRequestMessage(13, param);

        return requestAndParseResponse(reqMsg, 13, new SeIdResponseTypeToken(this)
                .getType());
    }

    /**
     * 通知Handler
     * 
     * @param state 状态
     * @param service 当前服务
     * @param progress 进度
     * @param aid aid
     * @param appName app名字
     * @param resp 返回码
     * @param msg 消息
     */
    protected void notifyHandler(int state, int service, int progress, String aid, String appName,
            String resp, String msg) {
        // Message.obtain reuses a pooled message. The fields are what = state (2 at every call
        // shown), arg1 = service and arg2 = progress, with the app id, name, resp and msg in its
        // data. The handler runs on the main looper, so delivery happens on the main thread
        // whichever thread calls this.
        Message message = Message.obtain();

        message.what = state;
        message.arg1 = service;
        message.arg2 = progress;

        Bundle bundle = new Bundle();
        bundle.putString("appAid", aid);
        bundle.putString("appName", appName);
        bundle.putString("resp", resp);
        bundle.putString("msg", msg);
        message.setData(bundle);
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    public Bundle blankBundle() {
        return new Bundle();
    }

    public boolean isSessionNeeded() {
        return false;
    }

    /**
     * 释放资源
     */
    public synchronized void release() {
        // This is one-way: afterwards pendingTasks and context are null. The null check makes a
        // second call harmless. It synchronises on the instance itself, not on lock, so it does
        // not wait for a running task list.
        if (pendingTasks != null) {
            pendingTasks.clear();
            pendingTasks = null;
        }
        context = null;
    }

    /**
     * 定义Holder类
     */
    public static class Holder {
        int value;
    }

}
