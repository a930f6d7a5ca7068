/*
 * Touch listener for UPClearableEditText that consumes down and up touches landing on the right
 * compound drawable and clears the text on the up touch. Every other touch returns false, so the
 * view handles it normally.
 */
package com.unionpay.tsmservice.mi.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class ClearIconTouchListener implements View.OnTouchListener {
    final UPClearableEditText editText;

    ClearIconTouchListener(UPClearableEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (editText.getCompoundDrawables()[2] == null) {
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        // 控件内部点击的 x 坐标范围为: 控件宽度减去 图片宽度 到 控件宽度减去 paddingRight 之间
        Rect bounds = editText.getCompoundDrawables()[2].getBounds();
        // Example: a width of 500, an icon 40 wide and right padding of 10 give an x range of 460
        // to 490.
        int minTouchX = editText.getWidth() - bounds.width();
        int maxTouchX = editText.getWidth() - editText.getPaddingRight();

        // y 坐标判断是否在控件的内部
        float y = event.getY();
        int minTouchY = editText.getPaddingTop();
        int maxTouchY = editText.getHeight() - editText.getPaddingBottom();

        float x = event.getX();
        if (x >= minTouchX && x <= maxTouchX && y >= minTouchY && y <= maxTouchY) {
            // Returning true for the down touch too keeps the edit text's own onTouchEvent from
            // receiving it.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                editText.setText("");
            }
            return true;
        }
        return false;
    }
}
