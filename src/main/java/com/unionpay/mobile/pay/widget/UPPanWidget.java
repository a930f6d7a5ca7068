/*
 * Card-selection row. The constructor inflates the row layout into this view and caches its child
 * views, and the two bind methods fill them. bindCard shows a card's bank name, icon and limit
 * text and sets a 4 dp name indent. bindTextItem instead shows a label and placeholder, hides the
 * icon and limit, and sets the indent to 16 dp. Click listeners go separately on the item row and
 * the limit area.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPCard;
import com.unionpay.mobile.pay.model.UPTextItem;
import com.unionpay.mobile.pay.utils.AppUtils;

public class UPPanWidget extends RelativeLayout {

    public TextView labelView, bankNameView, limitView;
    public RelativeLayout limitLayout;
    public TextView limitLabelView;
    public ImageView limitIconView;
    public LinearLayout bankNameTypeLayout;
    public RelativeLayout itemLayout;
    public UPSmartImageView bankIcon;
    /**
     * cardNumber starts as an empty string; issuerCode keeps its last value when bindCard receives
     * a null card.
     */
    public String cardNumber, issuerCode;

    public UPPanWidget(Context context) {
        this(context, null);
    }

    public UPPanWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        cardNumber = "";
        // Inflating with this as root attaches the layout's children to this widget, so the
        // lookups below find them through view.
        View view = LayoutInflater.from(context).inflate(R.layout.upmp_widget_pan, this);
        setup();
        ImageView mRightArrowView = (ImageView) view.findViewById(R.id.iv_pan_arrow);
        labelView = (TextView) view.findViewById(R.id.tv_pan_label);
        itemLayout = (RelativeLayout) view.findViewById(R.id.rl_pan_item);
        bankIcon = (UPSmartImageView) view.findViewById(R.id.iv_pan_bank_icon);
        bankNameTypeLayout = (LinearLayout) view.findViewById(R.id.ll_pan_bank_name_type);
        bankNameView = (TextView) view.findViewById(R.id.tv_pan_bank_name);
        limitView = (TextView) view.findViewById(R.id.tv_pan_limit);
        limitLayout = (RelativeLayout) view.findViewById(R.id.rl_pan_limit);
        limitLabelView = (TextView) view.findViewById(R.id.tv_pan_limit_label);
        limitIconView = (ImageView) view.findViewById(R.id.iv_pan_limit_icon);

    }

    public final void setup() {
    }

    /**
     * 绑定卡信息
     */
    public void bindCard(Context context, UPCard card, String number) {
        // number is stored even when card is null, and is combined with issuerCode to choose the
        // icon.
        this.cardNumber = number;
        if (card != null) {
            if (bankNameView != null) {
                bankNameView.setText(card.getName());
            }
            issuerCode = card.getIssuerCode();
        }
        if (itemLayout != null) {
            itemLayout.setBackgroundResource(R.drawable.upmp_bg_item);
        }

        if (bankIcon != null) {
            // The icon path comes from the card number and issuer code, and the fallback resource
            // from the issuer code alone; width and height are both 24 dp converted to pixels.
            String iconPath = AppUtils.getBankIconPath(cardNumber, issuerCode);
            int defaultIcon = AppUtils.getBankIconResId(issuerCode);
            int size = NoCardUtils.dipToPx(context, 24.0F);
            bankIcon.displayUrl(iconPath, size, size, defaultIcon);
            bankIcon.setVisibility(View.VISIBLE);
        }

        if (bankNameTypeLayout != null) {
            ViewGroup.LayoutParams params = bankNameTypeLayout.getLayoutParams();
            // Only margin-style params receive the 4 dp left margin; other param types are left
            // unchanged.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).leftMargin = NoCardUtils.dipToPx(context, 4);
            }
        }

        if (card != null) {
            String limit = card.getLimitMsg();
            if (limitView != null) {
                // Null or empty limit text hides the limit view instead of showing a blank line.
                if (!TextUtils.isEmpty(limit)) {
                    limitView.setVisibility(View.VISIBLE);
                    limitView.setText(limit);
                } else {
                    limitView.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * data must be non-null, since its label and placeholder are read without a check.
     * limitLabelView and limitIconView are set only when isNoCard is true.
     */
    public void bindTextItem(Context context, UPTextItem data, boolean isNoCard) {
        if (labelView != null) {
            labelView.setIncludeFontPadding(false);
            labelView.setText(data.getLabel());
        }
        if (bankNameView != null) {
            bankNameView.setText(data.getPlaceholder());
        }
        if (bankIcon != null) {
            bankIcon.setVisibility(View.GONE);
        }
        if (limitView != null) {
            limitView.setVisibility(View.GONE);
        }
        if (bankNameTypeLayout != null) {
            ViewGroup.LayoutParams params = bankNameTypeLayout.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).leftMargin = NoCardUtils.dipToPx(context, 16);
            }
        }
        if (isNoCard) {
            // The text comes from the current language table's add-card string.
            limitLabelView.setText(LanguageStrings.current.addBankCardText);
            limitLabelView.setIncludeFontPadding(false);
            limitIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener is attached to the inner item row, not to this widget itself.
     */
    public void setOnPanClickListener(OnClickListener l) {
        if (itemLayout != null) {
            itemLayout.setOnClickListener(l);
        }
    }

    public void setLimitListListener(OnClickListener l) {
        if (limitLayout != null) {
            limitLayout.setOnClickListener(l);
        }
    }

}
