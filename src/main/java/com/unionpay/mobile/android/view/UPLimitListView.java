/*
 * Shows a table of bank payment limits. onCreateContent reuses payData.bankLimitRsp when present;
 * otherwise it shows loading and sends a "getbanklimit" request with code 1024. handleResponse
 * parses that reply, stores it in payData and builds the adapter. Both paths end in
 * onRequestTimeout, which renders the title, unit, column headers, list, more link and tip, or a
 * blank message when there is no data. Because the reply is kept in payData, a later instance of
 * this page renders without a request.
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.mobile.android.adapter.BankLimitAdapter;
import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.mobile.android.model.gson.UPBankLimitRsp;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.mobile.android.utils.JsonUtils;
import com.unionpay.uppay.R;

public class UPLimitListView extends UPSeBaseView
{
	public TextView titleText;
	public TextView unitText;
	public TextView bankNameText;
	public TextView debitText;
	public TextView creditText;
	public ListView limitList;
	public TextView moreText;
	public TextView tipText;
	public TextView blankText;
	public ScrollView contentScroll;
	public BankLimitAdapter adapter;
	/**
	 * The URL is checked again at click time: nothing opens unless it is non-null and passes
	 * AppUtils.isValidUrl.
	 */
	public View.OnClickListener moreClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View paramAnonymousView)
		{
			UPBankLimitRsp localUPBankLimitRsp = UPLimitListView.this.payData.bankLimitRsp;
			if ((localUPBankLimitRsp != null) && (localUPBankLimitRsp.getBankLimitUrl() != null) && (AppUtils.isValidUrl(UPLimitListView.this.payData.bankLimitRsp.getBankLimitUrl())))
			{
				Bundle localBundle = new Bundle();
				localBundle.putString("url", UPLimitListView.this.payData.bankLimitRsp.getBankLimitUrl());
				localBundle.putString("title", LanguageStrings.INSTANCE.limitTitle);
				UPLimitListView.this.openWebPage(localBundle);
			}
		}
	};

	public UPLimitListView(Context paramContext)
	{
		super(paramContext);
	}

	@Override
	public void applyTitleStyle(View paramView)
	{
		// No super call here, so this page alone sets its title, back icon and the
		// upmp_gray_fff5f5f5 background.
		setTitleText(LanguageStrings.INSTANCE.limitTitle);
		setTitleLeftImage(R.drawable.nav_back);
		setTitleBackgroundColor(AppUtils.getColor(this.context, R.color.upmp_gray_fff5f5f5));
	}

	@Override
	public String getPageName()
	{
		return "quota";
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.upmp_view_limitlist;
	}

	@Override
	public void handleResultCode(PayMessage paramPayMessage, int paramInt, String paramString1, String paramString2)
	{
		if (paramPayMessage != null)
		{
			int code = paramPayMessage.code;
			super.handleResultCode(paramPayMessage, paramInt, paramString1, paramString2);
		}
	}

	@Override
	public void handleResponse(PayMessage paramPayMessage, String paramString)
	{
		if (paramPayMessage != null)
		{
			// Only 1024, the code given to sendJsonDefault in onCreateContent, is parsed here;
			// other replies keep the base handling.
			if (paramPayMessage.code != 1024)
			{
				super.handleResponse(paramPayMessage, paramString);
			}
			else
			{
				UPBankLimitRsp localUPBankLimitRsp = JsonUtils.fromJson(paramString, UPBankLimitRsp.class);
				hideLoading();
				if (localUPBankLimitRsp == null)
				{
					// A reply that does not parse is dispatched as result 2, and neither payData
					// nor the adapter changes.
					dispatchResult(paramPayMessage, 2);
				}
				else
				{
					this.payData.bankLimitRsp = localUPBankLimitRsp;
					this.adapter = new BankLimitAdapter(this.context, localUPBankLimitRsp.getBankLimitInfoList());
					// Rendering reads both payData.bankLimitRsp and the adapter, so both are set
					// before this call.
					onRequestTimeout(10000);
				}
			}
		}
	}

	@Override
	public void onCreateContent()
	{
		// Cached data skips the network request and renders at once.
		if (this.payData.bankLimitRsp != null)
		{
			this.adapter = new BankLimitAdapter(this.context, this.payData.bankLimitRsp.getBankLimitInfoList());
			onRequestTimeout(10000);
			return;
		}
		showLoadingDialog();
		sendJsonDefault("getbanklimit", null, 1024);
	}

	@Override
	public void onViewReady(View view)
	{
		this.titleText = ((TextView)view.findViewById(R.id.tv_limit_title));
		this.unitText = ((TextView)view.findViewById(R.id.tv_limit_unit));
		this.bankNameText = ((TextView)view.findViewById(R.id.tv_limit_bank_name));
		this.debitText = ((TextView)view.findViewById(R.id.tv_limit_debit));
		this.creditText = ((TextView)view.findViewById(R.id.tv_limit_credit));
		this.limitList = ((ListView)view.findViewById(R.id.lv_limit_list));
		this.moreText = ((TextView)view.findViewById(R.id.tv_limit_more));
		this.tipText = ((TextView)view.findViewById(R.id.tv_limit_tip));
		this.blankText = ((TextView)view.findViewById(R.id.tv_limit_blank));
		this.contentScroll = ((ScrollView)view.findViewById(R.id.sv_limit_content));
	}

	@Override
	public void onRequestTimeout(int paramInt)
	{
		int i1 = 0;
		// Content shows only when a response with a non-null list exists and the scroll view was
		// found; otherwise the blank branch runs.
		if ((this.payData.bankLimitRsp != null) && (this.payData.bankLimitRsp.getBankLimitInfoList() != null) && (this.contentScroll != null))
		{
			this.contentScroll.setVisibility(0);
			// The title holds "title|unit"
			if ((!TextUtils.isEmpty(this.payData.bankLimitRsp.getBankLimitTitle())) && (this.titleText != null) && (this.unitText != null))
			{
				String[] arrayOfString = this.payData.bankLimitRsp.getBankLimitTitle().split("\\|");
				// Example: "A|B" gives title "A" and unit "B"; "A" alone sets only the title.
				if (arrayOfString.length >= 1)
					this.titleText.setText(arrayOfString[0]);
				if (arrayOfString.length >= 2)
					this.unitText.setText(arrayOfString[1]);
			}
			if ((this.bankNameText != null) && (this.debitText != null) && (this.creditText != null) && (this.limitList != null))
			{
				this.bankNameText.setText(LanguageStrings.INSTANCE.limitBankName);
				this.debitText.setText(LanguageStrings.INSTANCE.limitDebit);
				this.creditText.setText(LanguageStrings.INSTANCE.limitCredit);
				this.limitList.setAdapter(this.adapter);
				if (this.payData.bankLimitRsp.getBankLimitInfoList() != null)
				{
					int size = this.payData.bankLimitRsp.getBankLimitInfoList().size();
					// The list is sized to show every row without scrolling on its own: if
					// upmp_dp_28 resolves to 84 px, 3 rows give a height of 252.
					i1 = getDimensionPx(R.dimen.upmp_dp_28) * size;
				}
				ViewGroup.LayoutParams localLayoutParams = this.limitList.getLayoutParams();
				if (localLayoutParams != null)
				{
					localLayoutParams.height = i1;
					this.limitList.setLayoutParams(localLayoutParams);
				}
			}
			// Without a valid URL, the more text keeps its layout text and gets no listener.
			if ((this.moreText != null) && (this.payData.bankLimitRsp.getBankLimitUrl() != null) && (AppUtils.isValidUrl(this.payData.bankLimitRsp.getBankLimitUrl())))
			{
				this.moreText.setText(LanguageStrings.INSTANCE.limitMore);
				this.moreText.setOnClickListener(this.moreClickListener);
			}
			if ((this.payData.bankLimitRsp.getBankLimitTip() != null) && (this.tipText != null))
			{
				// Each "|" becomes a line break, so "a|b" shows as two lines.
				String str = this.payData.bankLimitRsp.getBankLimitTip().replaceAll("\\|", "\n");
				this.tipText.setText(str);
			}
			return;
		}
		// Also reached when a response exists but its list is null, not only before data arrives.
		if ((this.blankText != null) && (this.contentScroll != null))
		{
			this.blankText.setText(LanguageStrings.INSTANCE.limitBlank);
			this.blankText.setVisibility(0);
			this.contentScroll.setVisibility(8);
		}
	}
}
