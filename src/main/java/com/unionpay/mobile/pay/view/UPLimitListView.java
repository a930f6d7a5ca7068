/*
 * Shows a bank limit table. loadData either requests "getbanklimit" with code 1023 or, if
 * payData.bankLimitResp is already cached, builds the adapter and draws at once. onMessage parses
 * the 1023 reply into UPBankLimitRsp, stores it in payData, builds the adapter and calls
 * onActivityState. onActivityState fills the title, column headers, list, detail link and tip from
 * the cached response, or shows blank text when the data or scroll view is missing. The detail
 * link opens a web view only for an http URL.
 */
package com.unionpay.mobile.pay.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.adapter.BankLimitAdapter;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPBankLimitRsp;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.network.model.NetResponse;

/**
 * 银行限额列表页
 */
public class UPLimitListView extends UPSeBaseView {

    /**
     * 标题文字
     */
    public TextView titleText;

    /**
     * 标题单位
     */
    public TextView unitText;

    /**
     * 银行名称
     */
    public TextView bankNameText;

    /**
     * 借记卡
     */
    public TextView debitText;

    /**
     * 信用卡
     */
    public TextView creditText;

    /**
     * 额度列表
     */
    public ListView limitListView;

    /**
     * 查看详情
     */
    public TextView moreText;

    /**
     * 底部提示
     */
    public TextView tipText;

    /**
     * 空白页
     */
    public TextView blankText;

    /**
     * 滚动视图
     */
    public ScrollView contentScrollView;

    /**
     * 银行限额适配器
     */
    public BankLimitAdapter limitAdapter;

