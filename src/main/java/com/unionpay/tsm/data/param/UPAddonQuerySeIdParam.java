/*
 * Holds only the SE ID alias used to look up an SE ID; it is null until set.
 */
package com.unionpay.tsm.data.param;

public class UPAddonQuerySeIdParam extends UPBaseParam {
    /** SE ID 的 ALIAS */
    private String mSeIdAlias;

    public String getSeIdAlias() {
        return mSeIdAlias;
    }

    public void setSeIdAlias(String mSeIdAlias) {
        this.mSeIdAlias = mSeIdAlias;
    }
}
