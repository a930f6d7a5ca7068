package cn.lansatec.libproject.live;

import android.graphics.Rect;

import cn.lansatec.ImageFrame;
import cn.lansatec.libproject.base.CwBasePresenter;
import cn.lansatec.libproject.base.CwBaseView;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;

import java.util.List;

/**
 * Pairs the live-detection screen with its presenter.
 */
public interface LiveContract {

    /**
     * getRecogRect must not return null, because the presenter calls isEmpty() on it directly. An
     * empty rect means the whole frame is used and position checks are skipped.
     */
    interface View2 extends CwBaseView<Presenter> {
        void onFaceInfo(FaceInfo[] faceInfos, int faceNum);

        void onSwitchTips(int errorCode, int actionType);

        void onAttack(int errorCode);

        void onActionFinish(int actionType, FaceDetectFrame detectFrame);

        void onLightFinish(int actionType, FaceDetectFrame detectFrame);

        /**
         * Called after each light step. Returning false keeps that success from counting toward
         * the remaining actions.
         */
        boolean isAllLightColor();

        void onFrontVerifyStart();

        void onFrontVerifyEnd(LiveInfo liveInfo,boolean isHackPic);

        // 认证过程中人脸识别区域
        Rect getRecogRect();

        void setLiveConfig(CwLiveConfig config);
    }

    interface Presenter extends CwBasePresenter {
        int activateLicence(String packageName, String licence, String licenceLocal);

        void setSdkParam(String Key, float f);

        String getErrorMessage(int errorCode);

        void resetSession();

        /**
         * Frames are dropped unless detection is running. The frame must be non-null because its
         * length is read.
         */
        void feedFrame(byte[] frame, int width, int height, int format, int cameraType, int detectStage, int imgOrientation, int exposure, int gain);

        boolean checkScreenImages(List<ImageFrame> imageFrames);

        void stopDetect();

        /**
         * Action 1 restarts the session and clears captured frames. Action -1 runs as action 8
         * with UI callbacks suppressed.
         */
        void startDetect(int action);
    }

}
