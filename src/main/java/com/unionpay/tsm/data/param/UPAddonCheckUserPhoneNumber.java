/*
 * Pairs a host package name with a phone number for a phone-number check request; both are plain
 * Strings, null until set, with no format checking.
 */
package com.unionpay.tsm.data.param;

public class UPAddonCheckUserPhoneNumber extends UPBaseParam {

    private String hostPackageName;
    private String phoneNumber;

    public String getHostPackageName() {
        return hostPackageName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setHostPackageName(String hostPackageName) {
        this.hostPackageName = hostPackageName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
