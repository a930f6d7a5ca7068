/*
 * Row that shows a promotion title and the chosen offer, with an optional instalment icon. The
 * two-argument constructor inflates the layout and caches the views through findViews.
 * bindTextItem sets the title and placeholder, and setPromotion then overwrites that same label
 * with the option's label and discount.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.model.gson.UPOption;
import com.unionpay.mobile.android.model.gson.UPTextItem;
import com.unionpay.uppay.R;

public class UPPromotionWidget extends RelativeLayout {

    public TextView titleView;
    public ImageView installmentIcon;
    public TextView labelView;
    public TextView discountView;

    /**
     * Inflates nothing, so every view field stays null and the bind methods change nothing on a
     * widget built this way.
     */
    public UPPromotionWidget(Context context) {
        super(context, null);
    }

    public UPPromotionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this as root, so findViews searches the widget's own children.
        View rootView = inflate(context, R.layout.upmp_wideget_promotion, this);
        init();
        findViews(rootView);

    }

    public final void init() {

    }

    public void findViews(View rootView) {
        RelativeLayout itemLayout = (RelativeLayout) rootView.findViewById(R.id.rl_promotion_item);
        titleView = (TextView) rootView.findViewById(R.id.tv_promotion_label);
        ImageView arrowIcon = (ImageView) rootView.findViewById(R.id.iv_widget_promotion_arrow);
        installmentIcon = (ImageView) rootView.findViewById(R.id.iv_widget_promotion_installment);
        labelView = (TextView) rootView.findViewById(R.id.tv_widget_promotion_label);
        discountView = (TextView) rootView.findViewById(R.id.tv_widget_promotion_discount);
    }

    public void bindTextItem(UPTextItem textItem) {
        if (textItem == null) {
            return;
        }
        if (titleView != null) {
            titleView.setText(textItem.getLabel());
        }
        if (labelView != null) {
            labelView.setText(textItem.getPlaceholder());
        }
    }

    /**
     * A null option keeps the placeholder text; otherwise the label set by bindTextItem is
     * replaced.
     */
    public void setPromotion(UPOption option) {
        if (option == null) {
            return;
        }
        if (labelView != null) {
            labelView.setText(option.getLabel());
        }
        if (discountView != null) {
            discountView.setText(option.getDiscountValue());
        }
        if (installmentIcon != null) {
            // GONE rather than INVISIBLE, so the icon takes no space unless the option is
            // instalment-only.
            installmentIcon.setVisibility(option.isInstallmentOnly() ? VISIBLE : GONE);
        }
    }
}
