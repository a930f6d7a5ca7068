/*
 * Drives face collection: commonFaceCollect checks its input, exchanges a session token, downloads
 * device risk parameters, then liveness parameters (retrying once on a second base URL), and
 * starts the liveness activity configured from them. Liveness callbacks append per-step results,
 * motions and elapsed times into shared StringBuffers, which are sent in an anti-hijack request on
 * success, failure or cancel. After a success, that request's response, handled by the callback
 * installed in setNetworkCallback, decides whether the host gets success or failure.
 * AuthStateManager's authorized flag marks that a failure or cancel was already reported. When the
 * device switch is on, device risk data is gathered on a separate thread.
 */
package com.unionpay.liveness.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import bio.network.client.NetworkClient;
import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveActivity;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.callback.ResultPageCallback;
import cn.lansatec.libproject.code.CwLiveCode;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.entity.LiveInfo;

import com.baidu.haotian.ac.HTH;
import com.unionpay.bioidentifylib.base.Constants;
import com.unionpay.bioidentifylib.network.OkHttpUtils;
import com.unionpay.bioidentifylib.network.base.BaseCallback;
import com.unionpay.bioidentifylib.network.base.BaseRequest;
import com.unionpay.bioidentifylib.network.base.BioIdentifyCallback;
import com.unionpay.bioidentifylib.network.base.DataEngine;
import com.unionpay.bioidentifylib.network.base.RequestTag;
import com.unionpay.bioidentifylib.network.bean.request.AntiHackRequest;
import com.unionpay.bioidentifylib.network.bean.request.DeviceParamDownloadRequest;
import com.unionpay.bioidentifylib.network.bean.request.SDKParamDownloadRequest;
import com.unionpay.bioidentifylib.network.bean.response.AntiHackResponse;
import com.unionpay.bioidentifylib.network.bean.response.DeviceParamDownloadResponse;
import com.unionpay.bioidentifylib.network.bean.response.SDKParamDownloadResponse;
import com.unionpay.bioidentifylib.network.bean.response.SessionInfo;
import com.unionpay.liveness.data.bean.CommonCollectParams;
import com.unionpay.liveness.data.bean.CommonFaceCollectCancel;
import com.unionpay.liveness.data.bean.CommonFaceCollectFail;
import com.unionpay.liveness.data.bean.CommonFaceCollectSuccess;
import com.unionpay.liveness.data.bean.UPDataEngine;
import com.unionpay.liveness.listener.IFaceCollectListener;
import com.unionpay.liveness.listener.IUPBioCompletionListener;
import com.unionpay.liveshield.ui.UPLiveFragment;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Implements IUPBioCompletionListener so the success object handed to the host can call
 * onBioCompletion on this manager.
 */
public class UPBioManager implements IUPBioCompletionListener {


    /**
     * SDK参数下载接口标志
     */
    private static final int REQUEST_ID_PARAM_DOWNLOAD = 0x3e0;



    /**
     * 设备风险参数上传接口标志
     */
    public static final int REQUEST_ID_DEVICE_SEND_DATA = 0x382;



    /**
     * 用户拒绝活体次数
     */
    private int livenessFalureTimes;


    /**
     * 保存当前的采集结果
     */
    private String currentAuthResult;

    /**
     * 保存当前的动作
     */
    private String currentMoveset;

    /**
     *  初始动作的开始时间
     */
    private long currentMovesetStartTime;

    /**
     * 保存当前动作消耗的时间
     */
    private long currentMovesetTime;

    /**
     * Comma-separated motion entries, one per appendMoveset() call; a blank entry is written when
     * currentMoveset is empty, so this list keeps one entry per step like movesetTime and
     * authResult.
     */
    private StringBuffer moveset = new StringBuffer();

    /**
     * Comma-separated elapsed milliseconds, each measured from currentMovesetStartTime; e.g. a
     * start of 1000 and a call at 4500 appends "3500,".
     */
    private StringBuffer movesetTime = new StringBuffer();

    /**
     * Replaced by the Context passed to commonFaceCollect; toasts, device detection,
     * setLoadingIcon and setConfigure all use whichever context was stored last.
     */
    private Context mContext;

    // 风险参数上传标志位
    boolean isDevDetectInUse;

    // 风险参数采集使能
    private boolean isDevOn;

    /**
     * Its video data is attached to the ErrorInfo built when the anti-hijack request fails; when
     * it is null, that ErrorInfo gets a null video.
     */
    LiveInfo mLiveInfo;

    private IFaceCollectListener mFaceCollectListener;

    /**
     * Raw strings from the liveness parameter download; startLive refuses to start unless all five
     * are non-empty, and faceCollectMode is also sent with each anti-hijack request.
     */
    private String warmPromptString, maxLivnessRetries, livenessMotions, isSoundOff, faceCollectMode;

