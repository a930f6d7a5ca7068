/*
 * Shows the result page of a contract flow. onViewReady fills the merchant widget, the success
 * hint and the button label from payData.queryPayResp, and onCreateContent then attaches the click
 * listener to that button. A tap on the button goes through handleBack, so the button and the back
 * action end the page the same way: a click event is logged and "success" is reported.
 * reportPageStart logs a page-view event built from payData fields.
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.unionpay.mobile.android.data.PayData;
import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.gson.UPQueryPayResp;
import com.unionpay.mobile.android.utils.SafeClickListener;
import com.unionpay.mobile.android.widgets.UPContractWidget;
import com.unionpay.uppay.R;

public class UPContractResultView extends UPSeBaseView
{
	/**
	 * Set in onViewReady; onCreateContent skips wiring the listener while this is still null.
	 */
	public Button nextButton;

	public final View.OnClickListener nextClickListener = new SafeClickListener()
	{
		@Override
		public void onSafeClick(View paramAnonymousView)
		{
			// A null view maps to id 0, so only a click that comes from the next button reaches
			// handleBack.
			if ((paramAnonymousView != null ? paramAnonymousView.getId() : 0) == R.id.bt_contract_result_next)
			{
				UPContractResultView.this.handleBack();
			}
		}
	};

	public UPContractResultView(Context paramContext)
	{
		super(paramContext);
	}

	@Override
	public void applyTitleStyle(View widget)
	{
		super.applyTitleStyle(widget);
		hideLeftImage();
		PayData localPayData = this.payData;
		// Runs on every title styling, so payData must already hold the instalment code and info
		// by then.
		requestInstalment(localPayData.instalmentCode, localPayData.instalmentInfo);
	}

	@Override
	public String getPageName()
	{
		return "halfresult";
	}

	@Override
	public boolean handleBack()
	{
		String[] arrayOfString1 = new String[2];
		arrayOfString1[0] = "event_id";
		arrayOfString1[1] = "event_tp";
		String[] arrayOfString2 = new String[2];
		arrayOfString2[0] = "paySuccDoneClk";
		arrayOfString2[1] = "old";
		sendParams("AnPayEvent", arrayOfString1, arrayOfString2);
		// The result is always "success", whichever path reached this method, and returning true
		// marks the back action as consumed.
		notifyResult("success");
		return true;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.upmp_view_contract_result;
	}

	@Override
	public void onViewReady(View paramView)
	{
		UPContractWidget localUPContractWidget = (UPContractWidget)paramView.findViewById(R.id.result_item_contract);
		TextView localTextView = (TextView)paramView.findViewById(R.id.tv_contract_hint);
		this.nextButton = ((Button)paramView.findViewById(R.id.bt_contract_result_next));
		UPQueryPayResp localUPQueryPayResp = this.payData.queryPayResp;
		if (localUPQueryPayResp != null)
		{
			// The merchant widget is shown only when a merchant name exists; otherwise it keeps
			// its layout visibility.
			if ((localUPQueryPayResp.getMerNm() != null) && (localUPContractWidget != null))
			{
				localUPContractWidget.bind(this.payData.queryPayResp.getMerNm(), null, false);
				localUPContractWidget.setVisibility(0);
			}
			// A null or empty success text leaves the hint view as the layout defines it.
			if ((!TextUtils.isEmpty(this.payData.queryPayResp.getContractSuccessInfo())) && (localTextView != null))
			{
				localTextView.setText(this.payData.queryPayResp.getContractSuccessInfo());
				localTextView.setVisibility(0);
			}
		}
		// The server-provided button label wins over the default text
		UPQueryPayResp localResultResp = this.payData.queryPayResp;
		// A null at any step of queryPayResp, result button or label falls back to LanguageStrings
		// resultDone.
		this.nextButton.setText(((localResultResp != null) && (localResultResp.getResultButton() != null) && (this.payData.queryPayResp.getResultButton().getLabel() != null))
				? this.payData.queryPayResp.getResultButton().getLabel() : LanguageStrings.INSTANCE.resultDone);
	}

	@Override
	public void onCreateContent()
	{
		if (this.nextButton != null)
			this.nextButton.setOnClickListener(this.nextClickListener);
	}

	@Override
	public void reportPageStart()
	{
		String[] arrayOfString1 = new String[7];
		arrayOfString1[0] = "event_id";
		arrayOfString1[1] = "come_from";
		arrayOfString1[2] = "event_label";
		arrayOfString1[3] = "event_value_payBrand";
		arrayOfString1[4] = "paymentDetail";
		arrayOfString1[5] = "event_tp";
		arrayOfString1[6] = "event_type";
		String[] arrayOfString2 = new String[7];
		arrayOfString2[0] = getPageName();
		arrayOfString2[1] = this.payData.comeFrom;
		arrayOfString2[2] = String.valueOf(this.payData.resultEventLabel);
		arrayOfString2[3] = this.payData.payBrand;
		// "new" only when detail info exists and isNew() is true; a null detail reports "old".
		arrayOfString2[4] = ((this.payData.getPaymentDetailInfo() != null) && (this.payData.getPaymentDetailInfo().isNew())) ? "new" : "old";
		arrayOfString2[5] = "old";
		arrayOfString2[6] = "start";
		sendParams("AnPayPgView", arrayOfString1, arrayOfString2);
	}
}
