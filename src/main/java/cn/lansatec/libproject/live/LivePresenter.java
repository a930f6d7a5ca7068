package cn.lansatec.libproject.live;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import lansatec.live.define.CwFaceErrcode;

import cn.lansatec.DetectCallback;
import cn.lansatec.FaceSdk;
import cn.lansatec.ImageFrame;
import cn.lansatec.ScreenCheckResult;
import cn.lansatec.SdkListener;
import cn.lansatec.jni.WatermarkSdk;
import cn.lansatec.libproject.VersionUtil;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.sdk.entity.live.FaceLivingImg;
import cn.lansatec.sdk.entity.live.FaceRect;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.RootUtil;
import cn.lansatec.util.Util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>活体Presenter类功能如下：</p>
 * <ol>
 * <li><p>算法初始化</p></li>
 * <li><p>截图操作</p></li>
 * <li><p>释放算法资源</p></li>
 * </ol>
 */
public class LivePresenter implements LiveContract.Presenter, DetectCallback, SdkListener {

    /**
     * 是否跳过动作回调
     */
    private volatile boolean suppressCallbacks;

    private static final String TAG = "CwLivePresenter";
    private LiveContract.View2 view;
    private CwLiveConfig config;
    /**
     * Used until setFrameRate is called. Each pushed frame carries the current rate.
     */
    private static final int DEFAULT_FRAME_RATE = 32;
    //检测帧率
    private int frameRate=DEFAULT_FRAME_RATE;

    private FaceSdk sdk;
    private volatile boolean detecting;
    /**
     * Read outside the lock by feedFrame and the detect callbacks, and written in startDetect and
     * stopDetect, hence volatile.
     */
    private volatile int actionType;
    /**
     * Counts the successful actions still needed. Front verification starts when it reaches zero.
     */
    private volatile int remainingActions;


    //每个动作开始时的帧
    private final HashMap<Integer, FaceDetectFrame> actionFrames = new LinkedHashMap<>(8);
    //每个动作完成时的帧
    private final HashMap<Integer, FaceDetectFrame> finishFrames=new LinkedHashMap<>(8);

    /**
     * 算法配置
     */
    // 最大检测人脸数
    private static final int MAX_FACE_NUM_PER_IMG = 2;
    private Context context;
    // 算法最大平均亮度
    private static final float MAX_BRIGHTNESS = 0.95f;
    // 算法流控阈值
    private static final float FLOW_THRESHOLD = 0.6f;
    private WatermarkSdk watermarkSdk;
    /**开始新动作后是否需要记录首帧*/
    private final AtomicBoolean pendingCapture = new AtomicBoolean(false);

    public LivePresenter(Context context, CwLiveConfig config, LiveContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
        this.view.setLiveConfig(config);
        this.config = Util.checkNotNull(config);
        this.view=Util.checkNotNull(view);
        this.context = Util.checkNotNull(context);
        this.sdk = new FaceSdk();
        // 设置轨迹动作数量
        int actionCount = config.getActionCount();
        // 一个开始动作和若干个轨迹动作
        remainingActions = actionCount + 1;
        // A non-zero flash type adds one light step. Example: actionCount 2 with flash on needs 2
        // + 1 + 1 = 4 successes.
        if (config.getFlashType() != 0)
            ++remainingActions;
    }

    @Override
    public int activateLicence(String packageName, String licence, String licenceLocal) {
        // The host's own package name goes first, followed by the caller-supplied one.
        return sdk.activate(context.getPackageName(), packageName, licence, licenceLocal);
    }

    @Override
    public String getErrorMessage(int errorCode) {
        // After releaseSdk the sdk is null and no message is produced.
        if (sdk == null)
            return null;
        // 0 is the default variant. 1 and 2 follow the VersionUtil checks, and the first match
        // wins.
        int whichVersion=0;
        if(VersionUtil.isShanDongVersion())
            whichVersion=1;
        else if(VersionUtil.isHuaXiaVersion())
            whichVersion=2;
        return sdk.getResultInfo(new CwFaceErrcode(errorCode),config.getEncryptType(), RootUtil.getDeviceRiskScore(context,false), config.getBizParams(),whichVersion);
    }

