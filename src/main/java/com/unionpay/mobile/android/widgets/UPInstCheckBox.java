/*
 * Shows an agreement row: a checkbox beside a label whose text lists the agreements of a
 * UPInstAgreements, each title a clickable span reported through AgreementItemClickListener. The
 * constructor sets default icon values, inflates the layout, lets XML attributes override those
 * defaults, then styles the views it finds, so attribute reading has to stay between inflation and
 * view setup. setProtocolText fills the label and decides whether the checkbox is shown. isAgreed
 * then reads the checkbox state and counts a hidden or missing checkbox as agreement. Tapping the
 * label toggles the box just as tapping the box does.
 */
package com.unionpay.mobile.android.widgets;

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

import com.unionpay.mobile.android.model.gson.UPInstAgreements;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.uppay.R;

import java.util.List;

public class UPInstCheckBox extends RelativeLayout {

    public CheckBox checkBox;
    public TextView labelView;
    /**
     * Pixel sizes for the checkbox. Values of WRAP_CONTENT (-2) or above are written to its layout
     * params, and lower values leave the layout's own size alone.
     */
    public int iconBackground;
    public float iconWidth, iconHeight;
    /**
     * labelColor colours the plain label text; valueColor colours the agreement spans through
     * updateDrawState.
     */
    public int labelColor, valueColor;
    public AgreementItemClickListener agreementClickListener;

