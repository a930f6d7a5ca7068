/*
 * Face check result that keeps a free-form reserved map and extracts a session code from it.
 */
package com.unionpay.tsm.data.io.result;

import com.unionpay.tsm.data.io.UPSCAPBaseResponse;

import java.io.Serializable;
import java.util.Map;

public class UPSCAFaceCheckResult extends UPSCAPBaseResponse implements Serializable {

    private static final long serialVersionUID = 3776793938181793535L;

    private static final String KEY_SESSION_CODE = "sessionCode";
    private Map<String, String> reserved;

    public Map<String, String> getReserved() {
        return reserved;
    }

    public void setReserved(Map<String, String> reserved) {
        this.reserved = reserved;
    }

    /**
     * Returns "" rather than null when the map is null or lacks the sessionCode key; a key that is
     * present with a null value still returns null.
     */
    public String getSessionCode() {
        String sessionCode = "";
        if (null != reserved && reserved.containsKey(KEY_SESSION_CODE)) {
            sessionCode = reserved.get(KEY_SESSION_CODE);
        }

        return sessionCode;
    }

    /**
     * Prints only the reserved map, not the inherited fields.
     */
    @Override
    public String toString() {
        return new StringBuffer("UPSCAFaceCheckResult{")
                .append("reserved=").append(reserved)
                .append('}').toString();
    }
}
