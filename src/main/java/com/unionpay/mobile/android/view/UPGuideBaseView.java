/*
 * Base for guide pages that send the user to an external activation page and carry on with the
 * payment when that page reports success. Subclasses choose the scene and whether the page is for
 * adding a card. onViewReady binds the views and calls onRequestTimeout, which fills the button,
 * note and hint from that choice and payData.guideEnabled. The button opens the activation page
 * with request code 106. On a "0000" result, handleActivityResult shows loading and forwards a
 * code 10003 message through payEngine, or straight to onPayBundle when there is no engine. The
 * acknowledgement then moves to UPInitView or rebuilds the texts.
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.mobile.android.utils.SafeClickListener;
import com.unionpay.uppay.R;

public abstract class UPGuideBaseView extends UPBaseView
{
	public Button nextButton;
	public TextView noteText;
	public TextView hintText;
	public ImageView guideImage;
	/**
	 * No view id check here: any view this listener is attached to opens the activation page.
	 */
	public View.OnClickListener nextClickListener = new SafeClickListener()
	{
		@Override
		public void onSafeClick(View paramAnonymousView)
		{
			UPGuideBaseView.this.openActivateVendorPage();
		}
	};

	public UPGuideBaseView(Context paramContext)
	{
		super(paramContext, null);
	}

	public void forwardEvent(PayMessage paramPayMessage)
	{
		// With an engine, the message carries payData.tn under key "tn". Without one, it goes
		// directly to onPayBundle with a null bundle, which shows the error dialog for code 10003.
		if (this.payEngine != null)
		{
			Bundle localBundle = new Bundle();
			localBundle.putString("tn", this.payData.tn);
			this.payEngine.postMessage(paramPayMessage, localBundle);
			return;
		}
		onPayBundle(paramPayMessage, null);
	}

	@Override
	public void onPayBundle(PayMessage paramPayMessage, Bundle paramBundle)
	{
		// Only code 10003 is handled: loading is hidden and an error message built from the bundle
		// is shown with id 1001.
		if ((paramPayMessage != null) && (paramPayMessage.code == 10003))
		{
			hideLoading();
			showMessage(1001, buildErrorMessage(paramBundle), LanguageStrings.INSTANCE.confirm);
		}
	}

	@Override
	public void onPayBundleAck(PayMessage paramPayMessage, Bundle paramBundle)
	{
		if ((paramPayMessage != null) && (paramPayMessage.code == 10003))
		{
			if (isAddCard())
			{
				Bundle localBundle = getArguments();
				// Missing arguments or a missing key give 10002 as the id passed to
				// dispatchToPage.
				int i = localBundle != null ? localBundle.getInt("refresh_id", 10002) : 10002;
				// If no existing UPInitView takes the dispatch, a new one is pushed.
				if (!dispatchToPage(UPInitView.class, i))
				{
					pushView(new UPInitView(this.context));
				}
			}
			else
			{
				// When not adding a card, the guide texts are rebuilt with the same fixed argument
				// as in onViewReady before loading is hidden.
				onRequestTimeout(10000);
				hideLoading();
			}
		}
	}

	public void openActivateVendorPage()
	{
		Intent localIntent = new Intent();
		// An empty tsmPackage leaves the intent without a package, so the system picks any app
		// that handles the uptsm URI.
		if (!TextUtils.isEmpty(this.payData.tsmPackage))
			localIntent.setPackage(this.payData.tsmPackage);
		localIntent.setAction("android.intent.action.VIEW");
		localIntent.addCategory("android.intent.category.DEFAULT");
		localIntent.setData(Uri.parse("uptsm://tsmservice.unionpay.com/activateVendorPayPage"));
		localIntent.putExtra("scene", getScene());
		// Only scenes "02" and "04" send supportCardType, taken from the argument "type" with "03"
		// as default.
		if (("02".equals(getScene())) || ("04".equals(getScene())))
		{
			Bundle localBundle = getArguments();
			localIntent.putExtra("supportCardType", localBundle != null ? localBundle.getString("type", "03") : "03");
		}
		// If startIntent reports failure, a generic error message with id 1001 is shown.
		if (!startIntent(localIntent, 106))
		{
			showMessage(1001, buildErrorMessage(null), LanguageStrings.INSTANCE.confirm);
		}
	}

	public abstract String getScene();

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 106 is the request code of the activation page started above
		if ((resultCode == -1) && (requestCode == 106))
		{
			try
			{
				// Only resultCode "0000" in the extras carries on; other codes or absent extras
				// leave the page as it is, yet request 106 is still claimed by returning true.
				Bundle extras = data.getExtras();
				if ((extras != null) && ("0000".equals(extras.getString("resultCode"))))
				{
					showLoadingDialog();
					PayMessage payMessage = new PayMessage(10003);
					payMessage.target = getClass().getName();
					forwardEvent(payMessage);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	@Override
	public int getLayoutId()
	{
		// Subclasses such as UPGuideView return their own layout id.
		return 0;
	}

	@Override
	public String getPageName()
	{
		return "guide";
	}

	public abstract boolean isAddCard();

	@Override
	public void onCreateContent()
	{
		if (this.nextButton != null)
			this.nextButton.setOnClickListener(this.nextClickListener);
	}

	@Override
	public void onViewReady(View paramView)
	{
		this.nextButton = ((Button)paramView.findViewById(R.id.bt_guide_next));
		this.noteText = ((TextView)paramView.findViewById(R.id.tv_guide_note));
		this.hintText = ((TextView)paramView.findViewById(R.id.tv_guide_hint));
		this.guideImage = ((ImageView)paramView.findViewById(R.id.iv_guide));
		// The texts are filled here; the argument 10000 is not read by this class's
		// onRequestTimeout.
		onRequestTimeout(10000);
	}

	@Override
	public void onRequestTimeout(int time)
	{
		// Each view is null-checked, so a layout lacking some of them still works. With
		// guideEnabled off, the button is hidden (GONE) and the notes switch to the unavailable
		// texts. The vendor name from payData is formatted into the activate texts and the
		// add-card hint.
		if (this.nextButton != null)
		{
			if (isAddCard())
			{
				if (this.payData.guideEnabled)
					this.nextButton.setText(LanguageStrings.INSTANCE.addCardButton);
				else
					this.nextButton.setVisibility(8);
			}
			else
			{
				if (this.payData.guideEnabled)
					this.nextButton.setText(String.format(LanguageStrings.INSTANCE.activateButtonFormat, this.payData.getVendorName()));
				else
					this.nextButton.setVisibility(8);
			}
		}
		if (this.noteText != null)
		{
			if (isAddCard())
			{
				if (this.payData.guideEnabled)
					this.noteText.setText(LanguageStrings.INSTANCE.addCardNote);
				else
					this.noteText.setText(LanguageStrings.INSTANCE.addCardUnavailableNote);
			}
			else
			{
				String str2;
				if (this.payData.guideEnabled)
					str2 = String.format(LanguageStrings.INSTANCE.activateNoteFormat, this.payData.getVendorName());
				else
					str2 = String.format(LanguageStrings.INSTANCE.activateUnavailableNoteFormat, this.payData.getVendorName());
				this.noteText.setText(str2);
			}
		}
		if (this.hintText != null)
		{
			String str1;
			if (isAddCard())
				str1 = String.format(LanguageStrings.INSTANCE.addCardHintFormat, this.payData.getVendorName());
			else
				str1 = LanguageStrings.INSTANCE.activateHint;
			this.hintText.setText(str1);
		}
	}
}
