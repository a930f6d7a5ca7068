/*
 * Extends LinearLayout with a second measuring pass for horizontal rows, which caps each
 * wrap-content child so the row fits its width. Children are handled in an order set by numeric
 * String tags. getSortedChildren builds that order, and computeRemainingWidth works out the width
 * left for one child given those after it. onMeasure combines them and shrinks the row under an
 * AT_MOST width. Children use the nested LayoutParams, which add an upCount attribute that
 * getValidCount sums over visible children.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.R;

import java.util.Arrays;
import java.util.Comparator;

public class UPLinearLayout extends LinearLayout
{
    /**
     * Children in measuring order; built lazily and reset at the start of each onMeasure.
     */
    public View[] sortedChildren;
    /**
     * True when the app targets Android N or later; it selects how generateLayoutParams copies
     * foreign params.
     */
    public static boolean targetSdkAtLeastN;

    public UPLinearLayout(Context context)
    {
        this(context, null);
    }

    public UPLinearLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UPLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The flag is static, so the most recently constructed instance decides it for all
        // instances.
        if (context != null)
            targetSdkAtLeastN = Build.VERSION_CODES.N <= context.getApplicationInfo().targetSdkVersion;
        applyAttributes(attrs);
    }

    // width left for the child at childIndex after the margins and the widths of the following children
    public final int computeRemainingWidth(int childIndex, int childCount, int availableWidth)
    {
        int remainingWidth = availableWidth;
        View[] children = getSortedChildren();
        // Indexes follow sorted order, so "following" children are the later ones in tag order,
        // not in layout order.
        View child = children[childIndex];
        if ((child != null) && (child.getVisibility() != GONE))
        {
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if ((params instanceof ViewGroup.MarginLayoutParams))
            {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)params;
                remainingWidth -= marginParams.leftMargin + marginParams.rightMargin;
            }
        }
        // The recursion subtracts the margins of this child and every later visible child, the
        // measured widths of later children and the padding. Example: available 300, three
        // children each with 10 of margins, later widths 50 and 60, padding 8+8: 300-30-110-16
        // gives 144 for the first child.
        if (childIndex < childCount - 1)
        {
            int nextIndex = childIndex + 1;
            int nextWidth = children[nextIndex].getVisibility() == GONE ? 0 : children[nextIndex].getMeasuredWidth();
            return computeRemainingWidth(nextIndex, childCount, remainingWidth) - nextWidth;
        }
        return remainingWidth - getPaddingRight() - getPaddingLeft();
    }

    public final void applyAttributes(AttributeSet attrs)
    {
    }

    public View[] getSortedChildren()
    {
        // Built once and cached; onMeasure clears the field so children added or removed since
        // the last pass are reflected.
        if (this.sortedChildren == null)
        {
            int childCount = getChildCount();
            this.sortedChildren = new View[childCount];
            // Sorting happens only when at least one child carries a non-null tag.
            int hasTag = 0;
            // The loop ends through the return inside, once every child has been copied.
            for (int childIndex = 0; ; childIndex++)
                if (childIndex >= childCount)
                {
                    if (hasTag != 0)
                    {
                        Comparator<View> byTagRank = new Comparator<View>()
                        {
                            public int compare(View first, View second)
                            {
                                Object firstTag = first.getTag();
                                Object secondTag = second.getTag();
                                int firstRank = 0;
                                if ((firstTag instanceof String))
                                    firstRank = NoCardUtils.parseIntOrDefault((String)firstTag, 0);
                                int secondRank = 0;
                                if ((secondTag instanceof String))
                                    secondRank = NoCardUtils.parseIntOrDefault((String)secondTag, 0);
                                // Non-String tags rank 0; String tags are ranked through
                                // NoCardUtils.parseIntOrDefault with 0 as fallback. Example: ranks
                                // 2, 0, 1 sort to 0, 1, 2, and Arrays.sort on objects is stable,
                                // so equal ranks keep child order.
                                return firstRank - secondRank;
                            }
                        };
                        Arrays.sort(this.sortedChildren, byTagRank);
                    }
                    return this.sortedChildren;
                }
                else
                {
                    View child = getChildAt(childIndex);
                    if ((child != null) && (child.getTag() != null))
                        hasTag = 1;
                    this.sortedChildren[childIndex] = child;
                }
        }
        return this.sortedChildren;
    }

    /**
     * Only this class's LayoutParams pass, so addView sends any other params through
     * generateLayoutParams first.
     */
    public boolean checkLayoutParams(ViewGroup.LayoutParams params)
    {
        return params instanceof LayoutParams;
    }

    /**
     * Used for XML children, which also reads upCount.
     */
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * From N on, the most specific copy constructor keeps margins and LinearLayout settings, and a
     * source of this class keeps its upCount. Below N every source goes through the base
     * constructor, which copies only width and height, so upCount starts at 0.
     */
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams params)
    {
        if (targetSdkAtLeastN)
        {
            if ((params instanceof LayoutParams))
                return new LayoutParams((LayoutParams)params);
            if ((params instanceof LinearLayout.LayoutParams))
                return new LayoutParams((LinearLayout.LayoutParams)params);
            if ((params instanceof ViewGroup.MarginLayoutParams))
                return new LayoutParams((ViewGroup.MarginLayoutParams)params);
        }
        return new LayoutParams(params);
    }

    /**
     * Sums upCount over visible children that carry this class's params; the reverse scan does not
     * affect the total. Example: upCount 2, 1, and a gone child with 3 give 3.
     */
    public int getValidCount()
    {
        int count = 0;
        for (int childIndex = -1 + getChildCount(); childIndex >= 0; childIndex--)
        {
            View child = getChildAt(childIndex);
            if ((child != null) && (child.getVisibility() != GONE) && ((child.getLayoutParams() instanceof LayoutParams)))
            {
                LayoutParams params = (LayoutParams)child.getLayoutParams();
                if (params != null)
                    count += params.upCount;
            }
        }
        return count;
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Vertical layouts keep LinearLayout's own measurement.
        if (getOrientation() != HORIZONTAL)
            return;
        // availableWidth starts as the width minus every visible child's minimum width; each child
        // then gets its own minimum back, so its limit still reserves the minimums of children
        // earlier in sorted order.
        int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        for (int childIndex = -1 + getChildCount(); childIndex >= 0; childIndex--)
        {
            View child = getChildAt(childIndex);
            if ((child != null) && (child.getVisibility() != GONE))
                availableWidth -= child.getMinimumWidth();
        }
        int usedWidth = 0;
        this.sortedChildren = null;
        View[] children = getSortedChildren();
        if ((children != null) && (children.length > 0))
        {
            int childCount = children.length;
            // Walks sorted order from last to first, so each child's limit uses the widths of
            // later children already remeasured in this pass.
            for (int index = childCount - 1; index >= 0; index--)
            {
                View child = children[index];
                if ((child != null) && (child.getVisibility() != GONE))
                {
                    // Example: width 400, two visible children with minimums 20 and 30 start at
                    // 350; the last child sees 380, which still reserves 20, and the first sees
                    // 400. Once every minimum is back, the AT_MOST cap equals the spec size.
                    availableWidth += child.getMinimumWidth();
                    int childMaxWidth = computeRemainingWidth(index, childCount, availableWidth);
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    // Only wrap-content widths are remeasured; other children keep their
                    // first-pass width but still count toward usedWidth.
                    if ((params != null) && (params.width == ViewGroup.LayoutParams.WRAP_CONTENT))
                    {
                        // The height stays within, or exactly at, the height from the first pass.
                        int heightMode = params.height == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY;
                        child.measure(View.MeasureSpec.makeMeasureSpec(childMaxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), heightMode));
                    }

                    // Margins of every visible child are added, remeasured or not.
                    usedWidth += child.getMeasuredWidth();
                    if ((params instanceof ViewGroup.MarginLayoutParams)) {
                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)params;
                        usedWidth += marginParams.leftMargin + marginParams.rightMargin;
                    }
                }
            }
        }
        // Under AT_MOST the width shrinks to the children's widths plus margins, capped at
        // availableWidth, with padding added; other modes keep the width from super.
        int width = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST ? Math.min(usedWidth + getPaddingLeft() + getPaddingRight(), availableWidth) : getMeasuredWidth();
        setMeasuredDimension(width, getMeasuredHeight());
    }

    /**
     * upCount is read from the UPLinearLayout styleable. Only the constructor taking this class
     * copies it; every other copy starts at 0.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams
    {
        public int upCount = 0;

        public LayoutParams(ViewGroup.LayoutParams source)
        {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source)
        {
            super(source);
        }

        public LayoutParams(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UPLinearLayout);
            this.upCount = typedArray.getInt(R.styleable.UPLinearLayout_upCount, 0);
            typedArray.recycle();
        }

        public LayoutParams(LayoutParams source)
        {
            super(source);
            this.upCount = source.upCount;
        }

        public LayoutParams(LinearLayout.LayoutParams source)
        {
            super(source);
        }
    }
}
