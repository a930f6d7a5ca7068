/*
 * Downloads and installs an update APK as a started and bound Service. onStartCommand takes an
 * UpdateInfo extra and starts a FileDownloadTask to the fixed update.apk path unless downloadState
 * is 1 or downloadUrl already equals the new URL. Requests use result code 1001, and task
 * callbacks with any other code are ignored. Progress arrives on the task's worker thread and is
 * posted through the Handler to the listener. Success installs the APK and stops the service,
 * while failure resets state. downloadState goes 0 to 1 on start, 2 on success and 3 on failure.
 */
package com.unionpay.tsmservice.mi.update;

import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.unionpay.tsmservice.mi.R;
import com.unionpay.tsmservice.mi.data.UpdateInfo;
import com.unionpay.tsmservice.mi.service.ServiceResult;
import com.unionpay.tsmservice.mi.utils.AppPaths;
import com.unionpay.tsmservice.mi.utils.AsyncTaskExecutor;
import com.unionpay.tsmservice.mi.utils.UPLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 下载服务
 */
public class UPTsmDownloadService extends Service implements Handler.Callback {

    /**
     * 下载状态
     */
    private int downloadState = 0;

    /**
     * 下载地址
     */
    private String downloadUrl = "";

    /**
     * 更新信息
     */
    private UpdateInfo updateInfo = null;

    /**
     * 进度回调监听
     */
    private ServiceProgressListener listener;

    /**
     * 下载服务绑定器
     */
    private DownloadBinder binder = new DownloadBinder(this);

    /**
     * 服务回调
     */
    private Handler handler = new Handler(this);

    /**
     * 下载状态回调
     */
    protected FileDownloadTask.DownloadStateListener stateCallback = new DownloadServiceCallback(this);

    /**
     * 下载进度回调
     */
    protected FileDownloadTask.DownloadProgressListener progressCallback = new DownloadProgressAdapter(this);

    /**
     * 下载 API
     */
    public interface DownloadBinderApi {
    }

    /**
     * 下载进度监听
     */
    public interface ServiceProgressListener {
        void onReset();

        void onProgress(int progress);

        void onStarted();

        void onSucceeded();
    }

    /**
     * 下载服务
     */
    private static class DownloadBinder extends Binder implements DownloadBinderApi {
        /**
         * 下载服务
         */
        private WeakReference<UPTsmDownloadService> service;

        public DownloadBinder(UPTsmDownloadService service) {
            // A weak reference keeps the binder held by clients from keeping a destroyed service
            // in memory.
            this.service = new WeakReference<UPTsmDownloadService>(service);
        }

    }

    /**
     * 获取错误信息
     *
     * @param code 异常码
     * @return 错误信息
     */
    private String getErrorMessage(String code) {
        String message;
        // Maps the resp codes used by the download path to string resources. Unknown codes,
        // including null, get error_unrecognized.
        if ("10001".equals(code)) {
            message = getResources().getString(R.string.error_network);
        } else if ("10003".equals(code)) {
            message = getResources().getString(R.string.error_storage_not_enough);
        } else if ("10004".equals(code)) {
            message = getResources().getString(R.string.error_download_file);
        } else
            message = getResources().getString(R.string.error_unrecognized);
        return message;
    }

    /**
     * 安装文件 APK
     */
    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // startActivity is called from a Service, not an Activity, so FLAG_ACTIVITY_NEW_TASK is
        // required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(AppPaths.updateFolder + "update.apk")),
                                     "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 开始下载方法
     * 
     * @param updateInfo 更新信息
     */
    private void startDownload(UpdateInfo updateInfo) {
        // 更新状态
        this.downloadUrl = updateInfo.getDownloadUrl();
        // Set before downloadFile because a failure to queue the task calls resetState
        // synchronously, and that reset must override these values. State 1 also stops
        // onStartCommand from starting a second download.
        this.downloadState = 1;
        // 下载文件
        downloadFile(new ServiceResult(1001), false,
                            updateInfo.getDownloadUrl(),
                            AppPaths.updateFolder + "update.apk");
        // 通知开始下载
        if (listener != null) {
            listener.onStarted();
        }
    }

    /**
     * 错误上报
     * 
     * @param request 请求参数
     * @param errorCode 异常码
     */
    private void reportError(ServiceResult request, String errorCode) {
        String errorDesc = getErrorMessage(errorCode);
        onDownloadFailed(request, errorCode, errorDesc);
    }

    /**
     * 下载失败回调监听
     * 
     * @param request 请求参数
     * @param errorCode 异常码
     * @param errorDesc 异常名称
     */
    final void onDownloadFailed(ServiceResult request, String errorCode, String errorDesc) {
        // Only requests made by startDownload, which carry code 1001, change state.
        if (request.getResultCode() != 1001) {
            return;
        }
        UPLog.e("download app errorCode:" + errorCode + " errorDesc:" + errorDesc);
        resetState();
    }

    /**
     * 重置状态
     */
    private void resetState() {
        updateInfo = null;
        downloadUrl = "";
        // State 3 is not 1, and downloadUrl is now empty, so the next onStartCommand can retry,
        // even with the same URL.
        downloadState = 3;
        if (listener != null) {
            listener.onReset();
        }
    }

    /**
     * 下载成功回调监听
     *
     * @param request 请求参数
     * @param respData 返回数据
     */
    final void onDownloadSucceeded(ServiceResult request, String respData) {
        if (request.getResultCode() != 1001) {
            return;
        }
        finishDownload();
        if (listener != null) {
            listener.onSucceeded();
        }
    }

    /**
     * 完成下载并安装
     */
    private void finishDownload() {
        // The state is set and the URL cleared before stopSelf. If a binding keeps the service
        // alive, a new start request is accepted.
        this.downloadState = 2;
        this.downloadUrl = "";
        installApk();
        stopSelf();
    }

    public void onDownloadProgress(ServiceResult request, int progress) {
        if (request.getResultCode() != 1001) {
            return;
        }
        if (listener == null) {
            return;
        }
        // The percentage travels as msg.what of an empty message, moving the listener call from
        // the task's worker thread to the Handler's thread. That is the main thread, because the
        // Service is constructed there.
        handler.sendEmptyMessage(progress);
    }

    /**
     * 下载文件
     *
     * @param request 请求参数
     * @param chunked 是否为流
     * @param info 下载地址
     * @param local 升级存放地址
     */
    public void downloadFile(ServiceResult request, boolean chunked, String info, String local) {
        FileDownloadTask task = new FileDownloadTask(request, chunked, stateCallback, progressCallback);
        try {
            // The three parameters are the URL, the destination and the expected digest, matching
            // FileDownloadTask's params[0..2]. An IOException from the executor is reported as
            // 10001 through reportError.
            AsyncTaskExecutor.executeTask(task, info, local, updateInfo.getClientDigest());
        } catch (IOException err) {
            reportError(request, "10001");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.what holds the percentage posted by onDownloadProgress.
        int current = msg.what;
        listener.onProgress(current);
        return true;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        updateInfo = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int flag) {
        // START_NOT_STICKY means the system does not restart this service with a null intent, and
        // the unchecked intent here relies on that.
        UpdateInfo info = intent.getParcelableExtra("info");
        if (info != null) {
            // Assigned before startDownload because downloadFile reads the digest from this field,
            // not from its argument.
            updateInfo = info;
            if (!TextUtils.isEmpty(info.getDownloadUrl()) && 1 != downloadState) {
                if (!downloadUrl.equals(info.getDownloadUrl())) {
                    startDownload(info);
                }
            }
        }
        return START_NOT_STICKY;
    }
}
