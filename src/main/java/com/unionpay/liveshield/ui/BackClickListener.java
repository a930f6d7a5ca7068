/*
 * Handles back taps behind a double-click guard. If the tapped view is the back button, it first
 * records the back-tap time and moveset in bioManager. It then calls the fragment's onBackPressed
 * for any view.
 */
package com.unionpay.liveshield.ui;

import android.view.View;

import cn.lansatec.libproject.R;
import cn.lansatec.libproject.callback.NoDoubleClickListener;

/**
 * 返回按钮点击监听，防止重复点击
 */
class BackClickListener extends NoDoubleClickListener {
    final UPLiveFragment fragment;

    BackClickListener(UPLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoDoubleClick(View view) {
        if (view.getId() == R.id.cw_live_back) {
            //上送点击返回时间和点击返回信息
            fragment.bioManager.appendMovesetTime();
            fragment.bioManager.appendMoveset();
        }
        fragment.onBackPressed();
    }
}
