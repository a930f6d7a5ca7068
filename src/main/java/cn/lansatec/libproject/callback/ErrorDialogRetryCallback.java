package cn.lansatec.libproject.callback;

/**
 * 由宿主设置在CwLiveConfig中的回调
 */
public interface ErrorDialogRetryCallback {
}