    /**
     * Comma-separated "code|message" entries for each detection step; passed through
     * AuthStateManager.getAuthResult and sent as authResult in the anti-hijack request.
     */
    private StringBuffer authResult = new StringBuffer();

    /**
     * Order id taken from CommonCollectParams; used as orderId for the liveness parameter
     * downloads, the anti-hijack requests and device detection.
     */
    String transIndex;

    /**
     * confEnv, the literal "1" and transIndex joined as text; e.g. confEnv 2 and transIndex "T9"
     * give "21T9".
     */
    String bizParams;

    /**
     * Static, so every instance shares it; set by setConfigure and read when commonFaceCollect
     * builds bizParams.
     */
    public static int confEnv;

    /**
     * Volatile so the unsynchronized read in with() sees a fully constructed instance.
     */
    private static volatile UPBioManager sInstance;

    /**
     * Sends the anti-hijack requests; their responses go to whatever callback setNetworkCallback
     * or removNetworkCallback last set.
     */
    public NetworkClient mNetwork = new NetworkClient();

    /**
     * 100 × 1024 = 102400 bytes; setLoadingIcon applies the same limit with its own literal.
     */
    public final int MAX_BMP_SIZE = 100*1024;

    /**
     * Tags the anti-hijack request sent after a successful liveness; it is the only request code
     * the network callback acts on.
     */
    public static final int REQUEST_ID_HACK_ANTI = 0x3e7;
    /**
     * Tags the anti-hijack request sent after failure or cancel; the network callback ignores
     * responses carrying this code.
     */
    public static final int REQUEST_ID_HACK_SEND_DATA = 0x383;

    /**
     * Passed to CwLiveConfig.licence in startLive.
     */
    public static final String licence = "MTk0MDA3mo6cBSAqC9Gyg2O9eYkovxz6Tdqp8wso8+rf/+ib1ulh4+k69iel4Mxu0Yih6ire3jpghpVh4osx7ejw1+Wy8bjw4bId5+Ky5yCj1eyh7+fx6+ho4Txo7+tx76/o2+oc9bhr";

    /**
     * 返回SDK唯一实例
     * @param ctx
     * @return
     */
    public static final UPBioManager with(Context ctx) {
        // Double-checked locking: the outer check skips the lock once the instance exists, the
        // inner one keeps two threads from both constructing it. Later calls ignore ctx, so the
        // first caller's context stays until commonFaceCollect replaces mContext.
        if (sInstance == null) {
            synchronized (UPBioManager.class) {
                if (sInstance == null)
                    sInstance = new UPBioManager(ctx);
            }
        }
        return sInstance;
    }

    /**
     * Public, so instances can also be made outside with(); each one initializes DataEngine with
     * the application context.
     */
    public UPBioManager(Context context) {
        mContext = context;
        DataEngine.getInstance().init(context.getApplicationContext());
    }

    /**
     * Clears the callback so later anti-hijack responses are no longer turned into host callbacks;
     * the null check is there because mNetwork is a public, non-final field.
     */
    public void removNetworkCallback() {
        if (mNetwork != null) {
            mNetwork.setCallback(null);
        }
    }

    public void setNetworkCallback() {
        // Until this is called, anti-hijack responses are not turned into host success or failure
        // by this class.
        mNetwork.setCallback(new BioIdentifyCallback() {
            @Override
            public void onResponse(RequestTag.Type type, Object data, int requestCode) {
                if (requestCode == UPBioManager.REQUEST_ID_HACK_ANTI) {// 防劫持接口
                    // A failure or cancel has already been reported, so a late success response is
                    // dropped instead of also reporting success.
                    if (AuthStateManager.getInstance().getAuthorized()) {
                        BioLog.warn("BioIdentify", "超出重试次数时所发hack请求成功回调");
                        return;
                    }
                    AntiHackResponse ahr = (AntiHackResponse) data;
                    if (ahr != null) {
                        livenessSuccess(ahr.getPhotoToken());
                    }
                }
            }

            @Override
            public void onFail(RequestTag.Type type, String code, String msg, int requestCode) {

                if (requestCode == UPBioManager.REQUEST_ID_HACK_ANTI) {// 防劫持接口
                    if (!AuthStateManager.getInstance().getAuthorized()) {
                        // Integer.decode accepts decimal, 0x hex or leading-zero octal codes; e.g.
                        // "12" gives 12 and "0x1F" gives 31.
                        hackFailCallback(new ErrorInfo(mLiveInfo != null ? mLiveInfo.getVideoData() : null,
                                Integer.decode(code), msg, ""));
                    }
                    // Result 1 goes to the liveness library whether or not the host was told of
                    // the failure.
                    Builder.setFaceResult(mContext, 1);
                }
            }
        });
    }

