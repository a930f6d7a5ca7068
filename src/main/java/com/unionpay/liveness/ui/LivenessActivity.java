/*
 * Runs the face liveness capture screen. Camera preview frames go to the SDK, which reports when
 * the face is placed and whether each randomly chosen action (mouth, blink, head left or right)
 * passes or fails. SDK callbacks, the per-action CountdownRunnable and the overall CountdownTimer
 * all feed eventHandler, which moves completedActions up to totalActions. At that point the best
 * face and its signature go out in an anti-hack request. Failures are logged in authResults and
 * movesets and offered as retries through errorDialog until maxRetries runs out, and each outcome
 * reaches the IFaceCollectListener in the result shape chosen by mode.
 */
package com.unionpay.liveness.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansatec.LansatecSDK;
import cn.lansatec.callback.FaceInfoCallback;
import cn.lansatec.callback.LivessCallBack;
import cn.lansatec.jni.FaceInfo;
import cn.lansatec.jni.FaceParam;

import com.gyf.barlibrary.ImmersionBar;
import com.unionpay.bioidentifylib.BioRequestManager;
import com.unionpay.bioidentifylib.base.Constants;
import com.unionpay.bioidentifylib.network.OkHttpUtils;
import com.unionpay.bioidentifylib.network.base.DataEngine;
import com.unionpay.bioidentifylib.network.base.RequestCallback;
import com.unionpay.bioidentifylib.network.base.RequestTag;
import com.unionpay.bioidentifylib.network.bean.request.builder.AntiHackRequestBuilder;
import com.unionpay.bioidentifylib.network.bean.response.AntiHackResponse;
import com.unionpay.bioidentifylib.network.bean.response.SessionInfo;
import com.unionpay.facepay.utils.HexUtils;
import com.unionpay.facepay.utils.UPBioJNIBridge;
import com.unionpay.facepay.utils.UPLogUtil;
import com.unionpay.liveness.R;
import com.unionpay.liveness.camera.CameraPreview;
import com.unionpay.liveness.data.bean.CommonFaceCollectCancel;
import com.unionpay.liveness.data.bean.CommonFaceCollectFail;
import com.unionpay.liveness.data.bean.CommonFaceCollectSuccess;
import com.unionpay.liveness.data.bean.FaceCollectCancel;
import com.unionpay.liveness.data.bean.FaceCollectFail;
import com.unionpay.liveness.data.bean.FaceCollectSuccess;
import com.unionpay.liveness.data.bean.UPDataEngine;
import com.unionpay.liveness.data.bean.UPFaceCollectCancel;
import com.unionpay.liveness.data.bean.UPFaceCollectFail;
import com.unionpay.liveness.data.bean.UPFaceCollectSuccess;
import com.unionpay.liveness.data.bean.UPLivenessResult;
import com.unionpay.liveness.listener.IFaceCollectListener;
import com.unionpay.liveness.listener.IUPBioCompletionListener;
import com.unionpay.liveness.monitor.EventMonitor;
import com.unionpay.liveness.service.UploadFileService;
import com.unionpay.liveness.ui.view.CountdownTimer;
import com.unionpay.liveness.utils.ActionUtils;
import com.unionpay.liveness.utils.LivenessConfig;
import com.unionpay.liveness.utils.ResultUtils;
import com.unionpay.liveness.utils.UPBioManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 人脸活体采集界面
 */
