/*
 * Concrete guide page whose mode follows payData.isCashierMode(). In cashier mode it is an
 * add-card guide with scene "02" and the add-card image; otherwise it is an activation guide with
 * scene "01". Back opens a button dialog under code 1011, and notifyStarted turns a 1011 response
 * into a "cancel" result while other codes go to the base class. launchActivation sends a click
 * tracking event after the base launch.
 */
package com.unionpay.mobile.pay.view;

import android.content.Context;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.network.model.NetResponse;

/**
 * 引导页面
 */
public class UPGuideView extends UPGuideBaseView {

    public UPGuideView(Context context) {
        super(context);
    }

    @Override
    public void notifyStarted(NetResponse response) {
        if (response != null) {
            switch (response.code) {
                case 1011:
                    // Code 1011, the same code goBack uses for its dialog, reports "cancel"; null
                    // responses are ignored entirely.
                    notifyResult("cancel");
                    break;

                default:
                    super.notifyStarted(response);
                    break;
            }
        }
    }

    @Override
    public void onActivityState(int state) {
        // The base call sets the texts first; the image is then chosen by the same isAddCard test.
        super.onActivityState(state);

        // 设置引导页图片
        if (guideImage != null)
            guideImage.setImageResource(isAddCard() ? R.drawable.add_card_guide : R.drawable.activate_guide);
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_guide;
    }

    @Override
    public String getScene() {
        return isAddCard() ? "02" : "01";
    }

    @Override
    public boolean goBack() {
        LanguageStrings strings = LanguageStrings.current;
        // Returning true keeps this page in place; the dialog decides what follows.
        showMessageWithButtons(1011, strings.cancelText, strings.phoneLabel,
                strings.cardNumberLabel, strings.amountLabel);
        return true;
    }

    @Override
    public void trackPageStart() {
        // Unlike UPContractResultView, there is no paymentDetail field, and event_label carries
        // installmentCount.
        sendTrackEvent("AnPayPgView", new String[]{
                "event_id",
                "come_from",
                "event_label",
                "event_value_payBrand",
                "event_tp",
                "event_type"
        }, new String[]{
                getPageName(),
                payData.amount,
                String.valueOf(payData.installmentCount),
                payData.bindId,
                "old",
                "start"
        });
    }

    @Override
    public boolean isAddCard() {
        return payData.isCashierMode();
    }

    @Override
    public void launchActivation() {
        // 执行父类
        super.launchActivation();

        // 统计
        sendTrackEvent("AnPayEvent", new String[]{
                "event_id",
                "event_tp"
        }, new String[]{
                isAddCard() ? "newAddCardClk" : "guideClk",
                "old"
        });
    }
}
