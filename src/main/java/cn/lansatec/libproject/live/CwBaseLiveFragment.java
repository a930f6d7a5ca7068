/*
 * Runs one liveness session on the main thread. onResume opens the camera and, once per session,
 * initialises the algorithm. Each action from the config list then gets its own countdown while
 * the presenter detects it from the preview frames. Finishing an action advances step, while an
 * expired countdown or an attack code fails the session. The front-image verification callbacks
 * end it. Subclasses must assign rootView and cwCameraView before calling super.onCreateView.
 */
package cn.lansatec.libproject.live;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.callback.ResultPageCallback;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.camera.CwVideoRecordView;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.code.CwLiveCode;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.ColorInfo;
import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 活体页面基类：初始化算法（授权校验），按动作序列逐个检测并倒计时，把检测结果交给
 * FrontDetectCallback。子类提供布局（rootView、cwCameraView）并实现各个界面钩子。
 * Presenter的回调可能来自算法线程，一律转到主线程处理。
 */
public abstract class CwBaseLiveFragment extends Fragment implements LiveContract.View2, Camera.PreviewCallback {
    private static final int MSG_TICK = 1001;
    /** 动作成功后提示音 */
    private static final int VOICE_GOOD = 6;

    public CwLiveConfig mConfig;
    protected LiveContract.Presenter presenter;
    protected View rootView;
    protected CwCameraView cwCameraView;
    protected CwVideoRecordView cwVideoRecordView;
    protected List<ColorInfo> colorInfos = new ArrayList<>();
    /**
     * Set once an outcome is reported. It stops onResume from initialising again, makes onAttack
     * ignore later codes, and makes a later back press only finish the page.
     */
    protected boolean isSetResult;
    protected boolean isStartActivity;
    protected boolean isInterruptedLive;
    /**
     * Bound to the main looper, so countdown ticks and posted presenter callbacks run one at a
     * time on the UI thread without locking the fields below.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dispatchHandleMessage(msg);
        }
    };

    private List<Integer> actions;
    /**
     * Index into actions of the action being detected. It is sent with every frame and equals
     * actions.size() after the last action.
     */
    private int step;
    private int currentAction;
    private int remainingSeconds;
    /**
     * Prevents a return to the page after onPause from initialising again or restarting the
     * actions.
     */
    private boolean sdkReady;

