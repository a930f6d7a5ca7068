/*
 * SCA response for a face serial number request. On top of the base result code and message, it
 * carries the business serial number, an action group, a maximum retry count and a sound switch
 * flag. The flag stays as the raw string, and isSoundSwitchOff interprets it.
 */
package com.unionpay.tsm.data.io.result;

import com.unionpay.tsm.data.io.UPSCAPBaseResponse;

import java.io.Serializable;

public class UPSCAGetFaceSNResult extends UPSCAPBaseResponse implements Serializable {

    private static final long serialVersionUID = -6569671605129060004L;

    private static final String SOUND_SWITCH_OFF = "0";

    private static final String SOUND_SWITCH_ON = "1";

    /**
     * 本次业务的流水号
     */
    private String bioSn;

    /**
     * 动作组
     */
    private String actionGroup;

    /**
     * 当前用户在本业务组中最多可以尝试的次数
     */
    private int bioMaxRetryTimes;

    /**
     * 用户是否提前允许声音提示
     */
    private String soundSwitch;

    public String getActionGroup() {
        return actionGroup;
    }

    /**
     * A primitive, so a response without this value reads as 0.
     */
    public int getBioMaxRetryTimes() {
        return bioMaxRetryTimes;
    }

    public String getBioSn() {
        return bioSn;
    }

    public String getSoundSwitch() {
        return soundSwitch;
    }

    /**
     * True only for "0"; with null, "1" or any other value isSoundSwitchOff returns false, so a
     * missing flag is never reported as off.
     */
    public boolean isSoundSwitchOff() {
        return SOUND_SWITCH_OFF.equalsIgnoreCase(soundSwitch);
    }

    public void setActionGroup(String actionGroup) {
        this.actionGroup = actionGroup;
    }

    public void setBioMaxRetryTimes(int bioMaxRetryTimes) {
        this.bioMaxRetryTimes = bioMaxRetryTimes;
    }

    public void setBioSn(String bioSn) {
        this.bioSn = bioSn;
    }

    public void setSoundSwitch(String soundSwitch) {
        this.soundSwitch = soundSwitch;
    }

    /**
     * Unlike the other SCA results shown, includes the inherited resultCode and resultMsg by
     * calling their getters.
     */
    @Override
    public String toString() {
        return "UPSCAGetFaceSN{" +
                "resultCode='" + getResultCode() + '\'' +
                ", resultMsg='" + getResultMsg() + '\'' +
                ", bioSn='" + bioSn + '\'' +
                ", actionGroup='" + actionGroup + '\'' +
                ", bioMaxRetryTimes=" + bioMaxRetryTimes +
                ", soundSwitch='" + soundSwitch + '\'' +
                '}';
    }
}
