/*
 * Concrete guide page. payData.needAddCard() decides the add-card mode, which in turn picks scene
 * "02" or "01", the guide image and the click event name. Back shows a confirm dialog with id
 * 1011, and a fail message with that same code ends the flow as "cancel".
 */
package com.unionpay.mobile.android.view;

import android.content.Context;

import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.uppay.R;

public class UPGuideView extends UPGuideBaseView
{
	public UPGuideView(Context paramContext)
	{
		super(paramContext);
	}

	@Override
	public void openActivateVendorPage()
	{
		// The click event is sent after the intent attempt, so it is logged even when startIntent
		// fails.
		super.openActivateVendorPage();
		String[] arrayOfString1 = new String[2];
		arrayOfString1[0] = "event_id";
		arrayOfString1[1] = "event_tp";
		String[] arrayOfString2 = new String[2];
		// Add-card pages log "newAddCardClk"; activation pages log "guideClk".
		arrayOfString2[0] = isAddCard() ? "newAddCardClk" : "guideClk";
		arrayOfString2[1] = "old";
		sendParams("AnPayEvent", arrayOfString1, arrayOfString2);
	}

	@Override
	public boolean handleBack()
	{
		LanguageStrings localLanguageStrings = LanguageStrings.INSTANCE;
		showDialog(1011, localLanguageStrings.dialogTitle, localLanguageStrings.exitPrompt, localLanguageStrings.confirm, localLanguageStrings.cancel);
		return true;
	}

	@Override
	public boolean isAddCard()
	{
		return this.payData.needAddCard();
	}

	@Override
	public String getScene()
	{
		return isAddCard() ? "02" : "01";
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.upmp_view_guide;
	}

	@Override
	public void onPayFail(PayMessage paramPayMessage)
	{
		if (paramPayMessage != null)
		{
			// Other codes keep the base handling; a null message is ignored.
			if (paramPayMessage.code != 1011)
				super.onPayFail(paramPayMessage);
			else
				notifyResult("cancel");
		}
	}

	@Override
	public void onRequestTimeout(int paramInt)
	{
		// The base call sets the texts first and this override only adds the image, so the super
		// call must stay.
		super.onRequestTimeout(paramInt);
		if (this.guideImage != null)
		{
			if (isAddCard())
				this.guideImage.setImageResource(R.drawable.add_card_guide);
			else
				this.guideImage.setImageResource(R.drawable.activate_guide);
		}
	}

	@Override
	public void reportPageStart()
	{
		String[] arrayOfString1 = new String[6];
		arrayOfString1[0] = "event_id";
		arrayOfString1[1] = "come_from";
		arrayOfString1[2] = "event_label";
		arrayOfString1[3] = "event_value_payBrand";
		arrayOfString1[4] = "event_tp";
		arrayOfString1[5] = "event_type";
		String[] arrayOfString2 = new String[6];
		arrayOfString2[0] = getPageName();
		arrayOfString2[1] = this.payData.comeFrom;
		arrayOfString2[2] = String.valueOf(this.payData.guideEventLabel);
		arrayOfString2[3] = this.payData.payBrand;
		arrayOfString2[4] = "old";
		arrayOfString2[5] = "start";
		sendParams("AnPayPgView", arrayOfString1, arrayOfString2);
	}
}
