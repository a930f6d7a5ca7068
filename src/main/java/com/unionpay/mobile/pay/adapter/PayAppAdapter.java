/*
 * Lists payment apps in a RecyclerView, one row per UPPayApp, with a logo, name, discount text,
 * label image, radio icon and divider. A full bind sets everything and attaches a click listener.
 * A partial bind with payload "2" refreshes only the discount and the availability visibility, and
 * payload "1" refreshes only the radio icon. Rows for unavailable apps have their content hidden
 * through applyVisibility. Vendor-pay rows get their placeholder logo from
 * PayAppUtils.channelIconResIds, looked up by vendorKey.
 */
package com.unionpay.mobile.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.model.UPPayApp;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.PayAppUtils;
import com.unionpay.mobile.pay.widget.UPSmartImageView;

import java.util.List;

public class PayAppAdapter extends BaseListAdapter {

    /**
     * The base that AppUtils.joinUrl combines with each app's label and image paths.
     */
    public String imageBaseUrl = "";
    /**
     * The key used to look up the fixed icon resource for vendor-pay rows.
     */
    public String vendorKey;

    public PayAppAdapter(Context context, List<UPPayApp> items) {
        super(context, items);
    }

    public void onBindViewHolder(final PayAppViewHolder holder, int position) {
        UPPayApp pay = (UPPayApp) getItem(position);
        if (holder == null || pay == null) {
            return;
        }
        holder.nameText.setText(pay.getAppName());
        // The label image is loaded only when a label path exists. applyVisibility hides it when
        // that path is empty.
        if (pay.getLabelUrl() != null) {
            String url = AppUtils.joinUrl(imageBaseUrl, pay.getLabelUrl());
            holder.labelImage.setImageUrl(url);
        }

        // app_default is the placeholder unless this is a vendor-pay row and channelIconResIds has
        // a non-null entry for vendorKey.
        int resId = R.drawable.app_default;
        if (pay.isVendorPay()) { // 厂商支付使用固定图标
            final String key = vendorKey;
            if (PayAppUtils.channelIconResIds.containsKey(key)) {
                try {
                    Integer value = PayAppUtils.channelIconResIds.get(key);
                    if (value != null) {
                        resId = value;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (holder.logoImage != null) {
            // The placeholder resource is set before the remote image URL is applied to the same
            // view.
            holder.logoImage.setImageResource(resId);
            String url = AppUtils.joinUrl(imageBaseUrl, pay.getAppImg());
            holder.logoImage.setImageUrl(url);
        }

        boolean selected = pay.isSelected();
        if (holder.iconImage != null) {
            holder.iconImage.setBackgroundResource(selected ? R.drawable.radio_checked
                    : R.drawable.radio_unchecked);
        }
        if (holder.discountText != null) {
            String discount = pay.getDiscount();
            holder.discountText.setVisibility(TextUtils.isEmpty(discount) ? View.GONE
                    : View.VISIBLE);
            // The text is set here because applyVisibility reads it back to decide whether the
            // discount stays hidden.
            holder.discountText.setText(discount);
        }
        int visibility = pay.isAvailable() ? View.VISIBLE : View.GONE;
        holder.applyVisibility(visibility, pay);
        // A new listener is attached on every full bind. It reads the adapter position at tap
        // time, so the reported position and item match the row's current place.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PayAppAdapter.this.listener != null) {
                    PayAppAdapter.this.listener.onItemClick(holder.itemView,
                            holder.getAdapterPosition(),
                            getItem(holder.getAdapterPosition()));
                }
            }
        });

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((PayAppViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position,
            List payloads) {
        final PayAppViewHolder holder = (PayAppViewHolder) viewHolder;
        // No payloads means a full rebind.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        final UPPayApp pay = (UPPayApp) getItem(position);
        // Only the first payload is checked. Values other than "1" and "2" leave the row
        // unchanged.
        Object item = payloads.get(0);
        if (holder == null || pay == null) {
            return;
        }
        if ("2".equals(item)) { // status 显隐
            if (holder.discountText != null) {
                String discount = pay.getDiscount();
                holder.discountText.setVisibility(TextUtils.isEmpty(discount) ? View.GONE
                        : View.VISIBLE);
                holder.discountText.setText(discount);
            }
            int visibility = pay.isAvailable() ? View.VISIBLE : View.GONE;
            holder.applyVisibility(visibility, pay);
        } else if ("1".equals(item)) { // 勾选设置选择状态
            holder.setChecked(pay.isSelected());
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View oView = LayoutInflater.from(context).inflate(R.layout.upmp_item_app, parent,
                false);
        return new PayAppViewHolder(oView);
    }

    public static class PayAppViewHolder extends RecyclerView.ViewHolder {
        public UPSmartImageView logoImage;
        public ImageView iconImage;
        public TextView nameText;
        public TextView discountText;
        public UPSmartImageView labelImage;
        public View dividerLine;

        public PayAppViewHolder(View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.iv_item_app_logo);
            iconImage = itemView.findViewById(R.id.iv_item_app_icon);
            nameText = itemView.findViewById(R.id.tv_item_app_name);
            discountText = itemView.findViewById(R.id.tv_item_app_discount);
            labelImage = itemView.findViewById(R.id.iv_item_app_label);
            dividerLine = itemView.findViewById(R.id.v_item_app_line);
        }

        /**
         * Shows or hides every view in the row. The discount and label stay hidden when empty,
         * even if the app is available, so the discount text must already be set before this is
         * called.
         */
        public void applyVisibility(int visibility, UPPayApp pay) {

            if (logoImage != null) {
                logoImage.setVisibility(visibility);
            }

            if (nameText != null) {
                nameText.setVisibility(visibility);
            }

            if (discountText != null) {
                // 优惠有可能是空，再次判断
                if (TextUtils.isEmpty(discountText.getText())) {
                    discountText.setVisibility(View.GONE);
                } else {
                    discountText.setVisibility(visibility);
                }
            }

            if (iconImage != null) {
                iconImage.setVisibility(visibility);
            }

            if (labelImage != null) {
                // 标签有可能没有，再次判断
                if (TextUtils.isEmpty(pay.getLabelUrl())) {
                    labelImage.setVisibility(View.GONE);
                } else {
                    labelImage.setVisibility(visibility);
                }
            }

            if (dividerLine != null) {
                dividerLine.setVisibility(visibility);
            }
        }

        /**
         * Changes only the radio icon; this is used by the "1" payload path so the images are not
         * reloaded.
         */
        public void setChecked(boolean checked) {
            if (iconImage != null) {
                iconImage.setBackgroundResource(
                        checked ? R.drawable.radio_checked : R.drawable.radio_unchecked);
            }
        }
    }

}
