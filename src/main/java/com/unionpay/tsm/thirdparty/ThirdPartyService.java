package com.unionpay.tsm.thirdparty;

import android.content.Context;
import android.os.Bundle;

import com.unionpay.tsm.data.param.UPAddonCheckUserPhoneNumber;
import com.unionpay.tsm.data.param.UPAddonQueryPromotionParam;

/**
 * 第三方服务
 */
public interface ThirdPartyService {
    /**
     * 检测手机号码是否与用户匹配
     */
    Bundle checkUserPhoneNumber(Context context, UPAddonCheckUserPhoneNumber checkUserPhoneNumber);

    /**
     * 获取系统侧优惠
     */
    Bundle queryPromotion(UPAddonQueryPromotionParam param);

}