    @Override
    public synchronized void resetSession() {
        // Does nothing once releaseSdk has cleared config.
        if(config==null){
            return;
        }
        if (sdk != null) sdk.reset();
        // This is the same count as in the constructor, so keep both formulas in step.
        remainingActions = config.getActionCount() + 1;
        if (config.getFlashType() != 0)
            ++remainingActions;
    }

    @Override
    public void onNativeError(int module, int code, String info, String exception) {
        LoggerUtil.e(String.format(Locale.CHINA,"native error info: sdk type = %d,errorCode = %d," +
                "jniMethodName = %s, algoMethodName = %s",module, code, info, exception));
    }

    @Override
    public void setSdkParam(String Key, float f) {
        this.sdk.setParam(Key,f);
    }

    @Override
    public void feedFrame(byte[] frame, int width, int height, int format,
                          int cameraType, int detectStage, int imgOrientation, int exposure, int gain) {
        // Frames that arrive while not detecting are dropped. Each pushed frame is tagged with the
        // action current at push time.
        if (detecting) {
                sdk.pushFrame(new FaceDetectFrame(frame, frame.length,  width,  height,
                        detectStage, format, cameraType, frameRate, actionType,
                        2, imgOrientation, exposure, gain));
            }
    }

    @Override
    public boolean checkScreenImages(List<ImageFrame> imageFrames) {
        // No images means nothing to reject, so the check passes.
        if (imageFrames == null || imageFrames.isEmpty()) {
            return true;
        }
        // Only the two VersionUtil variants run the screen check. All others pass.
        if (!VersionUtil.isFantifraudVersion() && !VersionUtil.isShanDongVersion()) {
            return true;
        }
        LoggerUtil.e("screenImagesCheck: " + imageFrames.size());
        ScreenCheckResult result = new ScreenCheckResult();
        CwFaceErrcode errorCode = sdk.screenCheck(imageFrames, result);
        // Passes only on code 0 with passed set to true. A null code or a null passed counts as
        // failure.
        return errorCode != null && errorCode.getValue() == 0 && result.passed != null && result.passed;
    }

    @Override
    public synchronized void stopDetect() {
        // The callback is detached before detection is switched off, and actionType returns to 0.
        if (sdk != null) {
            sdk.setDetectCallback((DetectCallback) null);
            sdk.setDetectEnabled(false);
        }
        detecting = false;
        actionType = 0;
    }
    @Override
    public synchronized void startDetect(int actionType) {
        // Action 1 starts a new round: the step count is restored and frames captured in the
        // previous round are cleared.
        if (actionType == 1) {
            // 重置轨迹检测状态和参数
            resetSession();
            actionFrames.clear();
            finishFrames.clear();
        }

        // Makes the first detect callback of this action store its frame in actionFrames.
        pendingCapture.set(true);
        // 设置活体探测状态
        detecting = true;
        // -1 runs detection as action 8, while onFaceDetect stops right after reporting face info.
        if(actionType == -1){
       //免加载，取消UI动作回调
            this.actionType = 8;
            suppressCallbacks = true;
        }else {
            this.actionType = actionType;
            suppressCallbacks = false;
        }
        // 注册检测回调并开始检测
        if (sdk == null) {
            return;
        }
        // State is set before the callback is registered, so the first callback sees the new
        // action. Once the sdk is released, the state still changes but no callback arrives.
        sdk.setDetectCallback((DetectCallback) this);
        sdk.setDetectEnabled(true);

    }

    public void setFrameRate(int frameRate){
        this.frameRate=frameRate;
    }


