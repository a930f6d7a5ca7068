/*
 * Holds the settings for one face liveness-detection session as a fluent builder: each setter
 * stores a value and returns this, getters read it back, and the startActivty overloads hand the
 * finished object to Builder. Several defaults and setters depend on VersionUtil build flags,
 * which gate the flash mode, timeouts, intercepted error codes and voiceprint. When
 * platformActionSequence is non-null it overrides the local action settings, and getFlashType,
 * getActionCount, getActionList and getRandomActionList then parse that comma-separated string
 * instead. getRandomActionList builds the final action order with action 1 in front, and it can
 * rewrite actionCount and reorder actionList in place. clone copies the lists into new ones but
 * shares callbacks and class references, and transient members do not survive serialization.
 */
package cn.lansatec.libproject.config;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.lansatec.DefaultEnc;
import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.VersionUtil;
import cn.lansatec.libproject.callback.ErrorDialogRetryCallback;
import cn.lansatec.libproject.callback.FaceStageCallback;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.callback.FrontLiveCallback;
import cn.lansatec.libproject.callback.ResultCallBack;
import cn.lansatec.libproject.callback.ResultPageCallback;
import cn.lansatec.libproject.enc.IEnc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 活体检测配置
 */
public class CwLiveConfig implements Serializable {

    /**
     * Flash modes accepted by flashType. Outside the isShanDongVersion and isFantifraudVersion
     * builds, the constructor, the setter and clone all coerce the value to FLASH_NONE, and
     * getFlashType may replace it again when a platform sequence is set.
     */
    public static final int FLASH_NONE = 0;
    public static final int FLASH_PREPARE = 1;
    public static final int FLASH_ACTION = 2;

    private static final long serialVersionUID = 1L;
    /**
     * Shared defaults that every new instance's actionList and interceptErrorCode point to by
     * reference. They are filled once in the static block and are not copied per instance.
     */
    private static final List<Integer> defaultActionList = new ArrayList<>();
    private static final List<Integer> defaultInterceptErrorCodes = new ArrayList<>();

    static {
        // Default candidates in the order mouth (16), blink (8), left turn (2), right turn (4).
        // These are the same codes that parseActionSequence maps from M, E, L and R.
        defaultActionList.add(16);
        defaultActionList.add(8);
        defaultActionList.add(2);
        defaultActionList.add(4);

        // The build flag is read once, when the class loads. The isBODLLVersion build gets four
        // intercepted codes and every other build gets ten.
        if (VersionUtil.isBODLLVersion()) {
            defaultInterceptErrorCodes.add(704);
            defaultInterceptErrorCodes.add(736);
            defaultInterceptErrorCodes.add(737);
            defaultInterceptErrorCodes.add(735);
        } else {
            defaultInterceptErrorCodes.add(700);
            defaultInterceptErrorCodes.add(702);
            defaultInterceptErrorCodes.add(704);
            defaultInterceptErrorCodes.add(736);
            defaultInterceptErrorCodes.add(737);
            defaultInterceptErrorCodes.add(735);
            defaultInterceptErrorCodes.add(708);
            defaultInterceptErrorCodes.add(714);
            defaultInterceptErrorCodes.add(707);
            defaultInterceptErrorCodes.add(705);
        }
    }

    /**
     * 授权数据
     */
    private String licence = "";

    /**
     * 授权请求报文
     */
    private String packageLicence = "";

    /**
     * 闪光灯类型
     */
    private int flashType = FLASH_ACTION;

    /**
     * 动作组数量
     */
    private int actionGroupCount = 1;

    /**
     * 刷脸动作数量
     */
    private int actionCount = 3;

    /**
     * 首位动作必须是眨眼
     */
    private boolean mustBlink = VersionUtil.isBOCVersion() ? true : false;

    /**
     * 刷脸动作列表
     */
    private List<Integer> actionList = defaultActionList;

    /**
     * 刷脸动作随机
     */
    private boolean randomAction = true;

    /**
     * 是否返回刷脸动作过程图片
     */
    private boolean returnActionPic = false;

    /**
     * 检测前待机超时时间
     */
    private int prepareStageTimeout = 0;

    /**
     * 检测动作组检测超时时间
     */
    private int actionStageTimeout = VersionUtil.isBODGLVersion() ? 0 : 8;

    /**
     * 是否语音播报
     */
    private boolean playSound = true;

    /**
     * 是否显示指示箭头
     */
    private boolean showArrow = false;

    /**
     * 是否上传数据
     */
    private volatile boolean pushFrame = true;

    /**
     * 防攻击模式
     */
    private int hackMode = 2;

    /**
     * 防攻击模式：攻击的最大图片大小
     */
    private int maxHackParamSize = (VersionUtil.isBeiJingZhongDunVersion() ? 150 : 500);

    /**
     * 是否显示前置页面
     */
    private boolean showReadyPage = true;

    /**
     * 是否显示结果页面
     */
    private boolean showSuccessResultPage = true;
    /**
     * 是否显示失败结果页面
     */
    private boolean showFailResultPage = true;
    /**
     * 是否显示失败结果页面的重新开始按钮
     */
    private boolean showFailRestartButton = true;

    /**
     * 展示的页面宽度
     */
    private int pageWidth;

