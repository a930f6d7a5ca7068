/*
 * Lazily creates one shared instance on the first getInstance call and holds the settings for a
 * face collection: the callback listener, a domain flag, a bitmap passed in by the caller, a
 * maximum liveness retry count and a prompt string. Values written through the setters stay on
 * that instance until they are overwritten. The constructor is public, so an instance made with
 * new does not share this state.
 */
package com.unionpay.liveness.data.bean;

import android.graphics.Bitmap;

import com.unionpay.liveness.listener.IFaceCollectListener;

/**
 * 公用的数据引擎（单例）
 */
public class UPDataEngine {
    //回调
    private IFaceCollectListener listener;
    private boolean isGoWithComDomain = false;
    private Bitmap bmpFromThird;//第三方传递
    /**
     * Defaults to 5 when never set; the setter accepts any int, including zero or negative values.
     */
    private int maxLivnessRetries = 5;//传递的  最大活体失败次数
    private String warmPromptString;
    private static UPDataEngine sInstance;

    public UPDataEngine() {
    }

    private String isActionMatch;

    /**
     * Synchronized so that two threads making the first call cannot each create their own
     * instance; later calls return the stored one.
     */
    public synchronized static UPDataEngine getInstance() {
        if (sInstance == null) {
            sInstance = new UPDataEngine();
        }
        return sInstance;
    }

    public Bitmap getBmpFromThird() {
        return bmpFromThird;
    }

    public IFaceCollectListener getListener() {
        return listener;
    }

    public int getMaxLivnessRetries() {
        return maxLivnessRetries;
    }

    public String getWarmPromptString() {
        return warmPromptString;
    }

    public boolean isGoWithComDomain() {
        return isGoWithComDomain;
    }

    public void setBmpFromThird(Bitmap bmpFromThird) {
        this.bmpFromThird = bmpFromThird;
    }

    public void setGoWithComDomain(boolean goWithComDomain) {
        isGoWithComDomain = goWithComDomain;
    }

    public void setListener(IFaceCollectListener listener) {
        this.listener = listener;
    }

    public void setMaxLivnessRetries(int maxLivnessRetries) {
        this.maxLivnessRetries = maxLivnessRetries;
    }

    public void setWarmPromptString(String warmPromptString) {
        this.warmPromptString = warmPromptString;
    }
}
