/*
 * Shows the contract result page. setupContent fills the contract widget, the hint text and the
 * button label from payData.queryPayResp and keeps the button it finds in nextButton. loadData
 * later attaches the debounced click listener to that button, so setupContent must run first for
 * the button to respond. Pressing the button and the back action both go through goBack, which
 * sends a click tracking event and then reports "success" through notifyResult. trackPageStart
 * reports the page view with fields read from payData.
 */
package com.unionpay.mobile.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPQueryPayResp;
import com.unionpay.mobile.pay.utils.DebouncedClickListener;
import com.unionpay.mobile.pay.widget.UPContractWidget;

/**
 * 签约结果页面
 */
public class UPContractResultView extends UPSeBaseView {

    /**
     * next按钮
     */
    public Button nextButton;

    /**
     * next点击事件
     */
    public final View.OnClickListener nextClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // A null view yields id 0, which never matches the button id, so such a click is
            // ignored.
            int id = v != null ? v.getId() : 0;
            if (id == R.id.bt_contract_result_next) {
                // goBack's boolean result is discarded here; the button only reuses goBack's
                // tracking and result steps.
                goBack();
            }
        }
    };

    public UPContractResultView(Context context) {
        super(context);
    }

    @Override
    public void setupTitleBar(View parent) {
        super.setupTitleBar(parent);

        hideLeftImage();

        setLogo(payData.cardCount, payData.orderToken);
    }

    @Override
    public void setupContent(View parent) {
        UPContractWidget contractWidget = parent.findViewById(R.id.result_item_contract);
        TextView hint = parent.findViewById(R.id.tv_contract_hint);
        nextButton = parent.findViewById(R.id.bt_contract_result_next);

        UPQueryPayResp queryPayResp = payData.queryPayResp;
        // When queryPayResp is null, the widget and hint keep their layout visibility and the
        // button label falls back to the network error text.
        if (queryPayResp != null) {
            // 设置协议
            if (queryPayResp.getMerNm() != null && contractWidget != null) {
                contractWidget.bindContract(queryPayResp.getMerNm(), null, false);
                contractWidget.setVisibility(View.VISIBLE);
            }

            // 设置提示
            if (!TextUtils.isEmpty(queryPayResp.getContractSuccessInfo()) && hint != null) {
                hint.setText(queryPayResp.getContractSuccessInfo());
                hint.setVisibility(View.VISIBLE);
            }
        }

        // 设置按钮标题
        nextButton.setText(queryPayResp != null && queryPayResp.getResultButton() != null && queryPayResp.getResultButton().getLabel() != null ?
                queryPayResp.getResultButton().getLabel() : LanguageStrings.current.networkErrorText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_contract_result;
    }

    @Override
    public String getPageName() {
        return "halfresult";
    }

    @Override
    public boolean goBack() {
        // 统计
        sendTrackEvent("AnPayEvent", new String[]{
                "event_id",
                "event_tp"
        }, new String[]{
                "paySuccDoneClk",
                "old"
        });

        // Returning true reports the back action as handled, after "success" has been sent.
        notifyResult("success");
        return true;
    }

    @Override
    public void trackPageStart() {
        // paymentDetail is "new" only when a selected attribute exists and reports dynamic mode; a
        // missing attribute and a non-dynamic one both give "old".
        sendTrackEvent("AnPayPgView", new String[]{
                "event_id",
                "come_from",
                "event_label",
                "event_value_payBrand",
                "paymentDetail",
                "event_tp",
                "event_type"
        }, new String[]{
                getPageName(),
                payData.amount,
                String.valueOf(payData.unionCardCount),
                payData.bindId,
                payData.getSelectedAttribute() != null && payData.getSelectedAttribute().isDynamicMode() ?
                        "new" :
                        "old",
                "old",
                "start"
        });
    }

    /**
     * The listener is set only if setupContent found the button; while nextButton is still null,
     * nothing is attached.
     */
    @Override
    public void loadData() {
        // 初始化确认按钮
        if (nextButton != null)
            nextButton.setOnClickListener(nextClickListener);
    }
}
