/*
 * Answers a pay-status query asynchronously. registerCallback stores the caller's ITsmCallback
 * under its hashCode string, and runStatusQuery hands a StatusQueryTask to a cached thread pool.
 * On a worker thread, the task fetches the raw status and calls buildVendorPayStatus. That method
 * maps the raw codes through VendorPayStatusMap, wraps them in a QueryVendorPayStatusResult
 * encoded as Base64, and posts the result with sendResult. The Handler brings the message to its
 * own thread, where CallbackMessageHandler looks up the callback, calls dispatchCallback and
 * removes the entry. The callback tables are written by registerCallback and read and pruned by
 * CallbackMessageHandler.
 */
package com.unionpay.tsmservice.mi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.unionpay.tsmservice.mi.mini.ITsmCallback;
import com.unionpay.tsmservice.mi.mini.result.QueryVendorPayStatusResult;
import com.unionpay.tsmservice.mi.utils.UPLog;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 查询小米支付状态并通过 callback 返回结果
 */
public class PayStatusDispatcher {
    /**
     * 上下文
     */
    final Context context;

    /**
     * 小米支付特殊状态码到银联状态码对应
     */
    private static final HashMap<String, Integer> vendorStatusCodes = new VendorPayStatusMap();

    /**
     * callback包名和hashcode对应表
     * key:包名
     * value:callback表
     */
    private final HashMap<String, HashMap<String, ITsmCallback>> hostCallbacks = new HashMap<String, HashMap<String, ITsmCallback>>();

    /**
     * callback hashcode和callback对应表
     * key:callback hashcode
     * value:callback
     */
    private final HashMap<String, ITsmCallback> callbacksById = new HashMap<String, ITsmCallback>();

    /**
     * handler消息体
     * msg.obj:包名、callback
     * msg.data:消息体内容
     */
    @Deprecated
    private final Handler.Callback handlerCallback = new CallbackMessageHandler(this);

    /**
     * 执行器
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * handler
     */
    protected Handler handler = new Handler(handlerCallback);

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public PayStatusDispatcher(Context context) {
        this.context = context;
    }

    /**
     * 将 Parcelable 序列化为 Base64 字符串
     *
     * @param parcelable 需要序列化的结构
     * @return Base64 字符串，序列化结果为空时返回空串
     */
    private String encodeParcelable(Parcelable parcelable) {
        // Writes the object, with its class name, into a pooled Parcel and takes the raw bytes.
        // Base64 flag 0 is DEFAULT, which inserts line breaks. An empty marshal gives the empty
        // string.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(parcelable, 0);
        byte[] bytes = parcel.marshall();
        String response = bytes == null || bytes.length == 0 ? "" : Base64.encodeToString(bytes, 0);
        // Recycled only after marshall has copied the bytes out, which returns the Parcel to the
        // pool.
        parcel.recycle();
        return response;
    }

    /**
     * 获取callback map
     *
     * @param id 操作标识
     * @return callback map
     */
    @Deprecated
    HashMap<String, HashMap<String, ITsmCallback>> getCallbackMap(int id) {
        HashMap<String, HashMap<String, ITsmCallback>> map = null;
        // Message id 1 is the only id with a table. Every other id yields null.
        switch (id) {
        case 1:
            map = hostCallbacks;
            break;
        default:
            break;
        }
        return map;
    }

