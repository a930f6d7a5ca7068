/*
 * Wraps MiTsmManager for payment operations. Each public call builds an input Bundle, calls the
 * manager, reads the reply from the future's getResult and turns key_result_code or the caught
 * exception into a string "resp" code in a fresh Bundle. Replies are read with Bundle.getInt,
 * which yields 0 for an absent key, so a reply lacking key_result_code is handled as success. The
 * singleton keeps the first caller's context. loadTrustInfo caches trustId and
 * deviceModelAdditional together, getCplc caches cplc, and each is reloaded only while empty. With
 * no manager, future or reply, Bundle methods return an empty Bundle, requestPin false and getCplc
 * null.
 */
package com.unionpay.tsm.ese.xiaomi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.tsmclientsdk.MiTsmConstants;
import com.miui.tsmclientsdk.MiTsmFuture;
import com.miui.tsmclientsdk.MiTsmManager;
import com.miui.tsmclientsdk.OnProgressUpdateListener;
import com.miui.tsmclientsdk.OperationCanceledException;
import com.miui.tsmclientsdk.UnSupportedException;
import com.unionpay.tsm.sensors.SensorsTracker;
import com.unionpay.tsm.utils.DeviceInfo;
import com.unionpay.tsm.utils.Logger;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * 小米客户端类
 *
 */
public class XiaomiTsmClient {

    private static XiaomiTsmClient instance;

    /**
     * Context of the first getInstance call; every manager call runs with it.
     */
    private Context context;

    /** 小米接口实例 */
    private MiTsmManager manager = null;

    /** 小米安全芯片可信执行环境ID */
    private String trustId = "";

    /** CPLC数据 */
    private String cplc;

    /**
     * Cached with trustId by loadTrustInfo; it becomes null when the reply lacks the key, which
     * isEmpty treats like empty.
     */
    private String deviceModelAdditional = "";

    /**
     * 构造函数
     */
    private XiaomiTsmClient(Context context) {
        this.context = context;
        manager = MiTsmManager.getInstance();
    }

    /**
     * 单例实例化对象
     */
    public static final synchronized XiaomiTsmClient getInstance(Context context) {
        // Only the first context is kept; later calls get the same client whatever context they
        // pass.
        if (instance == null) {
            instance = new XiaomiTsmClient(context);
        }
        return instance;
    }

