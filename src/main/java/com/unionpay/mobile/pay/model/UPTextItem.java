/*
 * Holds a generic display field from JSON; UPQueryPayResp uses it for order amount, merchant name,
 * order time and similar items. Each field maps to the JSON key named in its annotation and may be
 * null when the key is absent. mValues has a getter but no setter, so it is set only from parsed
 * data or by direct field access.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UPTextItem {

    @Option(true)
    @SerializedName(value = "type")
    public String mType;
    @Option(true)
    @SerializedName(value = "name")
    public String mName;
    @Option(true)
    @SerializedName(value = "label")
    public String mLabel;
    @Option(true)
    @SerializedName(value = "placeholder")
    public String mPlaceholder;
    @Option(true)
    @SerializedName(value = "value")
    public String mValue;
    /**
     * Kept separate from mValue; nothing in this class links the two.
     */
    @Option(true)
    @SerializedName(value = "values")
    public List<String> mValues;

    public String getLabel() {
        return mLabel;
    }

    public String getName() {
        return mName;
    }

    public String getPlaceholder() {
        return mPlaceholder;
    }

    public String getType() {
        return mType;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<String> getValues() {
        return mValues;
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

    public void setType(String type) {
        mType = type;
    }

    public void setValue(String value) {
        mValue = value;
    }

}
