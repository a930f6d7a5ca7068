/*
 * Contract row that inflates its layout, binds six child views and fills them from a text item and
 * a checkbox model in bindContract; the setters then update single views or attach listeners.
 * Every view access is null-checked, so a layout missing any of these ids still works.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPContractCheckbox;
import com.unionpay.mobile.pay.model.UPTextItem;

/**
 * Description:我已阅读并同意 widget
 */
public class UPContractWidget extends RelativeLayout {

    public TextView labelView;
    public ImageView arrowView;
    public UPSwitch switchView;
    public TextView valueView;
    public TextView agreementLabelView;
    public TextView agreementValueView;

    /**
     * This constructor delegates to the two-argument constructor, which inflates the layout and
     * binds the child views.
     */
    public UPContractWidget(Context context) {
        this(context, null);
    }

    /**
     * Inflation must come before bindViews, which looks the children up in the inflated tree.
     */
    public UPContractWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        View inflate = View.inflate(context, R.layout.upmp_widget_contract, this);
        init();
        bindViews(inflate);

    }

    public final void init() {

    }

    public void bindViews(View v) {
        labelView = v.findViewById(R.id.tv_contract_label);
        arrowView = v.findViewById(R.id.iv_contract_arrow);
        switchView = v.findViewById(R.id.iv_contract_switch);
        valueView = v.findViewById(R.id.tv_contract_value);
        agreementLabelView = v.findViewById(R.id.tv_contract_agreement_label);
        agreementValueView = v.findViewById(R.id.tv_contract_agreement_value);
    }

    /**
     * A null item or ckbox leaves the views it would fill as they were.
     */
    public void bindContract(UPTextItem item, UPContractCheckbox ckbox, boolean isAndroid) {

        // 展示条件项：label+value
        if (item != null) {
            if (labelView != null) {
                labelView.setText(item.getLabel());
            }
            if (valueView != null) {
                // An empty value hides the value view, and only setValueText shows it again.
                if (!TextUtils.isEmpty(item.getValue())) {
                    valueView.setText(item.getValue());
                } else {
                    valueView.setVisibility(View.GONE);
                }
            }
        }

        if (arrowView != null) {
            // The detail arrow is hidden when isAndroid is true and shown otherwise.
            arrowView.setVisibility(isAndroid ? View.GONE : View.VISIBLE);
        }

        if (ckbox != null) {
            if (switchView != null) {
                // The switch is shown only when the agreement is not required, while its checked
                // state is copied from ckbox in either case.
                switchView.setVisibility(!ckbox.isRequired() ? View.VISIBLE : View.GONE);
                switchView.setChecked(ckbox.isChecked());
            }
            // The agreement texts are made visible only here, when a checkbox model is given.
            if (agreementLabelView != null) {
                agreementLabelView.setText(ckbox.getAgreeLabel());
                agreementLabelView.setVisibility(View.VISIBLE);
            }
            if (agreementValueView != null) {
                agreementValueView.setText(ckbox.getHrefLabel());
                agreementValueView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setAgreementClickListener(OnClickListener listener) {
        if (agreementValueView != null) {
            agreementValueView.setOnClickListener(listener);
        }
    }

    public void setChecked(boolean isChecked) {
        if (switchView != null) {
            switchView.setChecked(isChecked);
        }
    }

    public void setDetailClickListener(OnClickListener listener) {
        if (arrowView != null) {
            arrowView.setOnClickListener(listener);
        }
    }

    /**
     * Also makes the label visible, whatever was set before.
     */
    public void setLabelText(String text) {
        if (labelView != null) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(text);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (switchView != null) {
            switchView.setOnCheckedChangeListener(listener);
        }
    }

    public void setSwitchVisibility(int visibility) {
        if (switchView != null) {
            switchView.setVisibility(visibility);
        }
    }

    /**
     * Makes the value visible again, undoing the GONE that bindContract sets for an empty value.
     */
    public void setValueText(String text) {
        if (valueView != null) {
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(text);
        }
    }

}