    /**
     * 查看详情点击事件
     */
    public View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Re-checks the current payData.bankLimitResp at click time with the same test
            // onActivityState used before attaching this listener.
            if (null != payData.bankLimitResp && null != payData.bankLimitResp.getBankLimitUrl() &&
                    AppUtils.isHttpUrl(payData.bankLimitResp.getBankLimitUrl())) {
                Bundle bundle = new Bundle();
                bundle.putString("url", payData.bankLimitResp.getBankLimitUrl());
                bundle.putString("title", LanguageStrings.current.addBankCardText);
                openWebView(bundle);
            }
        }
    };

    public UPLimitListView(Context context) {
        super(context);
    }

    @Override
    public void onError(NetResponse response, int prev, String message, String positive, String negative) {
        // Every code goes to the base handler; null responses are dropped.
        if (response != null) {
            switch (response.code) {
                default:
                    super.onError(response, prev, message, positive, negative);
                    break;
            }
        }
    }

    @Override
    public void onMessage(NetResponse response, String result) {
        if (response != null) {
            switch (response.code) {
                case 1023:
                    // Loading is hidden before the parse result is checked, so both branches end
                    // without it. A null parse goes to handleNetworkError with 2.
                    UPBankLimitRsp bankLimitRsp = JsonUtils.fromJson(result, UPBankLimitRsp.class);
                    hideLoading();
                    if (null == bankLimitRsp) {
                        handleNetworkError(response, 2);
                    } else {
                        // Once stored in payData, a later loadData skips the request and redraws
                        // from this response.
                        payData.bankLimitResp = bankLimitRsp;
                        limitAdapter = new BankLimitAdapter(context, bankLimitRsp.getBankLimitInfoList());
                        onActivityState(10000);
                    }
                    break;

                default:
                    super.onMessage(response, result);
                    break;
            }
        }
    }

    @Override
    public void setupTitleBar(View parent) {
        // 初始化导航栏标题
        setTitleText(LanguageStrings.current.addBankCardText);

        // 初始化导航栏左侧按钮
        setTitleLeftImage(R.drawable.nav_back);

        // 初始化导航栏背景色
        setTitleBackgroundColor(AppUtils.getColor(context, R.color.upmp_gray_fff5f5f5));
    }

    @Override
    public void setupContent(View parent) {
        // 初始化标题文字
        titleText = parent.findViewById(R.id.tv_limit_title);

        // 初始化标题单位
        unitText = parent.findViewById(R.id.tv_limit_unit);

        // 初始化银行名称
        bankNameText = parent.findViewById(R.id.tv_limit_bank_name);

        // 初始化借记卡
        debitText = parent.findViewById(R.id.tv_limit_debit);

        // 初始化信用卡
        creditText = parent.findViewById(R.id.tv_limit_credit);

        // 初始化额度列表
        limitListView = parent.findViewById(R.id.lv_limit_list);

        // 初始化查看详情
        moreText = parent.findViewById(R.id.tv_limit_more);

        // 初始化底部提示
        tipText = parent.findViewById(R.id.tv_limit_tip);

        // 初始化空白页
        blankText = parent.findViewById(R.id.tv_limit_blank);

        // 初始化滚动视图
        contentScrollView = parent.findViewById(R.id.sv_limit_content);
    }

    @Override
    public void onActivityState(int state) {
        // Blank state covers a missing response, list or scroll view. The blank text is shown only
        // when both blankText and contentScrollView exist, so a missing scroll view leaves the
        // page unchanged.
        if (null == payData.bankLimitResp || null == payData.bankLimitResp.getBankLimitInfoList()
                || null == contentScrollView) {
            if (null != blankText && null != contentScrollView) {
                blankText.setText(LanguageStrings.current.continuePayText);
                blankText.setVisibility(View.VISIBLE);
                contentScrollView.setVisibility(View.GONE);
            }
            return;
        }

        contentScrollView.setVisibility(View.VISIBLE);

        // 设置标题
        if (!TextUtils.isEmpty(payData.bankLimitResp.getBankLimitTitle()) && null != titleText && null != unitText) {
            // The title is split on "|", e.g. "Single limit|CNY" gives title "Single limit" and
            // unit "CNY", and parts past the second are ignored. Splitting a non-empty string
            // always gives at least one element.
            String[] titleList = payData.bankLimitResp.getBankLimitTitle().split("\\|");
            if (titleList.length >= 1)
                titleText.setText(titleList[0]);
            if (titleList.length >= 2)
                unitText.setText(titleList[1]);
        }

        // 设置列标题
        if (null != bankNameText && null != debitText && null != creditText && null != limitListView) {
            bankNameText.setText(LanguageStrings.current.smsCodeHint);
            debitText.setText(LanguageStrings.current.resendText);
            creditText.setText(LanguageStrings.current.payDetailText);

            // 设置列表适配器
            limitListView.setAdapter(limitAdapter);

            // 设置限额列表高度
            int bankLimitListHeight = 0;
            if (null != payData.bankLimitResp && null != payData.bankLimitResp.getBankLimitInfoList()) {
                // The list height is the entry count times upmp_dp_28 in pixels. For example, 5
                // entries at 84 px give 420 px, so the fixed height grows with the data.
                bankLimitListHeight = payData.bankLimitResp.getBankLimitInfoList().size() *
                        getDimenPx(R.dimen.upmp_dp_28);
            }

            ViewGroup.LayoutParams lp = limitListView.getLayoutParams();
            if (null != lp) {
                lp.height = bankLimitListHeight;
                limitListView.setLayoutParams(lp);
            }
        }

        // 设置查看详情
        if (null != moreText && null != payData.bankLimitResp.getBankLimitUrl() &&
                AppUtils.isHttpUrl(payData.bankLimitResp.getBankLimitUrl())) {
            moreText.setText(LanguageStrings.current.openPayText);
            moreText.setOnClickListener(moreClickListener);
        }

        // 设置底部提示
        if (null != payData.bankLimitResp.getBankLimitTip() && null != tipText) {
            // Each "|" in the tip becomes a line break, e.g. "A|B" shows on two lines.
            String tip = payData.bankLimitResp.getBankLimitTip().replaceAll("\\|", "\n");
            tipText.setText(tip);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_limitlist;
    }

    /**
     * 返回页面名称
     *
     * @return 页面名称
     */
    @Override
    public String getPageName() {
        return "quota";
    }

    @Override
    public void loadData() {
        // A cached response skips the network request entirely.
        if (null == payData.bankLimitResp) {
            // 显示loading
            showLoadingDialog();
            // 发起银行限额数据请求
            sendJsonRequestCode("getbanklimit", null, 1023);
        } else {
            // The adapter is built before onActivityState so that setAdapter receives it rather
            // than null.
            limitAdapter = new BankLimitAdapter(context, payData.bankLimitResp.getBankLimitInfoList());
            onActivityState(10000);
        }
    }
}