    /**
     * 发送请求结果
     *
     * @param what id
     * @param dstPackageName 包名
     * @param callbackCode callback
     * @param bundle 请求结果结构
     */
    @Deprecated
    private void sendResult(int what, String dstPackageName, String callbackCode, Bundle bundle) {
        // msg.obj carries the routing keys and msg.data carries the payload. The Handler was built
        // without an explicit Looper, so CallbackMessageHandler reads both on the thread that
        // constructed this dispatcher.
        Message msg = handler.obtainMessage(what);
        Bundle result = new Bundle();
        result.putString("hostPackageName", dstPackageName);
        result.putString("callback", callbackCode);
        msg.obj = result;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * 查询设备支付状态
     *
     * @param bundle 参数
     */
    private void runStatusQuery(Bundle bundle) {
        // The pool grows as needed, so concurrent queries each get their own thread. Each task
        // ends by calling buildVendorPayStatus from that thread.
        executor.execute(new StatusQueryTask(this, bundle));
    }

    /**
     * 组装Vendor Pay状态返回数据
     *
     * @param args 参数
     * @param result 结果
     */
    void buildVendorPayStatus(Bundle args, Bundle result) {
        String srcPackageName = args.getString("srcPackageName");
        String hostPackageName = args.getString("hostPackageName");
        String callback = args.getString("callback");
        String resp = result.getString("resp");
        String respCodeForBankCard = result.getString("respCodeForBankCard");
        Bundle bundle = new Bundle();
        final QueryVendorPayStatusResult payStatusResult = new QueryVendorPayStatusResult();
        Bundle data = new Bundle();
        data.putString("vendorPayName", "Mi Pay");
        data.putString("vendorPayAliasType", "25");
        // getInt returns 0 for a missing key, and the same count fills both card fields.
        data.putInt("cardNumber", result.getInt("cardNumber"));
        data.putInt("cardNumberFromVendor", result.getInt("cardNumber"));
        // Raw codes that are unknown or null fall back to 4, outside the map's 0–3 range. For
        // example, resp "10030" becomes 2 and resp "9999" becomes 4.
        if (vendorStatusCodes.containsKey(resp)) {
            data.putInt("vendorPayStatus", vendorStatusCodes.get(resp));
        } else {
            data.putInt("vendorPayStatus", 4);
        }
        if (vendorStatusCodes.containsKey(respCodeForBankCard)) {
            data.putInt("vendorPayStatusForBankApp", vendorStatusCodes.get(respCodeForBankCard));
        } else {
            data.putInt("vendorPayStatusForBankApp", 4);
        }
        data.putString("errorDesc", result.getString("msg"));
        payStatusResult.setQueryVendorPayStatusResult(data);
        String payStatusResultStr = encodeParcelable(payStatusResult);
        // errorCode is always 10000 here, so dispatchCallback routes this bundle to onResult.
        // Status problems show up only inside the encoded result.
        bundle.putString("errorCode", "10000");
        bundle.putString("result", payStatusResultStr);
        // Id 1 makes CallbackMessageHandler look the callback up in hostCallbacks.
        sendResult(1, hostPackageName, callback, bundle);
    }

    /**
     * handler回调方法
     *
     * @param callback   ITsmCallback 接口
     * @param bundle 包含具体参数的消息体
     */
    protected void dispatchCallback(ITsmCallback callback, Bundle bundle) {
        // A null callback, one already removed or never registered, is skipped. Exceptions from
        // the callback, including remote failures, are logged and swallowed so the Handler thread
        // keeps processing messages.
        try {
            if (callback != null) {
                String errorCode = bundle.getString("errorCode");
                if ("10000".equals(errorCode)) {
                    callback.onResult(bundle);
                } else {
                    callback.onError(errorCode, bundle.getString("errorDesc"));
                }
            }
        } catch (Exception err) {
            UPLog.e("handle callback error");
            err.printStackTrace();
        }
    }

    /**
     * 注册callback并查询支付状态
     * 
     * @param pkgName 调用包名
     * @param hostPackageName 宿主包名
     * @param callbackId 未使用
     * @param callback ITsmCallback
     */
    public synchronized void registerCallback(String pkgName, String hostPackageName, String callbackId, ITsmCallback callback) {
        // 记录hashcode和callback对应表
        callbacksById.put(String.valueOf(callback.hashCode()), callback);
        // Every host name maps to the same callbacksById table, so a lookup through any host
        // reaches all registered hashCode keys.
        hostCallbacks.put(hostPackageName, callbacksById);
        Bundle bundle = new Bundle();
        bundle.putString("srcPackageName", pkgName);
        bundle.putString("hostPackageName",hostPackageName);
        // The same hashCode string sent with the query is what CallbackMessageHandler later uses
        // to find this callback.
        bundle.putString("callback", String.valueOf(callback.hashCode()));
        runStatusQuery(bundle);
    }
}