    /**
     * 是否检测ROOT
     *
     * 注：若需要拦截后续流程请配套 {@link #interceptUnsafeRuntimeEnvironment} 使用
     */
    private boolean checkRuntimeEnvironment = true;
    /**
     * 是否在动作不一致时，中断活检流程
     */
    private boolean actionInconsistentInterrupt = false;
    /**
     * 是否拦截不安全运行环境
     */
    private boolean interceptUnsafeRuntimeEnvironment = true;
    /**
     * 是否检测攻击APP
     */
    private boolean checkBusyBox = false;
    /**
     * 是否打开异端
     */
    private boolean secureOn = false;
    /**
     * 人脸类型
     */
    private int facing = 1;
    /**
     * 结果LOGO保存路径
     */
    private String saveLogoPath = "";
    /**
     * 图片压缩率
     */
    private int imageCompressionRatio = VersionUtil.isBeiJingZhongDunVersion() ? 75 : 90;
    /**
     * 横竖屏
     */
    private boolean landscape;
    /**
     * 语言
     */
    private Locale locale = Locale.SIMPLIFIED_CHINESE;
    /**
     * 隐藏水印
     */
    private String hiddenWatermask;
    /**
     * 提示语
     */
    private String bottomTipsString;
    /**
     * 平台ID
     */
    private String platformSessionId = "";
    /**
     * 平台场景
     */
    private String platformSceneId = "";
    /**
     * 平台流水
     */
    private String platformFlowId = "";
    /**
     * 动作序列
     */
    private String platformActionSequence = null;
    /**
     * 自定义参数
     */
    private String bizParams = "";
    /**
     * 是否展示错误提示框
     */
    private boolean errorDialog = VersionUtil.isBODGLVersion() || VersionUtil.isBODLLVersion();
    /**
     * 拦截过程错误提示，该数组中添加的错误将拦截并提示
     */
    private List<Integer> interceptErrorCode = defaultInterceptErrorCodes;
    /**
     * 是否检查屏幕异常
     */
    private boolean checkScreen = VersionUtil.isShanDongVersion() || VersionUtil.isFantifraudVersion();
    /**
     * 美颜
     */
    private boolean beauty = false;
    /**
     * Stored and copied by clone without any range check; the setters pass values through
     * unchanged.
     */
    private int beautyLevel = 2;
    private int beautyType = 6;
    /**
     * 检测多人脸
     */
    private boolean checkMultiFace = false;
    /**
     * 加密方式
     */
    private int encryptType = VersionUtil.isBeiJingZhongDunVersion() ? 6 : 0;
    /**
     * 是否录制视频
     */
    private boolean recordVideo = true;
    /**
     * 是否录制音频
     */
    private boolean recordAudio = false;
    /**
     * 人脸丢失时长，单位毫秒
     */
    private int faceMissingMillisecond = 100;

    /**
     * 防攻击模式：参数加密实现
     */
    @Deprecated
    private transient IEnc faceParamsEnc = new DefaultEnc();
    /**
     * 自定义页面
     */
    private transient Class fragmentClass;
    /**
     * 自定义指引页面
     */
    private transient Class guideFragmentClass;
    /**
     * 单独替换人脸检测包类
     */
    private transient Class faceTrackClass;
    /**
     * These members are transient, so Java serialization skips them. Field initializers do not run
     * on deserialization, so they come back null, including cwBaseUiConfig and faceParamsEnc,
     * which otherwise start with defaults.
     */
    private transient FrontLiveCallback frontLiveCallback;
    private transient ResultCallBack resultCallBack;
    private transient FrontDetectCallback frontDetectCallback;
    /**
     * 页面点击按钮回调
     */
    private transient ResultPageCallback resultPageCallback;
    /**
     * Starts as the library's default UI config. clone hands this same object to the copy rather
     * than duplicating it.
     */
    private transient CwBaseUiConfig cwBaseUiConfig = CwBaseUiConfig.getDefaultUiConfig();
    /**
     * 人脸维度回调
     */
    private transient FaceStageCallback faceStageCallback;
    /**
     * 超时重试回调。包括指引页面、超时页面
     */
    private transient ErrorDialogRetryCallback errorDialogRetryCallback;

    /**
     * 公钥
     */
    private String publicKey;
    /**
     * 公钥版本
     */
    private int publicKeyIndex;

    /**
     * 声纹
     */
    private boolean voiceprint;
    /**
     * 声纹文本
     */
    private String voiceprintString;

    /**
     * 是否显示摄像头切换按钮，默认不显示
     */
    private boolean showSwitchCamera = false;

    /**
     * 流程超时后是否显示超时弹框
     */
    private boolean showTimeoutDialog = true;

    /**
     * 是否动画结束后检测
     */
    private boolean liveDetectAfterAnim = false;

    /**
     * 伪造识别
     */
    private float spoofLevel = 0f;

    /**
     * 人脸框最大检测范围
     */
    private float maxFace = 320f;

    /**
     * 人脸框最小检测范围
     */
    private float minFace = 200f;

    public CwLiveConfig() {

        // The field initializer sets FLASH_ACTION, so on other builds this resets it to FLASH_NONE
        // before any setter runs.
        if (!VersionUtil.isShanDongVersion() && !VersionUtil.isFantifraudVersion()) {
            flashType = FLASH_NONE;
        }
        // Keeps actionCount at 0 whenever the resulting flash mode is FLASH_PREPARE, so the
        // prepare-flash mode carries no local actions.
        if (flashType == FLASH_PREPARE) {
            actionCount = 0;
        }
    }

    /**
     * Static helper that only forwards the context and result code to Builder.setFaceResult; it
     * touches no configuration field.
     */
    public static void setFaceResult(Context context, int result) {
        Builder.setFaceResult(context, result);
    }

    /**
     * 授权号
     *
     * @param licence
     * @return
     */
    public CwLiveConfig licence(String licence) {
        this.licence = licence;
        return this;
    }

    /**
     * 授权请求报文
     * @param packageLicence
     * @return
     */
    public CwLiveConfig packageLicence(String packageLicence) {
        this.packageLicence = packageLicence;
        return this;
    }

    /**
     * 闪光灯类型
     * {@link CwLiveConfig#FLASH_NONE}
     * {@link CwLiveConfig#FLASH_PREPARE}
     * {@link CwLiveConfig#FLASH_ACTION}
     *
     * @param flashType
     */
    public CwLiveConfig flashType(int flashType) {

        // Uses the same gate as the constructor. On other builds any requested mode, for example
        // FLASH_PREPARE, is stored as FLASH_NONE, and the caller's value is dropped without
        // notice.
        if (VersionUtil.isShanDongVersion() || VersionUtil.isFantifraudVersion()) {
            this.flashType = flashType;
        } else {
            this.flashType = FLASH_NONE;
        }
        return this;
    }

    /**
     * 动作组数量，当前设置不生效
     * @param actionGroupCount
     * @return
     */
    public CwLiveConfig actionGroupCount(int actionGroupCount) {
        return this;
    }

    /**
     * 每个阶段刷脸动作数量
     *
     * @param actionCount
     * @return
     */
    public CwLiveConfig actionCount(int actionCount) {
        // Not clamped here. getRandomActionList later lowers it to the candidate list size, for
        // example 5 with four candidates becomes 4, and that reduced value stays in the field.
        this.actionCount = actionCount;
        return this;
    }

