/*
 * Liveness-detection screen built on CwBaseLiveFragment. The base class drives detection through
 * overridden hooks, which this class turns into prompt text, voice clips and moveset records in
 * bioManager. Handler message 3001 shows the network loading screen and is posted 500 ms after the
 * hack dialog appears; message 3002 carries failures from dispatchFail. Each failure uses up
 * remainingRetries and either shows the retry dialog or reports a final failure. A local
 * broadcast, registered in onAttach and removed in onDetach, can replace the action list and
 * restart detection through resetState.
 */
package com.unionpay.liveshield.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.R;
import cn.lansatec.libproject.camera.CwVideoRecordView;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.dialog.LiveTimeOutDialog;
import cn.lansatec.libproject.entity.ColorInfo;
import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.live.CwBaseLiveFragment;
import cn.lansatec.ui.CwLiveUiConfig;
import cn.lansatec.util.VoiceUtil;

import com.unionpay.liveness.data.bean.UPDataEngine;
import com.unionpay.liveness.ui.view.UnTouchableFrameLayout;
import com.unionpay.liveness.utils.UPBioManager;
import com.unionpay.liveness.utils.BioLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UPLiveFragment extends CwBaseLiveFragment {
    /**
     * Last voice prompt type passed to startTipsVoice; SoundToggleListener replays it when sound
     * is switched back on.
     */
    int voiceType;
    /**
     * One-shot guard so the half-time reminder in updateProgressBar plays once per step;
     * updateStepView and resetState clear it.
     */
    private boolean voicePlayed;
    private int timeoutValue;
    private LocalBroadcastManager broadcastManager;
    private LiveAntiBroadcastReceiver antiReceiver;
    /**
     * Starts at the engine's maximum and drops by one on every canRetry call; canRetry shows how
     * many retries this allows.
     */
    int remainingRetries = UPDataEngine.getInstance()
            .getMaxLivnessRetries();  // 人脸重试总次数
    private Bitmap thirdBitmap;  // 从第三方获取的自定义水印Bitmap

    private CwLiveUiConfig uiConfig;
    private ImageView backView;
    private TextSwitcher tipsSwitcher;
    private FrameLayout arcHintLayout;  // 框的提示
    TextView tipsView;
    private TextView noticeView;
    private ImageView loadingIcon;  // 旋转动画区域-自定义水印

    private TextView timeOutView;
    private LiveTimeOutDialog timeOutDialog;

    private Animation pushUpAnimation, loadingAnimation;
    private ImageView circleView, networkCircleView;
    /**
     * Null until the delayed CircleStartTask runs, which is why every cancel site checks for null.
     */
    ObjectAnimator rotationAnimator;
    private UnTouchableFrameLayout networkLoadingLayout;

    boolean aged;  //老年模式的判断变量
    UPBioManager bioManager;

    /**
     * Turns a broadcast action string into detection action codes. The string must start with "A";
     * each following digit 1 to 4 is mapped, and any other character is skipped. For example,
     * "A13x2" gives [8, 2, 16]. Empty input or a missing "A" gives null, while "A" alone gives an
     * empty list.
     */
    private List<Integer> parseActions(String rawActions) {
        if (TextUtils.isEmpty(rawActions) || !rawActions.startsWith("A")) {
            return null;
        }
        char[] codes = rawActions.substring(1).toCharArray();
        List<Integer> actionList = new ArrayList<>(codes.length);
        for (char code : codes) {
            int actionCode;
            switch (code) {
                case '1':
                    actionCode = 8;  // 眨眼
                    break;
                case '2':
                    actionCode = 16;  // 张嘴
                    break;
                case '3':
                    actionCode = 2;  // 左转头
                    break;
                case '4':
                    actionCode = 4;  // 右转头
                    break;
                default:
                    continue;
            }
            actionList.add(actionCode);
        }
        return actionList;
    }

    /**
     * Handles the local anti broadcast registered in onAttach. A non-empty parsed list replaces
     * the configured actions and their count and turns random action selection off. Detection is
     * restarted in every case, even when the extra is missing or cannot be parsed.
     */
    public class LiveAntiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String rawActions = intent.getStringExtra("actions");
            BioLog.debug("BioIdentify",
                    "UpLiveFragment.onReceive 接收到广播结果：  " + rawActions);
            List<Integer> actionList = parseActions(rawActions);
            if (actionList != null && actionList.size() > 0) {
                mConfig.actionList(actionList);
                mConfig.actionCount(actionList.size());
                mConfig.randomAction(false);
            }
            resetState();
        }
    }

    /**
     * Runs after the base handling. For 3001 it clears the tips, the countdown text and the
     * rotation before sliding in the network loading view. For 3002 it passes the failure code
     * from arg1 to handleFailure.
     */
    @Override
    protected void dispatchHandleMessage(Message msg) {
        super.dispatchHandleMessage(msg);
        switch (msg.what) {
            case 3001:  // 显示网络加载界面
                hideTips();
                tipsSwitcher.setCurrentText("");
                timeOutView.setText("");
                if (rotationAnimator != null) {
                    rotationAnimator.cancel();
                }
                showNetworkLoading();
                break;
            case 3002:  // 检测失败处理
                handleFailure(msg.arg1);
                break;
            default:
                break;
        }
    }

    /**
     * Because of the pre-decrement, a maximum of N allows N retries. With N = 2, successive calls
     * leave 1 and 0 (true, true), then -1 (false).
     */
    private boolean canRetry() {
        return --remainingRetries >= 0;
    }

    /**
     * Leaves the dialog alone while it is already showing, so repeated failures in that time use
     * up no retries. Otherwise it offers a retry, or, once retries run out, reports error 999 to
     * bioManager and sets face result 1. The reason code is uploaded in every case.
     */
    private void handleFailure(int reason) {
        if (!timeOutDialog.isShowing()) {
            timeOutDialog.setOnDialogClickListener(new LiveDialogClickListener(this));
            if (canRetry()) {
                timeOutDialog.show(1);
            } else {
                bioManager.livenessFail(new ErrorInfo(999, null, "超出最大重试次数"));
                Builder.setFaceResult(getContext(), 1);
            }
        }
        bioManager.appendDataCollect(reason);  // 上送面配数据
    }

    /**
     * Binds views and applies the config before super.onCreateView runs; aged selects larger text
     * and the aged dialog layout.
     */
    private void initViews(View view) {
        uiConfig = (CwLiveUiConfig) mConfig.getCwBaseUiConfig();
        cwCameraView = view.findViewById(R.id.cw_live_preview_view);
        // 提示部分布局
        arcHintLayout = view.findViewById(com.unionpay.liveness.R.id.layoutArcHint);
        arcHintLayout.setVisibility(View.INVISIBLE);
        noticeView = view.findViewById(com.unionpay.liveness.R.id.tv_notice_tip);
        tipsView = view.findViewById(com.unionpay.liveness.R.id.tv_tips);
        tipsView.setText(UPDataEngine.getInstance().getWarmPromptString());
        // 获取自定义的水印
        loadingIcon = view.findViewById(com.unionpay.liveness.R.id.iv_loading_icon);
        thirdBitmap = UPDataEngine.getInstance().getBmpFromThird();
        if (thirdBitmap != null) {
            loadingIcon.setImageBitmap(thirdBitmap);
        }
        // 延迟启动圆圈旋转动画
        handler.postDelayed(new CircleStartTask(this), 1000);
        circleView = view.findViewById(com.unionpay.liveness.R.id.liveness_circle_view);
        networkLoadingLayout = view.findViewById(com.unionpay.liveness.R.id.fl_network_loading_view);
        networkCircleView = view.findViewById(com.unionpay.liveness.R.id.iv_network_circle_view);
        pushUpAnimation = AnimationUtils.loadAnimation(getContext(), com.unionpay.liveness.R.anim.up_liveness_push_up_in);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(),
                com.unionpay.liveness.R.anim.up_liveness_anim_loading);
        // A linear interpolator keeps the loading spinner turning at an even speed.
        loadingAnimation.setInterpolator(new LinearInterpolator());

        timeOutView = view.findViewById(R.id.cw_live_time_out);
        timeOutView.setTextColor(
                getContext().getResources().getColor(com.unionpay.liveness.R.color.up_liveness_blue));
        timeOutView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                (aged ? 22.0F : uiConfig.getTimeoutNormalTextSize()));

        tipsSwitcher = view.findViewById(R.id.cw_live_tips_textswitcher);
        //是否视频录制
        if (mConfig.isRecordVideo() && cwCameraView.getImpl() instanceof CwVideoRecordView) {
            cwVideoRecordView = (CwVideoRecordView) cwCameraView.getImpl();
        }
        //标题栏设置
        backView = view.findViewById(R.id.cw_live_back);
        if (uiConfig.showActionbar) {
            backView.setVisibility(View.INVISIBLE);
        } else {
            backView.setVisibility(View.VISIBLE);
        }
        tipsSwitcher.setFactory(new TipsViewFactory(this));
        timeOutDialog = new LiveTimeOutDialog(getContext(),
                aged ? com.unionpay.liveness.R.layout.up_dialog_live_detection_failed_aged
                        : com.unionpay.liveness.R.layout.up_dialog_live_detection_failed);
        timeOutView.setPadding(0, 0, 0, uiConfig.getTimeoutTextMarginBottom());
        view.findViewById(R.id.cw_live_back).setOnClickListener(new BackClickListener(this));
        ImageView voiceView = view.findViewById(com.unionpay.liveness.R.id.cw_action_bar_right_image2);
        // The icon and content description follow the current sound setting, and the description
        // names what a tap would do.
        if (mConfig.isPlaySound()) {
            voiceView.setImageResource(com.unionpay.liveness.R.drawable.up_liveness_icon_voice);
            voiceView.setContentDescription(getResources().getString(com.unionpay.liveness.R.string.close_sound));
        } else {
            voiceView.setImageResource(com.unionpay.liveness.R.drawable.up_liveness_icon_novoice);
            voiceView.setContentDescription(getResources().getString(com.unionpay.liveness.R.string.open_sound));
        }
        voiceView.setOnClickListener(new SoundToggleListener(this, voiceView));
    }

    /**
     * Clears the warning text and hides the arc frame; used when arrows are off or when the
     * network screen takes over.
     */
    private void hideTips() {
        noticeView.setText("");
        arcHintLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Only changes INVISIBLE to VISIBLE, so a GONE frame stays GONE.
     */
    private void showArcHint() {
        if (arcHintLayout.getVisibility() == View.INVISIBLE) {
            arcHintLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 以推入效果显示出网络加载界面
     */
    private void showNetworkLoading() {
        networkLoadingLayout.setVisibility(View.VISIBLE);
        networkLoadingLayout.startAnimation(pushUpAnimation);
        networkCircleView.startAnimation(loadingAnimation);
    }

    /**
     * 圆形提示图标循环旋转
     */
    final void startCircleRotation() {
        // Makes one full turn every 2000 ms and repeats until cancelRotation or message 3001
        // cancels it. The accelerate interpolator applies within each turn, so the speed starts
        // slow again on every cycle.
        rotationAnimator = ObjectAnimator.ofFloat(circleView, "rotation", 0F, 360F);
        rotationAnimator.setDuration(2000);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setInterpolator(new AccelerateInterpolator(0.5f));
        rotationAnimator.start();
    }

    /**
     * 取消提示图标旋转
     */
    private void cancelRotation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }

    /**
     * Prepares a fresh detection attempt. It drops any pending 3001 so a stale network screen
     * cannot appear, re-arms the half-time reminder, clears the result and interruption flags, and
     * restarts action detection.
     */
    final void resetState() {
        if (null != bioManager) {
            bioManager.getCurrentMovesetStartTime();
        }
        handler.removeMessages(3001);
        voicePlayed = false;
        isSetResult = false;
        isStartActivity = false;
        restartActionDetect();
        isInterruptedLive = false;
    }

    /**
     * Shows the warning-line text for the current action code, using the same codes that
     * parseActions produces; any other action leaves the text unchanged.
     */
    public void showActionHint() {
        switch (getCurrentAction()) {
            case 8:
                noticeView.setText(getString(com.unionpay.liveness.R.string.up_live_action_blink_eye));
                break;
            case 16:
                noticeView.setText(getString(com.unionpay.liveness.R.string.up_live_action_open_mouth));
                break;
            case 2:
                noticeView.setText(getString(com.unionpay.liveness.R.string.up_live_action_head_left));
                break;
            case 4:
                noticeView.setText(getString(com.unionpay.liveness.R.string.up_live_action_head_right));
                break;
            default:
                break;
        }
    }

    @Override
    protected void adjustPreviewView(Size previewSize, Point screenSize, int rotation) {
        // Ignores the sizes and rotation and always draws the preview inside the round mask.
        cwCameraView.roundPreview(R.drawable.cw_live_round_mask, R.color.cw_black, null);
    }

    @Override
    protected void dismissHackDialog() {
        super.dismissHackDialog();
        // Removing the pending 3001 here means a hack dialog dismissed within 500 ms never brings
        // up the network loading screen.
        cancelRotation();
        handler.removeMessages(3001);
    }

    @Override
    protected void dismissProgress(int progress) {
        super.dismissProgress(progress);
        timeOutView.setVisibility(progress);
    }

    /**
     * Only single-group configurations are handled here. Codes 703 and 700, or any code in the
     * intercept list while the error dialog is enabled, are posted as message 3002 (arg1 = code,
     * arg2 = type) and return false; other codes return true. With any other group count it
     * returns false without posting.
     */
    @Override
    protected boolean dispatchFail(int bestFaceResult, int type) {
        if (mConfig.getActionGroupCount() == 1) {
            BioLog.debug("BioIdentify", "=====检测失败弹出提示=====");
            if (bestFaceResult == 703
                    || bestFaceResult == 700
                    || (mConfig.isErrorDialog()
                    && mConfig.getInterceptErrorCode().contains(bestFaceResult))) {
                handler.obtainMessage(3002, bestFaceResult, type)
                        .sendToTarget();
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 设置低版本遮罩颜色
     */
    @Override
    protected void setBgcColor(int index) {
        super.setBgcColor(index);
        // Reads the same colorInfos entry as the base call, so index must lie within colorInfos.
        cwCameraView.setLowAndroidVersionMask(colorInfos.get(index).getLowVersionColor(),
                colorInfos.get(index).getDefaultColor());
    }

    @Override
    protected void showHackDialog() {
        super.showHackDialog();
        // Delays the network loading screen by 500 ms; dismissHackDialog and resetState remove the
        // message if they run first.
        Message message = handler.obtainMessage(3001, 0, 0);
        handler.sendMessageDelayed(message, 500);
    }

    @Override
    protected void start2ResultPage(int resultCode) {
        super.start2ResultPage(resultCode);
        // The base handling runs first; a detached fragment has no activity to finish.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The three clauses reduce to this: finish when the code is 618, or when the code is
        // anything else and the fail result page is off.
        if ((resultCode == 618 && !mConfig.isShowSuccessResultPage())
                || (resultCode != 618 && !mConfig.isShowFailResultPage())
                || (resultCode == 618)) {
            activity.finish();
        }
    }

    @Override
    protected void startTipsVoice(int res) {
        BioLog.debug("BioIdentify", "==========voiceType=======" + res);
        // Stored before anything else, so a later sound toggle can replay it even when nothing
        // plays now.
        this.voiceType = res;
        super.startTipsVoice(voiceType);
        // Nothing plays while sound is off or the session is interrupted. Type 6 plays its clip
        // unless the current action is 1.
        if (mConfig.isPlaySound() && !isInterruptedLive) {
            switch (voiceType) {
                case 1:
                    VoiceUtil.playVoice(getContext(), R.raw.lansatec_main);
                    break;
                case 2:
                    VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_left);
                    break;
                case 4:
                    VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_right);
                    break;
                case 6:
                    if (getCurrentAction() != 1) {
                        VoiceUtil.playVoice(getContext(), R.raw.lansatec_good);
                    }
                    break;
                case 8:
                    VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_eye);
                    break;
                case 16:
                    VoiceUtil.playVoice(getContext(), R.raw.lansatec_live_mouth);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void stopTipsVoice() {
        super.stopTipsVoice();
        // Also stops VoiceUtil playback directly, the same call SoundToggleListener makes when
        // muting.
        VoiceUtil.stopVoice();
    }

    @Override
    protected void updateProgressBar(int time) {
        super.updateProgressBar(time);
        // The timeout is read again on every tick, and halving uses integer division. With a
        // timeout of 9 the cutoff is 4, so time 5 gives type 1 and time 4 gives type 0.
        timeoutValue = mConfig.getActionStageTimeout();
        int timeType = time > (timeoutValue / 2) ? 1 : 0;
        // A non-empty custom bottom string replaces the default; whichever is used serves as a
        // format string that takes the time value.
        String timeFormat = TextUtils.isEmpty(mConfig.getBottomTipsString()) ? getString(com.unionpay.liveness.R.string.up_live_tips_timeout) : mConfig.getBottomTipsString();
        timeOutView.setText(String.format(Locale.CHINA, timeFormat, time));
        int actionResId;
        switch (getCurrentAction()) {
            case 16:
                actionResId = R.raw.lansatec_open_widely;
                break;
            default:
                actionResId = R.raw.lansatec_again;
                break;
        }
        // The reminder plays once per step when time is at most half the timeout, sound is on, and
        // the action is neither 1 nor 512. Open-mouth steps get the open-widely clip, and all
        // others get the again clip.
        if (getCurrentAction() != 1 && getCurrentAction() != 512 && timeType == 0 && !voicePlayed && mConfig.isPlaySound()) {
            voicePlayed = true;
            VoiceUtil.playVoice(getContext(), actionResId);
        }
    }

    /**
     * 更新提示区的动作显示
     */
    @Override
    protected void updateStepView(int action) {
        // Called when a new action begins. It resets the reminder guard and records actions 8, 16,
        // 2 and 4 in bioManager as moveset digits 1 to 4, the same encoding parseActions reads.
        super.updateStepView(action);
        voicePlayed = false;
        if (!mConfig.isShowArrow()) {
            hideTips();
        }
        switch (action) {
            case 8:
                tipsSwitcher.setText(getString(com.unionpay.liveness.R.string.up_liveness_live_eye));
                bioManager.appendMoveset("1");
                if (!mConfig.isShowArrow()) {
                    hideTips();
                } else {
                    noticeView.setText(getString(com.unionpay.liveness.R.string.up_liveness_live_eye));
                }
                break;
            // Step 512 starts flash liveness and, like step 1, uses setCurrentText, which swaps
            // the text without the switcher animation.
            case 512:
                if (mConfig.isShowArrow()) {
                    noticeView.setText(getString(R.string.cw_live_tips_not_center));
                }
                tipsSwitcher.setCurrentText(getString(com.unionpay.liveness.R.string.up_live_flash_motionless));
                startFlashLive();
                break;
            case 16:
                tipsSwitcher.setText(getString(com.unionpay.liveness.R.string.up_live_action_open_mouth));
                bioManager.appendMoveset("2");
                if (!mConfig.isShowArrow()) {
                    hideTips();
                } else {
                    noticeView.setText(getString(com.unionpay.liveness.R.string.up_live_action_open_mouth));
                }
                break;
            case 2:
                tipsSwitcher.setText(getString(com.unionpay.liveness.R.string.up_liveness_live_headleft));
                bioManager.appendMoveset("3");
                if (!mConfig.isShowArrow()) {
                    hideTips();
                    return;
                }
                noticeView.setText(getString(com.unionpay.liveness.R.string.up_liveness_live_headleft));
                break;
            case 4:
                tipsSwitcher.setText(getString(com.unionpay.liveness.R.string.up_liveness_live_headright));
                bioManager.appendMoveset("4");
                if (!mConfig.isShowArrow()) {
                    hideTips();
                } else {
                    noticeView.setText(getString(com.unionpay.liveness.R.string.up_live_action_head_right));
                }
                break;
            case 1:
                tipsSwitcher.setCurrentText(getString(com.unionpay.liveness.R.string.up_live_action_ready));
                if (!mConfig.isShowArrow()) {
                    return;
                }
                noticeView.setText(getString(R.string.cw_live_tips_not_center));
                break;
            default:
                break;
        }
    }

    @Override
    protected void updateTipsView(int resultCode, int action) {
        super.updateTipsView(resultCode, action);
        String tips;
        switch (resultCode) {
            case 0:
            case 11:
            case 13:
                if (!mConfig.isShowArrow()) {
                    hideTips();
                    return;
                } else {
                    if (getCurrentAction() == 1) {
                        return;
                    }
                    // 显示当前动作提示
                    showActionHint();
                    return;
                }
            case 10:
                showArcHint();
                tips = getString(com.unionpay.liveness.R.string.up_liveness_tip_glass);
                noticeView.setText(tips);
                break;
            case 16:
                showArcHint();
                noticeView.setText(getString(R.string.cw_live_tips_mask));
                break;
            case 3:
                showArcHint();
                noticeView.setText(getString(com.unionpay.liveness.R.string.up_liveness_tip_too_close));
                break;
            case 2:
                showArcHint();
                noticeView.setText(getString(com.unionpay.liveness.R.string.up_liveness_tip_too_far));
                break;
            case 4:
            case 5:
            case 8:
            case 9:
                showArcHint();
                noticeView.setText(getString(R.string.cw_live_tips_not_center));
                break;
            case 701:
                showArcHint();
                noticeView.setText(getString(R.string.cw_live_tips_muliple_face));
                break;
            case 6:
                showArcHint();
                noticeView.setText(getResources().getString(com.unionpay.liveness.R.string.up_liveness_tip_too_dark2));
                break;
            case 15:
                showArcHint();
                noticeView.setText(getString(R.string.cw_live_tips_balck_glass));
                break;
            case 7:
                showArcHint();
                noticeView.setText(getResources().getString(com.unionpay.liveness.R.string.up_liveness_tip_too_bright));
                break;
            default:
                showArcHint();
                break;
        }
    }

    @Override
    public ColorInfo getDefaultColor() {
        int defaultColor = Color.parseColor("#ffffff");
        int[] colorArr = new int[]{0, 0, 0};
        return new ColorInfo(defaultColor, colorArr, 0);
    }

    /**
     * 注册活体广播接收器
     */
    @Override
    public void onAttach(Context context) {
        // Registers the receiver and creates bioManager before any view exists; onCreateView
        // depends on bioManager already being set.
        super.onAttach(context);
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter antiLiveFilter = new IntentFilter();
        antiLiveFilter.addAction("action.broadcast.live.anti");
        antiReceiver = new LiveAntiBroadcastReceiver();
        broadcastManager.registerReceiver(antiReceiver, antiLiveFilter);
        bioManager = UPBioManager.with(getContext());
    }

    /**
     * 加载界面布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //布局修改
        rootView = inflater.inflate(aged ? com.unionpay.liveness.R.layout.up_fragment_record_live_aged : com.unionpay.liveness.R.layout.up_fragment_record_live, container, false);
        // initViews runs before super.onCreateView, so cwCameraView and the other views are bound
        // before the base setup runs.
        initViews(rootView);
        // Paired with removNetworkCallback in onDestroyView.
        bioManager.setNetworkCallback();
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the endlessly repeating rotation before the camera view reference is dropped.
        cancelRotation();
        cwCameraView = null;
    }

    /**
     * 资源清理
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a retry dialog that is still visible and stops both view animations that
        // belong to the destroyed layout.
        if (timeOutDialog != null && timeOutDialog.isShowing()) {
            timeOutDialog.dismiss();
        }
        if (pushUpAnimation != null) {
            pushUpAnimation.cancel();
        }
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        bioManager.removNetworkCallback();
    }

    /**
     * 注销广播
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the receiver added in onAttach, only when both objects exist.
        if (broadcastManager != null && antiReceiver != null) {
            broadcastManager.unregisterReceiver(antiReceiver);
        }
    }
}