    {
        // 活体采集回调回调
        frontDetectCallback = new FrontDetectCallback() {

            /**
             * 活检通过
             * @param info
             */
            @Override
            public void onLivenessSuccess(LiveInfo info) {
                BioLog.error("BioIdentify", "---onLivenessSuccess-------");
                // 获取防劫持加密串
                String hackParamsEnc = info.getHackParamsEnc();
                // The success entry is recorded first, so the authResult sent with the anti-hijack
                // request ends in "1|成功,".
                appendAuthResult("1|成功,");
                // Without an encrypted hack string the success becomes a failure with code -99,
                // which then runs through onLivenessFail and livenessFail like any other error.
                if (info != null && !TextUtils.isEmpty(hackParamsEnc)) {
                    BioLog.error("BioIdentify", "---hack-------");
                    hack(info, hackParamsEnc);
                } else {
                    ErrorInfo ei = new ErrorInfo();
                    ei.setErrorCode(-99);
                    onLivenessFail(ei);
                }
            }

            /**
             * 活检失败
             * @param err
             */
            @Override
            public void onLivenessFail(ErrorInfo err) {
                BioLog.error("BioIdentify", "---onLivenessFail-------" + err.getErrorCode() + "," + err.getErrorMsg());
                // 错误码700（没有检测到人脸）与703不调用livenessFail
                if(err.getErrorCode() == 703 || err.getErrorCode() == 700) {
                    // Codes 700 and 703 end here: no host callback and no anti-hijack request are
                    // made for them.
                    return;
                }
                // The library's message is replaced by the text CwLiveCode maps to the code, and
                // that text is what the host and the anti-hijack request receive.
                err.setErrorMsg(CwLiveCode.getMessageByCode(err.getErrorCode()));
                livenessFail(err);
            }

            /**
             * 取消采集
             * @param status
             */
            @Override
            public void onLivenessCancel(int status) {
                BioLog.error("BioIdentify", "=======Cancel========" + "code ====" + status);
                String resultCode = "996";
                String resultMsg = "用户取消";
                BioLog.error("BioIdentify", "-----resultCode-=" + status);
                // Only 712, 997 and 700 are matched; 712 and every unmatched status keep the
                // default 996 "用户取消".
                if (status == 712) {
                    resultCode = "996";
                    resultMsg = "用户取消";
                } else if (status == 997) {
                    resultCode = "997";
                    resultMsg = "稍后再说";
                } else if (status == 700) {
                    resultCode = "700";
                    resultMsg = "没有检测到人脸";
                }
                // Reports the cancel to the host and then sends the anti-hijack request with the
                // chosen code and message.
                livenessCancel(resultCode, resultMsg);
            }
        };
    }

    /**
     * Final field assigned in the instance initializer above, which runs before the constructor
     * body, so it is set before any method can use it.
     */
    private final FrontDetectCallback frontDetectCallback;


    // 拼接动作采集耗时
    public void appendMovesetTime() {
        // Elapsed time since the stored start, e.g. a start of 2000 and a call at 5200 appends
        // "3200,"; this method does not move the start.
        currentMovesetTime = System.currentTimeMillis() - currentMovesetStartTime;
        movesetTime.append(String.valueOf(currentMovesetTime) + ",");
    }


    /***
     * 拼接动作
     */
    public void appendMoveset() {
        // A blank placeholder keeps one entry per step even when no motion is set.
        moveset.append(!TextUtils.isEmpty(currentMoveset) ? currentMoveset : " ");
        moveset.append(",");
    }

    // 记录开始采集时间
    public void getCurrentMovesetStartTime() {
        // Stores the current time as the reference for every elapsed value appended to
        // movesetTime.
        currentMovesetStartTime = System.currentTimeMillis();
    }

    /**
     * 动作,拼接当前检测结果
     */
    public void appendDataCollect(int code) {
        // Builds one "code|message" entry from CwLiveCode's text for the code, then appends it, a
        // motion entry and an elapsed time, so all three lists grow by one entry together.
        currentAuthResult = code + "|" + CwLiveCode.getMessageByCode(code);
        authResult.append(currentAuthResult).append(",");
        BioLog.warn("BioIdentify", "currentAuthResult: " + currentAuthResult + " authResult: " + authResult);

        // 拼接动作
        appendMoveset();
        BioLog.warn("BioIdentify", "currentMoveset: " + currentMoveset + " moveset: " + moveset);

        currentMovesetTime = System.currentTimeMillis() - currentMovesetStartTime;
        movesetTime.append(String.valueOf(currentMovesetTime) + ",");
        BioLog.warn("BioIdentify", "currentMovesetTime: " + currentMovesetTime + " movesetTime: " + movesetTime);
    }


    /**
     * 拼接当前检测结果
     */
    public void appendAuthResult(String string) {
        // Appends the text as given with no separator, so callers add their own trailing comma, as
        // onLivenessSuccess does.
        if (authResult != null) {
            authResult.append(string);
        }
    }


