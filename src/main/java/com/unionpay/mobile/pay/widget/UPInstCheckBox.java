/*
 * Agreement checkbox whose label lists agreement titles as clickable links. setProtocolText builds
 * the text from a UPAgreements model, puts a ClickableSpan on each title that reports the
 * Agreement to agreementListener, and decides whether the checkbox is shown. A click on the label
 * view toggles the checkbox, and isAgreed treats a missing or hidden checkbox as agreed. Colors
 * and icon size come from styled attributes read in the constructor.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPAgreements;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.view.UPOrderView;

import java.util.List;

public class UPInstCheckBox extends RelativeLayout {

    public TextView labelView;
    public CheckBox checkBox;
    public int labelTextColor;
    public int valueTextColor;
    public int iconBackgroundRes = R.drawable.upmp_checkbox_bg_blue;
    /**
     * -3 marks the size as unset: it fails the >= -2 checks, so the layout's own checkbox size is
     * kept; -1 and -2 equal MATCH_PARENT and WRAP_CONTENT.
     */
    public float iconWidth = -3;
    public float iconHeight = -3;

    public UPInstCheckBox(Context context) {
        this(context, null);
    }

    public UPInstCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        View inflate = LayoutInflater.from(context).inflate(R.layout.upmp_widget_installment_checkbox, this);
        if (attrs != null) {
            // With attributes present, a missing size attribute yields -1, which passes the >= -2
            // checks and is applied as a size.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UPInstCheckBox);
            labelTextColor = typedArray.getColor(R.styleable.UPInstCheckBox_labelTextColor
                    , AppUtils.getColor(context, R.color.upmp_black_a6000000));
            valueTextColor = typedArray.getColor(R.styleable.UPInstCheckBox_valueTextColor, 0xFF007FDF);
            iconBackgroundRes = typedArray.getResourceId(R.styleable.UPInstCheckBox_iconBackground, R.drawable.upmp_checkbox_bg_blue);
            iconWidth = typedArray.getDimensionPixelSize(R.styleable.UPInstCheckBox_iconWidth, -1);
            iconHeight = typedArray.getDimensionPixelSize(R.styleable.UPInstCheckBox_iconHeight, -1);
            typedArray.recycle();
        }
        checkBox = inflate.findViewById(R.id.btn_installment_checkbox);
        labelView = inflate.findViewById(R.id.tv_installment_label);
        labelView.setOnClickListener(labelClickListener);
        if (labelView != null) {
            labelView.setTextColor(labelTextColor);
            // The label's minimum height follows the icon height, so the text row is at least as
            // tall as the checkbox.
            if (iconHeight >= -2) {
                labelView.setMinHeight((int) iconHeight);
            }
        }
        if (checkBox != null) {
            checkBox.setBackgroundResource(iconBackgroundRes);
            ViewGroup.LayoutParams layoutParams = checkBox.getLayoutParams();
            if (layoutParams != null) {
                if (iconWidth >= -2) {
                    layoutParams.width = (int) iconWidth;
                }
                if (iconHeight >= -2) {
                    layoutParams.height = (int) iconHeight;
                }
            }
        }
    }

    public boolean isAgreed() {
        // True when there is no visible checkbox to tick, as after setProtocolText hides it for
        // hasCkBox "0".
        return checkBox == null || checkBox.getVisibility() != View.VISIBLE || checkBox.isChecked();
    }

    public void toggleChecked() {
        if (checkBox != null) {
            setChecked(!checkBox.isChecked());
        }
    }

    public void setAgreementItemClickListener(AgreementItemClickListener listener) {
        this.agreementListener = listener;
    }

    public void setCheckBoxVisibility(int visibility) {
        if (checkBox != null) {
            checkBox.setVisibility(visibility);
        }
    }

    public void setChecked(boolean isChecked) {
        if (checkBox != null) {
            checkBox.setChecked(isChecked);
        }
    }

    /**
     * The listener is set on the inner CheckBox, so that is the button it receives, not this view.
     */
    public final void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * Builds the label followed by the titles joined by "、"; a null model or missing label view
     * only checks the box.
     */
    public void setProtocolText(UPAgreements agreements) {
        if (agreements != null && labelView != null) {
            StringBuffer sBuffer = new StringBuffer();
            String label = agreements.getLabel();
            if (!TextUtils.isEmpty(label)) {
                sBuffer.append(label);
            }
            List<UPAgreements.Agreement> agreementsItem = agreements.getAgreements();
            if (agreementsItem != null && agreementsItem.size() > 0) {
                for (int i = 0; i < agreementsItem.size(); i++) {
                    UPAgreements.Agreement agreement = agreementsItem.get(i);
                    // Empty titles add nothing, and the separator goes only before each later
                    // non-empty title.
                    if (agreement != null && !TextUtils.isEmpty(agreement.getHrefTitle())) {
                        if (i > 0) {
                            sBuffer.append("、");
                        }
                        sBuffer.append(agreement.getHrefTitle());
                    }
                }
            }
            SpannableString agreementSpan = new SpannableString(sBuffer);
            if (agreementsItem != null && agreementsItem.size() > 0) {
                // Example: label "AB" with titles "X" and "YZ" gives "ABX、YZ". index starts at 2,
                // so the first span is [2, 3); index then moves past the title and its separator
                // to 4, and with tmpIndex 1 the second span is [3, 6), covering "、YZ".
                int index = TextUtils.isEmpty(label) ? 0 : label.length();
                for (int i = 0; i < agreementsItem.size(); i++) {
                    try {
                        final UPAgreements.Agreement item = agreementsItem.get(i);
                        if (item != null && !TextUtils.isEmpty(item.getHrefTitle())) {
                            int tmpIndex;
                            if (i > 0 && index > 0) {
                                tmpIndex = 1;
                            } else {
                                tmpIndex = 0;
                            }
                            agreementSpan.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(
                                        final
                                        View widget) {
                                    String url = "click the protocol：" + item.getHrefUrl();
                                    if (agreementListener != null) {
                                        agreementListener.onAgreementClick(widget, item);
                                    }
                                }

                                @Override
                                public void updateDrawState(
                                        final
                                        TextPaint ds) {
                                    super.updateDrawState(ds);
                                    // Links are drawn in valueTextColor without underline.
                                    ds.setColor(valueTextColor);
                                    ds.setUnderlineText(false);
                                }
                            }, index - tmpIndex, index + item.getHrefTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            index = index + item.getHrefTitle().length() + 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // hasCkBox "0" means no checkbox is offered: it is checked and hidden, so isAgreed
            // returns true; any other value shows an unchecked box.
            if ("0".equals(agreements.getHasCkBox())) {
                setChecked(true);
                setCheckBoxVisibility(GONE);
            } else {
                setCheckBoxVisibility(VISIBLE);
                setChecked(false);
            }
            labelView.setText(agreementSpan);
            // LinkMovementMethod is what lets the spans receive clicks.
            labelView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            setChecked(true);
        }
    }

    public final void setTextColor(int color) {
        if (labelView != null) {
            labelView.setTextColor(color);
        }
    }

    public final void setTextSize(float size) {
        if (labelView != null) {
            labelView.setTextSize(size);
        }
    }

    ////////点击协议 条款////////
    public AgreementItemClickListener agreementListener;

    /**
     * A click on the label flips the checkbox through toggleChecked.
     */
    public final OnClickListener labelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleChecked();
        }
    };

    public interface AgreementItemClickListener {

        void onAgreementClick(View v, UPAgreements.Agreement data);
    }
}
