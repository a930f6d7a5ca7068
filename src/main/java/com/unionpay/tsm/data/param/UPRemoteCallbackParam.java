/*
 * Carries the result of a remote call: an agent response code and message, a function call
 * identifier, SE ID, service ID, task ID, and source and destination transaction numbers and
 * times. All ten fields are Strings with plain getters and setters, null until set and never
 * checked or converted. The task ID and transaction fields mirror those of UPApduTaskParam, but
 * nothing here copies values between the two.
 */
package com.unionpay.tsm.data.param;

public class UPRemoteCallbackParam extends UPBaseParam {
    /** 代理响应码 */
    private String agentRspCode;

    /** 代理响应描述 */
    private String agentRspMsg;

    /** 调用标识 */
    private String functionCallIdentifier;

    /** SE ID */
    private String seID;

    /** 服务 ID */
    private String serviceID;

    /** 任务 ID */
    private String taskID;

    /** 目标流水号 */
    private String transNoDest;

    /** 源流水号 */
    private String transNoSrc;

    /** 目标交易时间 */
    private String transTimeDest;

    /** 源交易时间 */
    private String transTimeSrc;

    /**
     * Returned as stored text. No code here maps response codes to success or failure, so callers
     * must compare the string themselves.
     */
    public String getAgentRspCode() {
        return agentRspCode;
    }

    public String getAgentRspMsg() {
        return agentRspMsg;
    }

    public String getFunctionCallIdentifier() {
        return functionCallIdentifier;
    }

    public String getSeID() {
        return seID;
    }

    public String getServiceID() {
        return serviceID;
    }

    /**
     * Spelled getTaskID with a capital ID, unlike getTaskId in UPApduTaskParam.
     */
    public String getTaskID() {
        return taskID;
    }

    public String getTransNoDest() {
        return transNoDest;
    }

    public String getTransNoSrc() {
        return transNoSrc;
    }

    /**
     * Times are kept as Strings with no parsing, so whatever format the caller sets, or null,
     * comes back unchanged.
     */
    public String getTransTimeDest() {
        return transTimeDest;
    }

    public String getTransTimeSrc() {
        return transTimeSrc;
    }

    public void setAgentRspCode(String agentRspCode) {
        this.agentRspCode = agentRspCode;
    }

    public void setAgentRspMsg(String agentRspMsg) {
        this.agentRspMsg = agentRspMsg;
    }

    public void setFunctionCallIdentifier(String functionCallIdentifier) {
        this.functionCallIdentifier = functionCallIdentifier;
    }

    public void setSeID(String seID) {
        this.seID = seID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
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