    /**
     * 首位动作必须是眨眼
     *
     * @param mustBlink
     * @return
     */
    public CwLiveConfig mustBlink(boolean mustBlink) {
        // Only getRandomActionList reads this, and only on the local action path; a platform
        // action sequence bypasses it.
        this.mustBlink = mustBlink;
        return this;
    }

    /**
     * 候选动作，为空时保持原值
     *
     * @param actionList
     * @return
     */
    public CwLiveConfig actionList(List<Integer> actionList) {
        // Null or empty input keeps the previous list, which starts as the shared default. A
        // non-empty list is kept by reference, and the random path of getRandomActionList shuffles
        // it in place, so the order of the caller's own list can change.
        if (actionList != null && !actionList.isEmpty()) {
            this.actionList = actionList;
        }
        return this;
    }

    /**
     * 是否随机
     *
     * @param randomAction     true候选动作中随机[默认]<br/>false按候选动作顺序取
     * @return
     */
    public CwLiveConfig randomAction(boolean randomAction) {
        // When false, getRandomActionList takes the first actionCount entries of actionList in
        // their given order and does no shuffling unless mustBlink forces a blink.
        this.randomAction = randomAction;
        return this;
    }

    /**
     * 返回过程图标
     *
     * @param returnActionPic     是否返回过程图片到回调接口，默认false
     * @return
     */
    public CwLiveConfig returnActionPic(boolean returnActionPic) {
        this.returnActionPic = returnActionPic;
        return this;
    }

    /**
     * 前置等待超时
     *
     * @param timeout         前置检测阶段的超时时间，小于0时取0
     * @return
     */
    public CwLiveConfig prepareStageTimeout(int timeout) {
        this.prepareStageTimeout = Math.max(timeout, 0);
        return this;
    }

    /**
     * 等待超时
     *
     * @param timeout        动作执行阶段的超时时间
     * @return
     */
    public CwLiveConfig actionStageTimeout(int timeout) {
        // Non-positive values become 8 only on the isCEBGVLVersion build. Elsewhere 0 or a
        // negative value is stored as given, so -1 stays -1. The field default is 0 on the
        // isBODGLVersion build and 8 otherwise.
        this.actionStageTimeout = (timeout <= 0 && VersionUtil.isCEBGVLVersion()) ? 8 : timeout;
        return this;
    }

    /**
     * 是否语音播报
     *
     * @param playSound         默认true
     * @return
     */
    public CwLiveConfig playSound(boolean playSound) {
        this.playSound = playSound;
        return this;
    }

    /**
     * 是否显示指示箭头
     *
     * @param showArrow          默认false
     * @return
     */
    public CwLiveConfig showArrow(boolean showArrow) {
        this.showArrow = showArrow;
        return this;
    }

    /**
     * 图片是否上传
     *
     * @param pushFrame         默认true
     * @return
     */
    public CwLiveConfig pushFrame(boolean pushFrame) {
        // The backing field is volatile, so a change made on one thread is visible to readers on
        // another thread without extra locking.
        this.pushFrame = pushFrame;
        return this;
    }

    /**
     * 刷脸攻击模式
     *
     * @param hackMode 见AppLansaTecDataType.CW_NOHACK,CW_NOREPLAYHACK,CW_NOREFLECTHACK,CW_FULLHACK,CW_FRONTHACK
     * @return
     */
    public CwLiveConfig hackMode(int hackMode) {
        // Stored without validation. isFrontHack treats the value 1 as the front mode.
        this.hackMode = hackMode;
        return this;
    }

    /**
     * 防攻击的最大参数大小
     *
     * @param maxHackParamSize
     * @return
     */
    public CwLiveConfig maxHackParamSize(int maxHackParamSize) {
        // Stored as given, but clone raises it to at least 300. For example, the 150 default of
        // the isBeiJingZhongDunVersion build becomes 300 in a copy.
        this.maxHackParamSize = maxHackParamSize;
        return this;
    }

    /**
     * 是否显示Ready页
     *
     * @param showReadyPage 默认true
     * @return
     */
    public CwLiveConfig showReadyPage(boolean showReadyPage) {
        this.showReadyPage = showReadyPage;
        return this;
    }

    /**
     * 是否显示结果页面
     *
     * @param showSuccessResultPage 默认true
     * @return
     */
    public CwLiveConfig showSuccessResultPage(boolean showSuccessResultPage) {
        this.showSuccessResultPage = showSuccessResultPage;
        return this;
    }

    public CwLiveConfig showFailResultPage(boolean showFailResultPage) {
        this.showFailResultPage = showFailResultPage;
        return this;
    }

    public CwLiveConfig showFailRestartButton(boolean showFailRestartButton) {
        this.showFailRestartButton = showFailRestartButton;
        return this;
    }

