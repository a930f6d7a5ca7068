package cn.lansatec.libproject.entity;

/**
 * Plain holder for a failure result. Fields the chosen constructor leaves unset stay 0 or null.
 */
public class ErrorInfo {
    private int errorCode;
    private String errorMsg;
    private String hackParams;

    private String presetActions;
    private byte[] videoData;
    private String childErrorCode;

    public ErrorInfo(){}

    public ErrorInfo(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The argument order differs from the three-argument constructor: the video bytes come first
     * here and second there.
     */
    public ErrorInfo(byte[] videoData,int errorCode, String errorMsg, String hackParams) {
        // The array is stored as passed, not copied, so later changes by the caller show through.
        this.videoData = videoData;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.hackParams = hackParams;
    }

    public ErrorInfo(int errorCode, byte[] videoData,String errorMsg) {
        this.errorCode = errorCode;
        this.videoData = videoData;
        this.errorMsg = errorMsg;
    }

    /**
     * Unlike errorCode this is a String, and it is set only through its setter.
     */
    public String getChildErrorCode() {
        return childErrorCode;
    }

    public void setChildErrorCode(String childErrorCode) {
        this.childErrorCode = childErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getHackParams() {
        return hackParams;
    }

    public String getPresetActions() {
        return presetActions;
    }

    public byte[] getVideoData() {
        return videoData;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setHackParams(String hackParams) {
        this.hackParams = hackParams;
    }

    public void setPresetActions(String presetActions) {
        this.presetActions = presetActions;
    }

    public void setVideoData(byte[] videoData) {
        this.videoData = videoData;
    }
}