    /**
     * 拼接当前动作
     */
    public void appendMoveset(String str) {
        // Overload that appends raw text with no placeholder or comma, unlike appendMoveset().
        if (moveset != null) {
            moveset.append(str);
        }
    }

    /**
     * 重置
     */
    private void reset() {
        // 重置相关参数
        if (authResult != null && authResult.length() > 0) {
            // Buffers are emptied in place rather than replaced; called at the start of each
            // collection so entries from an earlier order are not sent with the new one.
            authResult.delete(0, authResult.length());
        }
        if (moveset != null && moveset.length() > 0) {
            moveset.delete(0, moveset.length());
        }
        if (movesetTime != null) {
            movesetTime.delete(0, movesetTime.length());
        }
        // The failure count restarts at 0, so the first anti-hijack request of a collection sends
        // authTimes "1" unless increase ran in between.
        livenessFalureTimes = 0;
    }

    /**
     * 开始人脸采集
     * @param ctx
     * @param cc
     * @param callback
     * @return
     */
    public boolean commonFaceCollect(Context ctx, CommonCollectParams cc,
                                        IFaceCollectListener<CommonFaceCollectSuccess,
                                                CommonFaceCollectFail, CommonFaceCollectCancel> callback) {
        // Null arguments or an empty order id return false before any state is changed.
        if (ctx == null || cc == null || callback == null) {
            return false;
        }
        if (TextUtils.isEmpty(cc.getTransIndex())) {
            return false;
        }
        // The context and listener given here replace earlier ones; clearing the authorized flag
        // lets the coming anti-hijack success response be reported for this collection.
        mContext = ctx;

        // 重置访问权限
        AuthStateManager.getInstance().setAuthorized(false);
        UPDataEngine.getInstance().setListener(callback);
        // Starts on the first domain; it is set true only when the first liveness parameter
        // download fails.
        UPDataEngine.getInstance().setGoWithComDomain(false);
        mFaceCollectListener = callback;
        transIndex = cc.getTransIndex();
        DataEngine.getInstance().setOrderId(transIndex);
        if (TextUtils.isEmpty(transIndex)) {
            return false;
        }
        // Uses the static confEnv as it is at this moment, so setConfigure must run before this
        // call for its value to be included.
        bizParams = confEnv + "1" + transIndex;
        // Taken before reset, which leaves the start time untouched, so elapsed times count from
        // here.
        getCurrentMovesetStartTime();
        reset();
        // Chain: token exchange, deviceParamDownload, liveParamDownload, startLive. A token
        // exchange failure stops it before any download and its code and message go to the host.
        OkHttpUtils.getInstance().exchangeToken(new BaseCallback<SessionInfo>(SessionInfo.class) {
            @Override
            public void onSuccess(Call call, SessionInfo str) {
                // 对于设备风险参数下载，即使出现失败也要继续流程
                BioLog.debug("BioIdentify", "============密钥交换成功，开始设备参数下载============");
                // Both outcomes of the device parameter download continue to liveParamDownload, so
                // device risk problems never block liveness.
                deviceParamDownload(mContext);
            }

            @Override
            public void onFail(Call call, String code, String msg) {
                BioLog.debug("BioIdentify", "============密钥交换失败，返给宿主失败应答============");
                CommonFaceCollectFail failInfo = new CommonFaceCollectFail();
                failInfo.setErrCode(code);
                failInfo.setErrMsg(msg);
                // 返回失败
                if (mFaceCollectListener != null) {
                    mFaceCollectListener.onFail(failInfo);
                }
            }
        });

        // Only means the chain was started; the collection outcome arrives later through the
        // listener.
        return true;

    }

