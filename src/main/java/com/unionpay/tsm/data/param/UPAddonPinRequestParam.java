/*
 * Holds a single int action type for a PIN request, 0 until set; with no value set, toString
 * prints UPAddonPinRequestParam{mActionType=0}.
 */
package com.unionpay.tsm.data.param;

public class UPAddonPinRequestParam extends UPBaseParam {
    /** 动作类型 */
    private int mActionType;

    public int getActionType() {
        return mActionType;
    }

    public void setActionType(int mActionType) {
        this.mActionType = mActionType;
    }

    @Override
    public String toString() {
        return "UPAddonPinRequestParam{" + "mActionType=" + mActionType + '}';
    }
}
