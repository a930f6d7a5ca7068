/*
 * Lays out a horizontal row in code: the check image, the label with linked agreement titles, and
 * a "more" text. setAgreementText decides from the agreements whether the box is shown and
 * rebuilds every link. setSelected keeps checked, the icon and statusListener in step. isAgreed
 * combines hasCheckBox and checked. Each listener is read when its event fires, except
 * onAgreementsChanged, which fires only if itemClickListener is already set when setAgreementText
 * runs.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPAgreements;
import com.unionpay.mobile.pay.utils.ClickableSpanMovementMethod;

/**
 * The agreements line of the order page: a check box (unless the agreements carry none), the label
 * with each agreement as a link, and a "more" link.
 */
public class UPAgreementsWidget extends LinearLayout {

    public interface AgreementItemClickListener {
        void onItemClick(View v, UPAgreements.Agreement agreement);

        void onAgreementsChanged(UPAgreements agreements);
    }

    public interface AgreementStatusListener {
        void onStatusChanged(boolean agreed);
    }

    public boolean checked;
    public boolean hasCheckBox = true;
    public final ImageView checkView;
    public final TextView textView;
    public final TextView moreView;
    public AgreementItemClickListener itemClickListener;
    public AgreementStatusListener statusListener;

    public UPAgreementsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = getResources().getDimensionPixelSize(R.dimen.upmp_dp_06);
        checkView = new ImageView(context);
        checkView.setId(R.id.cb_item_agreement);
        checkView.setPadding(0, pad, pad, pad);
        checkView.setOnClickListener(new AgreementToggleListener(this));
        addView(checkView, new LayoutParams(getResources().getDimensionPixelSize(R.dimen.upmp_dp_28),
                getResources().getDimensionPixelSize(R.dimen.upmp_dp_28)));
        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.upmp_black_a6000000));
        // A TextView passes clicks on to ClickableSpan objects only when a movement method handles
        // its touches. Without this line the agreement links would not respond.
        textView.setMovementMethod(new ClickableSpanMovementMethod());
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreView = new TextView(context);
        moreView.setTextColor(getResources().getColor(R.color.upmp_blue_ff007fdf));
        moreView.setPadding(pad, 0, 0, 0);
        addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // This must come after checkView exists, because the override sets its image. It gives the
        // unchecked icon at start, and since statusListener is still null, nothing is notified.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // On a ViewGroup, super.setSelected also passes the selected state down to the child
        // views.
        super.setSelected(selected);
        checked = selected;
        checkView.setImageResource(selected ? R.drawable.radio_checked : R.drawable.radio_unchecked);
        if (statusListener != null) {
            // Reports isAgreed, not the raw selection. While the box is hidden the listener always
            // hears true.
            statusListener.onStatusChanged(isAgreed());
        }
    }

    /** Without a check box the agreements count as accepted. */
    public boolean isAgreed() {
        return !hasCheckBox || checked;
    }

    public void setAgreementText(final UPAgreements agreements) {
        // Null agreements also hide the box, so isAgreed then returns true.
        hasCheckBox = agreements != null && !agreements.isCkBoxHidden();
        checkView.setVisibility(hasCheckBox ? VISIBLE : GONE);
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (agreements != null) {
            if (!TextUtils.isEmpty(agreements.getLabel())) {
                text.append(agreements.getLabel());
            }
            if (agreements.getAgreements() != null) {
                // Each title is appended right after the label with no separator, and its link
                // covers exactly the appended characters. Example: label "Read " (5 chars) with
                // titles "A" and "BC" gives links over 5–6 and 6–8. A null title appends nothing,
                // so its link is empty and cannot be clicked.
                for (final UPAgreements.Agreement agreement : agreements.getAgreements()) {
                    int start = text.length();
                    text.append(agreement.getHrefTitle() == null ? "" : agreement.getHrefTitle());
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The agreement is captured per loop pass, while itemClickListener is
                            // read only when the link is clicked.
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(widget, agreement);
                            }
                        }
                    }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Replaces the old text together with its links, so the previous agreements' links stop
        // responding.
        textView.setText(text);
        if (itemClickListener != null) {
            // Passes the same object it was given, which may be null.
            itemClickListener.onAgreementsChanged(agreements);
        }
    }

    public void setMoreText(CharSequence text) {
        moreView.setText(text);
    }

    public void setMoreVisibility(int visibility) {
        moreView.setVisibility(visibility);
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }

    public void setOnStatusListener(AgreementStatusListener listener) {
        statusListener = listener;
    }

    public void setAgreementItemClickListener(AgreementItemClickListener listener) {
        itemClickListener = listener;
    }
}