    /**
     * 下载 设备安全数据参数
     * @param context 返回上下文环境
     */
    private void deviceParamDownload(final Context context) {
        String deviceParamURL = ServerUrls.getDomainBaseUrl() + "devRiskParamDownload";
        BioLog.debug("BioIdentify", "设备检测参数下载的URL地址：" + deviceParamURL);

        DeviceParamDownloadRequest request= new DeviceParamDownloadRequest.Builder()
                .build();

        OkHttpUtils.getInstance().postObject(deviceParamURL, new BaseRequest<>(request)
                , new BaseCallback<DeviceParamDownloadResponse>(DeviceParamDownloadResponse.class) {
            @Override
            public void onSuccess(Call call, DeviceParamDownloadResponse response) {
                BioLog.debug("BioIdentify", "==========第二步中设备检测参数下载success==========" );
                // A missing response or any switch value other than "1", e.g. "0", skips HTH.init
                // and leaves both device flags false.
                if (response == null || !"1".equals(response.getDevFuncSwitch())) {//如果设备功能开关为非1，则不再执行去初始化中。
                    BioLog.debug("BioIdentify", "==========设备功能开关为非1，不初始化百度设备SDK==========" );
                    isDevOn = false;
                    isDevDetectInUse = false;
                } else {
                    BioLog.debug("BioIdentify", "==========设备功能开关为1，进行百度设备SDK初始化==========" );
                    // isDevOn is set before HTH.init and isDevDetectInUse after it, so both are
                    // true only when init returns without throwing; the timeout string goes
                    // through Integer.parseInt and back collection is on only for "1".
                    isDevOn = true;
                    // 设备SDK初始化模块
                    HTH.init(context, response.getConfig(),
                            Integer.parseInt(response.getTimeout()),
                            "1".equals(response.getBackCollectSwitch()),
                            response.getInfoCollectCtl());
                    BioLog.debug("BioIdentify", "==========初始化昊天成功==========" );
                    isDevDetectInUse = true;
                }

                // Called from both branches, so liveness parameters are fetched whatever the
                // device step did.
                liveParamDownload();
            }

            @Override
            public void onFail(Call call, String code, String msg) {
                BioLog.debug("BioIdentify", "==========第二步中设备参数下载fail==========" + "code=msg===" + msg);
                // isDevOn keeps its earlier value here, but isDevDetectInUse false is enough to
                // skip device detection.
                isDevDetectInUse = false;
                liveParamDownload();
            }
        }, RequestTag.PARAM_DOWNLOAD(REQUEST_ID_PARAM_DOWNLOAD));
    }


    /**
     * 活体参数下载
     */
    private void liveParamDownload() {
        SDKParamDownloadRequest request = new SDKParamDownloadRequest.Builder()
                .orderId(transIndex)
                .build();
        BioLog.debug("BioIdentify", "============开始活检参数下载============");
        // The first attempt uses the domain base URL; the retry in sdkParamDownloadAgain uses the
        // server base URL.
        String url = ServerUrls.getDomainBaseUrl() + "paramDownload";
        BioLog.debug("BioIdentify", "第一次活检参数下载的URL地址：" + url);
        // Tagged with REQUEST_ID_PARAM_DOWNLOAD - 1, i.e. 0x3e0 - 1 = 0x3df, one below the device
        // parameter download's tag.
        OkHttpUtils.getInstance().postObject(url, new BaseRequest<>(request),
                new BaseCallback<SDKParamDownloadResponse>(SDKParamDownloadResponse.class) {
                    @Override
                    public void onSuccess(Call call, SDKParamDownloadResponse response) {
                        BioLog.debug("BioIdentify", "==========活检参数下载success==========" );
                        startLive(response, mFaceCollectListener);

                        // Device detection starts on its own thread only when the device step
                        // enabled and initialized it, and it does not depend on whether startLive
                        // launched the activity.
                        if (isDevOn && isDevDetectInUse)
                            startDeviceDetect(mContext, transIndex, mFaceCollectListener);
                    }

                    @Override
                    public void onFail(Call call, String code, String msg) {
                        BioLog.debug("BioIdentify", "==========第一次活检参数下载fail==========" + "code=msg===" + msg);
                        // Marks the fallback domain before the single retry; there is no third
                        // attempt.
                        UPDataEngine.getInstance().setGoWithComDomain(true);
                        sdkParamDownloadAgain(mFaceCollectListener);

                    }
                }, RequestTag.PARAM_DOWNLOAD(REQUEST_ID_PARAM_DOWNLOAD - 1));
    }

    /**
     * 第一次活体授权接口请求失败，第二次活体授权接口请求
     * @param callback
     */
    private void sdkParamDownloadAgain(final IFaceCollectListener<CommonFaceCollectSuccess, CommonFaceCollectFail, CommonFaceCollectCancel> callback) {
        // Same request as the first attempt, sent to a different base URL.
        SDKParamDownloadRequest request = new SDKParamDownloadRequest.Builder()
                .orderId(transIndex)
                .build();
        BioLog.debug("BioIdentify", "==========第二次活检参数下载==========" );
        String url = ServerUrls.getServerBaseUrl() + "paramDownload";
        BioLog.debug("BioIdentify", "第二次活检参数下载的URL地址：" + url);
        OkHttpUtils.getInstance().postObject(url, new BaseRequest<>(request),
                new BaseCallback<SDKParamDownloadResponse>(SDKParamDownloadResponse.class) {
                    @Override
                    public void onSuccess(Call call, SDKParamDownloadResponse response) {
                        BioLog.debug("BioIdentify", "==========第二次活检参数下载success==========" );
                        // startLive gets the callback argument while device detection gets
                        // mFaceCollectListener; liveParamDownload passes mFaceCollectListener as
                        // that argument, so both are the same object.
                        startLive(response, callback);

                        if (isDevOn && isDevDetectInUse)
                            startDeviceDetect(mContext, transIndex, mFaceCollectListener);
                    }

                    @Override
                    public void onFail(Call call, String code, String msg) {
                        BioLog.debug("BioIdentify", "==========第二次活检参数下载fail==========");
                        // This is the last attempt, so its failure code and message go straight to
                        // the host.
                        CommonFaceCollectFail failInfo = new CommonFaceCollectFail();
                        failInfo.setErrCode(code);
                        failInfo.setErrMsg(msg);
                        // 返回失败
                        if (callback != null) {
                            callback.onFail(failInfo);
                        }
                    }
                }, RequestTag.PARAM_DOWNLOAD(REQUEST_ID_PARAM_DOWNLOAD - 1));
    }