    /**
     * Attached to the label, so a tap on the text flips the checkbox, which also fires any
     * listener given to setOnCheckedChangeListener.
     */
    public final View.OnClickListener labelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleChecked();
        }
    };

    public UPInstCheckBox(Context context) {
        this(context, null);
    }

    public UPInstCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These defaults stand only when there is no AttributeSet; with one, initAttributes
        // overwrites all of them, including both icon sizes.
        iconBackground = R.drawable.upmp_checkbox_bg_blue;
        // 小于 -2 时不修改图标尺寸
        iconWidth = iconHeight = -3.0F;

        // Inflating with this view as root attaches the layout's children directly to this
        // RelativeLayout, and the returned view is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.upmp_widget_installment_checkbox, this);
        initAttributes(context, attrs);

        checkBox = view.findViewById(R.id.btn_installment_checkbox);
        labelView = view.findViewById(R.id.tv_installment_label);

        labelView.setOnClickListener(labelClickListener);

        if (labelView != null) {
            labelView.setTextColor(labelColor);
            // Giving the label the icon's height as its minimum keeps one-line text from being
            // shorter than the checkbox.
            if (iconHeight >= ViewGroup.LayoutParams.WRAP_CONTENT) {
                labelView.setMinHeight((int) iconHeight);
            }
        }
        if (checkBox != null) {
            checkBox.setBackgroundResource(iconBackground);
            ViewGroup.LayoutParams params = checkBox.getLayoutParams();
            if (params != null) {
                if (iconWidth >= ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.width = (int) iconWidth;
                }
                if (iconHeight >= ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.height = (int) iconHeight;
                }
            }
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Each missing attribute falls back on its own: labelColor to a colour resource,
            // valueColor to a fixed ARGB value, iconBackground to the blue checkbox drawable, and
            // the icon sizes to -1, which passes the WRAP_CONTENT check in the constructor.
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.UPInstCheckBox);
            {
                labelColor = attributes.getColor(R.styleable.UPInstCheckBox_labelTextColor, AppUtils.getColor(context, R.color.upmp_black_a6000000));
                valueColor = attributes.getColor(R.styleable.UPInstCheckBox_valueTextColor, 0xff007fdf);
                iconBackground = attributes.getResourceId(R.styleable.UPInstCheckBox_iconBackground, R.drawable.upmp_checkbox_bg_blue);
                iconWidth = attributes.getDimensionPixelSize(R.styleable.UPInstCheckBox_iconWidth, -1);
                iconHeight = attributes.getDimensionPixelSize(R.styleable.UPInstCheckBox_iconHeight, -1);
            }
            // The TypedArray must be recycled once used; every value has already been copied into
            // a field by this point.
            attributes.recycle();
        }
    }

    public void setAgreementItemClickListener(AgreementItemClickListener listener) {
        this.agreementClickListener = listener;
    }

    public interface AgreementItemClickListener {
        void onAgreementClick(View view, UPInstAgreements.Agreement agreement);
    }

    public void setCheckBoxVisibility(int visible) {
        if (checkBox != null) {
            checkBox.setVisibility(visible);
        }
    }

    public void setChecked(boolean checked) {
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    /**
     * Goes through setChecked, so the change fires the checkbox's OnCheckedChangeListener the same
     * way a direct tap does.
     */
    public void toggleChecked() {
        if (checkBox != null) {
            setChecked(!checkBox.isChecked());
        }
    }

    /**
     * Example: after setProtocolText with hasCkBox "0" the box is GONE, so this returns true
     * without reading its checked state.
     */
    public boolean isAgreed() {
        return checkBox == null || checkBox.getVisibility() != VISIBLE || checkBox.isChecked();
    }

    public final void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(listener);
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


    /**
     * 设置分期协议文案
     */
    public void setProtocolText(UPInstAgreements protocols) {
        // Builds the label as the title followed by each non-empty href title, separated by "、",
        // then marks each of those titles with a ClickableSpan.
        if (protocols != null && labelView != null) {
            StringBuffer tvTitle = new StringBuffer();
            String title = protocols.getLabel();
            if (!TextUtils.isEmpty(title)) {
                tvTitle.append(title);
            }
            List<UPInstAgreements.Agreement> infos = protocols.getAgreements();
            if (infos != null && infos.size() > 0) {
                for (int i = 0; i < infos.size(); i++) {
                    UPInstAgreements.Agreement info = infos.get(i);
                    if (info != null && !TextUtils.isEmpty(info.getHrefTitle())) {
                        if (i > 0) {
                            tvTitle.append("、");
                        }
                        tvTitle.append(info.getHrefTitle());
                    }
                }
            }

            SpannableString spStr = new SpannableString(tvTitle);
            if (infos != null && infos.size() > 0) {
                // Offsets follow the text built above. Each span ends after its title, and every
                // span after the first starts one character earlier so that the preceding "、" is
                // part of the link. Example: title "Agree " (6 chars) with titles "A1" and "B22"
                // gives "Agree A1、B22", spans [6,8) and [8,12), and startIndex steps to 9 between
                // them.
                int startIndex = 0;
                if (!TextUtils.isEmpty(title)) {
                    startIndex = title.length();
                }
                for (int i = 0; i < infos.size(); i++) {
                    // An offset outside the text makes setSpan throw; the catch logs the exception
                    // and the loop goes on to the next agreement.
                    try {
                        final UPInstAgreements.Agreement info = infos.get(i);
                        if (info == null || TextUtils.isEmpty(info.getHrefTitle())) continue;

                        int endIndex = startIndex + info.getHrefTitle().length();
                        spStr.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                String string = "click the protocol：" + info.getHrefUrl();
                                // The listener is read at click time, so it may be set after
                                // setProtocolText; with none set, the tap does nothing.
                                if (agreementClickListener != null) {
                                    agreementClickListener.onAgreementClick(view, info);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(valueColor);
                                ds.setUnderlineText(false);
                            }
                        }, startIndex - (i > 0 && startIndex > 0 ? 1 : 0), endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        startIndex = endIndex + 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // "0" means no tick is needed: the box is checked before it is hidden, so isAgreed
            // returns true. Any other value, null included, shows an unticked box that the user
            // must tick.
            if ("0".equals(protocols.getHasCkBox())) {
                setChecked(true);
                setCheckBoxVisibility(GONE);
            } else {
                setCheckBoxVisibility(VISIBLE);
                setChecked(false);
            }

            labelView.setText(spStr);
            // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
            labelView.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            // With no agreements or no label, the box is ticked so that isAgreed does not block;
            // its visibility is left as it was.
            setChecked(true);
        }
    }
}
