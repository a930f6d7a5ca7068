/*
 * Re-measures the children of a horizontal LinearLayout so that each wrap_content child is capped
 * by the width still free for it. onMeasure first lets LinearLayout measure as usual. It then
 * walks the children from last to first, and getRemainingWidth reserves the minimum widths of
 * earlier children and the measured widths and margins of later ones. Under an AT_MOST spec the
 * layout then shrinks to the sum of its children's widths. Vertical layouts keep the plain
 * LinearLayout result.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 多行自适应的LinearLayout
 */

public class UPLinearLayout extends LinearLayout {
    public UPLinearLayout(Context context) {
        this(context, null);
    }

    public UPLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only horizontal orientation is adjusted; a vertical layout returns after the normal
        // measurement.
        if (getOrientation() != HORIZONTAL) return;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int usedWidth = widthSize;
        // After this loop, usedWidth is the spec width minus the minimum widths of all visible
        // children.
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) continue;
            int minimumWidth = child.getMinimumWidth();
            usedWidth -= minimumWidth;
        }
        int totalWidth = 0;
        // Walking backwards and adding each child's minimum width back leaves usedWidth as the
        // spec width minus the minimum widths of only the children before it. Later children are
        // then counted by their real measured width inside getRemainingWidth.
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) continue;
            int minimumWidth = child.getMinimumWidth();
            usedWidth += minimumWidth;
            // Example: spec width 300, no padding or margins, minimum widths 50, 50 and 0. The
            // last child gets 300 - 100 = 200; if it measures 80, the middle child gets 300 - 50 -
            // 80 = 170.
            int leftWidth = getRemainingWidth(i, count, usedWidth);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params != null && params.width == LayoutParams.WRAP_CONTENT) {
                // The height from the first pass is reused, and it is exact unless the child's
                // height is wrap_content, so only the width changes.
                int childHeightMode = params.height == LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(leftWidth, MeasureSpec.AT_MOST);
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), childHeightMode);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
            // Children that are not wrap_content count with the width they got in the first pass.
            totalWidth += child.getMeasuredWidth();
            if (params instanceof MarginLayoutParams) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) params;
                totalWidth += marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            }
        }
        int width = getMeasuredWidth();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            // After the loop, usedWidth is back to widthSize, so AT_MOST shrinks to the children's
            // total width plus margins and padding, with the spec size as the cap.
            width = Math.min(totalWidth + getPaddingLeft() + getPaddingRight(), usedWidth);
        }
        setMeasuredDimension(width, getMeasuredHeight());
    }


    /**
     * Recurses from startIndex to the last child. On the way it subtracts the margins of each
     * visible child and the measured width of every child after startIndex, with GONE children
     * counting as 0; at the end it subtracts the horizontal padding. The recursion goes one level
     * deeper for each child after startIndex.
     */
    public final int getRemainingWidth(int startIndex, int count, int totalWidth) {
        View view = getChildAt(startIndex);
        if (view != null && view.getVisibility() != GONE) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams lp1 = (MarginLayoutParams) lp;
                totalWidth -= lp1.leftMargin + lp1.rightMargin;
            }
        }
        if (startIndex < count - 1) {
            int nextIndex = startIndex + 1;
            int width = getChildAt(nextIndex).getVisibility() == GONE ? 0
                    : getChildAt(nextIndex).getMeasuredWidth();
            return getRemainingWidth(nextIndex, count, totalWidth) - width;
        } else {
            return totalWidth - getPaddingRight() - getPaddingLeft();
        }
    }
}
