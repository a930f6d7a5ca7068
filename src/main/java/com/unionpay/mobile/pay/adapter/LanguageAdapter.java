/*
 * Shows a selectable list of UPLanguage entries and marks the one whose type equals selectedType
 * with a visible icon. While binding, it remembers the holder of that entry in selectedHolder.
 * LanguageClickListener uses that holder on a tap to move the mark directly, without refreshing
 * the list, before reporting the choice through listener.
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
import com.unionpay.mobile.pay.model.UPLanguage;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言切换适配器.
 */
public class LanguageAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * 语言列表
     */
    public List<UPLanguage> languages;
    /**
     * 选中标记
     */
    public String selectedType;
    /**
     * 当前选中项的ViewHolder，用于更新选中效果
     */
    public LanguageViewHolder selectedHolder;
    /**
     * 选项点击后，通知处理
     */
    public LanguageListener listener;


    /**
     * Keeps the row root, which takes the click listener, plus the icon and label; the icon and
     * label may be null if the layout lacks their ids.
     */
    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iconView;
        public TextView labelView;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = itemView.findViewById(R.id.iv_item_language_icon);
            labelView = itemView.findViewById(R.id.tv_item_language_label);
        }

        /**
         * Uses INVISIBLE rather than GONE, so the icon keeps its space and the row layout does not
         * shift when the mark moves.
         */
        public void setIconVisible(boolean visible) {
            if (null != iconView) {
                iconView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }

    }



    /**
     * The languages are copied into a new list the adapter owns, so later changes to the caller's
     * list are not seen here; a null argument leaves the adapter empty.
     */
    public LanguageAdapter(Context context, List<UPLanguage> languages, String selectedType) {
        this.context = context;
        this.selectedType = selectedType;

        if (null != this.languages) {
            this.languages.clear();
        } else {
            this.languages = new ArrayList<>();
        }
        if (null != languages) {
            this.languages.addAll(languages);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context)
                .inflate(R.layout.upmp_item_language, parent, false);
        return new LanguageViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
        UPLanguage language = getLanguage(position);

        if (null != language) {

            // 记录当前选中语言对应的ViewHolder
            if ((!TextUtils.isEmpty(selectedType)) &&
                    (selectedType.equals(language.getType()))) {
                // A null or empty selectedType matches nothing, so no holder is recorded and no
                // icon is shown; with duplicate types, the holder bound last wins.
                selectedHolder = viewHolder;
            }

            if (null != viewHolder) {

                if (null != viewHolder.labelView) {
                    viewHolder.labelView.setText(language.getLabel());
                }

                boolean isSelected = (!TextUtils.isEmpty(selectedType)
                        && (selectedType.equals(language.getType())));
                // The icon state is set on every bind, so a recycled holder drops a mark it showed
                // for another language.
                viewHolder.setIconVisible(isSelected);

                // 选项点击事件的设置和处理
                if (null != viewHolder.rootView) {
                    // A new listener per bind ties the click to this holder, whose adapter
                    // position is read at click time.
                    viewHolder.rootView.setOnClickListener(
                            new LanguageClickListener(this, viewHolder));
                }

            }

        }
    }



    /**
     * 获取指定位置的项.
     *
     * @param position 索引号
     * @return 坐标对应的项
     */
    public UPLanguage getLanguage(int position) {
        // A null list or any position outside 0..size-1 gives null, and binding then leaves the
        // recycled row unchanged.
        if ((null != languages)
                && (position >= 0) && (position < languages.size())) {
            return languages.get(position);
        }
        return null;
    }


    @Override
    public int getItemCount() {
        return null != languages ? languages.size() : 0;
    }


    public interface LanguageListener {

        /**
         * 选择修改语言后的处理
         * @param view 对应的点击视图
         * @param position 语言对应的坐标
         * @param language 用户选择的语言
         */
        void onLanguageSelect(View view, int position, UPLanguage language);
    }
}
