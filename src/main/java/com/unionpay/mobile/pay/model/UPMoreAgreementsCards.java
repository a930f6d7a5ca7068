/*
 * Gson-bound holder for a titled list of agreement cards, read from the "title" and
 * "cards_agreements" keys; the setters let callers replace either value after parsing, storing and
 * returning the same list reference.
 */
package com.unionpay.mobile.pay.model;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UPMoreAgreementsCards {

	@Option(true)
	@SerializedName("title")
	public String mTitle;
	@Option(true)
	@SerializedName("cards_agreements")
	public List<UPAgreementsCard> mAgreementsCards;

	public List<UPAgreementsCard> getAgreementsCards() {
		return mAgreementsCards;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setAgreementsCards(List<UPAgreementsCard> agreementsCards) {
		mAgreementsCards = agreementsCards;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

}