    /**
     * One DATA_KEY_GET_TRUST_ID request yields both the trust ID and the device model extra. On
     * code 0 both fields are overwritten and the trust ID goes to DeviceInfo.setCustomInfo. A
     * non-zero code is only tracked and logged and leaves both fields as they were. Every
     * exception is printed and swallowed, so the getters just see unchanged fields.
     */
    private void loadTrustInfo() {
        if (manager != null) {
            try {
                MiTsmFuture<Bundle> future = manager.getData(context, "DATA_KEY_GET_TRUST_ID", new Bundle());
                if (future != null) {
                    Bundle args = future.getResult();
                    if (args != null) {
                        int resultCode = args.getInt("key_result_code");
                        if (0 == resultCode) {
                            trustId = args.getString("DATA_RESPONSE_KEY_TRUST_ID");
                            // getCplc passes the CPLC to the same setter.
                            DeviceInfo.setCustomInfo(trustId);
                            deviceModelAdditional = args.getString("DATA_RESPONSE_KEY_DEVICE_MODEL_ADDITIONAL");
                            if (TextUtils.isEmpty(deviceModelAdditional)) {
                                // A blank model extra is still stored; only a tracking event is
                                // sent.
                                SensorsTracker.track2("deviceModelAdditional_empty");
                            }
                        } else {
                            SensorsTracker.trackMessage("deviceModelAdditional_empty", "getDeviceModelAdditional result " +
                                    "code error: " + args);
                            Logger.debug("get trustId and seinfo errorCode:" + resultCode);
                        }
                    }
                }
            } catch (UnSupportedException | OperationCanceledException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取小米服务状态信息
     */
    public Bundle getMiPayStatus(boolean isbanklist) {
        // With key_result_code 0 the reply becomes two codes, "resp" and "respCodeForBankCard",
        // each "0000" or "10030"; isbanklist matters only for status 2 and 4. Any other result
        // code gives "10032" for both, plus the raw code in msg. The bundle stays empty when there
        // is no manager, future or reply.
        Bundle bundle = new Bundle();
        if (manager != null) {

            int status;

            try {
                MiTsmFuture<Bundle> fu = manager.getMiPayStatus(context);
                if (fu != null) {
                    Bundle result = fu.getResult();
                    if (result != null) {
                        Logger.debug("miPayStatus: " + result);
                        int errorCode = result.getInt("key_result_code");
                        status = result.getInt("mipay_status");
                        Logger.debug("getMiPayStatus, result code: " + errorCode + ", status: " + status);
                        if (0 == errorCode) {

                            // These defaults already fit status 6's resp; each branch below
                            // overrides only what it needs.
                            String resp = "0000";
                            String respCodeForBankCard = "10030";

                            // Status 6 gives 0000/0000. Status 2 gives resp 10030 with isbanklist,
                            // else 0000, and bank code 10030. Status 4 gives resp 0000 with
                            // isbanklist, else 10030, and bank code 0000. Any other status gives
                            // 10030/10030. So status 4 with isbanklist false yields resp "10030"
                            // and respCodeForBankCard "0000".
                            if (6 == status) {
                                respCodeForBankCard = "0000";
                            } else if (2 == status) {
                                resp = isbanklist ? "10030" : "0000";
                            } else if (4 == status) {
                                resp = isbanklist ? "0000" : "10030";
                                respCodeForBankCard = "0000";
                            } else {
                                resp = "10030";
                                respCodeForBankCard = "10030";
                            }
                            bundle.putString("resp", resp);
                            bundle.putString("respCodeForBankCard", respCodeForBankCard);
                        } else {
                            bundle.putString("resp", "10032");
                            bundle.putString("respCodeForBankCard", "10032");
                            bundle.putString("msg", "[ " + errorCode + " ]");
                        }
                        // cardNumber is added for every reply, error or not, and is 0 when the key
                        // is absent.
                        int cardNumber = result.getInt("key_card_quantity");
                        bundle.putInt("cardNumber", cardNumber);
                    }
                }
            } catch (UnSupportedException e) {
                // 不支持小米功能
                e.printStackTrace();
                // An unsupported service maps to the same 10030 as an unusable status; each other
                // caught exception maps to 10032, like a non-zero result code.
                bundle.putString("resp", "10030");
                bundle.putString("respCodeForBankCard", "10030");
            } catch (OperationCanceledException e) {
                // 用户取消了操作
                e.printStackTrace();
                bundle.putString("resp", "10032");
                bundle.putString("respCodeForBankCard", "10032");
            } catch (IOException e) {
                // 进行getResult()时，出现接口调用异常（网络异常，远程接口异常）
                e.printStackTrace();
                bundle.putString("resp", "10032");
                bundle.putString("respCodeForBankCard", "10032");
            } catch (ExecutionException e) {
                // 异步任务异常
                e.printStackTrace();
                bundle.putString("resp", "10032");
                bundle.putString("respCodeForBankCard", "10032");
            }
        }

        return bundle;
    }

    /**
     * 发起访问服务请求。
     *
     * @return 成功，返回true；否则返回false
     */
    public boolean requestPin() {
        Bundle bundle = new Bundle();
        if (manager != null) {
            try {
                // Asks on the UP channel. The result is true only for a reply with code 0;
                // non-zero codes, a null future or reply and every caught exception end in false.
                MiTsmFuture<Bundle> fu = manager.requestPin(context, MiTsmConstants.Channel.UP);
                if (fu != null) {
                    Bundle result = fu.getResult();
                    if (result != null) {
                        int errorCode = result.getInt("key_result_code");
                        if (errorCode == 0) {
                            return true;
                        } else {
                            Logger.debug("requestPin fail: " + errorCode);
                            return false;
                        }
                    }
                }
            } catch (UnSupportedException e) {
                // 不支持小米功能
                e.printStackTrace();
            } catch (OperationCanceledException e) {
                // 用户取消了操作
                e.printStackTrace();
            } catch (IOException e) {
                // 进行getResult()时，出现接口调用异常（网络异常，远程接口异常）
                e.printStackTrace();
            } catch (ExecutionException e) {
                // 异步任务异常
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * request pin with the given action type
     */
    public Bundle requestPinWithAction(int action) {
        Bundle bundle = new Bundle();
        if (manager != null) {
            try {
                Bundle inBundle = new Bundle();
                // The action type travels under inapp_action_type; on success the reply's inapp_*
                // fields are copied under the caller's key names.
                inBundle.putInt("inapp_action_type", action);
                Logger.debug("requestPinWithBundle: " + action);
                MiTsmFuture<Bundle> fu = manager.requestPinWithBundle(context, inBundle, MiTsmConstants.Channel.UP);
                if (fu != null) {
                    Bundle result = fu.getResult();
                    Logger.debug("requestPinWithBundle result: " + result);
                    if (result != null) {
                        int errorCode = result.getInt("key_result_code");
                        // Code 0 gives "0000" with the payment fields, 202 gives "10043", and any
                        // other code gives "10041" with the code in msg. Exceptions give 10044 for
                        // unsupported, 10038 for cancel and 10041 for I/O or execution failures.
                        if (errorCode == 0) {
                            bundle.putString("resp", "0000");
                            bundle.putString("orderNumber", result.getString("inapp_order_number"));
                            bundle.putString("mpan", result.getString("inapp_pan"));
                            bundle.putString("iccData", result.getString("inapp_icc_data"));
                            bundle.putString("mac", result.getString("inapp_mac"));
                            bundle.putString("macKeyIndex", result.getString("inapp_mac_key_index"));
                            bundle.putInt("verifyMethod", result.getInt("inapp_verify_method"));
                            // The sign key index is read as an int and stored as a string under
                            // secretKey, so index 3 becomes "3" and a missing key becomes "0".
                            bundle.putString("secretKey", String.valueOf(result.getInt("inapp_sign_key_index")));
                            bundle.putString("signedData", result.getString("inapp_signed_data"));
                            bundle.putString("value", result.getString("inapp_promotion_value"));
                            bundle.putString("paymentCodeID", result.getString("inapp_payment_code"));
                        } else if (202 == errorCode) {
                            bundle.putString("resp", "10043");
                        } else {
                            bundle.putString("resp", "10041");
                            bundle.putString("msg", "[ " + errorCode + " ]");
                        }
                    }
                }
            } catch (UnSupportedException e) {
                // 不支持小米功能
                e.printStackTrace();
                bundle.putString("resp", "10044");
            } catch (OperationCanceledException e) {
                // 用户取消了操作
                e.printStackTrace();
                bundle.putString("resp", "10038");
            } catch (IOException e) {
                // 进行getResult()时，出现接口调用异常（网络异常，远程接口异常）
                e.printStackTrace();
                bundle.putString("resp", "10041");
            } catch (ExecutionException e) {
                // 异步任务异常
                e.printStackTrace();
                bundle.putString("resp", "10041");
            }
        }
        return bundle;
    }

    /**
     * 添加卡
     */
    public Bundle addCard(String content, int flag, String cardSupplier, final OnProgressUpdateListener progressCallback) {
        Bundle bundle = new Bundle();
        if (manager != null) {
            try {
                // The progress listener is handed straight to addMipayCard.
                MiTsmFuture<Bundle> fu = manager.addMipayCard(context, content, flag, cardSupplier, progressCallback);
                if (fu != null) {
                    Bundle result = fu.getResult();
                    if (result != null) {
                        int resultCode = result.getInt("key_result_code");
                        Logger.debug("addMipayCard, resultCode:" + resultCode);
                        // key and value are chosen per branch so a single putString covers both.
                        // Code 0 stores key_card_info under cardInfo with resp "0000". Any other
                        // code stores key_result_msg under msg with resp "Mi" plus the code, so
                        // code 7 gives "Mi7".
                        String key, value;
                        if (resultCode == 0) {
                            bundle.putString("resp", "0000");
                            key = "cardInfo";
                            value = result.getString("key_card_info");
                        } else {
                            bundle.putString("resp", "Mi" + String.valueOf(resultCode));
                            key = "msg";
                            value = result.getString("key_result_msg");
                        }
                        bundle.putString(key, value);
                    }
                }
            } catch (UnSupportedException e) {
                // 不支持小米功能
                e.printStackTrace();
                // Each exception type gets its own code here: 10037 unsupported, 10038 cancel,
                // 10039 I/O, 10040 execution.
                bundle.putString("resp", "10037");
            } catch (OperationCanceledException e) {
                // 用户取消了操作
                e.printStackTrace();
                bundle.putString("resp", "10038");
            } catch (IOException e) {
                // 进行getResult()时，出现接口调用异常（网络异常，远程接口异常）
                e.printStackTrace();
                bundle.putString("resp", "10039");
            } catch (ExecutionException e) {
                // 异步任务异常
                e.printStackTrace();
                bundle.putString("resp", "10040");
            }
        }

        return bundle;
    }

    /**
     * 请求交易
     */
    public Bundle requestTransaction(String orderNumber, String merchantName, String merchantID, long
            orderAmount, long discountAmount, long payAmount, String encryptPayAmount,
                                     String signedData, int signKeyIndex, String currencyCode, String supportCardAttr,
                                     String queryId) {
        Bundle bundle = new Bundle();
        if (manager != null) {
            try {

                // The twelve arguments are copied one to one into inapp_* keys, the amounts as
                // longs and the key index as an int.
                Bundle inAppTransactionData = new Bundle();
                inAppTransactionData.putString("inapp_order_number", orderNumber);
                inAppTransactionData.putString("inapp_merchant_name", merchantName);
                inAppTransactionData.putString("inapp_merchant_id", merchantID);
                inAppTransactionData.putLong("inapp_order_amount", orderAmount);
                inAppTransactionData.putLong("inapp_discount_amount", discountAmount);
                inAppTransactionData.putLong("inapp_pay_amount", payAmount);
                inAppTransactionData.putString("inapp_encrypt_pay_amount", encryptPayAmount);
                inAppTransactionData.putString("inapp_signed_data", signedData);
                inAppTransactionData.putInt("inapp_sign_key_index", signKeyIndex);
                inAppTransactionData.putString("inapp_currency_code", currencyCode);
                inAppTransactionData.putString("inapp_order_sup_card_attr", supportCardAttr);
                inAppTransactionData.putString("inapp_query_Id", queryId);
                Logger.debug("transactionData: " + inAppTransactionData);

                MiTsmFuture<Bundle> fu = manager.requestInAppTransaction(context, inAppTransactionData, MiTsmConstants.Channel.UP);
                if (fu != null) {
                    Bundle result = fu.getResult();
                    Logger.debug("requestInAppTransaction result: " + result);
                    if (result != null) {
                        int errorCode = result.getInt("key_result_code");
                        // On code 0 the reply's fields go under the caller's names, mpanId
                        // included, taken from inapp_vc_reference_id. Code 202 and a cancel both
                        // give "10034". Every other code and exception gives "10036", with the raw
                        // code in msg only for a non-zero reply.
                        if (errorCode == 0) {
                            bundle.putString("resp", "0000");
                            bundle.putString("orderNumber", result.getString("inapp_order_number"));
                            bundle.putString("mpan", result.getString("inapp_pan"));
                            bundle.putString("mpanId", result.getString("inapp_vc_reference_id"));
                            bundle.putString("iccData", result.getString("inapp_icc_data"));
                            bundle.putString("mac", result.getString("inapp_mac"));
                            bundle.putString("macKeyIndex", result.getString("inapp_mac_key_index"));
                            bundle.putInt("verifyMethod", result.getInt("inapp_verify_method"));
                            bundle.putString("secretKey", String.valueOf(result.getInt("inapp_sign_key_index")));
                            bundle.putString("signedData", result.getString("inapp_signed_data"));
                            bundle.putString("value", result.getString("inapp_promotion_value"));
                        } else if (202 == errorCode) {
                            bundle.putString("resp", "10034");
                        } else {
                            bundle.putString("resp", "10036");
                            bundle.putString("msg", "[ " + errorCode + " ]");
                        }
                    }
                }
            } catch (UnSupportedException e) {
                // 不支持小米功能
                e.printStackTrace();
                bundle.putString("resp", "10036");
            } catch (OperationCanceledException e) {
                // 用户取消了操作
                e.printStackTrace();
                bundle.putString("resp", "10034");
            } catch (IOException e) {
                // 进行getResult()时，出现接口调用异常（网络异常，远程接口异常）
                e.printStackTrace();
                bundle.putString("resp", "10036");
            } catch (ExecutionException e) {
                // 异步任务异常
                e.printStackTrace();
                bundle.putString("resp", "10036");
            }
        }
        return bundle;
    }

    /**
     * 通知支付结果
     */
    public Bundle notifyPayResult(String resultCode, String resultMsg, String extraInfo, String queryId) {
        Bundle bundle = new Bundle();
        if (manager != null) {
            try {
                Bundle payResultData = new Bundle();
                // The caller's result code is sent as a String under key_result_code, while the
                // reply's key_result_code is read back as an int.
                payResultData.putString("key_result_code", resultCode);
                payResultData.putString("key_result_msg", resultMsg);
                payResultData.putString("key_extra_info", extraInfo);
                // Same inapp_query_Id key as requestTransaction uses.
                payResultData.putString("inapp_query_Id", queryId);
                Logger.debug("payResultNotify: " + resultCode + " " + resultMsg + " " + extraInfo);
                MiTsmFuture<Bundle> fu = manager.notifyPayResult(context, payResultData);
                if (fu != null) {
                    Bundle result = fu.getResult();
                    if (result != null) {
                        int errorCode = result.getInt("key_result_code");
                        // Reply and exception handling, including the 10034 and 10036 codes,
                        // matches requestTransaction.
                        if (errorCode == 0) {
                            bundle.putString("resp", "0000");
                            bundle.putString("orderNumber", result.getString("inapp_order_number"));
                            bundle.putString("mpan", result.getString("inapp_pan"));
                            bundle.putString("mpanId", result.getString("inapp_vc_reference_id"));
                            bundle.putString("iccData", result.getString("inapp_icc_data"));
                            bundle.putString("mac", result.getString("inapp_mac"));
                            bundle.putString("macKeyIndex", result.getString("inapp_mac_key_index"));
                            bundle.putInt("verifyMethod", result.getInt("inapp_verify_method"));
                            bundle.putString("secretKey", String.valueOf(result.getInt("inapp_sign_key_index")));
                            bundle.putString("signedData", result.getString("inapp_signed_data"));
                            bundle.putString("value", result.getString("inapp_promotion_value"));
                        } else if (202 == errorCode) {
                            bundle.putString("resp", "10034");
                        } else {
                            bundle.putString("resp", "10036");
                            bundle.putString("msg", "[ " + errorCode + " ]");
                        }
                    }
                }
            } catch (UnSupportedException e) {
                // 不支持小米功能
                e.printStackTrace();
                bundle.putString("resp", "10036");
            } catch (OperationCanceledException e) {
                // 用户取消了操作
                e.printStackTrace();
                bundle.putString("resp", "10034");
            } catch (IOException e) {
                // 进行getResult()时，出现接口调用异常（网络异常，远程接口异常）
                e.printStackTrace();
                bundle.putString("resp", "10036");
            } catch (ExecutionException e) {
                // 异步任务异常
                e.printStackTrace();
                bundle.putString("resp", "10036");
            }
        }
        return bundle;
    }

    public String getCplc() {
        // A non-empty CPLC stays cached in this singleton; null or empty means the service is
        // asked again.
        if (!TextUtils.isEmpty(cplc)) {
            return cplc;
        }

        if (manager != null) {
            Logger.error("start get cplc");
            try {
                MiTsmFuture<Bundle> fu = manager.getCPLC(context);
                if (fu != null) {
                    // Waits at most 3000 ms for the reply, unlike the other calls here, which use
                    // getResult without a timeout.
                    Bundle result = fu.getResult(3000L, TimeUnit.MILLISECONDS);
                    if (result != null) {
                        // Whatever key_cplc_data holds is cached and returned, null when absent,
                        // so a missing value is requested again next time.
                        cplc = result.getString("key_cplc_data");
                        Logger.error("cplc " + cplc);
                        DeviceInfo.setCustomInfo(cplc);
                        return cplc;
                    }
                }
            } catch (UnSupportedException | OperationCanceledException e) {
                // 不支持小米功能|用户取消了操作
                e.printStackTrace();
            } catch (IOException e) {
                // 进行getResult()时，出现接口调用异常（网络异常，远程接口异常）
                e.printStackTrace();
            } catch (ExecutionException e) {
                // 异步任务异常
                e.printStackTrace();
            }
        }
        // Reached with no manager, future or reply, or after any caught exception.
        return null;
    }

    /**
     * 获取设备型号附加信息
     */
    public String getDeviceModelAdditional() {
        // Returns the cached value if set. Otherwise loadTrustInfo runs, which also refreshes
        // trustId, and the field is returned as it now stands, possibly still empty or null.
        if (!TextUtils.isEmpty(deviceModelAdditional)) {
            return deviceModelAdditional;
        }

        loadTrustInfo();
        return deviceModelAdditional;
    }

    public String getTrustId() {
        // Same lazy pattern as getDeviceModelAdditional; a load by either getter fills both
        // fields.
        if (!TextUtils.isEmpty(trustId)) {
            return trustId;
        }

        loadTrustInfo();
        return trustId;
    }
}