    /**
     * 展示的页面宽度
     *
     * @param pageWidth
     * @return
     */
    public CwLiveConfig pageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
        return this;
    }

    /**
     * 是否检测当前设备是否Root，以及检测到不安全运行环境后是否拦截后续流程
     *
     * @param checkRuntimeEnvironment
     * @param interceptUnsafeRuntimeEnvironment
     * @return
     */
    public CwLiveConfig checkRuntimeEnvironment(boolean checkRuntimeEnvironment,
                                                boolean interceptUnsafeRuntimeEnvironment) {
        // Both flags are always written together, so a caller that only wants to change the check
        // flag must restate the intercept choice as well.
        this.checkRuntimeEnvironment = checkRuntimeEnvironment;
        this.interceptUnsafeRuntimeEnvironment = interceptUnsafeRuntimeEnvironment;
        return this;
    }

    /**
     * 是否检测有异端
     *
     * @param checkBusyBox
     * @return
     */
    public CwLiveConfig checkBusyBox(boolean checkBusyBox) {
        this.checkBusyBox = checkBusyBox;
        return this;
    }

    /**
     * 是否有异端
     *
     * @param secureOn
     * @return
     */
    public CwLiveConfig secureOn(boolean secureOn) {
        this.secureOn = secureOn;
        return this;
    }

    /**
     * 人脸类型
     *
     * @param facing
     * @return
     */
    public CwLiveConfig facing(int facing) {
        this.facing = facing;
        return this;
    }

    /**
     * logo保存路径
     *
     * @param saveLogoPath
     * @return
     */
    public CwLiveConfig saveLogoPath(String saveLogoPath) {
        this.saveLogoPath = saveLogoPath;
        return this;
    }

    /**
     * 自定义界面
     *
     * @param uiClass
     * @return
     */
    public CwLiveConfig ui(Class uiClass) {
        // Stored as a Class reference and not instantiated here. It is transient, so it is lost if
        // the config is serialized.
        this.fragmentClass = uiClass;
        return this;
    }

    /**
     * 自定义指引界面
     *
     * @param guideClass
     * @return
     */
    public CwLiveConfig guideUi(Class guideClass) {
        this.guideFragmentClass = guideClass;
        return this;
    }

    /**
     * 图片压缩比率
     *
     * @param imageCompressionRatio
     * @return
     */
    public CwLiveConfig imageCompressionRatio(int imageCompressionRatio) {
        // Not range-checked. The default is 75 on the isBeiJingZhongDunVersion build and 90
        // otherwise.
        this.imageCompressionRatio = imageCompressionRatio;
        return this;
    }

    /**
     * 页面切换回调
     *
     * @param frontLiveCallback 页面切换回调
     * @return
     */
    public CwLiveConfig frontLiveCallback(FrontLiveCallback frontLiveCallback) {
        this.frontLiveCallback = frontLiveCallback;
        return this;
    }

    /**
     * 结果回调
     *
     * @param resultCallBack 结果回调
     * @return
     */
    public CwLiveConfig resultCallBack(ResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
        return this;
    }

    /**
     * 预检回调
     *
     * @param frontDetectCallback 预检回调
     * @return
     */
    public CwLiveConfig frontDetectCallback(FrontDetectCallback frontDetectCallback) {
        this.frontDetectCallback = frontDetectCallback;
        return this;
    }

    /**
     * 结果页面回调
     *
     * @param resultPageCallback 结果页面回调
     * @return
     */
    public CwLiveConfig resultPageCallback(ResultPageCallback resultPageCallback) {
        this.resultPageCallback = resultPageCallback;
        return this;
    }

    /**
     * 语言
     *
     * @param locale
     * @return
     */
    public CwLiveConfig locale(Locale locale) {
        this.locale = locale;
        return this;
    }

    /**
     * 隐藏水印
     *
     * @param hiddenWatermask
     * @return
     */
    public CwLiveConfig hiddenWatermask(String hiddenWatermask) {
        this.hiddenWatermask = hiddenWatermask;
        return this;
    }

    /**
     * 底部提示语
     *
     * @param bottomTipsString
     * @return
     */
    public CwLiveConfig bottomTipsString(String bottomTipsString) {
        this.bottomTipsString = bottomTipsString;
        return this;
    }

    /**
     * 动作序列
     *
     * @param platformActionSequence
     * @return
     */
    public CwLiveConfig platformActionSequence(String platformActionSequence) {
        // Any non-null value, even an empty string, switches getFlashType, getActionCount,
        // getActionList and getRandomActionList to the platform path. Pass null to go back to the
        // local action settings.
        this.platformActionSequence = platformActionSequence;
        return this;
    }

    /**
     * 平台场景ID
     *
     * @param platformSceneId
     * @return
     */
    public CwLiveConfig platformSceneId(String platformSceneId) {
        this.platformSceneId = platformSceneId;
        return this;
    }

    /**
     * 平台会话ID
     *
     * @param platformSessionId
     * @return
     */
    public CwLiveConfig platformSessionId(String platformSessionId) {
        this.platformSessionId = platformSessionId;
        return this;
    }

    /**
     * 平台流程ID
     *
     * @param platformFlowId
     * @return
     */
    public CwLiveConfig platformFlowId(String platformFlowId) {
        this.platformFlowId = platformFlowId;
        return this;
    }

    /**
     * 业务参数
     *
     * @param bizParams
     * @return
     */
    public CwLiveConfig setBizParams(String bizParams) {
        this.bizParams = bizParams;
        return this;
    }

    public CwLiveConfig errorDialog(boolean errorDialog) {
        // Passes the shared static default list itself rather than a copy. clone later copies
        // whatever list is held.
        return errorDialog(errorDialog, defaultInterceptErrorCodes);
    }

    /**
     * 是否展示错误提示框
     *
     * @param errorDialog true 默认的错误弹框交互
     * false 统一返回失败，后续逻辑控制由客户自行处理
     * @param interceptErrorCode 拦截过程错误提示，该数组中添加的错误将拦截并提示
     * @return
     */
    public CwLiveConfig errorDialog(boolean errorDialog, List<Integer> interceptErrorCode) {
        this.errorDialog = errorDialog;
        // The list is kept by reference, null included, and clone copies it into a new ArrayList.
        this.interceptErrorCode = interceptErrorCode;
        return this;
    }

    /**
     * 是否检查屏幕
     *
     * @param checkScreen
     * @return
     */
    public CwLiveConfig checkScreen(boolean checkScreen) {
        this.checkScreen = checkScreen;
        return this;
    }

    /**
     * 是否美颜
     *
     * @param beauty
     * @return
     */
    public CwLiveConfig beauty(boolean beauty) {
        this.beauty = beauty;
        return this;
    }

    /**
     * 美颜等级
     *
     * @param beautyLevel
     * @return
     */
    public CwLiveConfig beautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
        return this;
    }

    /**
     * 美颜类型
     *
     * @param beautyType
     * @return
     */
    public CwLiveConfig beautyType(int beautyType) {
        this.beautyType = beautyType;
        return this;
    }

    /**
     * 是否检测多张人脸
     *
     * @param checkMultiFace
     * @return
     */
    public CwLiveConfig checkMultiFace(boolean checkMultiFace) {
        this.checkMultiFace = checkMultiFace;
        return this;
    }

    /**
     * 加密方式
     *
     * @param encryptType
     * @return
     */
    public CwLiveConfig encryptType(int encryptType) {
        // The default is 6 on the isBeiJingZhongDunVersion build and 0 otherwise. Values are not
        // checked here.
        this.encryptType = encryptType;
        return this;
    }

    /**
     * 是否录制视频
     *
     * @param record
     * @return
     */
    public CwLiveConfig recordVideo(boolean record) {
        this.recordVideo = record;
        return this;
    }

    /**
     * 人脸丢失时长，单位毫秒
     *
     * @param faceMissingMillisecond
     * @return
     */
    public CwLiveConfig faceMissingMillisecond(int faceMissingMillisecond) {
        this.faceMissingMillisecond = faceMissingMillisecond;
        return this;
    }

    /**
     * 设置参数加密实现
     *
     * @param faceParamsEnc
     * @return
     */
    @Deprecated
    public CwLiveConfig faceParamsEnc(IEnc faceParamsEnc) {
        // Replaces the DefaultEnc instance created by the field initializer. The field is
        // transient, so this setting does not survive serialization.
        this.faceParamsEnc = faceParamsEnc;
        return this;
    }

    /**
     * 设置UI配置
     *
     * @param cwBaseUiConfig
     */
    public CwLiveConfig liveUiConfig(CwBaseUiConfig cwBaseUiConfig) {
        this.cwBaseUiConfig = cwBaseUiConfig;
        return this;
    }

    /**
     * 设置人脸维度回调
     */
    public CwLiveConfig faceStageCallback(FaceStageCallback faceStageCallback) {
        this.faceStageCallback = faceStageCallback;
        return this;
    }

    /**
     * 设置超时重试回调。包括指引页面、超时页面
     */
    public CwLiveConfig errorDialogRetryCallback(ErrorDialogRetryCallback errorDialogRetryCallback) {
        this.errorDialogRetryCallback = errorDialogRetryCallback;
        return this;
    }

    /**
     * 设置人脸库TrackClass
     *
     * @param faceTrackClass
     * @return
     */
    public CwLiveConfig faceTrackClass(Class faceTrackClass) {
        this.faceTrackClass = faceTrackClass;
        return this;
    }

    public CwLiveConfig publicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }

    public CwLiveConfig publicKeyIndex(int keyIndex) {
        this.publicKeyIndex = keyIndex;
        return this;
    }

    /**
     * 动作不一致的话中断流程
     */
    public CwLiveConfig actionInconsistentInterrupt(boolean actionInconsistentInterrupt) {
        this.actionInconsistentInterrupt = actionInconsistentInterrupt;
        return this;
    }

    /**
     * 是否开启声纹
     * @param voiceprint true开启、false关闭
     * @return
     */
    public CwLiveConfig voiceprint(boolean voiceprint) {
        // Delegates with an empty phrase, so calling this overwrites any phrase set earlier
        // through the two-argument form.
        return voiceprint(voiceprint, "");
    }

    /**
     * 是否开启声纹，缺少录音组件时关闭
     * @param voiceprint true开启、false关闭
     * @param voiceprintString 声纹语句
     * @return
     */
    public CwLiveConfig voiceprint(boolean voiceprint, String voiceprintString) {
        // The phrase is stored even when voiceprint ends up disabled below.
        this.voiceprintString = voiceprintString;
        try {
            // Assigned before the class lookup so that the catch can override it. The flag stays
            // true only if voiceprint was requested, the isBOXALVersion build is active, and the
            // recorder class is on the classpath.
            this.voiceprint = voiceprint && VersionUtil.isBOXALVersion();
            // Class.forName loads and initializes the recorder class. A ClassNotFoundException
            // means the recording component is absent, and the catch then turns voiceprint off.
            Class.forName("com.dear.audiotools.AudioRecorder");
        } catch (ClassNotFoundException error) {
            this.voiceprint = false;
        }
        return this;
    }

    /**
     * 是否显示摄像头切换按钮
     * @param showSwitchCamera
     * @return
     */
    public CwLiveConfig showSwitchCamera(boolean showSwitchCamera){
        this.showSwitchCamera = showSwitchCamera;
        return this;
    }

    /**
     * 设置流程超时后是否显示超时弹框
     * @param showTimeoutDialog
     * @return
     */
    public CwLiveConfig showTimeoutDialog(boolean showTimeoutDialog){
        this.showTimeoutDialog = showTimeoutDialog;
        return this;
    }

    /**
     * 是否动画结束后检测
     *
     * @param liveDetectAfterAnim
     * @return
     */
    public CwLiveConfig setLiveDetectAfterAnim(boolean liveDetectAfterAnim) {
        this.liveDetectAfterAnim = liveDetectAfterAnim;
        return this;
    }

    /**
     * 设置伪造严格度
     *
     * @param level
     * @return
     */
    public CwLiveConfig spoofLevel(float level) {
        this.spoofLevel = level;
        return this;
    }

    /**
     * 设置人脸框最大检测尺寸，默认为 320
     *
     * @param size
     * @return
     */
    public CwLiveConfig isMaxFace(float size) {
        // Stored without comparing it to minFace, so callers must keep the pair ordered
        // themselves.
        this.maxFace = size;
        return this;
    }

    /**
     * 设置人脸框最小检测尺寸，默认为 200
     *
     * @param size
     * @return
     */
    public CwLiveConfig isMinFace(float size) {
        this.minFace = size;
        return this;
    }

    /**
     * 横竖屏
     *
     * @param landscape
     * @return
     */
    public CwLiveConfig landscape(boolean landscape) {
        this.landscape = landscape;
        return this;
    }

    /**
     * All three overloads forward this object itself, not a clone, to Builder together with the
     * given classes. The second adds the isStartService flag, and the third adds a presenter class
     * and an extra Bundle.
     */
    public void startActivty(Context from, Class<?> clz) {
        Builder.startLiveActivty(from, this, clz);
    }

    public void startActivty(Context from, Class<?> clz, boolean isStartService) {
        Builder.startLiveActivty(from, this, clz, isStartService);
    }

    public void startActivty(Context from, Class liveActivity, Class livePresenter, Bundle params) {
        Builder.startLiveActivity(from, this, liveActivity, livePresenter, params);
    }

    /**
     * Builds the copy through the public constructor rather than Object.clone, so the class needs
     * neither Cloneable nor any CloneNotSupportedException handling.
     */
    @Override
    public CwLiveConfig clone() {
        // Starting from a new instance means the constructor's version gating runs first; each
        // field is then overwritten from this object.
        CwLiveConfig config = new CwLiveConfig();

        config.licence = licence;

        config.packageLicence = packageLicence;

        config.checkRuntimeEnvironment = checkRuntimeEnvironment;

        config.interceptUnsafeRuntimeEnvironment = interceptUnsafeRuntimeEnvironment;

        config.checkBusyBox = checkBusyBox;

        config.secureOn = secureOn;

        // Reapplies the flash gate, so a copy never carries a mode that the current build does not
        // permit.
        config.flashType = VersionUtil.isShanDongVersion() || VersionUtil.isFantifraudVersion()
                ? flashType : FLASH_NONE;

        config.actionGroupCount = actionGroupCount;

        // Tests this object's flashType, not the gated value above. For example, a source with
        // FLASH_PREPARE and actionCount 3 gives a copy with actionCount 0.
        config.actionCount = flashType == FLASH_PREPARE ? 0 : actionCount;

        config.mustBlink = mustBlink;

        // The copy gets a fresh ArrayList, so shuffling or editing it leaves the source list and
        // the shared defaults untouched.
        config.actionList = new ArrayList<>(actionList);

        config.randomAction = randomAction;

        config.returnActionPic = returnActionPic;

        config.prepareStageTimeout = prepareStageTimeout;

        config.actionStageTimeout = actionStageTimeout;

        config.playSound = playSound;

        config.showArrow = showArrow;

        config.pushFrame = pushFrame;

        config.hackMode = hackMode;

        // Raises the copy's value to at least 300: 150 becomes 300, and 500 stays 500.
        config.maxHackParamSize = Math.max(maxHackParamSize, 300);

        config.showReadyPage = showReadyPage;

        config.showSuccessResultPage = showSuccessResultPage;

        config.showFailResultPage = showFailResultPage;

        config.showFailRestartButton = showFailRestartButton;

        config.facing = facing;

        config.saveLogoPath = saveLogoPath;

        config.imageCompressionRatio = imageCompressionRatio;

        config.pageWidth = pageWidth;

        config.locale = locale;

        config.hiddenWatermask = hiddenWatermask;

        config.bottomTipsString = bottomTipsString;

        config.platformActionSequence = platformActionSequence;

        config.platformSceneId = platformSceneId;

        config.platformSessionId = platformSessionId;

        config.platformFlowId = platformFlowId;

        config.errorDialog = errorDialog;

        config.interceptErrorCode = new ArrayList<>(interceptErrorCode);

        config.checkScreen = checkScreen;

        config.beauty = beauty;

        config.beautyType = beautyType;

        config.beautyLevel = beautyLevel;

        config.checkMultiFace = checkMultiFace;

        config.encryptType = encryptType;

        config.recordVideo = recordVideo;

        config.recordAudio = recordAudio;

        config.faceMissingMillisecond = faceMissingMillisecond;

        // Class references, the encoder, the callbacks and the UI config are shared by reference
        // between the source and the copy.
        config.fragmentClass = fragmentClass;

        config.faceTrackClass = faceTrackClass;

        config.faceParamsEnc = faceParamsEnc;

        config.frontLiveCallback = frontLiveCallback;

        config.resultCallBack = resultCallBack;

        config.frontDetectCallback = frontDetectCallback;

        config.resultPageCallback = resultPageCallback;

        config.faceStageCallback = faceStageCallback;

        config.errorDialogRetryCallback = errorDialogRetryCallback;

        config.cwBaseUiConfig = cwBaseUiConfig;

        config.publicKey = publicKey;

        config.publicKeyIndex = publicKeyIndex;

        config.voiceprint = voiceprint;

        config.voiceprintString = voiceprintString;

        config.showSwitchCamera = showSwitchCamera;

        config.liveDetectAfterAnim = liveDetectAfterAnim;

        config.actionInconsistentInterrupt = actionInconsistentInterrupt;

        config.guideFragmentClass = guideFragmentClass;

        config.bizParams = bizParams;

        config.landscape = landscape;

        config.showTimeoutDialog = showTimeoutDialog;

        config.spoofLevel = spoofLevel;

        config.maxFace = maxFace;

        config.minFace = minFace;

        return config;
    }

    public String getLicence() {
        return licence;
    }

    public int getFlashType() {
        // The local flashType applies only when platformActionSequence is null. With a sequence,
        // any C in it gives FLASH_ACTION and anything else gives FLASH_NONE: C,E gives
        // FLASH_ACTION, while L,E or an empty string gives FLASH_NONE.
        return isActionSequenceNull() ? flashType : (isPlatformColorful() ? FLASH_ACTION : FLASH_NONE);
    }

    public int getActionGroupCount() {
        return actionGroupCount;
    }

    public int getActionCount() {
        // With a sequence, the count is the number of recognised tokens. L,X,E parses to two
        // actions, and an empty string parses to zero.
        return isActionSequenceNull() ? actionCount : parseActionSequence().size();
    }

    public boolean isMustBlink() {
        return mustBlink;
    }

    public List<Integer> getActionList() {
        // On the sequence path each call parses a new list, so edits to the returned list are not
        // kept. On the local path the stored list itself is returned.
        return isActionSequenceNull() ? actionList : parseActionSequence();
    }

    public boolean isRandomAction() {
        return randomAction;
    }

    public boolean isReturnActionPic() {
        return returnActionPic;
    }

    public int getPrepareStageTimeout() {
        return prepareStageTimeout;
    }

    /**
     * Returns the stored value even when a platform sequence is set; only the flash mode and
     * action getters switch to the platform path.
     */
    public int getActionStageTimeout() {
        return actionStageTimeout;
    }

    public boolean isPlaySound() {
        return playSound;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    /**
     * Reads the volatile field, so it sees the latest value written by pushFrame on any thread.
     */
    public boolean isPushFrame() {
        return pushFrame;
    }

    public int getHackMode() {
        return hackMode;
    }

    public int getMaxHackParamSize() {
        return maxHackParamSize;
    }

    public boolean isShowReadyPage() {
        return showReadyPage;
    }

    public boolean isShowSuccessResultPage() {
        return showSuccessResultPage;
    }

    public boolean isShowFailResultPage() {
        return showFailResultPage;
    }

    public boolean isShowFailRestartButton() {
        return showFailRestartButton;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    /**
     * 是否检测root
     *
     * @return
     */
    public boolean isCheckRuntimeEnvironment() {
        return checkRuntimeEnvironment;
    }

    /**
     * 是否在动作不一致时，中断活检流程
     * @return
     */
    public boolean isActionInconsistentInterrupt() {
        return actionInconsistentInterrupt;
    }

    public boolean isCheckBusyBox() {
        return checkBusyBox;
    }

    /**
     * 在 {@link #checkRuntimeEnvironment}为 true 的情况下，检测到手机处于 root 时是否拦截进行后续操作
     * <p>
     * 该开关默认为 true
     *
     * @return
     */
    public boolean isInterceptUnsafeRuntimeEnvironment() {
        return interceptUnsafeRuntimeEnvironment;
    }

    public boolean isSecureOn() {
        return secureOn;
    }

    public int getFacing() {
        return facing;
    }

    public String getSaveLogoPath() {
        return saveLogoPath;
    }

    public int getImageCompressionRatio() {
        return imageCompressionRatio;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public Locale getLocale() {
        return locale;
    }

    public Class getFragmentClass() {
        return fragmentClass;
    }

    public Class getGuideFragmentClass() {
        return guideFragmentClass;
    }

    public String getHiddenWatermask() {
        return hiddenWatermask;
    }

    public String getBottomTipsString() {
        return bottomTipsString;
    }

    public String getPlatformSessionId() {
        return platformSessionId;
    }

    public String getPlatformSceneId() {
        return platformSceneId;
    }

    public String getPlatformFlowId() {
        return platformFlowId;
    }

    public String getBizParams() {
        return bizParams;
    }

    public boolean isErrorDialog() {
        return errorDialog;
    }

    /**
     * Returns the held list itself, which may be the shared static default list.
     */
    public List<Integer> getInterceptErrorCode() {
        return interceptErrorCode;
    }

    public boolean isCheckScreen() {
        return checkScreen;
    }

    public boolean isBeauty() {
        return beauty;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    public int getBeautyType() {
        return beautyType;
    }

    public boolean isCheckMultiFace() {
        return checkMultiFace;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public boolean isRecordVideo() {
        return recordVideo;
    }

    public boolean isRecordAudio() {
        return recordAudio;
    }

    public int getFaceMissingMillisecond() {
        return faceMissingMillisecond;
    }

    public boolean isFrontHack() {
        // Reads through getHackMode, so a subclass that overrides that getter changes this result
        // too.
        return getHackMode() == 1;
    }

    public IEnc getFaceParamsEnc() {
        return faceParamsEnc;
    }

    public ErrorDialogRetryCallback getErrorDialogRetryCallback() {
        return errorDialogRetryCallback;
    }

    public CwBaseUiConfig getCwBaseUiConfig() {
        return cwBaseUiConfig;
    }

    public FrontLiveCallback getFrontLiveCallback() {
        return frontLiveCallback;
    }

    public ResultCallBack getResultCallBack() {
        return resultCallBack;
    }

    public FrontDetectCallback getFrontDetectCallback() {
        return frontDetectCallback;
    }

    public ResultPageCallback getResultPageCallback() {
        return resultPageCallback;
    }

    public FaceStageCallback getFaceStageCallback() {
        return faceStageCallback;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public int getPublicKeyIndex() {
        return publicKeyIndex;
    }

    public String getPackageLicence() {
        return packageLicence;
    }

    public boolean isVoiceprint() {
        return voiceprint;
    }

    public String getVoiceprintString() {
        return voiceprintString;
    }

    public Class getFaceTrackClass() {
        return faceTrackClass;
    }

    public boolean isShowSwitchCamera() {
        return showSwitchCamera;
    }

    public boolean isShowTimeoutDialog() {
        return showTimeoutDialog;
    }

    public boolean isLiveDetectAfterAnim() {
        return liveDetectAfterAnim;
    }

    public float getSpoofLevel() {
        return spoofLevel;
    }

    public float getMaxFace() {
        return maxFace;
    }

    public float getMinFace() {
        return minFace;
    }

    @Override
    public String toString() {

        // Prints only some of the fields. The label showResultPage reports showSuccessResultPage,
        // and actionList appears in its current order, which may already be shuffled.
        return "CwLiveConfig{" + "licence='" + licence + '\'' + ", actionCount=" + actionCount + ", actionList=" +
                actionList + ", randomAction=" + randomAction + ", returnActionPic=" + returnActionPic +
                ", prepareStageTimeout=" + prepareStageTimeout + ", actionStageTimeout=" + actionStageTimeout +
                ", playSound=" + playSound + ", showArrow=" + showArrow + ", pushFrame=" + pushFrame + ", hackMode=" +
                hackMode + ", showReadyPage=" + showReadyPage + ", showResultPage=" + showSuccessResultPage +
                ", showFailResultPage=" + showFailResultPage + ", facing=" + facing + ", saveLogoPath='" + saveLogoPath +
                '\'' + ", imageCompressionRatio=" + imageCompressionRatio + ", showSwitchCamera=" + showSwitchCamera +
                ", isLiveDetectAfterAnim=" + liveDetectAfterAnim + '}';
    }

    public boolean isActionSequenceNull() {

        // TextUtils.equals against null is true only when the sequence itself is null, so an empty
        // string still counts as set.
        return TextUtils.equals(platformActionSequence, null);
    }

    public boolean isPlatformColorful(){
        // Matches C anywhere in the string, even inside a longer token. parseActionSequence does
        // not map C to any action, so C only affects the flash mode.
        return !TextUtils.isEmpty(platformActionSequence) && platformActionSequence.contains("C");
    }

    /**
     * Maps the comma-separated platform codes to action ints and drops unknown tokens instead of
     * failing.
     */
    private ArrayList<Integer> parseActionSequence() {

        ArrayList<Integer> platformActionList = new ArrayList<>();
        // Null or empty gives an empty list, so callers on the sequence path see zero actions.
        if (TextUtils.isEmpty(platformActionSequence)) {

            return platformActionList;
        }

        // Tokens are matched exactly and case-sensitively, so " L" or "l" fall to default and are
        // skipped. Duplicates are kept: E,C,R yields [8, 4], and L,L yields [2, 2].
        String[] actions = platformActionSequence.split(",");
        Integer action;
        for (int i = 0; i < actions.length; i++) {

            switch (actions[i]) {
                case "L":
                    //向左摇头
                    action = 2;
                    break;
                case "R":
                    //向右摇头
                    action = 4;
                    break;
                case "M":
                    //张嘴
                    action = 16;
                    break;
                case "E":
                    //眨眼
                    action = 8;
                    break;
                default:
                    continue;
            }
            platformActionList.add(action);
        }
        return platformActionList;
    }

    /**
     * Produces the action order for one session, either from the platform sequence or from the
     * local candidates. On the local path, actionCount, randomAction and mustBlink shape the
     * result.
     */
    public List<Integer> getRandomActionList() {

        // On the platform path the parsed order is kept, with no shuffle, no mustBlink and no
        // count limit. For example, M,E returns [1, 16, 8].
        if (!isActionSequenceNull()) {

            ArrayList<Integer> randomActionList = parseActionSequence();
            List<Integer> platformRandomActionList = new ArrayList<>(randomActionList);
            // 首位加入固定动作
            platformRandomActionList.add(0, 1);
            return platformRandomActionList;
        }

        // A null list is treated as empty, so the check below returns early instead of failing.
        if (actionList == null) {
            actionList = Collections.emptyList();
        }
        // With nothing to choose from, the result is only the fixed leading action, [1].
        if (actionCount == 0 || actionList.isEmpty()) {
            List<Integer> primareyActionList = new ArrayList<>(8);
            primareyActionList.add(0, 1);
            return primareyActionList;
        }

        // Clamps the count and writes it back to the field, so getActionCount afterwards reports
        // the clamped value. For example, 5 with four candidates becomes 4.
        actionCount = Math.min(actionList.size(), actionCount);
        // Example: the default list [16, 8, 2, 4] with count 2 gives [1, 16, 8]. A list [2, 4, 16]
        // with count 2 and mustBlink takes [2, 4], replaces the first entry to get [8, 4], and
        // returns [1, 8, 4].
        if (!isRandomAction()) {

            List<Integer> primaryActionList = new ArrayList<>(8);
            // 直接取某几个动作
            primaryActionList.addAll(actionList.subList(0, actionCount));
            // 首个动作必须是眨眼
            if (isMustBlink() && !primaryActionList.contains(8)) {
                primaryActionList.remove(0);
                primaryActionList.add(0, 8);
            }

            primaryActionList.add(0, 1);
            return primaryActionList;
        }

        // 随机策略
        List<Integer> sortedActionList;
        boolean isNeedRandom;
        // A count of 4 always means all four built-in codes in random order. Because actionCount
        // is already clamped to the list size, the list holds at least four entries, but its
        // contents are not consulted here.
        if (actionCount == 4) {

            sortedActionList = new ArrayList<>(8);
            sortedActionList.add(8);
            sortedActionList.add(16);
            sortedActionList.add(2);
            sortedActionList.add(4);
            Collections.shuffle(sortedActionList);
            isNeedRandom = true;
        } else if (actionCount == 3
                && actionList.contains(16)
                && actionList.contains(8)) {

            // 出4个取3个的情况
            sortedActionList = new ArrayList<>(8);
            // Count 3 with both mouth and blink among the candidates: both are kept, and one head
            // turn is added when both turns are candidates.
            sortedActionList.add(8);
            sortedActionList.add(16);
            // Math.random() <= 0.5 picks 2 or 4 with roughly equal chance.
            if (actionList.contains(2) && actionList.contains(4)) {

                // 两个摇头动作随机取1
                int third = (Math.random() <= 0.5 ? 2 : 4);
                sortedActionList.add(third);
            } else {

                // Without both turns, the whole candidate list is used instead. For example, [16,
                // 8, 2] gives those three entries, shuffled, and the result is as long as the
                // list.
                sortedActionList.clear();
                sortedActionList.addAll(actionList);
            }

            Collections.shuffle(sortedActionList);
            isNeedRandom = true;
        } else {
            // Every other count is handled below. A null here marks that no preset list was built.
            sortedActionList = null;
            isNeedRandom = false;
        }

        List<Integer> randomActionList = sortedActionList;
        // Counts 3 or 4 with a preset list keep that list as it is. A count of 1 shuffles
        // actionList and takes one entry. Count 2, count 3 without both mouth and blink, and
        // counts of 5 or more go to the retry loop.
        if (actionCount != 2 && (isNeedRandom || actionCount <= 1)) {
            if (!isNeedRandom) {
                // Shuffles actionList in place, so the stored candidate order changes on each
                // call, and so does the caller's list if it was passed by reference.
                Collections.shuffle(actionList);
                randomActionList = new ArrayList<>(actionList.subList(0, actionCount));
            }
        } else {

            // 重复随机，直到选中的动作包含候选中存在的动作类别
            boolean containPair = false;
            // The loop reshuffles and retakes the first actionCount entries until the pick covers
            // every category present among the candidates, a mouth or blink action and a head
            // turn. For example, candidates [16, 8, 2, 4] with count 2 reject [16, 8] and accept
            // [8, 2].
            boolean containBlinkOrMouthAction = (actionList.contains(16)
                    || actionList.contains(8));
            boolean containHeadAction = (actionList.contains(2)
                    || actionList.contains(4));
            // Each pass is an independent shuffle, and when a category is present some arrangement
            // passes the test, so the loop ends with probability one. With neither category
            // present, the first pick is accepted.
            while (!containPair) {

                if (containBlinkOrMouthAction && containHeadAction) {

                    Collections.shuffle(actionList);
                    randomActionList = new ArrayList<>(actionList.subList(0, actionCount));
                    containPair = (randomActionList.contains(16)
                            || randomActionList.contains(8))
                            && (randomActionList.contains(2)
                            || randomActionList.contains(4));
                } else if (containBlinkOrMouthAction) {

                    Collections.shuffle(actionList);
                    randomActionList = new ArrayList<>(actionList.subList(0, actionCount));
                    containPair = randomActionList.contains(16)
                            || randomActionList.contains(8);
                } else if (containHeadAction) {

                    Collections.shuffle(actionList);
                    randomActionList = new ArrayList<>(actionList.subList(0, actionCount));
                    containPair = randomActionList.contains(2)
                            || randomActionList.contains(4);
                } else {
                    containPair = true;
                    Collections.shuffle(actionList);
                    randomActionList = new ArrayList<>(actionList.subList(0, actionCount));
                }
            }
        }

        // Makes sure a list exists before the mustBlink step below.
        if (randomActionList == null) {
            randomActionList = new ArrayList<>();
        }

        // 必须包含眨眼
        if (isMustBlink() && !randomActionList.contains(8)) {
            // If blink (8) is missing, the first pick is replaced by 8 and the list is reshuffled.
            // 8 is then included but not necessarily first: [2, 16] becomes [8, 16] and may end as
            // [16, 8].
            randomActionList.remove(0);
            randomActionList.add(0, 8);
            Collections.shuffle(randomActionList);
        }

        // The fixed action 1 is prepended last, after any mustBlink reshuffle, so it stays at
        // index 0.
        randomActionList.add(0, 1);
        return randomActionList;
    }
}