    /**
     * Returns the init error code unchanged. Parameters are applied only after a successful init,
     * and 0 means ready.
     */
    @Override
    public int initSdk() {
        String TAG = LivePresenter.TAG;
        LoggerUtil.d("============================================================================");
        sdk.setSdkListener((SdkListener)this);
        int errorCode = sdk.init(this.context, config.getLicence(), config.getPackageLicence(), "", "",1, true);
        if (errorCode != 0) {
            LoggerUtil.e(TAG+".initSdk：算法初始化失败，错误码：" + errorCode);
            return errorCode;
        }
        sdk.setParam("min_face", config.getMinFace());
        sdk.setParam("max_face", config.getMaxFace());
        sdk.setParam("spooflevel", config.getSpoofLevel());
        sdk.setParam("maxFaceNumPerImg", MAX_FACE_NUM_PER_IMG);
        sdk.setParam("max_brightness", MAX_BRIGHTNESS);
        sdk.setParam("flow_thres", FLOW_THRESHOLD);
        sdk.setParam("mask",1.0f);
        sdk.setParam("face_missing_interval", config.getFaceMissingMillisecond());
        sdk.setParam("compress_level",config.getImageCompressionRatio());
        sdk.setParam("maximum_message_size",config.getMaxHackParamSize());
        if (!TextUtils.isEmpty(config.getSaveLogoPath()) && !TextUtils.isEmpty(config.getSaveLogoPath())) {
            sdk.setSavePath(config.getSaveLogoPath(), true, true);
        }

        LoggerUtil.i(TAG+".initSdk: SDK版本信息：" + sdk.getVersion());
        return 0;
    }

    /**
     * A null face, a null rect or an empty rect counts as inside, so position checks never fail in
     * full-frame mode.
     */
    private boolean isFaceInRect(Rect currRect, FaceRect faceRect) {
        if (currRect == null || faceRect == null || currRect.isEmpty()) {
            return true;
        }
        return currRect.contains(faceRect.getX(), faceRect.getY(),
                faceRect.getX() + faceRect.getWidth(),
                faceRect.getY() + faceRect.getHeight());
    }

    /**
     * Order matters. Face info always reaches the view first. Then suppression, multi-face,
     * light-attack and no-face checks run, and finally the err ranges decide the single callback
     * sent.
     */
    @Override
    public void onFaceDetect(int err, int errChild, int faceCount, FaceInfo[] faces, FaceDetectFrame detectFrame) {
        if (view == null || config == null) {
            return;
        }
        view.onFaceInfo(faces, faceCount);
        if (suppressCallbacks) {
            return;
        }
        // When faces is non-null it must hold at least one entry, since index 0 is read.
        if (faces != null && faces[0] != null) {
            detectFrame.setFaceRect(faces[0].getRect());
        }
        // Only the first frame after startDetect is kept per action, and it replaces any earlier
        // frame stored under the same action.
        if (config.isReturnActionPic() && actionType != 1) {
            boolean replace = pendingCapture.getAndSet(false);
            if (replace) {
                actionFrames.put(actionType, detectFrame);
            }
        }

        // 多人脸检测
        if (config.isCheckMultiFace()) {
            // When multi-face checking is on, more than one face ends handling with tip 701, even
            // for an action result.
            if (faceCount > 1) {
                view.onSwitchTips(701, actionType);
                return;
            } else if (actionType == 512) {
                if (err == 1 && faceCount == 1) {
                    view.onSwitchTips(0, actionType);
                }
            }
        }

        // For action 512, err -20, -21 and -22 map to attacks 723, 732 and 731, and nothing else
        // is reported.
        if (actionType == 512 &&
                (err == -20 ||
                        err == -21 ||
                        err == -22)) {
            switch (err) {
                case -20:
                    view.onAttack(723);
                    break;
                case -21:
                    view.onAttack(732);
                    break;
                case -22:
                    view.onAttack(731);
                    break;
                default:
                    break;

            }
            return;
        }

        // Checked before err. For actions 0 and 1 this is a tip; for later actions it is treated
        // as an attack.
        if (errChild == 20002) { // 未检测到人脸
            if (actionType == 0 ||
                    actionType == 1) {
                view.onSwitchTips(9, actionType);
            } else {
                view.onAttack(700);
            }
            return;
        }

        // 根据错误码返回对应信息
        if (err > 20000) {
            // err above 20000 goes straight to the view as a tip. 1 is an action success,
            // negatives map to attack codes, and 0 or 2 to 20000 go through notifySwitchTips.
            this.view.onSwitchTips(err, actionType);
        } else if (err <= 1 && err != 0) {
            if (err == 1) {
                handleActionResult(err,  errChild, faceCount,faces,detectFrame);
            } else {
                // 检测攻击类型
                switch (err) {
                    case -102:
                        view.onAttack(737);
                        break;
                    case -101:
                        view.onAttack(736);
                        break;
                    case -100:
                        view.onAttack(735);
                        break;
                    case -9:
                        view.onAttack(707);
                        break;
                    case -8:
                        view.onAttack(704);
                        break;
                    case -7:
                        view.onAttack(702);
                        break;
                    default:
                        // Any other negative err is reported as 708 and logged.
                        view.onAttack(708);
                        LoggerUtil.e("CwLivePresenter.onFaceDetect:其他攻击"+err);
                        break;
                }
            }
        } else {
            // 如果不是检测成功，Switch侦测结果
            notifySwitchTips(err, errChild,faceCount,faces, detectFrame);
        }
    }




