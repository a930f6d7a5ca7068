/*
 * Passes each progress report from FileDownloadTask to UPTsmDownloadService.onDownloadProgress.
 * That method drops requests whose result code is not 1001 and posts the rest to its Handler.
 */
package com.unionpay.tsmservice.mi.update;

import com.unionpay.tsmservice.mi.service.ServiceResult;

@SuppressWarnings("deprecation")
class DownloadProgressAdapter implements FileDownloadTask.DownloadProgressListener {

    /**
     * 升级服务
     */
    final UPTsmDownloadService service;

    /**
     * 构造方法
     * 
     * @param serv 升级服务
     */
    DownloadProgressAdapter(UPTsmDownloadService serv) {
        service = serv;
    }

    @Override
    public void onProgress(ServiceResult request, int progress) {
        service.onDownloadProgress(request, progress);
    }
}
