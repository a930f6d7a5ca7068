/*
 * Host-side receiver of a session outcome: success with the collected LiveInfo, failure with a
 * code and message, or a cancel status, which is 712 on back press.
 */
package cn.lansatec.libproject.callback;

import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.entity.LiveInfo;

/**
 * 活体检测结果回调
 */
public interface FrontDetectCallback {
    void onLivenessSuccess(LiveInfo info);

    void onLivenessFail(ErrorInfo err);

    void onLivenessCancel(int status);
}
