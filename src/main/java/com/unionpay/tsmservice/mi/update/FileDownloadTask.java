/*
 * Downloads a file by HTTP GET on an AsyncTask worker and reports the outcome. doInBackground
 * takes the URL, destination path and expected SHA-1 as params[0..2] and skips the download if the
 * existing file already matches. Otherwise it writes the body through copyStream or
 * downloadWithProgress, re-checks the checksum, and records a resp code in the result bundle.
 * onPostExecute then calls the state listener on the main thread, treating 10000 as success and
 * any other resp as failure. Progress goes to the progress listener directly from the worker
 * thread.
 */
package com.unionpay.tsmservice.mi.update;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.unionpay.tsmservice.mi.service.ServiceResult;
import com.unionpay.tsmservice.mi.utils.UPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务
 */
public class FileDownloadTask extends AsyncTask<String, Integer, Bundle> {

    /**
     * 请求参数
     */
    private ServiceResult request;

    /**
     * 是否为流
     */
    private boolean chunked;

    /**
     * 下载状态回调
     */
    private DownloadStateListener stateListener;

    /**
     * 下载进度回调
     */
    private DownloadProgressListener progressListener;

    /**
     * 下载状态回调
     */
    public interface DownloadStateListener {
        void onSucceeded(ServiceResult request, String respData);

        void onFailed(ServiceResult request, String errorCode, String errorDesc);
    }

    /**
     * 下载进度回调
     */
    public interface DownloadProgressListener {
        /**
         * Called on the download worker thread with a whole percentage of the declared content
         * length.
         */
        void onProgress(ServiceResult request, int progress);
    }

    /**
     * 构造方法
     * 
     * @param request 请求参数
     * @param chunked 是否为流
     * @param stateCallback 下载状态回调
     * @param progressCallback 下载进度回调
     */
    public FileDownloadTask(ServiceResult request, boolean chunked, DownloadStateListener stateCallback,
            DownloadProgressListener progressCallback) {
        this.request = request;
        this.chunked = chunked;
        this.stateListener = stateCallback;
        this.progressListener = progressCallback;
    }

    /**
     * 准备下载文件
     * 
     * @param destFile 文件路径
     * @return 是否创建成功
     */
    private boolean prepareFile(File destFile) {
        // Creates any missing parent directories, then deletes an old file so each download starts
        // from an empty file. Any failed step returns false, which callers treat as a failed
        // download.
        File path = destFile.getParentFile();
        if (path != null && !path.exists()) {
            if (!path.mkdirs()) {
                return false;
            }
        }
        if (destFile.exists()) {
            if (!destFile.delete()) {
                return false;
            }
        }
        try {
            return destFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 校验合法性
     * 
     * @param destFile 文件路径
     * @param checksum 校验和
     * @return true/false
     */
    private boolean isFileValid(File destFile, String checksum) {
        // 校验和是否有效
        return destFile.exists() && checksum.equalsIgnoreCase(UPUtils.getFileSHA1(destFile));
    }

    @Override
    protected Bundle doInBackground(String... params) {
        // resp starts as 10000 and is overwritten only on a failure path, so a bundle that reaches
        // the end untouched means success.
        Bundle resultData = new Bundle();
        resultData.putString("resp", "10000");

        // Callers must pass at least three strings, or indexing throws
        // ArrayIndexOutOfBoundsException.
        String downloadUrl = params[0];
        String destPath = params[1];
        String checkSum = params[2];

        // already downloaded and checked, no need to download again
        // 如果已经下载好且校验成功，则无需再次下载
        if (!TextUtils.isEmpty(checkSum) && isFileValid(new File(destPath), checkSum)) {
            // Without a checksum an existing copy cannot be confirmed, so the file is always
            // downloaded again.
            return resultData;
        }

        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // HttpURLConnection follows redirects only within the same protocol. Connecting and
            // reading each wait up to 60 seconds.
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("GET");
            conn.addRequestProperty("Accept", "*/*");
            conn.connect();
            // getContentLength returns -1 when the server sends no length.
            int contentLength = conn.getContentLength();
            InputStream is = conn.getInputStream();
            long free = UPUtils.getStorageFreeSize(0);
            // Refuses the download with 10003 when the declared length is not smaller than the
            // free size UPUtils reports. The stream has already been opened by this point.
            if (contentLength >= free) {
                resultData.putString("resp", "10003");
                return resultData;
            }
            boolean result;
            // The chunked path copies with no progress reports. The other path needs the declared
            // length to compute percentages and fails on a length of 0.
            if (chunked) {
                result = copyStream(is, new File(destPath));
            } else {
                result = downloadWithProgress(is, new File(destPath), contentLength);
            }
            // A written file that fails the SHA-1 check counts as a failure with 10004, the same
            // code as an I/O error.
            if (result && !TextUtils.isEmpty(checkSum) && !isFileValid(new File(destPath), checkSum)) {
                result = false;
            }
            if (!result) {
                resultData.putString("resp", "10004");
            }
        } catch (IOException err) {
            err.printStackTrace();
            resultData.putString("resp", "10004");
        }
        return resultData;
    }

    @Override
    protected void onPostExecute(Bundle result) {
        // doInBackground always sets resp, so it arrives here as 10000, 10003 or 10004.
        String resp = result.getString("resp");
        if ("10000".equals(resp)) {
            stateListener.onSucceeded(request, null);
        } else {
            stateListener.onFailed(request, resp, null);
        }
    }

    /**
     * 复制流
     * 
     * @param is 输入流
     * @param destFile 接收文件
     * @return true/false
     */
    public boolean copyStream(InputStream is, File destFile) {
        // Copies in 1 KB blocks. Once the file is prepared, both the file and the given stream are
        // closed in finally, so the caller gives up the stream.
        if (!prepareFile(destFile)) {
            return false;
        }

        FileOutputStream osw = null;
        InputStream isr = null;

        try {
            isr = is;
            osw = new FileOutputStream(destFile);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = isr.read(buffer)) != -1) {
                osw.write(buffer, 0, length);
            }

            osw.flush();
            return true;
        } catch (IOException err) {
            err.printStackTrace();
        } finally {
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException err) {
                    err.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException err) {
                    err.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 下载文件并更新进度
     *
     * @param is 输入流
     * @param destFile 接收文件
     * @param length 返回内容长度
     * @return true/false
     */
    public boolean downloadWithProgress(InputStream is, File destFile, int length) {
        // prepareFile runs first, so with a zero length the destination is left as an empty file
        // and nothing is read.
        if (!prepareFile(destFile) || length == 0) {
            return false;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            // total counts every byte written. acc counts only the bytes since the last report.
            int total = 0;
            int read;
            int acc = 0;
            while (-1 != (read = is.read(buffer))) {
                fos.write(buffer, 0, read);
                total = total + read;
                acc = acc + read;

                // 每累计约 1% 上报一次进度
                if (length != 0 && acc * 100 >= length) {
                    if (progressListener != null) {
                        // For length 50000, a report fires once acc reaches 500. After a first
                        // 1024-byte read, total is 1024 and progress is (int)(1024 / 50000f * 100)
                        // = 2.
                        int progress = (int) ((total / (float) length) * 100);
                        progressListener.onProgress(request, progress);
                    }
                    // acc resets even without a listener, so each threshold measures the bytes
                    // since the previous one.
                    acc = 0;
                }
            }
            fos.flush();
            return true;
        } catch (IOException err) {
            err.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException err) {
                    err.printStackTrace();
                }
            }
            // The input stream is closed here as well, so ownership passes to this method.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException err) {
                    err.printStackTrace();
                }
            }
        }
        return false;
    }
}
