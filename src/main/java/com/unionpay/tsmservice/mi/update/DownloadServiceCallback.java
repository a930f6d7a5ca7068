/*
 * Routes FileDownloadTask's success and failure reports to UPTsmDownloadService, which acts only
 * on requests with result code 1001. onPostExecute makes these calls on the main thread and passes
 * null for respData and errorDesc.
 */
package com.unionpay.tsmservice.mi.update;

import com.unionpay.tsmservice.mi.service.ServiceResult;

@SuppressWarnings("deprecation")
class DownloadServiceCallback implements FileDownloadTask.DownloadStateListener {

    /**
     * 下载服务
     */
    final UPTsmDownloadService service;

    /**
     * 构造方法
     */
    DownloadServiceCallback(UPTsmDownloadService serv) {
        service = serv;
    }

    @Override
    public void onSucceeded(ServiceResult request, String respData) {
        service.onDownloadSucceeded(request, respData);
    }

    @Override
    public void onFailed(ServiceResult request, String errorCode, String errorDesc) {
        service.onDownloadFailed(request, errorCode, errorDesc);
    }
}
