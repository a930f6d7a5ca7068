/*
 * Describes one payment app offered to the user, parsed from JSON: name, package and signature,
 * images and colors, type, version, display and check modes, and channel ids. Many fields are
 * Expose(serialize = false), so with Expose honored they are read from JSON but left out when the
 * object is written back, while channel ids, URLs and mode fields travel both ways. Boolean
 * queries compare the string codes with the constants. Selection, availability, discount text and
 * calling mode are client-only state, and UPPayAppInfoResp sets the selection and the discount
 * across a list of these apps.
 */
package com.unionpay.mobile.pay.model;

import com.google.gson.annotations.Expose;
import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;
import com.unionpay.mobile.pay.utils.AppUtils;

public class UPPayApp {

    /**
     * The check mode is a two-character code: isCheckSha1Sign accepts "10" and "11", and
     * isCheckVerName accepts "01" and "11", so "11" turns on both checks and "00" neither.
     */
    public static final String CHECK_MODE_SHA256_CODE = "00";
    public static final String CHECK_MODE_SHA256_REGULAR = "01";
    public static final String CHECK_MODE_SHA1_CODE = "10";
    public static final String CHECK_MODE_SHA1_REGULAR = "11";
    /**
     * Exactly one of isUnionPay, isVendorPay, isBankPay or isH5Pay is true for these four codes;
     * any other or null type makes all four false.
     */
    public static final String PAY_APP_TYPE_UNION = "0";
    public static final String PAY_APP_TYPE_VENDOR = "1";
    public static final String PAY_APP_TYPE_BANK = "2";
    public static final String PAY_APP_TYPE_H5 = "3";
    public static final String PAY_APP_SHOW_TYPE_FOLDED = "0";
    public static final String PAY_APP_SPECIAL_TYPE_ALTERNATIVE_APP = "0";


    /**
     * serialize = false here and on the other marked fields means Gson, when honoring Expose,
     * reads the key but never writes it out.
     */
    @SerializedName("app_name")
    @Option(true)
    @Expose(serialize = false)
    public String mAppName;

    @SerializedName("is_default")
    @Option(true)
    @Expose(serialize = false)
    public String mIsDefault;

    @SerializedName("app_package")
    @Option(true)
    @Expose(serialize = false)
    public String mAppPackage;

    @SerializedName("app_package_sign")
    @Option(true)
    @Expose(serialize = false)
    public String mAppSign;

    @SerializedName("app_img")
    @Option(true)
    @Expose(serialize = false)
    public String mAppImg;

    @SerializedName("loading_logo")
    @Option(true)
    @Expose(serialize = false)
    public String mLoadingLogo;

    @SerializedName("type")
    @Option(true)
    @Expose(serialize = false)
    public String mAppType;

    @Option(true)
    @SerializedName("h5_url")
    public String mH5Url;

    @Option(true)
    @SerializedName("url_type")
    public String mUrlType;

    @SerializedName("iss_chnl_id")
    @Option(true)
    public String mIssChnlId;

    @SerializedName("relate_iss_chnl_id")
    @Option(true)
    public String mRelateIssChnlId;

    @SerializedName("support_version")
    @Option(true)
    @Expose(serialize = false)
    public String mVersion;

    @Option(true)
    @SerializedName("show_type")
    public String mShowType;

    @Option(true)
    @SerializedName("special_type")
    public String mSpecialType;

    @Option(true)
    @SerializedName("check_mode")
    public String mCheckMode;

    @Option(true)
    @SerializedName("title_logo")
    @Expose(serialize = false)
    public String mTitleLogo;

    @Option(true)
    @SerializedName("text_color")
    @Expose(serialize = false)
    public String mTextColor;

    @Option(true)
    @SerializedName("back_ground_color")
    @Expose(serialize = false)
    public String mBackgroundColor;

    @Option(true)
    @SerializedName("label_url")
    public String mLabelUrl;

    /**
     * The client-only fields from here on are excluded from JSON both ways when Expose is honored;
     * an app starts unselected and available, with no discount or calling mode.
     */
    @Expose(deserialize = false, serialize = false)
    public boolean mSelected = false;

    @Expose(deserialize = false, serialize = false)
    public String mDiscount;

    // 调起方式
    @Expose(deserialize = false, serialize = false)
    public String mCallingMode;

    @Expose(deserialize = false, serialize = false)
    public boolean mAvailable = true;

    public String getAppImg() {
        return mAppImg;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAppPackage() {
        return mAppPackage;
    }

    public String getAppSign() {
        return mAppSign;
    }

    public String getAppType() {
        return mAppType;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public String getCallingMode() {
        return mCallingMode;
    }

    public String getDiscount() {
        return mDiscount;
    }

    public String getH5Url() {
        return mH5Url;
    }

    public String getIsDefault() {
        return mIsDefault;
    }

    public String getIssChnlId() {
        return mIssChnlId;
    }

    public String getLabelUrl() {
        return mLabelUrl;
    }

    public String getLoadingLogo() {
        return mLoadingLogo;
    }

    public String getRelateIssChnlId() {
        return mRelateIssChnlId;
    }

    public String getShowType() {
        return mShowType;
    }

    public String getTextColor() {
        return mTextColor;
    }

    public String getTitleLogo() {
        return mTitleLogo;
    }

    public String getUrlType() {
        return mUrlType;
    }

    /**
     * Passes the raw support_version string to AppUtils.parseIntOrDefault with Integer.MAX_VALUE
     * as the fallback argument; getVersionName returns the same string unparsed.
     */
    public int getVersionCode() {
        return AppUtils.parseIntOrDefault(mVersion, Integer.MAX_VALUE);
    }

    public String getVersionName() {
        return mVersion;
    }

    /**
     * True only when special_type equals PAY_APP_SPECIAL_TYPE_ALTERNATIVE_APP; null reads as
     * false.
     */
    public boolean isAlternativeApp() {
        return PAY_APP_SPECIAL_TYPE_ALTERNATIVE_APP
                .equals(mSpecialType);

    }

    public boolean isAvailable() {
        return mAvailable;
    }

    public boolean isBankPay() {
        return PAY_APP_TYPE_BANK.equals(mAppType);
    }

    public boolean isCheckSha1Sign() {
        return CHECK_MODE_SHA1_REGULAR.equals(mCheckMode)
                || CHECK_MODE_SHA1_CODE
                .equals(mCheckMode);
    }

    public boolean isCheckVerName() {
        return CHECK_MODE_SHA1_REGULAR.equals(mCheckMode)
                || CHECK_MODE_SHA256_REGULAR.equals(mCheckMode);
    }

    /**
     * Only a show type equal to PAY_APP_SHOW_TYPE_FOLDED counts as folded; a missing show_type
     * reads as not folded.
     */
    public boolean isFolded() {
        return PAY_APP_SHOW_TYPE_FOLDED
                .equals(mShowType);
    }


    public boolean isH5Pay() {
        return PAY_APP_TYPE_H5.equals(mAppType);
    }

    public boolean isSelected() {
        return mSelected;
    }

    public boolean isUnionPay() {
        return PAY_APP_TYPE_UNION.equals(mAppType);
    }

    public boolean isVendorPay() {
        return PAY_APP_TYPE_VENDOR.equals(mAppType);
    }

    public void setAvailable(boolean available) {
        mAvailable = available;
    }

    public void setCallingMode(String callingMode) {
        mCallingMode = callingMode;
    }

    public void setDiscount(String discount) {
        mDiscount = discount;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

}
