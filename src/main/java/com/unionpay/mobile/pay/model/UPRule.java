/*
 * Describes one verification input sent by the server: its type, parameter name, label,
 * placeholder, value, read-only flag, tip and an optional button with its action. Setters let
 * callers build or adjust a rule locally. UPRulesResp finds a rule by comparing mType with type
 * strings such as those declared here.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

/**
 * 鉴权规则
 */
public class UPRule {

    /**
     * Values expected in mType; UPRulesResp keeps its own copies of "sms" and "cell" for its
     * lookups.
     */
    public final static String SMS = "sms";
    public final static String CELL = "cell";
    public final static String MOBILE = "mobile";

    /**
     * 规则类型
     */
    @Option(true)
    @SerializedName(value = "type")
    public String mType;
    /**
     * 规则参数名称
     */
    @Option(true)
    @SerializedName(value = "name")
    public String mName;
    /**
     * 规则参数说明
     */
    @Option(true)
    @SerializedName(value = "label")
    public String mLabel;
    /**
     * 输入框占位提示
     */
    @Option(true)
    @SerializedName(value = "placeholder")
    public String mPlaceholder;
    @Option(true)
    @SerializedName(value = "value")
    public String mValue;
    /**
     * Kept as text; only isReadonly interprets it.
     */
    @Option(true)
    @SerializedName(value = "readonly")
    public String mReadonly;
    /**
     * 规则按钮文案
     */
    @Option(true)
    @SerializedName(value = "button_label")
    public String mButtonLabel;
    @Option(true)
    @SerializedName(value = "button_action")
    public String mButtonAction;
    @Option(true)
    @SerializedName(value = "tip")
    public String mTip;

    public String getButtonAction() {
        return mButtonAction;
    }

    public String getButtonLabel() {
        return mButtonLabel;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getName() {
        return mName;
    }

    public String getPlaceholder() {
        return mPlaceholder;
    }

    public String getReadonly() {
        return mReadonly;
    }

    public String getTip() {
        return mTip;
    }

    public String getType() {
        return mType;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isReadonly() {
        // Only the exact lowercase string "true" counts; "TRUE", "1" or null all give false.
        return "true".equals(mReadonly);
    }

    public void setButtonAction(String buttonAction) {
        mButtonAction = buttonAction;
    }

    public void setButtonLabel(String buttonLabel) {
        mButtonLabel = buttonLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPlaceholder(String placeholder) {
        mPlaceholder = placeholder;
    }

    public void setReadonly(String readonly) {
        mReadonly = readonly;
    }

    public void setTip(String tip) {
        mTip = tip;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setValue(String value) {
        mValue = value;
    }

}