    @Override
    public void setPresenter(LiveContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLiveConfig(CwLiveConfig config) {
        mConfig = config;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Index 0 of colorInfos is the default colour, which setBgcColor(0) paints at once. If
        // rootView or cwCameraView is still null here, these lines throw.
        colorInfos.add(getDefaultColor());
        setBgcColor(0);
        Size previewSize = cwCameraView.getImpl().getPreviewSize();
        Point screenSize = new Point(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        adjustPreviewView(previewSize, screenSize, 0);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cwCameraView != null) {
            cwCameraView.getImpl().start(mConfig.getFacing(), this);
        }
        if (sdkReady || isSetResult) {
            return;
        }
        // 算法初始化即授权校验，失败则整个流程以该错误码结束
        int code = presenter.initSdk();
        // A non-zero init code goes through failLive, so it takes the same dispatchFail and result
        // path as a detection failure.
        if (code != 0) {
            failLive(code);
            return;
        }
        sdkReady = true;
        restartActionDetect();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cwCameraView != null) {
            cwCameraView.getImpl().stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks and every posted presenter callback, so none of them runs against a
        // destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        stopTipsVoice();
        if (presenter != null) {
            presenter.stopDetect();
            presenter.releaseSdk();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null || presenter == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Frames are NV21, the camera's default preview format. Each one carries the current step
        // so the presenter can tie it to an action.
        presenter.feedFrame(data, size.width, size.height, ImageFormat.NV21, mConfig.getFacing(),
                step, 0, 0, 0);
    }

    /**
     * 从第一个动作重新开始检测
     */
    protected void restartActionDetect() {
        // Removing the old tick first keeps two countdowns from running at once when a retry
        // restarts the session mid-action.
        handler.removeMessages(MSG_TICK);
        presenter.stopDetect();
        actions = mConfig.getRandomActionList();
        step = 0;
        startAction();
    }

    private void startAction() {
        currentAction = actions.get(step);
        updateStepView(currentAction);
        startTipsVoice(currentAction);
        // Action 1 gets the prepare timeout and every other action gets the action timeout. For
        // example, with prepare 10 and action 5, the list [1, 3] allows 10 seconds, then 5.
        remainingSeconds = currentAction == 1 ? mConfig.getPrepareStageTimeout() : mConfig.getActionStageTimeout();
        updateProgressBar(remainingSeconds);
        handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
        presenter.startDetect(currentAction);
    }

    protected int getCurrentAction() {
        return currentAction;
    }

    protected void dispatchHandleMessage(Message msg) {
        if (msg.what != MSG_TICK) {
            return;
        }
        // The count drops before the check. A 5-second stage shows 4, 3, 2, 1 and fails with 703
        // on the fifth tick, about five seconds after startAction.
        if (--remainingSeconds > 0) {
            updateProgressBar(remainingSeconds);
            handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
        } else {
            failLive(703);
        }
    }

    /**
     * 检测失败：子类可拦截（如弹出重试框），否则回调失败并进入结果页
     */
    private void failLive(int code) {
        handler.removeMessages(MSG_TICK);
        presenter.stopDetect();
        // If a subclass returns false from dispatchFail, it handles the failure itself, such as
        // with a retry dialog. isSetResult stays false, so restartActionDetect can run the session
        // again.
        if (!dispatchFail(code, currentAction)) {
            return;
        }
        isSetResult = true;
        FrontDetectCallback callback = mConfig.getFrontDetectCallback();
        if (callback != null) {
            // The message comes from CwLiveCode, so an unlisted code is reported with the
            // unknown-error text.
            callback.onLivenessFail(new ErrorInfo(code, null, CwLiveCode.getMessageByCode(code)));
        }
        start2ResultPage(code);
    }

    public void onBackPressed() {
        // Cancel is reported only if no outcome came before; the page is finished either way.
        if (!isSetResult) {
            isSetResult = true;
            handler.removeMessages(MSG_TICK);
            presenter.stopDetect();
            FrontDetectCallback callback = mConfig.getFrontDetectCallback();
            if (callback != null) {
                callback.onLivenessCancel(712);
            }
        }
        finishActivity();
    }

    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onFaceInfo(FaceInfo[] faceInfos, int faceNum) {
    }

    @Override
    public void onSwitchTips(final int errorCode, final int actionType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateTipsView(errorCode, actionType);
            }
        });
    }

    @Override
    public void onAttack(final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Attack codes that arrive after an outcome, or are queued behind one, are
                // ignored.
                if (!isSetResult) {
                    failLive(errorCode);
                }
            }
        });
    }

    @Override
    public void onActionFinish(int actionType, FaceDetectFrame detectFrame) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeMessages(MSG_TICK);
                startTipsVoice(VOICE_GOOD);
                // After the last action, step equals actions.size() and no countdown starts; the
                // session then waits for the verification callbacks. With three actions, finishing
                // index 2 sets step to 3 and stops here.
                if (++step < actions.size()) {
                    startAction();
                }
            }
        });
    }

    @Override
    public void onLightFinish(int actionType, FaceDetectFrame detectFrame) {
    }

    @Override
    public boolean isAllLightColor() {
        return true;
    }

    @Override
    public void onFrontVerifyStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Countdown and detection stop during front-image verification, so no timeout can
                // fire while it runs.
                handler.removeMessages(MSG_TICK);
                presenter.stopDetect();
                showHackDialog();
            }
        });
    }

    @Override
    public void onFrontVerifyEnd(final LiveInfo liveInfo, final boolean isHackPic) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // isHackPic为前摄图像校验结果，true表示图像有效
                if (!isHackPic) {
                    dismissHackDialog();
                    failLive(714);
                    return;
                }
                // The result is marked before the host is notified, so a late attack or back press
                // can't report a second outcome.
                isSetResult = true;
                FrontDetectCallback callback = mConfig.getFrontDetectCallback();
                if (callback != null) {
                    callback.onLivenessSuccess(liveInfo);
                }
            }
        });
    }

    @Override
    public Rect getRecogRect() {
        // 空区域表示全屏检测
        return new Rect();
    }

    public abstract ColorInfo getDefaultColor();

    protected void adjustPreviewView(Size previewSize, Point screenSize, int rotation) {
    }

    protected void setBgcColor(int index) {
        // Throws IndexOutOfBoundsException for an index past colorInfos; only index 0 exists
        // unless a subclass adds entries.
        rootView.setBackgroundColor(colorInfos.get(index).getDefaultColor());
    }

    protected void startFlashLive() {
        setBgcColor(colorInfos.size() - 1);
    }

    protected void showHackDialog() {
        dismissProgress(View.INVISIBLE);
    }

    protected void dismissHackDialog() {
        dismissProgress(View.VISIBLE);
    }

    protected void dismissProgress(int progress) {
    }

    protected boolean dispatchFail(int bestFaceResult, int type) {
        return true;
    }

    protected void start2ResultPage(int resultCode) {
        // Success uses the success-page flag and any other code uses the fail-page flag. The
        // callback is skipped when the flag is off or no callback is set.
        boolean showPage = resultCode == 618 ? mConfig.isShowSuccessResultPage() : mConfig.isShowFailResultPage();
        ResultPageCallback callback = mConfig.getResultPageCallback();
        if (showPage && callback != null) {
            callback.onResultPageFinish(resultCode, 0);
        }
    }

    protected void startTipsVoice(int res) {
    }

    protected void stopTipsVoice() {
    }

    protected void updateProgressBar(int time) {
    }

    protected void updateStepView(int action) {
    }

    protected void updateTipsView(int resultCode, int action) {
    }
}