    /**
     * 如果提示切换动作，则需要调用该方法去提示用户去做相关动作
     */

    private void notifySwitchTips(int errCode, int errChild,int faceCountFlag,
                                  FaceInfo[] faceInfos,FaceDetectFrame detectFrame) {

        //识别区域为空（全屏检测）时不处理超出识别区域的错误
        if ((errCode == 8 ||errCode == 4 ) &&
                !view.getRecogRect().isEmpty()) {

            //判断人脸框是否在识别区域外
            if (faceInfos!=null && faceInfos[0] != null){

                // For err 8 or 4 with a non-empty rect, the code is replaced by the first failing
                // edge, checked in the order top, bottom, left, right. A face inside keeps the
                // original code.
                final Rect recogRect = view.getRecogRect();
                FaceRect faceRect = faceInfos[0].getRect();

                if (faceRect.getY() < recogRect.top) {
                    errCode = 726;
                }  else if ((faceRect.getY() + faceRect.getHeight() ) > recogRect.bottom) {
                    errCode = 728;
                } else if (faceRect.getX()  < recogRect.left ) {
                    errCode = 725;
                } else if ((faceRect.getX()  + faceRect.getWidth()) > recogRect.right) {
                    errCode = 727;
                }
            }
        }

        // err 0 with no face becomes 9. With a face and a non-empty rect, actions 1, 8 and 16 get
        // 730 when the face is inside, and actions 2 and 4 get a position code. faceInfos[0] must
        // be present whenever the count is at least 1.
        if (errCode == 0) {
            if (faceCountFlag == 0) {//没有检测到人脸
                errCode = 9;
            } else if (faceCountFlag >= 1) {// 能检测到人脸
                //获取识别区域
                if (actionType == 1 ||
                        actionType == 8 ||
                        actionType == 16) {
                    if (!view.getRecogRect().isEmpty()) {
                        if (isFaceInRect(view.getRecogRect(), faceInfos[0].getRect())) {
                            errCode = 730;
                        }
                    }
                }else if (actionType == 2
                        || actionType == 4) {
                    if (!view.getRecogRect().isEmpty()) {
                        errCode = checkFacePosition(view.getRecogRect(), faceInfos[0].getRect());
                    }
                }
            }
        }
        view.onSwitchTips(errCode, actionType);
    }

    /**
     * Returns 730 when the face is inside rect, otherwise the code for the first failing edge.
     * Example: rect top 100 and face y 80 gives 726.
     */
    private int checkFacePosition(Rect rect, FaceRect faceRect) {
        int errCode = 730;
        if (!isFaceInRect(rect, faceRect)) {
            if (faceRect.getY() < rect.top) {
                errCode = 726;
            }  else if ((faceRect.getY() + faceRect.getHeight() ) > rect.bottom) {
                errCode = 728;
            } else if (faceRect.getX()  < rect.left) {
                errCode = 725;
            } else if ((faceRect.getX()  + faceRect.getWidth()) > rect.right) {
                errCode = 727;
            }
        }
        return errCode;
    }

