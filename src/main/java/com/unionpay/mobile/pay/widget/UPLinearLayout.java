package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.R;

import java.util.Arrays;
import java.util.Comparator;

/**
 * LinearLayout that, when horizontal, re-measures wrap_content children so each fits the width
 * left by its siblings, visiting children in tag order.
 */
public class UPLinearLayout extends LinearLayout
{
    public View[] sortedChildren;
    public static boolean targetSdkAtLeastN;

    public UPLinearLayout(Context paramContext)
    {
        this(paramContext, null);
    }

    public UPLinearLayout(Context paramContext, AttributeSet paramAttributeSet)
    {
        this(paramContext, paramAttributeSet, 0);
    }

    public UPLinearLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        // The flag is static, so the most recently constructed instance decides it for all
        // instances; 24 is API level N.
        if (paramContext != null)
            targetSdkAtLeastN = 24 <= paramContext.getApplicationInfo().targetSdkVersion;
        applyAttributes(paramAttributeSet);
    }

    // width left for the child at paramInt1 after the margins and the widths of the following children
    public final int computeRemainingWidth(int paramInt1, int paramInt2, int paramInt3)
    {
        // Example: width 300, padding 8+8, child 0 margins 4+4, child 1 measured 100 with no
        // margins, child 2 measured 50 with margins 2+2; for child 0 this gives 300-8-4-16-50-100
        // = 122. A GONE child adds neither width nor margins.
        int i = paramInt3;
        View[] arrayOfView = getSortedChildren();
        View localView = arrayOfView[paramInt1];
        if ((localView != null) && (localView.getVisibility() != GONE))
        {
            ViewGroup.LayoutParams localLayoutParams = localView.getLayoutParams();
            if ((localLayoutParams instanceof ViewGroup.MarginLayoutParams))
            {
                ViewGroup.MarginLayoutParams localMarginLayoutParams = (ViewGroup.MarginLayoutParams)localLayoutParams;
                i -= localMarginLayoutParams.leftMargin + localMarginLayoutParams.rightMargin;
            }
        }
        if (paramInt1 < paramInt2 - 1)
        {
            int j = paramInt1 + 1;
            int k = arrayOfView[j].getVisibility() == GONE ? 0 : arrayOfView[j].getMeasuredWidth();
            return computeRemainingWidth(j, paramInt2, i) - k;
        }
        int m = getPaddingRight();
        int n = getPaddingLeft();
        return i - m - n;
    }

    public final void applyAttributes(AttributeSet paramAttributeSet)
    {
    }

    public View[] getSortedChildren()
    {
        // Built once and cached; onMeasure clears the field so children added or removed since
        // the last pass are reflected.
        if (this.sortedChildren == null)
        {
            int i = getChildCount();
            this.sortedChildren = new View[i];
            int j = 0;
            for (int k = 0; ; k++)
                if (k >= i)
                {
                    // Sorting happens only if at least one child has a tag; otherwise layout order
                    // is kept.
                    if (j != 0)
                    {
                        Comparator<View> local1 = new Comparator<View>()
                        {
                            public int compare(View paramAnonymousView1, View paramAnonymousView2)
                            {
                                Object localObject1 = paramAnonymousView1.getTag();
                                Object localObject2 = paramAnonymousView2.getTag();
                                int i = 0;
                                // A tag that is not a String ranks as 0; Arrays.sort on objects is
                                // stable, so equal ranks keep layout order.
                                if ((localObject1 instanceof String))
                                    i = NoCardUtils.parseIntOrDefault((String)localObject1, 0);
                                int j = 0;
                                if ((localObject2 instanceof String))
                                    j = NoCardUtils.parseIntOrDefault((String)localObject2, 0);
                                return i - j;
                            }
                        };
                        Arrays.sort(this.sortedChildren, local1);
                    }
                    return this.sortedChildren;
                }
                else
                {
                    View localView = getChildAt(k);
                    if ((localView != null) && (localView.getTag() != null))
                        j = 1;
                    this.sortedChildren[k] = localView;
                }
        }
        return this.sortedChildren;
    }

    public boolean checkLayoutParams(ViewGroup.LayoutParams paramLayoutParams)
    {
        // Only this class's LayoutParams pass, so addView converts any other params through
        // generateLayoutParams.
        return paramLayoutParams instanceof LayoutParams;
    }

    public LayoutParams generateLayoutParams(AttributeSet paramAttributeSet)
    {
        return new LayoutParams(getContext(), paramAttributeSet);
    }

    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams paramLayoutParams)
    {
        // From API 24 on, margins, weight, gravity and upCount are copied when the source type
        // carries them; below that only width and height survive.
        if (targetSdkAtLeastN)
        {
            if ((paramLayoutParams instanceof LayoutParams))
                return new LayoutParams((LayoutParams)paramLayoutParams);
            if ((paramLayoutParams instanceof LinearLayout.LayoutParams))
                return new LayoutParams((LinearLayout.LayoutParams)paramLayoutParams);
            if ((paramLayoutParams instanceof ViewGroup.MarginLayoutParams))
                return new LayoutParams((ViewGroup.MarginLayoutParams)paramLayoutParams);
        }
        return new LayoutParams(paramLayoutParams);
    }

    /**
     * Sum of upCount over visible children that carry this class's params.
     */
    public int getValidCount()
    {
        int i = 0;
        for (int j = -1 + getChildCount(); j >= 0; j--)
        {
            View localView = getChildAt(j);
            if ((localView != null) && (localView.getVisibility() != GONE) && ((localView.getLayoutParams() instanceof LayoutParams)))
            {
                LayoutParams localLayoutParams = (LayoutParams)localView.getLayoutParams();
                if (localLayoutParams != null)
                    i += localLayoutParams.upCount;
            }
        }
        return i;
    }

    public void onMeasure(int paramInt1, int paramInt2)
    {
        super.onMeasure(paramInt1, paramInt2);
        // 0 is HORIZONTAL; vertical layouts keep LinearLayout's own measurement.
        if (getOrientation() != 0)
            return;
        // i starts as the width minus every visible child's minimum width; each child then gets
        // its own minimum back, so its limit still reserves the minimums of children earlier in
        // sorted order.
        int i = View.MeasureSpec.getSize(paramInt1);
        for (int j = -1 + getChildCount(); j >= 0; j--)
        {
            View localView2 = getChildAt(j);
            if ((localView2 != null) && (localView2.getVisibility() != GONE))
                i -= localView2.getMinimumWidth();
        }
        int l = 0;
        this.sortedChildren = null;
        View[] arrayOfView = getSortedChildren();
        if ((arrayOfView != null) && (arrayOfView.length > 0))
        {
            int m = arrayOfView.length;
            for (int n = m - 1; n >= 0; n--)
            {
                View localView1 = arrayOfView[n];
                if ((localView1 != null) && (localView1.getVisibility() != GONE))
                {
                    i += localView1.getMinimumWidth();
                    int i5 = computeRemainingWidth(n, m, i);
                    ViewGroup.LayoutParams localLayoutParams = localView1.getLayoutParams();
                    if ((localLayoutParams != null) && (localLayoutParams.width == -2))
                    {
                        // -2 is WRAP_CONTENT; Integer.MIN_VALUE and 1073741824 are
                        // MeasureSpec.AT_MOST and EXACTLY, so the height stays within, or exactly
                        // at, the height from the first pass.
                        int i8 = localLayoutParams.height == -2 ? Integer.MIN_VALUE : 1073741824;
                        localView1.measure(View.MeasureSpec.makeMeasureSpec(i5, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(localView1.getMeasuredHeight(), i8));
                    }

                    l += localView1.getMeasuredWidth();
                    if ((localLayoutParams instanceof ViewGroup.MarginLayoutParams)) {
                        ViewGroup.MarginLayoutParams localMarginLayoutParams = (ViewGroup.MarginLayoutParams)localLayoutParams;
                        l += localMarginLayoutParams.leftMargin + localMarginLayoutParams.rightMargin;
                    }
                }
            }
        }
        // Under AT_MOST the width shrinks to the children's widths plus margins, capped at i, with
        // padding added; other modes keep the width from super.
        int i3 = View.MeasureSpec.getMode(paramInt1) == Integer.MIN_VALUE ? Math.min(l + getPaddingLeft() + getPaddingRight(), i) : getMeasuredWidth();
        setMeasuredDimension(i3, getMeasuredHeight());
    }

    public static class LayoutParams extends LinearLayout.LayoutParams
    {
        /**
         * This stays 0 unless set in XML or copied from another params of this class.
         */
        public int upCount = 0;

        public LayoutParams(ViewGroup.LayoutParams paramLayoutParams)
        {
            super(paramLayoutParams);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams paramMarginLayoutParams)
        {
            super(paramMarginLayoutParams);
        }

        public LayoutParams(Context paramContext, AttributeSet paramAttributeSet)
        {
            super(paramContext, paramAttributeSet);
            TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.UPLinearLayout);
            this.upCount = localTypedArray.getInt(R.styleable.UPLinearLayout_upCount, 0);
            localTypedArray.recycle();
        }

        public LayoutParams(LayoutParams paramLayoutParams)
        {
            super(paramLayoutParams);
            this.upCount = paramLayoutParams.upCount;
        }

        public LayoutParams(LinearLayout.LayoutParams paramLayoutParams)
        {
            super(paramLayoutParams);
        }
    }
}
