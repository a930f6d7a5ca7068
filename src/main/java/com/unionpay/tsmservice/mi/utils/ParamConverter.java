/*
 * Copies fields from real-name authentication requests and face serial-number results into the
 * parameter objects for face collection, face check and face serial-number lookup. Each builder
 * returns a new object, and that object keeps its default fields when the argument is null.
 */
package com.unionpay.tsmservice.mi.utils;

import com.unionpay.liveness.data.bean.CommonCollectParams;
import com.unionpay.tsm.data.io.result.UPSCAGetFaceSNResult;
import com.unionpay.tsm.data.param.UPAddonFaceCheckParam;
import com.unionpay.tsm.data.param.UPAddonGetFaceSNParam;
import com.unionpay.tsmservice.mi.common.request.RequestRealNameAuthentication;

public class ParamConverter {
    public static CommonCollectParams buildFaceCollectParams(UPSCAGetFaceSNResult param) {
        CommonCollectParams value = new CommonCollectParams();
        if (param != null) {
            // The bio serial number from the face serial-number result becomes the collection
            // transaction index.
            value.setTransIndex(param.getBioSn());
        }

        return value;
    }

    public static UPAddonFaceCheckParam buildFaceCheckParam(RequestRealNameAuthentication param) {
        UPAddonFaceCheckParam value = new UPAddonFaceCheckParam();
        if (param != null) {
            value.setMerchantId(param.getMerchantId());
            value.setSimNum(param.getSimNum());
            value.setSimPhoneNo(param.getSimPhoneNo());
            value.setSimPhoneNo2(param.getSimPhoneNo2());
            value.setRootFlag(param.getRootFlag());
            value.setWalletPhoneNo(param.getWalletPhoneNo());
            value.setSessionId(param.getSessionId());
            value.setUserId(param.getUserId());
            // Scope is "1" only when the scene equals "1" exactly; a null scene or any other
            // value, such as "2", gives "0".
            if ("1".equals(param.getScene())) {
                value.setScope("1");
            } else {
                value.setScope("0");
            }
        }

        return value;
    }

    public static UPAddonGetFaceSNParam buildFaceSNParam(RequestRealNameAuthentication param) {
        UPAddonGetFaceSNParam value = new UPAddonGetFaceSNParam();
        if (param != null) {
            value.setMerchantId(param.getMerchantId());
            // Only the merchant and user ids are copied here; the SIM, phone, root and session
            // fields of the request are not.
            value.setUserId(param.getUserId());
        }

        return value;
    }
}
