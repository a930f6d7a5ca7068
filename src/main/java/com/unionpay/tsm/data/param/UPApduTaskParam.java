/*
 * Describes an APDU task: a task ID, an array of APDU command strings, and source and destination
 * transaction numbers and times. All fields are stored as passed and read back unchanged.
 */
package com.unionpay.tsm.data.param;

public class UPApduTaskParam extends UPBaseParam {
    private String taskId;
    private String[] apdu;
    private String transNoSrc;
    private String transNoDest;
    private String transTimeSrc;
    private String transTimeDest;

    /** 任务下发指令 */
    public String[] getApdu() {
        // Returns the same array that setApdu received, not a copy, so changing its elements
        // through either reference changes what this object holds. It is null until set.
        return apdu;
    }

    /** 任务标识 */
    public String getTaskId() {
        return taskId;
    }

    public String getTransNoDest() {
        return transNoDest;
    }

    public String getTransNoSrc() {
        return transNoSrc;
    }

    public String getTransTimeDest() {
        return transTimeDest;
    }

    public String getTransTimeSrc() {
        return transTimeSrc;
    }

    public void setApdu(String[] apdu) {
        this.apdu = apdu;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTransNoDest(String transNoDest) {
        this.transNoDest = transNoDest;
    }

    public void setTransNoSrc(String transNoSrc) {
        this.transNoSrc = transNoSrc;
    }

    public void setTransTimeDest(String transTimeDest) {
        this.transTimeDest = transTimeDest;
    }

    public void setTransTimeSrc(String transTimeSrc) {
        this.transTimeSrc = transTimeSrc;
    }
}
