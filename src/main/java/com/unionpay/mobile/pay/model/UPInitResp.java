/*
 * Holds the payment init response: display text and items, cashier-desk switches, contract and
 * checkbox data, default pay apps and card, order and signing values, timeouts and feature flags.
 * Most flags arrive as strings and are turned into booleans by comparing them with the class
 * constants, so a missing value reads as false everywhere except isOrderSupAddCard. The timeout
 * getters turn strings into ints with fixed defaults, and several getters replace null with an
 * empty string. Each getter works on the stored fields at call time.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;
import com.unionpay.mobile.pay.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class UPInitResp {

    /**
     * Both codes are matched against mCashierMode, so isCashier and isDirectApp can never both be
     * true.
     */
    public static final String CASHIER_CASHIERMODE = "1";
    public static final String CASHIER_DIRECTAPP = "2";

    /**
     * Several flags share the value "1", but each is compared only with its own field.
     */
    public static final String CASHIER_SUP_ANDROID_PAY = "1";
    public static final String CASHIER_SUP_ANDROID_PAY_BIND = "1";
    public static final String CASHIER_USE_APP_CACHE = "1";
    public static final String IS_CONTRACT = "1";
    public static final String MICRO_PAY_FREE_PWD = "1";
    public static final String ORDER_NOT_SUP_ADD_CARD = "0";
    public static final String SHOW_BANK_LIMIT = "1";

    /**
     * Compared with mProductType using case-sensitive equals in isUnionUser.
     */
    public static final String UNION_USER = "YTLM";

    /**
     * 此参数是字符串 表明获取app_list接口的超时时间，默认为2000
     */
    @SerializedName("getpayapplist_timeout")
    @Option(true)
    public String mAppListTimeout;

    /**
     * 此参数是字符串 表明app_promotion接口的超时时间，默认为3000 <br>
     */
    @SerializedName("app_promotion_timeout")
    @Option(true)
    public String mAppPromotionTimeout;

    /**
     * <b>base url,图片的公共前缀</b>
     */
    @SerializedName("logo_url_prefix")
    @Option(true)
    public String mBaseUrl;

    /**
     * 1时表明为收银台类型
     */
    @SerializedName("cashier_desk_mode")
    @Option(true)
    public String mCashierMode;

    /**
     * 收银台H5的前缀
     */
    @SerializedName("img_prefix")
    @Option(true)
    public String mCashierBaseUrl;

    /**
     * 支持android pay余额支付1为支持
     */
    @SerializedName("sup_andr_pay")
    @Option(true)
    public String mCashierSupAndrPay;

    /**
     * 支持android pay过程做银联绑卡为1
     */
    @SerializedName("sup_andr_open_pay")
    @Option(true)
    public String mCashierSupAndrBind;

    /**
     * 收银台使用本地缓存的提示err_msg(网络异常，使用本地缓存页面);
     */
    @SerializedName("cashier_desk_error_msg")
    @Option(true)
    public String mCashierErrMsg;

    /**
     * 收银台支持直接跳转H5为1
     */
    @SerializedName("cashier_desk_wap")
    @Option(true)
    public String mCashierWap;

    /**
     * 收银台mer页面使用缓存的类型:1-本地静态,2-网络
     */
    @SerializedName("url_type")
    @Option(true)
    public String mCashierWapType;

    /**
     * 收银台断网的时候是否使用本地资源文件(支持为1)
     */
    @SerializedName("cashier_desk_use_cache")
    @Option(true)
    public String mCashierUseAppCache;

    /**
     * 发卡行支持程度展示
     */
    @SerializedName("sup_bank_limit")
    @Option(true)
    public String mLimitInfo;

    /**
     * openbox产品秘钥串
     */
    @SerializedName("secret")
    @Option(true)
    public String mSecret;

    /**
     * openbox拉起传SID
     */
    @SerializedName("sid")
    @Option(true)
    public String mSid;

    /**
     * openbox产品秘钥串对应的标识串(混合加密方式)
     */
    @SerializedName("sec_sign")
    @Option(true)
    public String mSecSign;

    @SerializedName("title")
    @Option(true)
    public String mTitle;

    /**
     * The order and payment label and placeholder getters read these items and give an empty
     * string when an item is absent.
     */
    @SerializedName("payment_item")
    @Option(true)
    public UPTextItem mPaymentItem;

    @SerializedName("order_item")
    @Option(true)
    public UPTextItem mOrderItem;

    @SerializedName("promotion_item")
    @Option(true)
    public UPTextItem mPromotionItem;

    @SerializedName("pan_item")
    @Option(true)
    public UPTextItem mPanItem;

    @SerializedName("contract_item")
    @Option(true)
    public UPTextItem mContractItem;

    /** 是否签约 */
    @SerializedName("contract_flag")
    @Option(true)
    public String mContractFlag;

    /**
     * 支付要求的信息文字
     */
    @SerializedName("pay_hint")
    @Option(true)
    public String mContractHint;

    /**
     * getRealDefPayApps combines this list with mDefaultApp, while getDefPayApps returns it alone.
     */
    @SerializedName("default_app_list")
    @Option(true)
    public List<UPPayApp> mDefPayApps;

    @SerializedName("contract_detail")
    @Option(true)
    public List<UPTextItem> mContractDetails;

    @SerializedName("contract_checkbox")
    @Option(true)
    public UPContractCheckbox mContractCheckbox;

    /**
     * Only its label is read here, through getButtonLabel.
     */
    @SerializedName("init_button")
    @Option(true)
    public UPButtonParams mInitButton;

    /**
     * Single app placed first by getRealDefPayApps, ahead of the default_app_list entries.
     */
    @SerializedName("pay_app_info")
    @Option(true)
    public UPPayApp mDefaultApp;

    @SerializedName("default_card")
    @Option(true)
    public UPCard mDefaultCard;

    /** 商户号 */
    @SerializedName("mer_id")
    @Option(true)
    public String mMerId;

    /** 订单金额 */
    @SerializedName("order_amount")
    @Option(true)
    public String mOrderAmount;

    /**
     * Nested order block whose DF65 value is not in the JSON; it stays null until setDF65 is
     * called on it.
     */
    @SerializedName("f55")
    @Option(true)
    public UPF55 mF55;

    /**
     * 支付模块对应的产品标识
     */
    @SerializedName("product_type")
    @Option(true)
    public String mProductType;

    /**
     * sign_certId值
     */
    @SerializedName("sign_certId")
    @Option(true)
    public String mMiCertId;

    /**
     * order_sign值
     */
    @SerializedName("order_sign")
    @Option(true)
    public String mMiSign;

    /**
     * 55域自定义参数
     */
    @SerializedName("mi_order")
    @Option(true)
    public List<UPTextItem> mMiOrder;

    /**
     * 卡属性版本控制. 1时为卡属性协议.
     */
    @SerializedName("sup_card_attr")
    @Option(true)
    public String mMiSupAttr;

    /**
     * 神策数据开关
     */
    @SerializedName("shence_data_flag")
    @Option(true)
    public String mScSwitch;

    /** 是否支持无密支付(1-支持) */
    @SerializedName("sup_upcard_micro_pay")
    @Option(true)
    public String mMicroPay;

    /**
     * 限定的SE名称
     */
    @SerializedName("limit_se_name")
    @Option(true)
    public String mSeName;

    /**
     * 银联卡支持状态
     */
    @SerializedName("upcard_msg")
    @Option(true)
    public String mUPCardError;

    /**
     * Read through getSeQueryTimeout, which passes 3000 as the fallback to
     * AppUtils.parseIntOrDefault.
     */
    @SerializedName("sepay_search_timeout")
    @Option(true)
    public String mSeQueryTimeout;

    /**
     *订单支持加卡状态。0－不支持加卡。
     */
    @SerializedName("sup_add_new_card")
    @Option(true)
    public String mOrderSupAddCard;

    /**
     * The string is parsed on every call rather than cached, so later changes to mAppListTimeout
     * take effect.
     */
    public int getAppListTimeout() {
        return AppUtils.parseIntOrDefault(mAppListTimeout, 2000);
    }

    public int getAppPromotionTimeout() {
        return AppUtils.parseIntOrDefault(mAppPromotionTimeout, 3000);
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * Returns null rather than an empty string when there is no init button, unlike the order and
     * payment label getters.
     */
    public String getButtonLabel() {
        return mInitButton != null ? mInitButton.getLabel() : null;
    }

    public String getCashierBaseUrl() {
        return mCashierBaseUrl;
    }

    public String getCashierErrMsg() {
        return mCashierErrMsg;
    }

    public String getCashierWap() {
        return mCashierWap;
    }

    public String getCashierWapType() {
        return mCashierWapType;
    }

    public UPContractCheckbox getContractCheckbox() {
        return mContractCheckbox;
    }

    public List<UPTextItem> getContractDetails() {
        return mContractDetails;
    }

    public String getContractHint() {
        return mContractHint;
    }

    public UPTextItem getContractItem() {
        return mContractItem;
    }

    public List<UPPayApp> getDefPayApps() {
        return mDefPayApps;
    }

    public UPPayApp getDefaultApp() {
        return mDefaultApp;
    }

    public UPCard getDefaultCard() {
        return mDefaultCard;
    }

    public UPF55 getF55() {
        return mF55;
    }

    public String getMerId() {
        return mMerId;
    }

    /**
     * Null is mapped to an empty string here and in getMiSign, getMiSupAttr and getOrderAmount, so
     * these four never return null.
     */
    public String getMiCertId() {
        return mMiCertId == null ? "" : mMiCertId;
    }

    /**
     * Names match ignoring case and the first matching item wins, while null items are skipped; a
     * null name, a null or empty list, or no match gives null.
     */
    public String getMiOrderValue(String name) {
        if (name != null && mMiOrder != null && !mMiOrder.isEmpty()) {
            for (UPTextItem item : mMiOrder) {
                if (item != null && name.equalsIgnoreCase(item.getName())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    public String getMiSign() {
        return mMiSign == null ? "" : mMiSign;
    }

    public String getMiSupAttr() {
        return mMiSupAttr == null ? "" : mMiSupAttr;
    }

    public String getOrderAmount() {
        return mOrderAmount == null ? "" : mOrderAmount;
    }

    public UPTextItem getOrderItem() {
        return mOrderItem;
    }

    /**
     * The empty string covers only a missing item; otherwise the item's own label is passed
     * through.
     */
    public String getOrderLabel() {
        return mOrderItem != null ? mOrderItem.getLabel() : "";
    }

    public String getOrderPlaceholder() {
        return mOrderItem != null ? mOrderItem.getPlaceholder() : "";
    }

    public UPTextItem getPanItem() {
        return mPanItem;
    }

    public UPTextItem getPaymentItem() {
        return mPaymentItem;
    }

    public String getPaymentLabel() {
        return mPaymentItem != null ? mPaymentItem.getLabel() : "";
    }

    public String getPaymentPlaceholder() {
        return mPaymentItem != null ? mPaymentItem.getPlaceholder() : "";
    }

    public UPTextItem getPromotionItem() {
        return mPromotionItem;
    }

    /**
     * Builds a new list on each call, default app first and then the default list, without
     * removing duplicates. For example, app A with list [B, C] gives [A, B, C], and with neither
     * field present the result is an empty list. Changing the result does not change the fields.
     */
    public List<UPPayApp> getRealDefPayApps() {
        List<UPPayApp> list = new ArrayList<>();
        if (mDefaultApp != null) {
            list.add(mDefaultApp);
        }
        if (mDefPayApps != null && mDefPayApps.size() > 0) {
            list.addAll(mDefPayApps);
        }
        return list;
    }

    /**
     * Returned as the raw string; no constant or comparison is applied to this switch here.
     */
    public String getScSwitch() {
        return mScSwitch;
    }

    public String getSeName() {
        return mSeName;
    }

    public int getSeQueryTimeout() {
        return AppUtils.parseIntOrDefault(mSeQueryTimeout, 3000);
    }

    public String getSecSign() {
        return mSecSign;
    }

    public String getSecret() {
        return mSecret;
    }

    public String getSid() {
        return mSid;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUPCardError() {
        return mUPCardError;
    }

    public boolean isCashier() {
        return CASHIER_CASHIERMODE.equals(mCashierMode);
    }

    public boolean isCashierSupAndrBind() {
        return CASHIER_SUP_ANDROID_PAY_BIND.equals(mCashierSupAndrBind);
    }

    public boolean isCashierSupAndrPay() {
        return CASHIER_SUP_ANDROID_PAY.equals(mCashierSupAndrPay);
    }

    public boolean isCashierUseAppCache() {
        return CASHIER_USE_APP_CACHE.equals(mCashierUseAppCache);
    }

    public boolean isContract() {
        return IS_CONTRACT.equalsIgnoreCase(mContractFlag);
    }

    /**
     * Any mCashierMode other than "1" or "2", including null, makes both isCashier and isDirectApp
     * false.
     */
    public boolean isDirectApp() {
        return CASHIER_DIRECTAPP.equals(mCashierMode);
    }

    /**
     * A missing field counts as supported: null, "1" or any other value apart from "0" gives true.
     */
    public boolean isOrderSupAddCard() {
        //订单上送了支持加卡标示返回"0"时，才是不支持。
        return !ORDER_NOT_SUP_ADD_CARD.equals(mOrderSupAddCard);
    }

    /**
     * True only for an exact "1" in mMicroPay; null gives false.
     */
    public boolean isSupFreePwd() {
        return MICRO_PAY_FREE_PWD.equals(mMicroPay);
    }

    public boolean isUnionUser() {
        return UNION_USER.equals(mProductType);
    }

    /**
     * Case-insensitive match of mLimitInfo against "1"; null gives false.
     */
    public boolean showBankLimit() {
        return SHOW_BANK_LIMIT.equalsIgnoreCase(mLimitInfo);
    }
}
