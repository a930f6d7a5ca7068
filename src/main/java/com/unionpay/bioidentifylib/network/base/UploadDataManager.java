/*
 * One eager instance holds the pending upload file and its order id; setUpload replaces both under
 * one lock, and both read as null until it is first called.
 */
package com.unionpay.bioidentifylib.network.base;

import java.io.File;

/**
 * 待上传的视频文件及其订单号
 */
public class UploadDataManager {
    private static final UploadDataManager INSTANCE = new UploadDataManager();
    private File uploadFile;
    private String uploadInfo;

    public static UploadDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUpload(File file, String orderId) {
        uploadFile = file;
        uploadInfo = orderId;
    }

    public synchronized File getUploadFile() {
        return uploadFile;
    }

    public synchronized String getUploadInfo() {
        return uploadInfo;
    }
}
