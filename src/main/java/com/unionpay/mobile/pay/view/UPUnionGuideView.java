/*
 * Guide screen shown before adding a card or turning on payment, switching its content on
 * payData.isNormalCard(). That check, through isAddCard, picks the guide image, the title, the
 * scene code sent on launch ("04" to add a card, "03" otherwise) and the tracked event id. Back
 * always asks for confirmation under code 1011, and notifyFinished turns that code into a "cancel"
 * result.
 */
package com.unionpay.mobile.pay.view;

import android.content.Context;
import android.view.View;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.network.model.NetResponse;

public class UPUnionGuideView extends UPGuideBaseView {
	public UPUnionGuideView(Context context) {
		super(context);
	}

	@Override
	public void setupTitleBar(View view) {
		super.setupTitleBar(view);
		setTitleLeftImage(R.drawable.nav_close_black);
		setTitleText(LanguageStrings.current.addBankCardMsg);
	}

	@Override
	public void notifyFinished(NetResponse response) {
		if (response == null) {
			return;
		}
		switch (response.code) {
		case 1011:
			notifyResult("cancel");
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityState(int state) {
		super.onActivityState(state);
		// The image and title change only when the layout provides guideImage. Otherwise the title
		// set in setupTitleBar stays.
		if (guideImage != null) {
			if (isAddCard()) {
				guideImage.setImageResource(R.drawable.add_card_guide_union);
				setTitleText(LanguageStrings.current.addBankCardMsg);
			} else {
				guideImage.setImageResource(R.drawable.activate_guide_union);
				setTitleText(LanguageStrings.current.openPayButton);
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.upmp_view_union_guide;
	}
	
	@Override
	public boolean isAddCard() {
		return payData.isNormalCard();
	}
	
	@Override
	public void launchActivation() {
		super.launchActivation();
		String eventId = isAddCard() ? "newAddCardClk" : "guideClk";
		sendTrackEvent("AnPayEvent", new String[] { "event_id", "event_tp" }, new String[] { eventId, "new" });
	}

	@Override
	public String getScene() {
		// "04" is the same scene the card list sends when it opens its add-card page.
		return isAddCard() ? "04" : "03";
	}

	@Override
	public boolean goBack() {
		showMessageWithButtons(
				1011,
				LanguageStrings.current.cancelText,
				LanguageStrings.current.phoneLabel,
				LanguageStrings.current.amountLabel,
				LanguageStrings.current.cardNumberLabel);
		return true;
	}
	
	@Override
	public void trackPageStart() {
		String[] keys = { "event_id", "come_from", "event_label", "event_value_payBrand", "event_tp", "event_type" };
		// Paired by index with the keys: come_from gets the amount, event_label the card count and
		// event_value_payBrand the bind id.
		String[] values = new String[] {
				getPageName(),
				payData.amount,
				String.valueOf(payData.unionCardCount),
				payData.bindId,
				"new",
				"start" };
		sendTrackEvent("AnPayPgView", keys, values);
	}
}
