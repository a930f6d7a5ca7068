/*
 * Maps result codes to user-facing messages in a static table filled once when the class loads.
 * 618 is the success code that CwBaseLiveFragment checks. The 7xx codes are failures or
 * face-position prompts, and several codes share one message.
 */
package cn.lansatec.libproject.code;

import android.util.SparseArray;

/**
 * 活体结果码与提示信息
 */
public class CwLiveCode {
    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        MESSAGES.put(618, "活体检测成功");
        MESSAGES.put(700, "没有检测到人脸");
        MESSAGES.put(701, "检测到多张人脸");
        MESSAGES.put(702, "动作不一致");
        MESSAGES.put(703, "活体检测超时");
        MESSAGES.put(704, "疑似翻拍攻击");
        MESSAGES.put(705, "疑似面具攻击");
        MESSAGES.put(707, "疑似视频攻击");
        MESSAGES.put(708, "其他攻击");
        MESSAGES.put(712, "用户取消");
        MESSAGES.put(714, "前端图像校验失败");
        MESSAGES.put(720, "算法初始化失败");
        MESSAGES.put(723, "炫光检测失败");
        MESSAGES.put(725, "请向右移动人脸");
        MESSAGES.put(726, "请向下移动人脸");
        MESSAGES.put(727, "请向左移动人脸");
        MESSAGES.put(728, "请向上移动人脸");
        MESSAGES.put(730, "请保持人脸在框内");
        MESSAGES.put(731, "炫光检测失败");
        MESSAGES.put(732, "炫光检测失败");
        MESSAGES.put(735, "疑似合成攻击");
        MESSAGES.put(736, "疑似合成攻击");
        MESSAGES.put(737, "疑似合成攻击");
        MESSAGES.put(20007, "授权码无效");
    }

    public static String getMessageByCode(int code) {
        // Unlisted codes, including 0, get the generic unknown-error text, so the result is never
        // null.
        return MESSAGES.get(code, "未知错误");
    }
}