@SuppressLint("NewApi")
public class LivenessActivity extends Activity implements FaceInfoCallback,
        LivessCallBack, RequestCallback<Object>, CameraPreview.FrameCallback,
        IUPBioCompletionListener {

    private static final String TAG = "BioIdentify";

    // 活体缓存目录
    public static String cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + "up_liveness";

    // 运行环境配置
    public static int confEnv = 0;

    /**
     * Read from the launch bundle under max_retries and decremented by hasRetriesLeft on each
     * failure that reaches it; Bundle.getInt returns 0 when the key is absent, which leaves no
     * retries at all.
     */
    private int maxRetries; // 最大重试次数

    /**
     * Counts retries the user accepted in the error dialog; result beans and request retry numbers
     * report it, fail paths add one for the current attempt, and onCollectCancel recomputes it
     * from authResults.
     */
    private int failureCount;

    // 提示音是否加载完成
    boolean soundLoaded;

    // 识别提示
    private TextView tipText;

    // 当前动作
    private TextView currentMotionText;

    // 计时框
    private TextView timerText;

    // 静默采集图
    private ImageView loadingShieldView;

    // 取消按钮
    private ImageButton cancelButton;

    // 声音按钮
    private ImageButton soundButton;

    // 背景loading
    private ImageView liveCircleView;
    private ImageView networkCircleView;

    // loading 动画效果
    private Animation loadingAnim;
    private Animation networkCircleAnim;
    private Animation pushLeftOutAnim;
    private Animation pushRightInAnim;
    private Animation pushUpInAnim;

    // 采集前信息提示
    private LinearLayout noticeLayout;

    // 圆环
    private FrameLayout arcHintLayout;

    // 网络加载状态
    private FrameLayout networkLoadingLayout;

    /**
     * 安全提醒文案
     */
    private TextView warmPromptView;

    /**
     * 第三方灰底图
     */
    private Bitmap thirdBitmap;

    // 关闭界面前的延迟时间
    private long delayMillis;

    // 开始时间
    private long startTime;

    // 倒计时
    private CountdownTimer progressView;

    // 动作start和终结的媒体
    public SoundPool soundPool;

    // 播放声音序列
    public Map<String, Integer> soundIds;

    // 是否开启声音播报
    private boolean soundEnabled = false;

    // 上一个播放的声音索引
    int currentSoundId;

    // 上一个播放的声音索引流
    int currentStreamId;

    // 采集结果回调类型
    private int mode = 3;
    // 活检相机 预览
    protected CameraPreview cameraPreview = null;
    // 第三方传入的交易索引
    private String transIndex;

    public LansatecSDK sdk; // 活体检测SDK

    /**
     * The most recent per-action countdown; cancelCountdown stops only this task, and
     * CountdownRunnable re-posts whatever this field holds.
     */
    CountdownRunnable countdownTask; // 倒计时服务

    // 自定义弹出框
    Dialog errorDialog;

    // 确认按钮
    private TextView dialogOkView;

    // 取消按钮
    private TextView dialogCancelView;

    // 安全提醒文案
    private String warmPrompt;

    // 采集结果回调
    private IFaceCollectListener faceCollectListener;

    /**
     * Built by shuffleActions from the first actionNum entries of the shuffled pool; index
     * completedActions - 1 selects the action to run.
     */
    public List<Integer> actionSequence; // 随机活体动作序列

    /**
     * Set to actionNum + 1; when completedActions reaches it the capture is submitted. Example:
     * two actions give 3, the face-positioning step plus two actions.
     */
    int totalActions; // 动作总数（含首次人脸检测）

    /**
     * Set by the CurrentActionVerify message that playMainPrompt posts and cleared on each start;
     * the CurrentActionVerifyTimeRepest case polls it.
     */
    volatile boolean promptReady; // 首段语音提示已播放

    /**
     * Once true, onActionNotStandard ignores reports, so a late complaint cannot fail an attempt
     * whose actions all passed.
     */
    boolean finalPhase; // 最后一个动作时置为true

    /**
     * One of the three conditions playMainPrompt checks before playing the main prompt.
     */
    boolean cameraReady = true; // 是否可以播放首段提示

    private Context activityContext;

    boolean isRetrying = false;

    /**
     * Set by uploadImage just before the request goes out; while true, onResume does not count a
     * return as a failure and the loading animation is not started on focus.
     */
    private boolean submitted = false; // 采集结果已提交

    /**
     * Result of cwInit; startLiveness treats any nonzero value as failure code 720, an expired
     * authorization code.
     */
    public int initResult; // 初始化结果 0 - 正常

    /**
     * 0 while the face is being placed, 1 once detectReady fires, then one more per passed action;
     * failure, pause and restart paths reset it to 0.
     */
    int completedActions; // 已完成的动作数

    /**
     * Zero until the first positioning hint is shown; detectInfo uses it both to skip early zero
     * codes and to limit hints to one per second.
     */
    long lastDetectTime = 0L; // 上次更新检测提示的时间

    /**
     * Time of the last main prompt; playMainPrompt waits 5000 ms between plays, and a reset to 0
     * allows an immediate replay.
     */
    long lastSoundTime = 0L; // 上次播放首段提示的时间

    EventHandler eventHandler;

    // 上传视频
    private boolean uploadVideo = false;

    // 视频超过1M时不启动上传服务
    private boolean largeVideo = false;

    // 应用是否处于前台
    private boolean appForeground = true;

    private ImmersionBar immersionBar;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");

    /**
     * Runs view work on the thread that built the activity: slide animations, loading spinners and
     * the final close. Its message codes are separate from eventHandler's.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case PushUpIn:
                    onCollectSuccess("testPhotoToken");
                    break;

                case LoadingStart:
                    liveCircleView.startAnimation(loadingAnim);
                    break;

                case LoadingToCircle:
                    networkCircleView.startAnimation(networkCircleAnim);
                    break;

                case PushRightInStart:
                    // obj is the action text from showMessage; the timer text appears only from
                    // the first real action on, not during positioning.
                    currentMotionText.setText(msg.obj.toString());
                    if (completedActions >= 1) {
                        timerText.setVisibility(View.VISIBLE);
                    }
                    currentMotionText.startAnimation(pushRightInAnim);
                    break;

                case PushLeftOutStart:
                    currentMotionText.startAnimation(pushLeftOutAnim);
                    break;

                case FinishActivity:
                    // Skips a second release when a finish is already in progress.
                    if (!((Activity) activityContext).isFinishing()) {
                        releaseAndFinish();
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 去android标题栏
        setContentView(R.layout.up_liveness_activity_liveness);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 防止锁屏
        // Must be set before readArguments, which passes it to the JNI bridge; uiHandler and
        // onActionFailed later cast it to Activity.
        activityContext = this;
        Bundle bundle = this.getIntent().getExtras();
        // Order matters: readArguments sets soundEnabled and warmPrompt before initViews reads
        // them, eventHandler must exist before loadSounds because the load callback posts to it,
        // and registerCallbacks needs the sdk from initSdk and the cameraPreview from initViews.
        readArguments(bundle);
        loadAnimations();
        initViews();
        eventHandler = new EventHandler(this);
        loadSounds(this);
        initMonitor();
        initSdk();
        registerCallbacks();
        checkNetwork();
    }

    /**
     * Per-action timeout that ticks once a second on eventHandler. With count N it runs at about
     * 0, 1, ..., N seconds. Each run decrements remainingTicks and re-posts while the value stays
     * at 0 or above, so the run that drops it to -1 stops the SDK and posts ActionFailed 703. It
     * holds the activity weakly so a pending tick does not keep a destroyed screen alive.
     */
    static class CountdownRunnable implements Runnable {

        private final WeakReference<LivenessActivity> activityRef;
        int remainingTicks;
        /**
         * Checked at the start of each run; cancelCountdown clears it so the next tick returns
         * without re-posting.
         */
        boolean running = true;

        private final int totalTicks;
        private final SoundPool pool;
        private final Map<String, Integer> soundIds;
        private final int actionKeyId;

        /**
         * count is the timeout in seconds; keyid is the sound id just chosen for the action, kept
         * so the halfway prompt can tell whether the action is the mouth one.
         */
        public CountdownRunnable(int count, LivenessActivity activity, SoundPool soundpool, Map<String, Integer> map, int keyid) {
            remainingTicks = count;
            totalTicks = count;
            activityRef = new WeakReference<>(activity);
            pool = soundpool;
            soundIds = map;
            actionKeyId = keyid;
        }

        public void setRunning(boolean value) {
            running = value;
        }

        @Override
        public void run() {
            // A cleared running flag or a collected activity ends the chain without posting again.
            LivenessActivity activity = activityRef.get();
            if (!running || activity == null) {
                return;
            }
            remainingTicks--;
            if (remainingTicks >= 0) {
                // Re-posts through the activity's countdownTask field rather than this object, so
                // a task set by a newer scheduleCountdown is the one that runs next.
                activity.eventHandler.postDelayed(activity.countdownTask, 1000);
                // 倒计时过半时语音提示
                if (LivenessConfig.actionTimeout >= 7) {
                    // The halfway check runs only when actionTimeout is at least 7. Example:
                    // totalTicks 10 gives 10 / 2 - 1 = 4, reached on the sixth run, about 5
                    // seconds in.
                    if (totalTicks / 2 - 1 == remainingTicks) {
                        // 如果是张嘴动作，播放张大嘴声音
                        if (actionKeyId == soundIds.get("mouth_open")) {
                            // Both halfway prompts, including the try-again text, appear only
                            // while the pool exists and sound is on.
                            if (pool != null && activity.soundEnabled) {
                                activity.currentStreamId = pool.play(soundIds.get("open_mouth_widely"), 1, 1, 0, 0, 1);
                            }
                        } else {
                            if (pool != null && activity.soundEnabled) {
                                activity.currentMotionText.setText(R.string.up_liveness_try_again);
                                activity.currentStreamId = pool.play(soundIds.get("try_again"), 1, 1, 0, 0, 1);
                            }
                        }
                    }
                }
            } else {
                // 超时
                if (activity.sdk != null) {
                    activity.sdk.cwStopLivess();
                }
                // 703 is what the countdown sends when time runs out; the ActionFailed case passes
                // it on to onActionFailed.
                activity.eventHandler.obtainMessage(ActionFailed, 703)
                        .sendToTarget();
            }
        }
    }

    /**
     * 加载动画资源
     */
    private void loadAnimations() {
        loadingAnim = AnimationUtils.loadAnimation(this, R.anim.up_liveness_anim_loading);
        loadingAnim.setInterpolator(new LinearInterpolator());
        networkCircleAnim = AnimationUtils.loadAnimation(this,
                R.anim.up_liveness_anim_loading);
        networkCircleAnim.setInterpolator(new LinearInterpolator());
        pushLeftOutAnim = AnimationUtils.loadAnimation(this,
                R.anim.up_liveness_push_left_out);
        pushRightInAnim = AnimationUtils.loadAnimation(this,
                R.anim.up_liveness_push_right_in);
        pushUpInAnim = AnimationUtils.loadAnimation(this,
                R.anim.up_liveness_push_up_in);
    }

    /**
     * 活体流程消息处理
     */
    public class EventHandler extends Handler {

        // 弱引用Activity
        private final WeakReference<LivenessActivity> activityRef;

        /**
         * Holds the activity weakly; handleMessage drops every message once the activity is gone.
         */
        public EventHandler(LivenessActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Drives the capture steps. cameraMain starts the next action or submits, actionDown shows
         * the current action's tip, ActionFailed resets and routes failure codes, and the last two
         * cases hold the first action until the main prompt has been marked.
         */
        @Override
        public void handleMessage(Message msg) {
            LivenessActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case cameraMain:

                    // All steps done. Frame pushing stops before the best face is cleared and
                    // read, and submitResult sends it. Example with totalActions 3: this branch
                    // runs after detectLivess has raised completedActions to 3.
                    if (activity.totalActions == activity.completedActions) {
                        activity.sdk.setPushFrame(false);
                        activity.clearBestFace();
                        activity.saveBestFace();
                        activity.submitResult();
                    } else {
                        // Starting the first real action clears best-face data gathered while the
                        // face was being placed.
                        if (activity.completedActions == 1) {
                            activity.clearBestFace();
                        }
                        // Index completedActions - 1 maps step 1 to actionSequence[0] and step 2
                        // to [1]; Math.max keeps a 0 count in range.
                        activity.startAction(activity.actionSequence
                                .get(Math.max(activity.completedActions - 1, 0)));
                    }
                    break;

                case actionDown:
                    // Shows the tip for the same index cameraMain will start; scheduleNextAction
                    // posts this message ahead of cameraMain.
                    activity.showActionTip(activity.actionSequence
                            .get(Math.max(activity.completedActions - 1, 0)));
                    break;

                // 动作失败
                case ActionFailed:
                    // stopDetection drops every pending eventHandler message and sets needRestart
                    // before the code is routed.
                    activity.stopDetection();
                    Integer result = (Integer) msg.obj;

                    // Codes are routed three ways: 720 ends collection as an expired authorization
                    // code, 703 goes to onActionFailed with its own log line, and 618 stops
                    // detection and nothing more. Every other code goes to onActionFailed.
                    if (result != 618 && result != 703 && result != 720) {
                        UPLogUtil.w("BioIdentify", "result code: " + result);
                        onActionFailed(result);
                    }
                    if (result == 720) {
                        Constants.ResPair pair = Constants.ResPair.AUTHORIZATION_CODE_EXPIRE;
                        onCollectFail(pair.code, pair.msg);
                    }
                    if (result == 703) {
                        UPLogUtil.w("BioIdentify", "result code CW_FACE_LIVENESS_OVERTIME: " + result);
                        onActionFailed(result);
                    }
                    break;

                case CurrentActionVerifyTimeRepest:
                    // Polls every 400 ms until promptReady is set, then moves to the next step.
                    removeMessages(CurrentActionVerifyTimeRepest);
                    if (activity.promptReady) {
                        activity.scheduleNextAction();
                    } else {
                        sendEmptyMessageDelayed(CurrentActionVerifyTimeRepest, 400L);
                    }
                    break;

                case CurrentActionVerify:
                    activity.promptReady = true;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    }

    /**
     * The SDK reports the face placed: completedActions goes from 0 to 1, and scheduleNextAction
     * shows the first tip at 250 ms and starts the action at 500 ms.
     */
    @Override
    public void detectReady() {
        arcHintLayout.setVisibility(View.INVISIBLE);
        // The class lock guards increments coming from SDK callbacks; startLiveness takes the same
        // lock to zero both counters.
        synchronized (LivenessActivity.class) {
            completedActions++;
            actionCount++;
        }
        if (sdk != null) {
            sdk.cwStopLivess();
        }
        scheduleNextAction();
    }

    /**
     * 动作检测完成回调
     */
    @Override
    public void detectLivess(int status, byte[] arg1) {
        // 停止活体检测和倒计时
        if (sdk != null) {
            // Any result stops SDK detection and the action countdown first, so a pass cannot also
            // time out.
            sdk.cwStopLivess();
        }
        cancelCountdown();
        // actionCount grows for every result, even ones ignored below, and later limits how much
        // of the moveset is reported.
        actionCount++;
        // Statuses 600 to 605 count as a passed action. Any other status returns with the
        // countdown already cancelled and nothing scheduled.
        switch (status) {
            case 600:
                synchronized (LivenessActivity.class) {
                    completedActions++;
                }
                break;

            case 601:
                synchronized (LivenessActivity.class) {
                    completedActions++;
                }
                break;

            case 602:
                synchronized (LivenessActivity.class) {
                    completedActions++;
                }
                break;

            case 603:
                synchronized (LivenessActivity.class) {
                    completedActions++;
                }
                break;

            case 604:
                synchronized (LivenessActivity.class) {
                    completedActions++;
                }
                break;

            case 605:
                synchronized (LivenessActivity.class) {
                    completedActions++;
                }
                break;

            default:
                return;

        }
        scheduleNextAction();
    }

    /**
     * 动作成功后播放提示音，并安排下一步
     */
    void scheduleNextAction() {
        // Picks timing by progress. At step 1 (face just placed) no sound plays: tip at 250 ms,
        // action at 500 ms. When every step is done, finalPhase is set, "good" plays and
        // cameraMain at 500 ms submits. Otherwise "good" plays, the tip follows at 500 ms and the
        // next action at 1000 ms.
        int delay = 500;
        if (completedActions == 1) {
            eventHandler.sendEmptyMessageDelayed(actionDown, 250);
        } else if (totalActions == completedActions) {
            finalPhase = true;
            currentSoundId = soundIds.get("good");
            currentStreamId = playSound(currentSoundId);
        } else {
            currentSoundId = soundIds.get("good");
            currentStreamId = playSound(currentSoundId);
            eventHandler.sendEmptyMessageDelayed(actionDown, 500);
            delay = 1000;
        }
        eventHandler.sendEmptyMessageDelayed(cameraMain, delay);
    }

    /**
     * Only flags the current task; its next tick returns instead of re-posting, so an already
     * queued tick still runs once but does nothing.
     */
    void cancelCountdown() {
        if (countdownTask != null) {
            countdownTask.setRunning(false);
        }
    }

    /**
     * Hints arrive from the SDK and are applied on the UI thread because they change views.
     */
    @Override
    public void detectInfo(final int errcode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A zero code before any hint has been shown is skipped, so a face that starts in
                // place leaves the screen untouched.
                if (errcode == 0 && lastDetectTime == 0) {
                    return;
                } else {
                    long currentTime = System.currentTimeMillis();
                    // At most one hint per second. Example: a code 600 ms after the last shown
                    // hint is dropped; one at 1200 ms updates lastDetectTime and the text.
                    if ((currentTime - lastDetectTime) > 1000) {
                        lastDetectTime = currentTime;
                        // Hints apply only while the face is being placed; once detectReady raises
                        // completedActions they stop.
                        if (completedActions == 0) {
                            // 判断对不对齐
                            currentMotionText
                                    .setText(R.string.up_liveness_tip_not_center);
                            if (arcHintLayout.getVisibility() == View.INVISIBLE) {
                                arcHintLayout.setVisibility(View.VISIBLE);
                            }

                            // 底部提示文本
                            if (currentMotionText != null) {
                                // Codes 10, 15, 20002 and any unlisted code show the not-frontal
                                // text; 20007 ends collection as an expired authorization code
                                // instead of showing a hint.
                                switch (errcode) {
                                    case 10:
                                    case 15:
                                    case 20002:
                                        tipText.setText(R.string.up_liveness_tip_not_frontal);
                                        break;
                                    case 2:
                                        // 请靠近相机
                                        tipText.setText(R.string.up_liveness_tip_too_far);
                                        break;
                                    case 3:
                                        // 过于靠近
                                        tipText.setText(R.string.up_liveness_tip_too_close);
                                        break;
                                    case 5:
                                        // 脸部抖动
                                        tipText.setText(R.string.up_liveness_tip_not_stable);
                                        break;
                                    case 6:
                                    case 7:
                                        // 光线过暗
                                        tipText.setText(R.string.up_liveness_tip_too_dark2);
                                        break;
                                    case 20007: //授权码过期
                                        Constants.ResPair pair = Constants.ResPair.AUTHORIZATION_CODE_EXPIRE;
                                        onCollectFail(pair.code, pair.msg);
                                        break;
                                    case 0: // 归位居中
                                        tipText.setText(R.string.up_liveness_tip_not_center);
                                        break;
                                    default:
                                        tipText.setText(R.string.up_liveness_tip_not_frontal);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 开始播放倒计时
     */
    private void scheduleCountdown(int time) {
        // Posted with no delay, so the first tick runs at once and drops remainingTicks from N to
        // N - 1.
        countdownTask = new CountdownRunnable(time, this, soundPool, soundIds,
                currentSoundId);
        eventHandler.postDelayed(countdownTask, 0);
    }

    /**
     * 停止动作检测，之后需要重置后重新开始
     */
    private void stopDetection() {
        // Teardown after a failure: zeroes progress, stops frame pushing and the countdown, drops
        // all queued eventHandler work and the current sound, and sets needRestart so onRetry
        // takes the resetForRetry path.
        completedActions = 0;
        sdk.setPushFrame(false);
        cancelCountdown();
        eventHandler.removeCallbacksAndMessages(null);
        stopSound(currentStreamId);
        needRestart = true;
    }

    /**
     * 暂停动作检测
     */
    private void pauseDetection() {
        // Same teardown as stopDetection without needRestart, plus resetting the overall countdown
        // view; onPause calls it, and onResume rebuilds state and reopens the camera.
        completedActions = 0;
        sdk.setPushFrame(false);
        cancelCountdown();
        eventHandler.removeCallbacksAndMessages(null);
        stopSound(currentStreamId);
        // 进度条
        if (progressView != null) {
            progressView.reset();
        }
    }

    /**
     * 启动动作检测
     */
    private void startAction(final int key) {
        // For each of the four action codes the matching prompt plays first, then after 100 ms the
        // countdown and SDK detection start together. currentSoundId is set before
        // scheduleCountdown because the countdown stores it to pick the halfway prompt. An unknown
        // code does nothing and leaves the step without a countdown.
        switch (key) {
            case LipsMove:
                // 播放开始张嘴的声音
                currentSoundId = soundIds.get("mouth_open");
                currentStreamId = playSound(currentSoundId);
                eventHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scheduleCountdown(LivenessConfig.actionTimeout);
                        sdk.cwStartLivess(key);
                    }
                }, 100);
                break;

            case BlinkingEye:// 开始眨眼的声音
                currentSoundId = soundIds.get("eye_blink");
                currentStreamId = playSound(currentSoundId);
                eventHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scheduleCountdown(LivenessConfig.actionTimeout);
                        sdk.cwStartLivess(key);
                    }
                }, 100);
                break;

            case MotionLeftFace: // 开始左转声音
                currentSoundId = soundIds.get("head_left");
                currentStreamId = playSound(currentSoundId);
                eventHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scheduleCountdown(LivenessConfig.actionTimeout);
                        sdk.cwStartLivess(key);
                    }
                }, 100);
                break;
            case MotionRightFace: // 开始右转声音
                currentSoundId = soundIds.get("head_right");
                currentStreamId = playSound(currentSoundId);
                eventHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scheduleCountdown(LivenessConfig.actionTimeout);
                        sdk.cwStartLivess(key);
                    }
                }, 100);
                break;
            default:
                break;
        }
    }

    /**
     * 释放声音资源
     */
    public void releaseSound() {
        // Removes the load listener before release; nulling the pool turns playSound and stopSound
        // into no-ops afterwards.
        if (soundPool != null) {
            soundPool.setOnLoadCompleteListener(null);
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * 播放声音
     *
     * @param id 声音id
     */
    public int playSound(int id) {
        // Returns the stream id from SoundPool.play, or 0 when sound is off or released; callers
        // store it in currentStreamId for stopSound.
        if (soundPool != null && soundEnabled) {
            return soundPool.play(id, 1, 1, 0, 0, 1);
        } else {
            return 0;
        }
    }

    /**
     * 停止播放声音
     *
     * @param streamID STREAM ID
     */
    public void stopSound(int streamID) {
        if (soundPool != null) {
            soundPool.stop(streamID);
        }
    }

    /**
     * 加载提示音
     */
    public void loadSounds(Context context) {
        // 初始化声音
        soundIds = new HashMap<>();
        // A pool with one stream, so a new prompt replaces the one playing. soundLoaded turns true
        // only when sample id 1 finishes loading; completion of other ids is ignored.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        soundPool
                .setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool,
                                               int sampleId, int status) {
                        if (1 == sampleId) {
                            soundLoaded = true;
                            playMainPrompt();
                        }
                    }
                });
        // Each key maps to the id returned by load; these ids, not resource ids, are what play
        // uses and what CountdownRunnable compares.
        soundIds.put("main", soundPool.load(context, R.raw.lansatec_main, 1));
        soundIds.put("mouth_open", soundPool.load(context, R.raw.lansatec_live_mouth, 1));
        soundIds.put("head_up", soundPool.load(context, R.raw.lansatec_live_top, 1));
        soundIds.put("head_down", soundPool.load(context, R.raw.lansatec_live_down, 1));
        soundIds.put("head_left", soundPool.load(context, R.raw.lansatec_live_left, 1));
        soundIds.put("head_right", soundPool.load(context, R.raw.lansatec_live_right, 1));
        soundIds.put("eye_blink", soundPool.load(context, R.raw.lansatec_live_eye, 1));
        soundIds.put("good", soundPool.load(context, R.raw.lansatec_good, 1));
        soundIds.put("try_again", soundPool.load(context, R.raw.lansatec_again, 1));
        soundIds.put("open_mouth_widely", soundPool.load(context, R.raw.lansatec_open_widely, 1));
    }

    /**
     * 播放首段提示语音，5秒内不重复播放
     */
    private void playMainPrompt() {
        // Plays only when cameraReady and soundLoaded are true and more than 5000 ms have passed;
        // with lastSoundTime at 0 the time check always passes. The CurrentActionVerify message is
        // still sent with sound muted, since playSound just returns 0, so promptReady does not
        // depend on audio.
        if (cameraReady && soundLoaded && (System.currentTimeMillis() - lastSoundTime) > 5000L) {
            lastSoundTime = System.currentTimeMillis();
            currentSoundId = soundIds != null ? soundIds.get("main") : 1;
            currentStreamId = playSound(currentSoundId);
            eventHandler.sendEmptyMessageDelayed(CurrentActionVerify, 0);
        }
    }

    // 提交验证结果
    private void submitResult() {
        // Adds the success entry only when earlier failures are already recorded, so a first-try
        // pass sends an empty history. Video, best face and signature come from
        // LivenessConfig.video, saveBestFace and the SDK.
        if (!TextUtils.isEmpty(authResults)) {
            authResults.append("1|成功,");
        }
        onCaptureComplete(LivenessConfig.video, LivenessConfig.bestFace, sdk.getSignData());
    }

    /**
     * Scans running processes for one named like this package with foreground importance; a null
     * list counts as not in the foreground.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only replies tagged requestIDAntiHackInf are handled. Once reportOnly is set by a cancel or
     * exhausted retries, the request was only a report and the reply is just logged; otherwise the
     * photo token goes to onCollectSuccess.
     */
    @Override
    public void onRequestSuccess(RequestTag.Type type, Object t, int id) {
        if (id == requestIDAntiHackInf) {
            if (ResultUtils.getInstance().isReportOnly()) {
                UPLogUtil.w(TAG, "超出重试次数时所发hack请求成功回调");
            } else {
                AntiHackResponse response = new AntiHackResponse();
                response = (AntiHackResponse) t;
                if (response != null) {
                    onCollectSuccess(response.getPhotoToken());
                }
            }
        }
    }

    /**
     * Mirrors onRequestSuccess: a failed report is logged, while a failed capture upload ends
     * collection with the server's code and message.
     */
    @Override
    public void onRequestFailure(RequestTag.Type type, String responseCodeData, String responseMessage,
                                 int id) {
        if (id == requestIDAntiHackInf) {
            if (ResultUtils.getInstance().isReportOnly()) {
                UPLogUtil.w(TAG, "超出重试次数时所发hack请求 失败回调");
            } else {
                onCollectFail(responseCodeData, responseMessage);
            }
        }
    }

    /**
     * Hands each preview frame straight to the SDK; the SDK call takes format before width and
     * height, unlike this callback's order.
     */
    @Override
    public void onFrame(byte[] buffer, int width, int height, int format,
                        int rotation, int flip) {
        sdk.cwPushFrame(buffer, format, width, height,
                rotation, flip);
    }

    @Override
    public void detectFinished() {

    }

    @Override
    public void detectFaceInfo(FaceInfo[] arg0, int arg1) {
    }

    /**
     * 采集完成回调
     */
    public void onCaptureComplete(byte[] video, byte[] bestFaceDetail,
                                  String signData) {
        // Detaches the overall countdown first so its onFinish cannot report a 703 timeout during
        // upload, and nulls it so showCountdown returns early from then on.
        if (progressView != null) {
            progressView.setListener(null);
            progressView = null;
        }
        videoBytes = video;
        // 是否上传视频
        if (uploadVideo && video != null) {
            // 上传视频，并且超过1M的情况
            largeVideo = video.length > VIDEO_LARGE_NUMBER;
            UPLogUtil.i(TAG, "lenght: " + video.length);
            // largeVideo, set just above for videos over 1,000,000 bytes, later stops
            // startUploadService; the bytes still go to DataEngine.
            DataEngine.getInstance().setVideo(video);
        }

        // From here cancel is disabled and the network loading view replaces the notice; startTime
        // marks when loading began, which handleDelay measures against.
        cancelButton.setClickable(false);
        liveCircleView.clearAnimation();

        noticeLayout.setVisibility(View.INVISIBLE);
        networkLoadingLayout.setVisibility(View.VISIBLE);
        startTime = System.currentTimeMillis();
        networkLoadingLayout.startAnimation(pushUpInAnim);
        uiHandler.sendEmptyMessage(LoadingToCircle);
        // A null best face ends collection as an internal error and leaves imageBytes unset;
        // otherwise uploadImage runs and imageBytes is assigned after it.
        if (bestFaceDetail == null) {
            Constants.ResPair pair = Constants.ResPair.INTERNAL_ERROR;
            onCollectFail(pair.code, pair.msg);
            return;
        }else {

            uploadImage(bestFaceDetail, signData);
        }

        imageBytes = bestFaceDetail;

    }

    /**
     * Runs on first show and after each return. Each time it clears texts and reopens the camera
     * through resetState. The first time it starts the flow and the overall countdown; any later
     * resume before a submission counts as failure 799, which opens the retry dialog or ends
     * collection.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isDialogShowing()) {
            stopSound(currentStreamId);
        }
        currentMotionText.setText(R.string.up_liveness_tip_not_center);
        timerText.setText("");
        tipText.setText("");
        resetState();
        if (firstResume) {
            startLiveness();
            showCountdown(-1);
        } else {
            if (!submitted) {
                onActionFailed(799);
            }
        }
        firstResume = false;
    }

    /**
     * 暂停检测并释放摄像头
     */
    @Override
    protected void onPause() {
        // Pausing drops queued steps and the camera is released; resetState reopens it on the next
        // onResume.
        super.onPause();
        pauseDetection();
        if (cameraPreview != null) {
            cameraPreview.releaseCamera();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * appForeground only records that the app left the foreground; SDK cache files are deleted on
     * every stop.
     */
    @Override
    protected void onStop() {
        if (!isAppOnForeground()) {
            appForeground = false;
        }
        super.onStop();
        if (sdk != null) {
            sdk.cwDeleteCacheFile();
        }
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // Removes callback sources before the SDK is destroyed: request callback, countdown
        // listener, dialog, queued uiHandler messages, animations, the pending anti-hack request
        // unless it is a report, the preview callback and eventHandler work. The SDK is destroyed
        // and sounds released last.
        submitted = false;
        if (requestManager != null) {
            requestManager.setCallback(null);
        }

        if (progressView != null) {
            progressView.setListener(null);
            progressView = null;
        }

        if (errorDialog != null) {
            errorDialog.dismiss();
        }

        if (uiHandler != null) {
            uiHandler.removeMessages(LoadingStart);
            uiHandler.removeMessages(LoadingToCircle);
            uiHandler.removeMessages(PushRightInStart);
            uiHandler.removeMessages(PushLeftOutStart);
            uiHandler.removeMessages(FinishActivity);
        }

        if (immersionBar != null) {
            immersionBar.destroy();
        }
        /* 清除动画效果 */
        cancelAnimations();
        if (!ResultUtils.getInstance().isReportOnly()) {
            OkHttpUtils.getInstance().cancelRequest(RequestTag.Type.ANTI_HACK);
        }

        super.onDestroy();

        if (cameraPreview != null) {
            cameraPreview.setCWPreviewCallback(null);
        }
        eventHandler.removeCallbacksAndMessages(null);

        if (sdk != null) {
            sdk.cwDestory();
        }

        releaseSound();

        if (eventMonitor != null) {
            eventMonitor.release();
        }

    }

    private void cancelAnimations() {
        if (loadingAnim != null) {
            loadingAnim.cancel();
        }
        if (networkCircleAnim != null) {
            networkCircleAnim.cancel();
        }
        if (pushUpInAnim != null) {
            pushUpInAnim.cancel();
        }
        if (pushRightInAnim != null) {
            pushRightInAnim.cancel();
        }
        if (pushLeftOutAnim != null) {
            pushLeftOutAnim.cancel();
        }
    }

    /**
     * Below API 23 the loading animation starts whenever the window gains focus; from 23 on
     * onEnterAnimationComplete starts it. Neither path starts it after a submission.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (Build.VERSION.SDK_INT < 23 && !submitted) {
                UPLogUtil.i(TAG, "focus");
                uiHandler.sendEmptyMessage(LoadingStart);
            }
        }
    }

    /**
     * Back is not passed to the superclass, so default back handling never starts; the user leaves
     * through the cancel button, which reports a cancellation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 设置状态栏字体颜色
     */
    protected void initStatusBar() {
        // Dark status bar text; initViews calls this only on Lollipop and later, and onDestroy
        // destroys the bar.
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // API 23及以上在进入动画结束后开始loading动画
        if (Build.VERSION.SDK_INT >= 23 && !submitted) {
            uiHandler.sendEmptyMessage(LoadingStart);
        }
    }

    /**
     * 启动视频上传服务
     */
    private void startUploadService() {
        // 上传视频且不超过1M时启动上传服务
        if (uploadVideo && !largeVideo) {
            // Called only from mode 1 results. The service starts when upload was requested and
            // the video was not over 1,000,000 bytes; a null video leaves largeVideo false, so the
            // service still starts.
            Intent intent = new Intent(this, UploadFileService.class);
            startService(intent);
        }
    }

    private void handleDelay() {
        // Keeps the loading view up for at least 300 ms after onCaptureComplete. Example: a result
        // 120 ms after startTime waits 180 ms; one 450 ms after gives a negative delay, so
        // FinishActivity is sent at once. If onCaptureComplete never ran, startTime is 0 and the
        // close is immediate.
        delayMillis = 300 - (System.currentTimeMillis() - startTime);
        // 300ms内完成采集使用默认停留时间，超出之后，直接finish
        uiHandler.sendEmptyMessageDelayed(FinishActivity, delayMillis > 0 ? delayMillis : 0);
    }

    private String getResString(int resourceId) {
        return getResources().getString(resourceId);
    }

    /**
     * 开启倒计时
     */
    private void showCountdown(int messageId) {
        // messageId -1 forces a start; any other value, such as the icon id showMessage passes,
        // skips the start while the retry dialog is shown. Nothing starts once onCaptureComplete
        // has nulled progressView, and each action tip calls start again with a fresh listener.
        if (messageId != -1 && isDialogShowing()) {
            return;
        }
        if (progressView == null) {
            return;
        }
        // 倒计时
        progressView.start();
        progressView.setListener(new CountdownTimer.Listener() {
            @Override
            public void onTick(final float progress) {
                // 更新提示
                int max = 10;
                // Example: progress 3.4 shows 6秒 (10 - 3 - 1); at progress 10 the result -1 is
                // shown as 0.
                int showProgress = max - ((int) progress) - 1;
                if (showProgress == -1) {
                    showProgress = 0;
                }
                timerText.setText(showProgress + "秒");
            }

            // Running out of overall time fails the attempt as 703; exceptions are only logged.
            @Override
            public void onFinish() {
                try {
                    onActionFailed(703);
                } catch (Exception e) {
                    UPLogUtil.e(TAG, e.toString());
                }
            }
        });
    }

    /**
     * Builds the result shape for mode. Mode 1 adds failure count, completion listener and process
     * record and starts the video upload service; mode 2 adds the same plus video and image bytes;
     * mode 3 sends only the token and listener. Success does not close the screen; the receiver
     * does that through onBioCompletion. Any other mode notifies nobody.
     */
    private void onCollectSuccess(String varUPtoken) {
        switch (mode) {
            case 1:
                FaceCollectSuccess faceCollectSuccess = new FaceCollectSuccess();
                faceCollectSuccess.setPhotoToken(varUPtoken);
                faceCollectSuccess.setLivenessFailureTimes(failureCount);
                faceCollectSuccess.setBioCompletionListener(this);
                faceCollectSuccess.setUpLivenessResult(buildResult(true, null, null));
                if (faceCollectListener != null) {
                    faceCollectListener.onSuccess(faceCollectSuccess);
                }
                // 开启服务进行视频上传
                startUploadService();
                break;
            case 2:
                UPFaceCollectSuccess upFaceCollectSuccess = new UPFaceCollectSuccess();
                upFaceCollectSuccess.setPhotoToken(varUPtoken);
                upFaceCollectSuccess.setLivenessFailureTimes(failureCount);
                upFaceCollectSuccess.setBioCompletionListener(this);
                upFaceCollectSuccess.setVideo(videoBytes);
                upFaceCollectSuccess.setImage(imageBytes);
                upFaceCollectSuccess.setUpLivenessResult(buildResult(true, null, null));
                if (faceCollectListener != null) {
                    faceCollectListener.onSuccess(upFaceCollectSuccess);
                }
                break;
            case 3:
                CommonFaceCollectSuccess commonFaceCollectSuccess = new CommonFaceCollectSuccess();
                commonFaceCollectSuccess.setPhotoToken(varUPtoken);
                commonFaceCollectSuccess.setBioCompletionListener(this);
                if (faceCollectListener != null) {
                    faceCollectListener.onSuccess(commonFaceCollectSuccess);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Same three shapes as onCollectSuccess, with failureCount + 1 so the current attempt counts.
     * Unlike success, it always closes the screen through handleDelay, even when no mode case
     * matches.
     */
    private void onCollectFail(String errorCode, String errorMsg) {
        switch (mode) {
            case 1:
                FaceCollectFail faceCollectFail = new FaceCollectFail();
                faceCollectFail.setErrCode(errorCode);
                faceCollectFail.setErrMsg(errorMsg);
                faceCollectFail.setLivenessFailureTimes(failureCount + 1);
                faceCollectFail.setUpLivenessResult(buildResult(false, errorCode, errorMsg));
                if (faceCollectListener != null) {
                    faceCollectListener.onFail(faceCollectFail);
                }
                // 开启服务进行视频上传
                startUploadService();
                break;
            case 2:
                UPFaceCollectFail upFaceCollectFail = new UPFaceCollectFail();
                upFaceCollectFail.setErrCode(errorCode);
                upFaceCollectFail.setErrMsg(errorMsg);
                upFaceCollectFail.setImage(imageBytes);
                upFaceCollectFail.setVideo(videoBytes);
                upFaceCollectFail.setLivenessFailureTimes(failureCount + 1);
                upFaceCollectFail.setUpLivenessResult(buildResult(false, errorCode, errorMsg));
                if (faceCollectListener != null) {
                    faceCollectListener.onFail(upFaceCollectFail);
                }
                break;
            case 3:
                CommonFaceCollectFail commonFaceCollectFail = new CommonFaceCollectFail();
                commonFaceCollectFail.setErrCode(errorCode);
                commonFaceCollectFail.setErrMsg(errorMsg);
                if (faceCollectListener != null) {
                    faceCollectListener.onFail(commonFaceCollectFail);
                }
                break;
        }

        handleDelay();
    }

    /**
     * Called by the receiver of a success result when it is done; closes with the same minimum
     * delay as failures.
     */
    @Override
    public void onBioCompletion() {
        UPLogUtil.d(TAG, "云闪付通知退出界面");
        handleDelay();

    }

    /**
     * @param imageData 采集的图片字节数组
     * @param sign      数据签名
     */
    private void uploadImage(byte[] imageData, String sign) {

        // Returns silently on an empty image or sign, leaving submitted false and sending nothing.
        // Otherwise the hex sign becomes bytes and then Base64 without line breaks; if decoding
        // throws, an empty sign is sent. The attempt's moveset and elapsed time are added to the
        // histories before the request goes out with image, sign, trans index, retry number and
        // formatted histories.
        if (null == imageData || imageData.length <= 0 || TextUtils.isEmpty(sign)) {
            return;
        }
        // 标记已提交
        submitted = true;
        String encodeData = "";
        byte[] decodeArray = null;
        try {
            decodeArray = HexUtils.decode(sign);
            encodeData = Base64.encodeToString(decodeArray, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取动作序列
        currentMoveset = ActionUtils.getMoveset(LivenessConfig.actions);
        // 动作序列不为空时，添加到动作序列中
        if (!TextUtils.isEmpty(currentMoveset)) {
            movesets.append(currentMoveset).append(",");
        }
        UPLogUtil.w(TAG, "currentMoveset: " + currentMoveset + " moveset: " + movesets);

        // 获取动作序列时间戳
        currentMovesetTime = System.currentTimeMillis() - attemptStartTime;
        // Elapsed time since startLiveness; an attempt started 8.4 s earlier adds 8400.
        // movesetTimes feeds buildResult.
        movesetTimes.append(String.valueOf(currentMovesetTime)).append(",");
        UPLogUtil.w(TAG, "currentMovesetTime: " + currentMovesetTime + " movesetTime: " + movesetTimes);

        // 发送hack请求
        requestManager.sendRequest(
                new AntiHackRequestBuilder()
                        .setImage(imageData)
                        .setSign(encodeData)
                        .setTransIndex(transIndex)
                        .setRetryTimes(String.valueOf(failureCount + 1))
                        .setAuthResult(ResultUtils.formatAuthResults(authResults))
                        .setMoveset(ActionUtils.formatMovesets(movesets))
                        .build(), requestIDAntiHackInf);
    }

    // 验证结果记录
    private StringBuffer authResults = new StringBuffer();

    // 动作序列记录
    private StringBuffer movesets = new StringBuffer();

    // 动作序列时间戳记录
    private StringBuffer movesetTimes = new StringBuffer();

    // 采集取消
    private void onCollectCancel(String errorCode, String errorMsg) {
        // Notifies the listener first, using failureCount as it stood, then updates the history,
        // sends a report-only request and finishes at once without handleDelay.
        switch (mode) {
            case 1:
                FaceCollectCancel faceCollectCancel = new FaceCollectCancel();
                faceCollectCancel.setLivenessFailureTimes(failureCount);
                faceCollectCancel.setUpLivenessResult(buildResult(false, errorCode, errorMsg));
                if (faceCollectListener != null) {
                    faceCollectListener.onCancel(faceCollectCancel);
                }
                break;
            case 2:
                UPFaceCollectCancel upFaceCollectCancel = new UPFaceCollectCancel();
                upFaceCollectCancel.setLivenessFailureTimes(failureCount);
                upFaceCollectCancel.setUpLivenessResult(buildResult(false, errorCode, errorMsg));
                if (faceCollectListener != null) {
                    faceCollectListener.onCancel(upFaceCollectCancel);
                }
                break;
            case 3:
                CommonFaceCollectCancel commonFaceCollectCancel = new CommonFaceCollectCancel();
                if (faceCollectListener != null) {
                    faceCollectListener.onCancel(commonFaceCollectCancel);
                }
                break;
        }
        // 记录本次取消结果
        if(TextUtils.isEmpty(authResults)){
            // First entry: the history becomes just this cancel, and failureCount resets to 0.
            authResults=new StringBuffer(errorCode+"|"+errorMsg+",");
            failureCount=0;
        }else {
            authResults.append(errorCode + "|" + errorMsg).append(",");
            String temp = authResults.toString();
            // Counts one '|' per entry and subtracts one for the cancel just added. Example: two
            // earlier failures plus this cancel give three bars, so failureCount becomes 2; a 997
            // code takes one more off.
            failureCount = temp.length() - temp.replace("|", "").length() - 1;
            if ("997".equals(errorCode)){
                failureCount--;
            }
        }

        // 获取动作序列
        currentMoveset = ActionUtils.getMovesetByCount(LivenessConfig.actions, actionCount);

        if (!TextUtils.isEmpty(currentMoveset)) {
            // A moveset is added only if it is not already contained in the history; with no
            // current moveset and an empty history, "-" records that no action was reached.
            if (movesets != null && !movesets.toString().contains(currentMoveset)) {
                movesets.append(currentMoveset).append(",");
            }
        } else {
            if (TextUtils.isEmpty(movesets)) {
                movesets.append("-").append(",");
            }
        }

        // From here both request callbacks only log, so the report's reply cannot trigger a
        // success or fail result after the cancel.
        ResultUtils.getInstance().setReportOnly(true);

        requestManager.sendRequest(
                new AntiHackRequestBuilder()
                        .setTransIndex(transIndex)
                        .setRetryTimes(String.valueOf(failureCount + 1))
                        .setAuthResult(ResultUtils.formatAuthResults(authResults))
                        .setMoveset(ActionUtils.formatMovesets(movesets))
                        .build(), requestIDAntiHackInf);

        // Finishes at once; onDestroy does not cancel the report request because reportOnly is
        // set.
        releaseAndFinish();
    }

    // 释放和关闭界面
    private void releaseAndFinish() {
        // The SDK cache is deleted before finish, as onStop also does.
        if (sdk != null) {
            sdk.cwDeleteCacheFile();
        }
        finish();
    }

    // 是否需要重置后重新开始
    boolean needRestart = false;

    // 首次进入界面
    boolean firstResume = true;

    /**
     * Shared failure path for timeouts, non-standard actions, SDK errors and returns from the
     * background. The code is recorded first, even when the dialog is already showing and the call
     * then returns early. With retries left it shows the retry dialog and stops the overall
     * countdown; otherwise it sends a report-only request and ends collection with
     * EXCEED_RETRY_TIMES.
     */
    private void onActionFailed(int code) {
        try {
            recordAuthResult(code);
        } catch (Exception e) {
            UPLogUtil.w(TAG, "appendDataCollect: " + code);
        }
        if (sdk != null) {
            sdk.cwStopLivess();
        }
        cancelCountdown();
        stopSound(currentStreamId);
        // 确保只调用一次
        if (isDialogShowing()) {
            return;
        }
        if (((Activity) activityContext).isFinishing()) {
            return;
        }
        // 隐藏采集提示
        noticeLayout.setVisibility(View.INVISIBLE);
        // hasRetriesLeft decrements maxRetries. Example with max_retries 2: the first failure
        // leaves 1 and the second 0, both showing the dialog; the third drops to -1 and ends
        // collection.
        if (!hasRetriesLeft()) {
            // 超出重试次数，上报验证结果
            ResultUtils.getInstance().setReportOnly(true);
            if (requestManager != null) {
                requestManager.sendRequest(
                        new AntiHackRequestBuilder()
                                .setTransIndex(transIndex)
                                .setRetryTimes(String.valueOf(failureCount + 1))
                                .setAuthResult(ResultUtils.formatAuthResults(authResults))
                                .setMoveset(ActionUtils.formatMovesets(movesets))
                                .build(), requestIDAntiHackInf);
            }

            Constants.ResPair pair = Constants.ResPair.EXCEED_RETRY_TIMES;
            onCollectFail(pair.code, pair.msg);
            return;
        }

        if (errorDialog != null) {
            errorDialog.show();
        }

        if (progressView != null) {
            // 进度条
            progressView.stop();
        }
    }

    /**
     * 记录每次采集失败的结果数据
     */
    private void recordAuthResult(int code) {
        // 验证结果
        currentAuthResult = code + "|" + ResultUtils.getErrorMessage(code);
        // Each failure adds "code|message," to authResults; onCollectCancel counts these bars and
        // buildResult formats the history.
        authResults.append(currentAuthResult).append(",");
        UPLogUtil.w(TAG, "currentAuthResult: " + currentAuthResult + " authResult: " + authResults);

        // 获取动作序列
        currentMoveset = ActionUtils.getMovesetByCount(LivenessConfig.actions, actionCount);
        // 动作序列不为空时，添加到动作序列中
        if (!TextUtils.isEmpty(currentMoveset)) {
            // actionCount limits the moveset to the actions reached in this attempt.
            movesets.append(currentMoveset).append(",");
        }
        UPLogUtil.w(TAG, "currentMoveset: " + currentMoveset + " moveset: " + movesets);

        // 获取动作序列时间戳
        currentMovesetTime = System.currentTimeMillis() - attemptStartTime;
        // Elapsed time since attemptStartTime, matched by position with the moveset entries.
        movesetTimes.append(String.valueOf(currentMovesetTime)).append(",");
        UPLogUtil.w(TAG, "currentMovesetTime: " + currentMovesetTime + " movesetTime: " + movesetTimes);

    }

    /**
     * Called only from onResume; reopens the camera onPause released and returns the detect stage
     * marker to 0.
     */
    private void resetState() {
        completedActions = 0;
        lastSoundTime = 0;
        if (cameraPreview != null) {
            cameraPreview.openCamera();
        }
        LivenessConfig.detectStage = 0;
    }

    /**
     * Zeroing lastSoundTime lets the main prompt play again at once instead of waiting out its
     * 5000 ms guard.
     */
    private void resetForRetry() {
        completedActions = 0;
        lastSoundTime = 0;
        startLiveness();
    }

    /**
     * needRestart is set by stopDetection, so after an ActionFailed failure the counters are
     * zeroed before restarting. Both paths end in startLiveness, and the flag is cleared for the
     * next failure.
     */
    private void onRetry() {
        stopSound(currentStreamId);
        currentMotionText.setText(R.string.up_liveness_tip_not_center);
        timerText.setText("");
        tipText.setText("");
        if (needRestart) {
            resetForRetry();
        } else {
            startLiveness();
        }
        needRestart = false;
    }

    /**
     * 初始化自定义弹出框
     */
    private void initErrorDialog() {

        // Not cancelable, so back presses and outside taps cannot dismiss it; the user must choose
        // retry or later.
        errorDialog = new Dialog(this);
        errorDialog.setCancelable(false);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        errorDialog.setContentView(R.layout.up_liveness_error_dialog);

        dialogOkView = (TextView) errorDialog.findViewById(R.id.tv_dialog_ok);
        dialogOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (errorDialog != null) {
                    errorDialog.dismiss();
                }
                noticeLayout.setVisibility(View.VISIBLE);
                // failureCount rises before the restart so the next request reports the new retry
                // number; the overall countdown restarts with -1 because the dialog is now
                // dismissed.
                failureCount++;
                onRetry();
                startCountdown();
            }
        });

        dialogCancelView = (TextView) errorDialog
                .findViewById(R.id.tv_dialog_cancel);
        // Choosing later ends collection as a cancellation with the DO_IT_LATER code.
        dialogCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.ResPair pair = Constants.ResPair.DO_IT_LATER;
                onCollectCancel(pair.code, pair.msg);
            }
        });
    }

    private boolean hasRetriesLeft() {
        // Pre-decrement: returns false on the call that takes maxRetries below 0, and the counter
        // keeps falling on later calls.
        return --maxRetries >= 0;
    }

    /**
     * 开启倒计时
     */
    private void startCountdown() {
        showCountdown(-1);
    }

    private boolean isDialogShowing() {
        return errorDialog != null && errorDialog.isShowing();
    }

    /**
     * Asks for a new session when none is cached or its token is not valid.
     */
    private void checkNetwork() {
        SessionInfo sessionInfo = DataEngine.getInstance().getSessionInfo();
        if (sessionInfo == null || sessionInfo != null && !sessionInfo.isTokeValid()) {
            requestManager.refreshSession();
        }
    }

    /**
     * Needs sdk and cameraPreview already built. From here frames flow from the preview into
     * onFrame and the SDK, and results come back through the face info and liveness callback
     * methods.
     */
    private void registerCallbacks() {
        sdk.cwFaceInfoCallback(this);
        sdk.cwLivessInfoCallback(this);
        cameraPreview.setCWPreviewCallback(this);
    }

    /**
     * The monitor's only effect is to set interruptFlag on interrupt and clear it on recovery.
     */
    private void initMonitor() {
        eventMonitor = new EventMonitor(getApplicationContext());
        eventMonitor.setListener(new EventMonitor.Listener() {

            @Override
            public void onEventStart() {
            }

            @Override
            public void onInterrupt() {
                interruptFlag = true;
            }

            @Override
            public void onRecover() {
                if (interruptFlag) {
                    interruptFlag = false;
                }
            }
        });
    }

    // 事件检测
    private EventMonitor eventMonitor;

    private boolean interruptFlag = false;

    /**
     * 识别流程开始
     */
    void startLiveness() {
        // Starts a full attempt: new sequence, queued steps and best-face data cleared, main
        // prompt, counters zeroed. The CurrentActionVerify message playMainPrompt posts is handled
        // after this method returns, so promptReady ends up true despite the reset below. A failed
        // SDK init goes straight to ActionFailed 720.
        attemptStartTime = System.currentTimeMillis();
        shuffleActions();
        eventHandler.removeCallbacksAndMessages(null);
        cameraReady = true;
        LivenessConfig.bestFace = null;
        LivenessConfig.bestFaceInfo = null;
        // Detection data go into a fresh map only when recording is on.
        if (LivenessConfig.recordDetectData) {
            LivenessConfig.detectData = new HashMap<>();
        }
        finalPhase = false;
        if (!isDialogShowing()) {
            playMainPrompt();
        }
        isRetrying = false;
        synchronized (LivenessActivity.class) {
            completedActions = 0;
            actionCount = 0;
        }
        promptReady = false;
        if (initResult == 0) {
            // Turns frame pushing back on after stopDetection, pauseDetection or a submission
            // turned it off, once the SDK is set to liveness detection and its target reset.
            sdk.setWorkType(LansatecSDK.DetectType.LIVE_DETECT);
            sdk.setPushFrame(true);
            sdk.cwResetLivenessTarget();
            sdk.setStageflag(1);
        } else {
            // 初始化失败，按授权码过期处理
            eventHandler.obtainMessage(ActionFailed, 720).sendToTarget();
        }
    }

    // 随机生成活体动作序列
    private void shuffleActions() {
        // With one action, the pool is replaced by a single random action.
        if (LivenessConfig.actionNum == 1) {
            LivenessConfig.actions.clear();
            int liveness = ActionUtils.randomAction();
            LivenessConfig.actions.add(liveness);
        }

        totalActions = LivenessConfig.actionNum + 1;
        //动作池中存在头部动作或嘴部动作时重新随机，保证头部动作和嘴部动作至少有一类不在随机序列中
        if (LivenessConfig.actionNum > 1 && LivenessConfig.actionNum <= 4) {
            // For pools of 2 to 4 actions, codes 1000/1001 form one group and 1004/1005 the other.
            // The loops reshuffle until the first actionNum entries leave out a whole group:
            // either group when the pool has both, that group when it has one. Example: pool
            // 1000,1001,1004,1005 with actionNum 2 accepts 1000,1001 or 1004,1005 and rejects
            // mixes such as 1000,1004. A loop ends only when such a shuffle exists.
            boolean containHeadPart = false;
            boolean containLipPart = false;
            if (LivenessConfig.actions.contains(1000) || LivenessConfig.actions.contains(1001)) {
                containHeadPart = true;
            }
            if (LivenessConfig.actions.contains(1005) || LivenessConfig.actions.contains(1004)) {
                containLipPart = true;
            }
            if (containHeadPart && containLipPart) {
                //头部和嘴部的动作同时出现
                while (true) {
                    boolean flag = false;
                    Collections.shuffle(LivenessConfig.actions);
                    actionSequence = new CopyOnWriteArrayList<>(LivenessConfig.actions.subList(0, LivenessConfig.actionNum));
                    if ((!actionSequence.contains(1000) && !actionSequence.contains(1001))
                            || (!actionSequence.contains(1005) && !actionSequence.contains(1004))) {
                        flag = true;
                    }
                    if (flag) {
                        break;
                    }
                }
            } else if (containHeadPart) {
                //头部动作出现
                while (true) {
                    boolean flag = false;
                    Collections.shuffle(LivenessConfig.actions);
                    actionSequence = new CopyOnWriteArrayList<>(LivenessConfig.actions.subList(0, LivenessConfig.actionNum));
                    if ((!actionSequence.contains(1000) && !actionSequence.contains(1001))) {
                        flag = true;
                    }
                    if (flag) {
                        break;
                    }
                }
            } else if (containLipPart) {
                //嘴部动作出现
                while (true) {
                    boolean flag = false;
                    Collections.shuffle(LivenessConfig.actions);
                    actionSequence = new CopyOnWriteArrayList<>(LivenessConfig.actions.subList(0, LivenessConfig.actionNum));
                    if ((!actionSequence.contains(1005) && !actionSequence.contains(1004))) {
                        flag = true;
                    }
                    if (flag) {
                        break;
                    }
                }
            } else {
                Collections.shuffle(LivenessConfig.actions);
                actionSequence = new CopyOnWriteArrayList<>(LivenessConfig.actions.subList(0, LivenessConfig.actionNum));
            }
        } else {
            //动作个数为1，添加其他动作
            UPLogUtil.w(TAG, "动作个数为1，生产其他动作");
            // Used for one action or more than four: a plain shuffle; subList throws if actionNum
            // exceeds the pool size.
            Collections.shuffle(LivenessConfig.actions);
            actionSequence = new CopyOnWriteArrayList<>(LivenessConfig.actions.subList(0, LivenessConfig.actionNum));
        }
    }

    // 弹出提示
    private void showActionTip(int key) {
        // Clears the positioning hint, then shows the action's text; the icon id passed along only
        // controls whether showCountdown starts.
        tipText.setText("");
        switch (key) {
            case LipsMove:
                showMessage(R.string.up_liveness_live_mouth,
                        R.drawable.up_liveness_mouth);
                break;

            case BlinkingEye:
                showMessage(R.string.up_liveness_live_eye,
                        R.drawable.up_liveness_blink);
                break;

            case MotionLeftFace:
                showMessage(R.string.up_liveness_live_headleft,
                        R.drawable.up_liveness_nod);
                break;

            case MotionRightFace:
                showMessage(R.string.up_liveness_live_headright,
                        R.drawable.up_liveness_yaw);
                break;

            default:
                break;
        }
    }

    // 设置Handler提示信息
    private void showMessage(int messageId, int iconId) {

        // The text is applied 300 ms later in uiHandler's PushRightInStart case, which also starts
        // the slide-in animation.
        Message msg = new Message();
        msg.what = PushRightInStart;
        msg.obj = getResString(messageId);
        uiHandler.sendMessageDelayed(msg, 300);

        // iconId is never -1 here, so showCountdown will not start the countdown while the retry
        // dialog is open.
        if (iconId != 0) {
            showCountdown(iconId);
        }
    }

    /**
     * 动作不标准回调
     */
    @Override
    public void onActionNotStandard(int errorcode) {
        // -8 is only logged and ignored. Other codes fail the attempt only during an action: not
        // while the face is being placed (completedActions 0) and not after the last action passed
        // (finalPhase).
        if (errorcode == -8) {
            // 活检检测到攻击的情况
            UPLogUtil.e(TAG, "检测到攻击：" + errorcode);
            return;
        }
        if (completedActions != 0 && !finalPhase) {
            if (sdk != null) {
                sdk.cwStopLivess();
            }
            eventHandler.obtainMessage(ActionFailed, errorcode)
                    .sendToTarget();
        }
    }

    /**
     * 读取启动参数
     */
    private void readArguments(Bundle bundle) {
        // 初始化一次安全开关false
        ResultUtils.getInstance().setReportOnly(false);
        // reportOnly lives in a shared singleton that an earlier cancel or exhausted retries may
        // have set, so it is cleared before this session's request callback is registered.
        requestManager.setCallback(this);
        DataEngine.getInstance().init(getApplicationContext());
        // A missing bundle fails at once, with mode still at its default 3; onCollectFail
        // schedules FinishActivity with delay 0 because startTime is still 0, and onCreate
        // continues its setup meanwhile.
        if (bundle == null) {
            Constants.ResPair pair = Constants.ResPair.INTERNAL_ERROR;
            onCollectFail(pair.code, pair.msg);
            return;
        }

        // v_c picks the result shape used by onCollectSuccess, onCollectFail and onCollectCancel;
        // when the key is absent the value is 2, replacing the field's 3.
        mode = bundle.getInt("v_c", 2);
        // 是否声音播报
        soundEnabled = bundle.getBoolean("soundNotice", false);

        //最大重试次数
        maxRetries = bundle.getInt("max_retries");

        // 第三方传来的
        transIndex = bundle.getString("trans_index");
        DataEngine.getInstance().setOrderId(transIndex);
        // 是否需要上传视频
        uploadVideo = bundle.getBoolean("is_upload_video", false);
        // 安全提醒文案
        warmPrompt = bundle.getString("warm_prompt", " ");

        // The same environment value goes into this class's static field and UPBioManager's before
        // the JNI bridge is set up with it; a failing set-up is only logged.
        confEnv = UPBioManager.confEnv = bundle.getInt("conf_env", 0);

        try {
            UPBioJNIBridge.initJNIEnv(activityContext, confEnv);
        } catch (Exception e) {
            UPLogUtil.e(TAG, e.toString());
        }

        // The listener comes from the shared UPDataEngine; every result method checks it for null
        // before use.
        faceCollectListener = UPDataEngine.getInstance().getListener();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        loadingShieldView = (ImageView) findViewById(R.id.loading_shield);
        // A bitmap supplied by the host app replaces the shield image; otherwise the layout's
        // image stays.
        thirdBitmap = UPDataEngine.getInstance().getBmpFromThird();

        // 第三方需要加灰底背景
        if (thirdBitmap != null) {
            loadingShieldView.setImageBitmap(thirdBitmap);
        }

        cameraPreview = (CameraPreview) findViewById(R.id.surfaceViewCamera);
        View stataus = findViewById(R.id.view_title);
        //全面屏显示状态栏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initStatusBar();
        } else {
            stataus.setVisibility(View.INVISIBLE);
        }
        // 背景动画
        liveCircleView = (ImageView) findViewById(R.id.liveness_circle_view);
        networkCircleView = (ImageView) findViewById(R.id.iv_network_circle_view);
        networkLoadingLayout = (FrameLayout) findViewById(R.id.fl_network_loading_view);
        networkLoadingLayout.setVisibility(View.GONE);
        // 动作提示文字
        currentMotionText = (TextView) findViewById(R.id.tv_notice_current_motion);
        timerText = (TextView) findViewById(R.id.tv_notice_timer);
        tipText = (TextView) findViewById(R.id.tv_notice_tip);

        // 圆环提示布局
        arcHintLayout = (FrameLayout) findViewById(R.id.layoutArcHint);
        arcHintLayout.setVisibility(View.INVISIBLE);
        // 实例化progress
        progressView = new CountdownTimer();
        // 声音按钮
        soundButton = (ImageButton) findViewById(R.id.sound_play_btn);
        // 根据配置显示声音图标
        if (soundEnabled) {
            soundButton.setBackgroundResource(R.drawable.up_liveness_icon_voice);
        } else {
            soundButton.setBackgroundResource(R.drawable.up_liveness_icon_novoice);
        }

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Turning sound off stops the current stream; turning it on replays
                // currentSoundId, the last prompt chosen, even if it was chosen while sound was
                // off.
                if (soundPool != null && soundEnabled) {
                    soundButton
                            .setBackgroundResource(R.drawable.up_liveness_icon_novoice);
                    soundEnabled = false;
                    stopSound(currentStreamId);
                } else {
                    soundButton
                            .setBackgroundResource(R.drawable.up_liveness_icon_voice);
                    soundEnabled = true;
                    currentStreamId = playSound(currentSoundId);
                }

            }
        });

        // 取消采集
        cancelButton = (ImageButton) findViewById(R.id.ib_cancel);
        // Cancel reports USER_CANCEL through onCollectCancel, which also sends the report and
        // finishes; onCaptureComplete disables this button once upload starts.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.ResPair pair = Constants.ResPair.USER_CANCEL;
                onCollectCancel(pair.code, pair.msg);
            }
        });

        // 采集前信息提示
        noticeLayout = (LinearLayout) findViewById(R.id.noticeLinearLayout);
        warmPromptView = (TextView) findViewById(R.id.tv_warm_prompt);
        // warm_prompt defaults to a single space, and empty text is also shown as one space.
        warmPromptView.setText(TextUtils.isEmpty(warmPrompt) ? " " : warmPrompt);
        initErrorDialog();
    }

    /**
     * Stores the init result for startLiveness. Parameters are read first so the fields not
     * changed keep the SDK's values, then four are changed and written back.
     */
    private void initSdk() {
        sdk = new LansatecSDK();
        sdk.setOperator(4068);
        initResult = sdk.cwInit(this, LivenessConfig.license);
        FaceParam facePar = new FaceParam();
        // 获取相机SDK参数
        sdk.cwGetParam(facePar);
        facePar.max_face = 280f;
        facePar.min_face = 170f;
        facePar.max_brightness = 0.95f;
        facePar.flow_thres = 0.6f;
        // 设置参数
        sdk.cwsetParam(facePar);
    }

    /**
     * Field initialisers run before onCreate, so readArguments can register the callback on it.
     */
    private BioRequestManager requestManager = new BioRequestManager();

    /**
     * Kept for mode 2 success and fail beans; imageBytes is set only when a best face exists.
     */
    private byte[] videoBytes;

    private byte[] imageBytes;

    // 保存最佳人脸照片
    private void saveBestFace() {
        // Result is stored in LivenessConfig.bestFace, which submitResult reads right after;
        // startLiveness nulls it at each start.
        LivenessConfig.bestFace = sdk.cwGetOriBestFace(transIndex);
    }

    // 清空检测数据
    private void clearBestFace() {
        sdk.cwClearBestFace();
    }

    // hack 请求id
    private static final int requestIDAntiHackInf = 999;
    // 活体动作类型
    private static final int LipsMove = 1005;
    /**
     * Action codes; shuffleActions tests the same values as literals for its group checks.
     */
    private static final int BlinkingEye = 1004;
    private static final int MotionLeftFace = 1000;
    private static final int MotionRightFace = 1001;
    // 进入下一步
    private static final int cameraMain = 101;
    // 动作失败
    private static final int ActionFailed = 122;
    // 显示当前动作提示
    private static final int actionDown = 124;
    // 首段提示已播放
    private static final int CurrentActionVerify = 125;
    // 等待首段提示后切换到下一个动作
    private static final int CurrentActionVerifyTimeRepest = 126;

    // 已检测的动作数
    private int actionCount;

    // 上传视频的最大数值1M
    private static final int VIDEO_LARGE_NUMBER = 1000000;

    // 测试用采集成功
    private static final int PushUpIn = 3;
    // loading动画开始
    private static final int LoadingStart = 18;
    // 网络加载动画
    private static final int LoadingToCircle = 291;
    // 左弹框消失
    private static final int PushLeftOutStart = 4660;
    // 右弹框
    private static final int PushRightInStart = 74565;
    // finish
    private static final int FinishActivity = 344865;

    //==================验证结果上报服务器======================
    //验证结果
    private String currentAuthResult;
    //动作序列
    private String currentMoveset;
    // 本次采集开始时间
    private long attemptStartTime;
    //动作序列对应的时间戳
    private long currentMovesetTime;

    /**
     * One instance reused for every result; buildResult overwrites its fields on each call.
     */
    UPLivenessResult livenessResult = new UPLivenessResult();

    // 生产验证过程结果集合
    private UPLivenessResult buildResult(boolean faceCollectResult, String resultCode, String resultMessage) {
        if (livenessResult != null) {
            // Times are the entries of movesetTimes relative to attemptStartTime; the mode string
            // stays empty when no action result was counted.
            livenessResult.setTime(ActionUtils.formatTimes(movesetTimes, attemptStartTime));
            livenessResult.setMode(actionCount == 0 ? "" : ActionUtils.formatMovesets(movesets));
            // The closing entry is "1000|hack业务成功" on success or "code|message" otherwise, joined
            // with a comma only when actionCount is nonzero.
            if (faceCollectResult) {
                livenessResult
                        .setFeedBack(ResultUtils.formatFeedBack(authResults, actionCount) + (actionCount == 0 ? "" : ",") + "1000|hack业务成功");
            } else {
                livenessResult
                        .setFeedBack(ResultUtils.formatFeedBack(authResults, actionCount) + (actionCount == 0 ? "" : ",") + resultCode + "|" + resultMessage);
            }
            // Retry attempt count is failureCount as it stands; the +1 that onCollectFail applies
            // goes only to the bean's failure field.
            livenessResult.setReatTempt(String.valueOf(failureCount));

        }
        return livenessResult;
    }

}
