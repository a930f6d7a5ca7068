/*
 * Notified by CwBaseLiveFragment with the final result code and a style, which that fragment
 * passes as 0.
 */
package cn.lansatec.libproject.callback;

/**
 * 结果页面按钮回调
 */
public interface ResultPageCallback {
    void onResultPageFinish(int code, int style);
}
