/*
 * Promotion row. The two-argument constructor inflates the layout and caches the title, sub label,
 * discount and installment icon views. bindItem fills the title and sub label from a text item.
 * setPromotion then overwrites the sub label with the chosen promotion's label and fills in its
 * discount. Only the two-argument constructor finds the views, so the null checks let a widget
 * built from a context alone skip binding without failing.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPOption;
import com.unionpay.mobile.pay.model.UPTextItem;

public class UPPromotionWidget extends RelativeLayout {

    public TextView titleView;
    public TextView subLabelView;
    public TextView discountView;
    public ImageView installmentIcon;

    public UPPromotionWidget(Context context) {
        super(context, null);
    }

    public UPPromotionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.upmp_wideget_promotion, this);
        setup();
        findViews(view);
    }

    public final void setup() {

    }

    public void findViews(View view) {
        RelativeLayout mItemLayout = (RelativeLayout) view.findViewById(R.id.rl_promotion_item);
        titleView = (TextView) view.findViewById(R.id.tv_promotion_label);
        ImageView mRightArrowView = (ImageView) view.findViewById(R.id.iv_widget_promotion_arrow);
        installmentIcon = (ImageView) view.findViewById(R.id.iv_widget_promotion_installment);
        subLabelView = (TextView) view.findViewById(R.id.tv_widget_promotion_label);
        discountView = (TextView) view.findViewById(R.id.tv_widget_promotion_discount);
    }

    /**
     * A null item leaves all text unchanged.
     */
    public void bindItem(UPTextItem item) {
        if (item != null) {
            if (titleView != null) {
                titleView.setText(item.getLabel());
            }
            if (subLabelView != null) {
                subLabelView.setText(item.getPlaceholder());
            }
        }
    }

    public void setPromotion(UPOption promotion) {
        if (promotion != null) {
            if (subLabelView != null) {
                subLabelView.setText(promotion.getLabel());
            }
            if (discountView != null) {
                discountView.setText(promotion.getDiscountValue());
            }
            if (installmentIcon != null) {
                // Shown only for installment-only promotions; otherwise it is removed from the
                // layout.
                installmentIcon.setVisibility(promotion.isInstallmentOnly() ? View.VISIBLE : View.GONE);
            }
        }
    }


}