    /**
     * Successes for actions 2 and 4 are ignored while the face is outside the recognition rect, so
     * they do not count toward remainingActions.
     */
    private void handleActionResult(int err,  int errChild,
                                    int faceCountFlag,FaceInfo[] faceInfos,
                                    FaceDetectFrame detectFrame) {
        //人脸框不在识别区域内时不处理该结果
        if (faceInfos!=null && faceInfos[0] != null && faceInfos[0].getRect() != null
                && (actionType == 2
                    || actionType == 4)
                && !isFaceInRect(view.getRecogRect(), faceInfos[0].getRect())) {
            return;
        }

        if (view == null || config == null) {
            return;
        }
        // Keeps the latest success frame per action. Actions 1 and 512 are not stored.
        if (config.isReturnActionPic() && actionType != 1 && actionType != 512) {
            finishFrames.put(actionType, detectFrame);
        }
        // A light step reports onLightFinish, and it only counts once isAllLightColor returns
        // true.
        if (actionType == 512) {
            view.onLightFinish(actionType, detectFrame);
            if (!view.isAllLightColor()) {
                return; // 仍然需要做动态验证
            }
        }

        // 检测成功之后再回调
        this.view.onActionFinish(actionType, detectFrame);

        // Every counted success decrements the counter. Only the last one continues to front
        // verification.
        if (--remainingActions != 0) {
            return;
        }

        view.onFrontVerifyStart();


        // 如果是动作活体检测成功，获取前摄图片做人脸识别
        final FaceLivingImg livingImg = sdk.getLivingImage(0, config.getImageCompressionRatio(),config.getEncryptType());
        String Base64Video = "";
        // 检测可能的前摄篡改攻击，并组装返回信息
        boolean faceVerifyRet = true;
        // When front hack checking is off, the result stays true.
        if (config.isFrontHack()) {
            //判断是否为Hook攻击
            faceVerifyRet = sdk.isFrontImageValid();
        }
        // 开始获取人脸识别检测结果
        CwFaceErrcode faceCode = new CwFaceErrcode(errChild);
        int publicKeyIndex = config.getPublicKeyIndex();
        int compressionRatio = config.getImageCompressionRatio();
        LoggerUtil.e("----errCode", String.valueOf(errChild));
        String json = sdk.getResultInfo(faceCode,config.getEncryptType(), RootUtil.getDeviceRiskScore(context,false),
                config.getBizParams(),0);
        // The result must contain a comma. The text before the first comma becomes json, and the
        // text after it, up to any next comma, becomes hackParam.
        String[] splits=json.split(",");
        String hackParam=splits[1];
        json=splits[0];
        // Without a living image the result is still delivered, with null image fields.
        if (livingImg == null) {
            this.view.onFrontVerifyEnd(
                    new LiveInfo(json,hackParam, null, null, null, null, actionFrames, finishFrames, Base64Video, null, publicKeyIndex), faceVerifyRet);
            return;
        }
        if (view == null || config == null) {
            // 确认view和controller上下文环境是否被回收，回收了则不予回调
            return;
        }
        this.view.onFrontVerifyEnd(new LiveInfo(json,hackParam, livingImg.getEncData(),
                livingImg.getData(),  livingImg.getClipFaceData(compressionRatio),
                null, actionFrames, finishFrames, Base64Video, null, publicKeyIndex), faceVerifyRet);
    }

    @Override
    public void releaseSdk() {
        // After this the presenter cannot be reused: getErrorMessage returns null, resetSession
        // does nothing and onFaceDetect returns early.
        if (sdk != null) {
            sdk.release();
            sdk = null;
        }
        if (watermarkSdk != null) {
            watermarkSdk.cwUninit();
            watermarkSdk = null;
        }
        context = null;
        config = null;
        view = null;
    }

}
