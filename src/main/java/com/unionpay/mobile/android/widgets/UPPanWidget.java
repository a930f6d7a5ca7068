/*
 * Row that shows either a bank card or, before a card is chosen, a text prompt, inflated from one
 * layout into this RelativeLayout. The constructor caches the child views. bindCard fills the bank
 * name, bank icon and limit message from a UPCard, while bindTextItem shows a label and
 * placeholder and hides the icon and limit text. The two bind methods set different left margins
 * on the name block, 4dp beside the icon and 16dp without it, so the method that ran last decides
 * the spacing. Clicks on the row and on the limit area go to listeners given through the two
 * setters.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.gson.UPCard;
import com.unionpay.mobile.android.model.gson.UPTextItem;
import com.unionpay.mobile.android.net.NetUtils;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.uppay.R;

public class UPPanWidget extends RelativeLayout {

    public UPSmartImageView bankIcon;
    public LinearLayout bankNameTypeLayout;
    public TextView bankNameView;
    public TextView labelView;

    public RelativeLayout itemLayout;
    public RelativeLayout limitLayout;

    public TextView limitView;
    public TextView limitLabelView;
    public ImageView limitIcon;

    /**
     * Kept from the last non-null card; a later bindCard call with a null card reuses it to build
     * the icon URL.
     */
    public String issuerCode;
    /**
     * Holds the pan passed to bindCard, which is combined with issuerCode to choose the bank icon.
     */
    public String panNumber = "";


    public UPPanWidget(Context context) {
        this(context, null);
    }

    public UPPanWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this as root, the layout is attached as children of the widget, and the lookups
        // below search those children.
        View rootView = inflate(context, R.layout.upmp_widget_pan, this);
        initViews();
        ImageView arrowView = (ImageView) rootView.findViewById(R.id.iv_pan_arrow);
        labelView = (TextView) rootView.findViewById(R.id.tv_pan_label);
        itemLayout = (RelativeLayout) rootView.findViewById(R.id.rl_pan_item);
        bankIcon = (UPSmartImageView) rootView.findViewById(R.id.iv_pan_bank_icon);
        bankNameTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_pan_bank_name_type);
        bankNameView = (TextView) rootView.findViewById(R.id.tv_pan_bank_name);
        limitView = (TextView) rootView.findViewById(R.id.tv_pan_limit);
        limitLayout = (RelativeLayout) rootView.findViewById(R.id.rl_pan_limit);
        limitLabelView = (TextView) rootView.findViewById(R.id.tv_pan_limit_label);
        limitIcon = (ImageView) rootView.findViewById(R.id.iv_pan_limit_icon);

    }

    public final void initViews() {

    }

    /**
     * A null card leaves the bank name, issuer code and limit text unchanged, but the background,
     * icon and margin are still applied.
     */
    public void bindCard(Context context, UPCard card, String pan) {
        panNumber = pan;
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
            // The icon URL is built from pan and issuer code, and the resource from getBankIconRes
            // is passed along with it; both sides of the image are 24dp converted to pixels.
            final String bankLogoUrl = AppUtils.getBankIconUrl(panNumber, issuerCode);
            int margin = NetUtils.dip2px(context, 24.00f);
            bankIcon.loadImageUrl(bankLogoUrl, margin, margin, AppUtils.getBankIconRes(issuerCode));
            bankIcon.setVisibility(View.VISIBLE);
        }
        if (bankNameTypeLayout != null) {
            ViewGroup.LayoutParams linearLayoutParams = bankNameTypeLayout.getLayoutParams();
            // Only margin-capable layout params are changed; the new margin shows on the next
            // layout pass.
            if (linearLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) linearLayoutParams).leftMargin = NetUtils.dip2px(context, 4.0f);
            }
        }
        if (card != null) {
            String limitMsg = card.getLimitMsg();
            if (limitView != null) {
                // A null or empty limit message hides the view entirely instead of leaving a blank
                // line.
                if (!TextUtils.isEmpty(limitMsg)) {
                    limitView.setVisibility(View.VISIBLE);
                    limitView.setText(limitMsg);
                } else {
                    limitView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * textItem must not be null, because its label and placeholder are read without a check.
     */
    public void bindTextItem(Context context, UPTextItem textItem, boolean supportLimitList) {
        if (labelView != null) {
            labelView.setIncludeFontPadding(false);
            labelView.setText(textItem.getLabel());
        }
        if (bankNameView != null) {
            bankNameView.setText(textItem.getPlaceholder());
        }
        if (bankIcon != null) {
            bankIcon.setVisibility(View.GONE);
        }
        if (limitView != null) {
            limitView.setVisibility(View.GONE);
        }

        if (bankNameTypeLayout != null) {
            ViewGroup.LayoutParams linearLayoutParams = bankNameTypeLayout.getLayoutParams();
            if (linearLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) linearLayoutParams).leftMargin = NetUtils.dip2px(context, 16.0f);
            }
        }
        // When false, the limit label text and icon visibility keep whatever state they had.
        if (supportLimitList) {
            limitLabelView.setText(LanguageStrings.instance.limitListLabel);
            limitLabelView.setIncludeFontPadding(false);
            limitIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when the layout has no limit area.
     */
    public void setLimitListListener(OnClickListener l) {
        if (limitLayout != null) {
            limitLayout.setOnClickListener(l);
        }
    }

    public void setOnPanClickListener(OnClickListener l) {
        if (itemLayout != null) {
            itemLayout.setOnClickListener(l);
        }
    }


}
