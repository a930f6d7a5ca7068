/*
 * Immutable pair of a file and its order info, made through its Builder; build does no checks, so
 * any field left unset stays null in the request.
 */
package com.unionpay.bioidentifylib.network.request.upload;

import java.io.File;

/**
 * 视频上传请求：视频文件与订单号
 */
public class UploadVideoRequest {
    private final File uploadFile;
    private final String uploadInfo;

    /**
     * Package-private, so code in other packages can create instances only through Builder.
     */
    UploadVideoRequest(File uploadFile, String uploadInfo) {
        this.uploadFile = uploadFile;
        this.uploadInfo = uploadInfo;
    }

    public File getUploadFile() {
        return uploadFile;
    }

    public String getUploadInfo() {
        return uploadInfo;
    }

    public static class Builder {
        private File uploadFile;
        private String uploadInfo;

        public Builder setUploadFile(File uploadFile) {
            this.uploadFile = uploadFile;
            return this;
        }

        public Builder setUploadInfo(String uploadInfo) {
            this.uploadInfo = uploadInfo;
            return this;
        }

        public UploadVideoRequest build() {
            return new UploadVideoRequest(uploadFile, uploadInfo);
        }
    }
}