    /**
     * 开始执行动作
     * @param response 服务端下载的响应结果
     * @param callback 返回回调
     */
    private void startLive(SDKParamDownloadResponse response, IFaceCollectListener<CommonFaceCollectSuccess,
            CommonFaceCollectFail, CommonFaceCollectCancel> callback) {
        // A null response returns without any host callback.
        if(response == null)return;

        warmPromptString = response.getWarmPromptString();
        UPDataEngine.getInstance().setWarmPromptString(warmPromptString);

        maxLivnessRetries = response.getMaxLivnessRetries();
        // Defaults to 5 when the retry count is not an integer; e.g. "3" gives 3 and "x" keeps 5.
        // An empty string also gets 5 here but is rejected just below.
        int maxTimes = 5;
        try {
            maxTimes = Integer.parseInt(maxLivnessRetries);
        } catch (Exception e) {
            // ignore
        }
        UPDataEngine.getInstance().setMaxLivnessRetries(maxTimes);

        livenessMotions = response.getLivenessMotions();
        isSoundOff = response.getIsSoundOff();

        faceCollectMode = response.getFaceCollectMode();

        // start the lansatec lib

        if(TextUtils.isEmpty(livenessMotions) || TextUtils.isEmpty(isSoundOff) ||
                TextUtils.isEmpty(faceCollectMode) || TextUtils.isEmpty(maxLivnessRetries)
                || TextUtils.isEmpty(warmPromptString)) {

            // Any of the five values empty fails with PARAM_ERR before the library is configured.
            CommonFaceCollectFail failInfo = new CommonFaceCollectFail();
            failInfo.setErrCode(Constants.ResPair.PARAM_ERR.code);
            failInfo.setErrMsg(Constants.ResPair.PARAM_ERR.msg);

            if (callback != null) {
                callback.onFail(failInfo);
            }
            return;
        }

        CwLiveConfig clc = new CwLiveConfig();
        clc.licence(licence);

        // Holds the action codes enabled by livenessMotions, at most four.
        ArrayList<Integer> list = new ArrayList<>(6);

        clc.checkRuntimeEnvironment(false, false);
        // faceCollectMode "1" selects flash type 2; every other value selects 0.
        if("1".equals(faceCollectMode)) {
            clc.flashType(2);
        } else {
            clc.flashType(0);
        }

        // livenessMotions must be exactly four characters and not "0000"; each '1' enables one
        // action, positions 0 to 3 adding 8, 16, 2 and 4. E.g. "1010" adds 8 and 2, giving two
        // actions.
        if(!TextUtils.isEmpty(livenessMotions) && livenessMotions.length() == 4 && !"0000".equals(livenessMotions)) {
            // liveness inspection
            if("1".equals(String.valueOf(livenessMotions.charAt(0)))) {
                list.add(8);
            }

            if("1".equals(String.valueOf(livenessMotions.charAt(1)))) {
                list.add(16);
            }

            if("1".equals(String.valueOf(livenessMotions.charAt(2)))) {
                list.add(2);
            }

            if("1".equals(String.valueOf(livenessMotions.charAt(3)))) {
                list.add(4);
            }
            clc.actionList(list);
            // The action count equals the number of enabled positions, so every selected action is
            // requested.
            clc.actionCount(list.size());
            clc.randomAction(true);
            clc.prepareStageTimeout(9);
            clc.actionStageTimeout(9);

            // Only "1" turns sound off; any other non-empty value keeps it on.
            if("1".equals(isSoundOff)) {
                clc.playSound(false);
            } else {
                clc.playSound(true);
            }

            // Hands the library the bizParams built in commonFaceCollect.
            clc.setBizParams(bizParams);
            // frontDetectCallback receives the liveness outcome; the library's success and fail
            // result pages are both disabled and UPLiveFragment supplies the UI inside
            // LiveActivity.
            clc.frontDetectCallback(frontDetectCallback)
                    .bottomTipsString("%d秒")
                    .recordVideo(false)
                    .resultPageCallback(new ResultPageCallback() {
                        @Override
                        public void onResultPageFinish(int code, int style) {
                            // Shows CwLiveCode's message for the code as a short toast using the
                            // stored context.
                            Toast.makeText(mContext, CwLiveCode.getMessageByCode(code), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .showSuccessResultPage(false)
                    .showFailResultPage(false)
                    .ui(UPLiveFragment.class)
                    .startActivty(mContext, LiveActivity.class);

        } else {
            // Reached when livenessMotions has the wrong length or is "0000"; fails with
            // PARAM_ACTION_ERR.
            CommonFaceCollectFail failInfo = new CommonFaceCollectFail();
            failInfo.setErrCode(Constants.ResPair.PARAM_ACTION_ERR.code);
            failInfo.setErrMsg(Constants.ResPair.PARAM_ACTION_ERR.msg);

            callback.onFail(failInfo);

        }

    }


    /**
     * 活体检测取消
     * @param resultCode
     * @param resultMessage
     */
    private void livenessCancel(String resultCode, String resultMessage) {
        // The cancel object carries no code; resultCode and resultMessage go only into the
        // anti-hijack request.
        CommonFaceCollectCancel cancel = new CommonFaceCollectCancel();

        if (mFaceCollectListener != null) {
            mFaceCollectListener.onCancel(cancel);
        }
        failAndCancelHack(resultCode, resultMessage);
    }

    /**
     * 活体失败回调
     * @param value
     */
    public void livenessFail(ErrorInfo value) {
        // A null error is ignored. Otherwise elapsed time and motion entries are appended before
        // the host is told, and failAndCancelHack then adds the "code|message" entry and sends the
        // request.
        if (value == null) {
            return;
        }
        // 拼接动作耗时
        appendMovesetTime();
        // 拼接动作
        appendMoveset();

        // String.valueOf turns a null message into the text "null".
        String resultCode = String.valueOf(value.getErrorCode());
        String resultMessage = String.valueOf(value.getErrorMsg());

        CommonFaceCollectFail failInfo = new CommonFaceCollectFail();
        failInfo.setErrCode(resultCode);
        failInfo.setErrMsg(resultMessage);

        if (mFaceCollectListener != null) {
            mFaceCollectListener.onFail(failInfo);
        }
        failAndCancelHack(resultCode, resultMessage);
    }

    /**
     * 取消或失败后的防劫持
     * @param resultCode
     * @param resultMessage
     */
    private void failAndCancelHack(String resultCode, String resultMessage) {
        // 首次才赋值
        if (TextUtils.isEmpty(authResult)) {
            // An empty buffer is replaced by one holding this entry and the failure count is reset
            // to 0, so authTimes goes out as "1"; otherwise the entry is appended, e.g.
            // "996|用户取消,".
            authResult = new StringBuffer(resultCode + "|" + resultMessage+",");
            livenessFalureTimes = 0;
        } else {
            authResult.append(resultCode + "|" + resultMessage).append(",");
        }

        // Marks the outcome as reported, so a later success response tagged REQUEST_ID_HACK_ANTI
        // is dropped; this request uses REQUEST_ID_HACK_SEND_DATA, whose response the network
        // callback does not act on.
        AuthStateManager.getInstance().setAuthorized(true);
        // 发送 防劫持接口
        mNetwork.send(new AntiHackRequest.Builder()
                .orderId(transIndex)
                .timeLength(MovesetUtil.getMovesetTime(movesetTime, currentMovesetStartTime))
                .authTimes(String.valueOf(livenessFalureTimes + 1))
                .authResult(AuthStateManager.getAuthResult(authResult))
                .moveSet(MovesetUtil.getMoveset(moveset))
                .faceCollectMode(faceCollectMode)
                .build(), UPBioManager.REQUEST_ID_HACK_SEND_DATA);
    }

    /**
     * 活体成功后调防劫持
     * @param info
     * @param params
     */
    private void hack(LiveInfo info, String params) {
        // Nothing is sent without both the live info and the encrypted parameters.
        if (info == null || TextUtils.isEmpty(params)) {
            return;
        }

        // HexCodec.hexToBytes turns params into bytes, which are Base64-encoded without line
        // wrapping; if that throws, the empty string is sent as sign.
        String strDecodeBase64 = "";
        try {
            strDecodeBase64 = Base64.encodeToString(HexCodec.hexToBytes(params), Base64.NO_WRAP);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // 拼接动作耗时
        appendMovesetTime();
        // 拼接动作
        appendMoveset();

        BioLog.warn("BioIdentify", "currentMoveset: " + currentMoveset + " moveset: " + moveset);
        BioLog.warn("BioIdentify", "------timeLength: " + MovesetUtil.getMovesetTime(movesetTime, currentMovesetStartTime));
        // Same fields as the failure request plus hackParams and sign, tagged REQUEST_ID_HACK_ANTI
        // so its response leads to livenessSuccess or hackFailCallback; authTimes is the failure
        // count plus one, e.g. two increase calls give "3".
        BioLog.warn("BioIdentify", "------livenessFalureTimes : " + livenessFalureTimes);

        // 发送 防劫持接口
        mNetwork.send(new AntiHackRequest.Builder()
                // 拼接参数
                .hackParames(info.getHackParams())
                .sign(strDecodeBase64)
                // 订单号
                .orderId(transIndex)
                .timeLength(MovesetUtil.getMovesetTime(movesetTime, currentMovesetStartTime))
                .authTimes(String.valueOf(livenessFalureTimes + 1))
                .authResult(AuthStateManager.getAuthResult(authResult))
                .moveSet(MovesetUtil.getMoveset(moveset))
                // 人脸采集模式
                .faceCollectMode(faceCollectMode)
                .build(), UPBioManager.REQUEST_ID_HACK_ANTI);
    }

    /**
     * 防劫持后回调
     * @param photoToken
     */
    private void livenessSuccess(String photoToken) {
        // Called only from the REQUEST_ID_HACK_ANTI success response, with the photo token that
        // response carries.
        CommonFaceCollectSuccess successInfo = new CommonFaceCollectSuccess();
        successInfo.setPhotoToken(photoToken);
        // Gives the host a way to call onBioCompletion on this manager once it is done.
        successInfo.setBioCompletionListener(this);
        if (mFaceCollectListener != null) {
            mFaceCollectListener.onSuccess(successInfo);
        }
    }

    /**
     * 防劫持失败回调
     * @param value
     */
    private void hackFailCallback(ErrorInfo value) {
        // Unlike livenessFail, authResult is not extended and no further anti-hijack request
        // follows; only elapsed time and motion entries are added before the host is told.
        if (value ==null) return;
        // 拼接动作耗时
        appendMovesetTime();
        // 拼接动作
        appendMoveset();

        String resultCode = String.valueOf(value.getErrorCode());
        String resultMessage = String.valueOf(value.getErrorMsg());

        CommonFaceCollectFail failInfo = new CommonFaceCollectFail();
        failInfo.setErrCode(resultCode);
        failInfo.setErrMsg(resultMessage);

        if (mFaceCollectListener != null) {
            mFaceCollectListener.onFail(failInfo);
        }
    }

    /**
     * 在独立线程中采集设备风险数据并上传
     */
    private void startDeviceDetect(final Context context, final String orderId,
                                   final IFaceCollectListener<CommonFaceCollectSuccess,
                                           CommonFaceCollectFail, CommonFaceCollectCancel> callback) {
        // getSafeData runs off the calling thread; its upload result is only logged and never
        // reaches the host listener.
        new Thread(new DeviceDetectRunnable(this, context, orderId)).start();
    }


    public void increase() {
        // Counts rejected attempts; the count plus one is sent as authTimes, and reset or the
        // first failAndCancelHack entry sets it back to 0.
        this.livenessFalureTimes += 1;
        BioLog.warn("BioIdentify", "---increase---livenessFalureTimes : " + livenessFalureTimes);
    }

    /**
     * 设置第三方的加载图片
     */
    public boolean setLoadingIcon(String path) {
        // Loads from assets with the stored context, so it uses the context from with() unless
        // commonFaceCollect has replaced it.
        BioLog.debug("BioIdentify", "第三方自定义的图片assetsPath：" + path);
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = BitmapUtil.loadAssetBitmap(mContext, path);
            if (bitmap != null) {
                byte[] bytes = BitmapUtil.toBytes(bitmap);
                if (bytes != null && bytes.length != 0) {
                    int rst = bytes.length;
                    BioLog.debug("BioIdentify", "第三方自定义的图片大小：" + rst);
                    // 100 × 1024 = 102400 bytes; e.g. 102400 is accepted and 102401 is not.
                    if (rst <= 100 * 1024) {
                        UPDataEngine.getInstance().setBmpFromThird(bitmap);
                        return true;
                    }
                }
            }
        }
        // An empty path, a failed load, empty bytes or an oversized image all clear the stored
        // bitmap and return false.
        UPDataEngine.getInstance().setBmpFromThird(null);
        return false;
    }

    public void setConfigure(int env) {
        // confEnv is set before the bridges initialize, so the new value is used by the next
        // commonFaceCollect even if initialization throws; the exception is logged and not
        // rethrown.
        confEnv = env;
        try {
            UPBioJNIBridge.initJNIEnv(mContext, env);
            UPBioStateSecJNIBridge.initJNIEnv(mContext, env);
        } catch (Exception e) {
            BioLog.error("BioIdentify", e.toString());
        }
    }

    @Override
    public void onBioCompletion() {
        // 宿主通知人脸SDK退出
        BioLog.debug("BioIdentify", "app通知人脸SDK退出" );
        // Reports result 1 with the stored context, the same value the anti-hijack failure path
        // sends.
        Builder.setFaceResult(mContext, 1);
    }
}
