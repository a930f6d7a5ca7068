/*
 * Runs the guide page shown before adding or activating a card. Image, title, scene and the button
 * event all follow payData.isAddCardScene(). The page is drawn in onRequestTimeout after the
 * superclass runs, and back only offers to leave, which ends the flow as cancelled.
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.view.View;

import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.PayMessage;
import com.unionpay.uppay.R;

public class UPUnionGuideView extends UPGuideBaseView {

    public UPUnionGuideView(Context context) {
        super(context);
    }

    @Override
    public void applyTitleStyle(View view) {
        super.applyTitleStyle(view);
        // 标题栏
        setTitleLeftImage(R.drawable.nav_close_black);
        this.setTitleText(LanguageStrings.current.addCardGuideTitle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_union_guide;
    }

    @Override
    public boolean handleBack() {

        String title = LanguageStrings.current.exitPromptText;
        String cancel = LanguageStrings.current.cancelText;
        String ok = LanguageStrings.current.okText;
        // Back always asks for confirmation with id 1011, which onPayEvent below turns into a
        // cancel result.
        showDialog(1011, title, cancel, ok, LanguageStrings.current.confirmText);
        return true;
    }

    @Override
    public void onRequestTimeout(int msg) {
        super.onRequestTimeout(msg);

        // Without a guide image, neither the image nor the title is changed here.
        if (guideImage != null) {
            String title;
            if (isAddCard()) {
                guideImage.setImageResource(R.drawable.add_card_guide_union);
                title = LanguageStrings.current.addCardGuideTitle;
            } else {
                guideImage.setImageResource(R.drawable.activate_guide_union);
                title = LanguageStrings.current.activateGuideTitle;
            }

            setTitleText(title);
        }
    }

    @Override
    public String getScene() {
        // "04" matches the scene the card list sends when adding a card; any other case gets "03".
        return isAddCard() ? "04" : "03";
    }

    @Override
    public void openActivateVendorPage() {
        super.openActivateVendorPage();
        String eventId = isAddCard() ? "newAddCardClk" : "guideClk";
        sendParams("AnPayEvent", new String[] { "event_id", "event_tp" }, new String[] { eventId, "new" });
    }

    @Override
    public boolean isAddCard() {
        return payData.isAddCardScene();
    }

    @Override
    public void onPayEvent(PayMessage msg) {
        if (msg == null) {
            return;
        }
        // Replaces the base handling, so only 1011 is acted on and 1005 is ignored on this page.
        switch (msg.id) {
            case 1011:
                notifyResult("cancel");
                break;
            default:
                break;
        }
    }

    @Override
    public void reportPageStart() {
        // Adds come_from, the event label and the pay brand from payData to the page-view event.
        sendParams("AnPayPgView", new String[] { "event_id", "come_from", "event_label", "event_value_payBrand", "event_tp", "event_type" },
                new String[] { getPageName(), payData.comeFrom, String.valueOf(payData.eventLabel), payData.payBrand, "new", "start" });
    }
}
