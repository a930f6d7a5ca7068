/*
 * Handles a tap on a language row. It moves the check icon in place from the remembered holder to
 * this one, then, if a listener is set, reports the row view, the adapter position and the
 * language there.
 */
package com.unionpay.mobile.pay.adapter;

import android.view.View;

import com.unionpay.mobile.pay.model.UPLanguage;

/**
 * 语言点击处理
 */
public class LanguageClickListener implements View.OnClickListener{

    public final LanguageAdapter adapter;
    public final LanguageAdapter.LanguageViewHolder holder;


    public LanguageClickListener(LanguageAdapter adapter,
                                 LanguageAdapter.LanguageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();

        // 更新选择效果
        if (null != adapter.selectedHolder && adapter.selectedHolder != holder) {
            // Skipped when the same row is tapped again, so its icon is not hidden and shown
            // again.
            adapter.selectedHolder.setIconVisible(false);
        }
        adapter.selectedHolder = holder;
        adapter.selectedHolder.setIconVisible(true);

        // 设置语言
        if (null != adapter.listener) {
            View itemView = holder.rootView;
            // The language stays null when the position is -1 or out of range, and the listener is
            // still called with that null.
            UPLanguage language = null;
            if ((null != adapter.languages)
                    && (position >= 0) && (position < adapter.languages.size())) {
                language = adapter.languages.get(position);
            }
            adapter.listener.onLanguageSelect(itemView, position, language);
        }
    }
}
