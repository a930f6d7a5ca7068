/*
 * Lists the supported languages, each pairing a locale code with a display label read from
 * LanguageStrings.current once, when the enum class initializes; getLabelByType maps a code to its
 * label.
 */
package com.unionpay.mobile.pay.model;

import android.text.TextUtils;

import com.unionpay.mobile.pay.languages.LanguageStrings;

public enum UPLanguage {

	ZHCN("zh_CN", LanguageStrings.current.chineseName), // 中文
	ENUS("en_US", LanguageStrings.current.englishName); // 英文

	public String mType;
	public String mLabel;

	private UPLanguage(String type, String label) {
		mType = type;
		mLabel = label;
	}

	/**
	 * Matches the code exactly; null, empty or unknown codes fall back to the ZHCN label, so
	 * "en_US" yields the ENUS label while "fr_FR" yields ZHCN's.
	 */
	public static String getLabelByType(String type) {
		if (!TextUtils.isEmpty(type)) {
			for (UPLanguage lang : UPLanguage.values()) {
				if (null != lang) {
					if (type.equals(lang.getType())) {
						return lang.getLabel();
					}
				}
			}
		}
		return UPLanguage.ZHCN.getLabel();
	}

	public String getLabel() {
		return mLabel;
	}

	public String getType() {
		return mType;
	}
}
