/*
 * Represents one entry in the payment card list. It is either a real card parsed from JSON, or a
 * client-built placeholder that mType marks as an add-card row or a tip row. Status strings are
 * read with lenient defaults, so a missing actived or enable value counts as active or enabled.
 * The default pay info is found by scanning mPayInfos, and getDefMode and getDefTokenNo both read
 * from that same choice. mSelected, mInfo and mType are client-side state whose @Expose settings
 * turn off both serialization and deserialization.
 */
package com.unionpay.mobile.android.model.gson;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
 * 银行卡
 */

public class UPCard {

	public static final String CARD_INACTIVED = "0";
	public static final String CARD_ACTIVED = "1";

	public static final String CARD_DISABLE = "0";
	public static final String CARD_ENABLE = "1";

	// 银行卡是否支持分期 1-支持
	public static final String CARD_SUP_INSTALLMENT = "1";

	public static final String CARD_TYPE_ADD_AUTO = "01";// 添加借记卡项
	public static final String CARD_TYPE_ADD_WALLET = "02";// 添加卡项（非借记卡）
	public static final String CARD_TYPE_CARD_TIP = "03";// 提示用虚拟卡片，包含文案

	// 当前是否需要激活该支付工具
	// 如果未包含此字段，默认该支付工具已激活
	@SerializedName("actived")
	@Option(true)
	public String mActived;

	// 支付工具的唯一标识
	@SerializedName("bindId")
	@Option(true)
	public String mBindId;

	// 卡列表的"enable" = 0时，用该字段来显示原因
	@SerializedName("disableMsg")
	@Option(true)
	public String mDisableMsg;

	// 当前支付工具是否可用 1-可用;0-当前不可用
	@SerializedName("enable")
	@Option(true)
	public String mEnable;

	// 相关信息
	@Expose(deserialize = false, serialize = false)
	public String mInfo;

	// 发卡机构标识码
	@SerializedName("issuerCode")
	@Option(true)
	public String mIssuerCode;

	@SerializedName("bankLimitMsg")
	@Option(true)
	public String mLimitMsg;
	// 支付工具名称
	@SerializedName("name")
	@Option(true)
	public String mName;

	@SerializedName("pan")
	@Option(true)
	public String mPan;

	@SerializedName("payInfos")
	@Option(true)
	public List<UPPayInfo> mPayInfos;

	@Expose(deserialize = false, serialize = false)
	public boolean mSelected;

	// 银行卡是否可以支持分期 1-支持
	@SerializedName("supInstalment")
	@Option(true)
	public String mSupInstallment;

	// 卡类型，用于区分添加卡项和提示项
	@Expose(deserialize = false, serialize = false)
	public String mType;

	public String getActived() {
		// An empty or null mActived is reported as CARD_ACTIVED, in line with isActived, which
		// treats only an exact "0" as inactive.
		return TextUtils.isEmpty(mActived) ? CARD_ACTIVED : mActived;
	}

	public String getBindId() {
		return mBindId;
	}

	/**
	 * Returns an empty string, not null, when getDefPayInfo finds nothing.
	 */
	public String getDefMode() {
		UPPayInfo payInfo = getDefPayInfo();
		if (payInfo != null) {
			return payInfo.getMode();
		}
		return "";
	}

	/**
	 * Returns the first non-null entry flagged isDefault. Failing that, it flags entry 0 as
	 * default and returns it, so later calls find that entry directly. Returns null for a null or
	 * empty list, or when entry 0 itself is null.
	 */
	public UPPayInfo getDefPayInfo() {
		if (mPayInfos != null && mPayInfos.size() > 0) {
			for (int i = 0; i < mPayInfos.size(); i++) {
				UPPayInfo payInfo = mPayInfos.get(i);
				if (payInfo != null && payInfo.isDefault()) {
					return payInfo;
				}
			}
			// 没有设置isDefault，默认第一项
			UPPayInfo payInfo = mPayInfos.get(0);
			if (payInfo != null) {
				payInfo.setIsDefault(true);
				return payInfo;
			}
		}
		return null;
	}

	public String getDefTokenNo() {
		UPPayInfo payInfo = getDefPayInfo();
		if (payInfo != null) {
			return payInfo.getTokenNo();
		}
		return "";
	}

	public String getDisableMsg() {
		return mDisableMsg;
	}

	public String getInfo() {
		return mInfo;
	}

	public String getIssuerCode() {
		return mIssuerCode;
	}

	public String getLimitMsg() {
		return mLimitMsg;
	}

	public String getName() {
		return mName;
	}

	public String getPan() {
		return mPan;
	}

	public List<UPPayInfo> getPayInfos() {
		return mPayInfos;
	}

	public String getType() {
		return mType;
	}

	public boolean isActived() {
		return !CARD_INACTIVED.equals(mActived);
	}

	public boolean isAddCard() {
		return CARD_TYPE_ADD_AUTO.equals(mType)
				|| CARD_TYPE_ADD_WALLET.equals(mType);
	}

	public boolean isCardTip() {
		return CARD_TYPE_CARD_TIP.equals(mType);
	}

	public boolean isEnable() {
		return !CARD_DISABLE.equals(mEnable);
	}

	public boolean isEnabledPayCard() {
		// A row counts as a selectable pay card only if it is neither an add-card item nor a tip,
		// and its enable value is not "0". setFirstEnabledCardSelected in the card response relies
		// on this test.
		return !isAddCard() && !isCardTip() && isEnable();
	}

	public boolean isSelected() {
		return mSelected;
	}

	public boolean isSupInstallment() {
		return CARD_SUP_INSTALLMENT.equals(mSupInstallment);
	}

	public void setDisableMsg(String disableMsg) {
		this.mDisableMsg = disableMsg;
	}

	public void setEnable() {
		this.mEnable = CARD_ENABLE;
	}

	public void setEnable(String value) {
		this.mEnable = value;
	}

	public void setInfo(String info) {
		this.mInfo = info;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public void setSelected(boolean selected) {
		this.mSelected = selected;
	}

	public void setType(String type) {
		this.mType = type;
	}

}
