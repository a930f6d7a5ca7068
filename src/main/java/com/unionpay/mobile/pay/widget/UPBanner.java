/*
 * Looping banner built on a ViewPager: pager positions 1 to the real item count hold the items,
 * while 0 and count+1 act as wrap-around copies, with a row of indicator dots and an optional
 * background view tinted per page. setAdapterAndBackground installs the adapter, builds one dot
 * per item and starts auto play, after which autoPlayRunnable advances currentPosition every
 * delayTime ms. The page-change callbacks keep that shared state in step: selection moves the dot,
 * dragging pauses the timer, idle jumps off the copy pages and scrolling blends background colors.
 * Losing window focus or detaching stops the timer.
 */
package com.unionpay.mobile.pay.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.adapter.LoopPagerAdapter;
import com.unionpay.mobile.pay.model.UPAds;

import java.util.ArrayList;
import java.util.List;

public class UPBanner extends FrameLayout
        implements ViewPager.OnPageChangeListener {
    public ViewPager viewPager;
    public Context context;
    public LoopPagerAdapter<UPAds> adapter;
    public int unselectedDotRes;
    public int selectedDotRes;
    public int currentPosition;
    public LinearLayout indicatorLayout;
    public int dotWidth;
    public int dotHeight;
    public int dotMargin;
    public int indicatorPadding;
    public List<ImageView> indicatorViews;
    /**
     * Milliseconds between auto-play steps; it is read each time the runnable is posted, so a new
     * value takes effect at the next post.
     */
    public int delayTime = 4000;
    public boolean autoPlay = true;
    /**
     * Set on focus loss to whether auto play was running, so regaining focus only resumes a banner
     * that was playing; it starts true so the first focus gain can start playback.
     */
    public boolean autoPlayOnFocus = true;
    public View backgroundView;
    /**
     * True while startAutoPlay has scheduled the runnable; stopAutoPlay clears it.
     */
    public boolean autoPlayStarted = false;
    /**
     * False only between the start of a user drag and the following settle; it keeps the settle
     * handler from posting the runnable a second time when the pager was moved by the runnable
     * itself.
     */
    public boolean scrollPaused = true;
    /**
     * Pager position of the dot last shown as selected; 1 is the first real item.
     */
    public int lastIndicatorPosition = 1;
    /**
     * The resize code in setBannerIndicator only runs when this differs from dotWidth, which it
     * does not with the constructor defaults of 6dp for both.
     */
    public int selectedDotWidth;
    /**
     * Advances one page and then reposts itself unconditionally, so once posted it keeps running
     * until removeCallbacks; while autoPlay is false it only reposts.
     */
    public final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoPlay) {
                // Example with 3 items: 1 → 2 → 3 → 4 with smooth scrolling, 4 being the copy of
                // the first item; from 4, (4 % 4) + 1 = 1, and from 0 the result is also 1.
                currentPosition = (currentPosition % (getRealCount() + 1)) + 1;
                // Reaching 1 means coming from a copy page, so the jump is made without animation
                // to hide the wrap.
                if (currentPosition == 1) {
                    viewPager.setCurrentItem(currentPosition, false);
                } else {
                    viewPager.setCurrentItem(currentPosition);
                }
            }
            postDelayed(autoPlayRunnable, delayTime);
        }
    };

    public UPBanner(Context context) {
        this(context, null);
    }

    public UPBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts dot sizes and padding from dp to pixels, inflates the layout into this view and
     * registers itself as page-change listener; indicatorPadding reaches the layout only here.
     */
    public UPBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        selectedDotWidth = NoCardUtils.dipToPx(this.context, 6.0F);
        dotWidth = NoCardUtils.dipToPx(this.context, 6.0F);
        dotHeight = NoCardUtils.dipToPx(this.context, 6.0F);
        dotMargin = NoCardUtils.dipToPx(this.context, 8.0F);
        selectedDotRes = R.drawable.ic_dot_selected;
        unselectedDotRes = R.drawable.ic_dot_none;
        delayTime = 4000;
        autoPlay = true;
        indicatorPadding = NoCardUtils.dipToPx(this.context, 10.0F);
        View view = LayoutInflater.from(this.context).inflate(R.layout.upmp_view_pub_loopbanner, this, true);
        // The cast requires the view with the viewpager id to be a UPViewPagerNoSaveInstance.
        viewPager = (UPViewPagerNoSaveInstance) view.findViewById(R.id.viewpager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.ll_indicator);
        indicatorLayout.setGravity(Gravity.CENTER);
        indicatorLayout.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding);
        viewPager.setFocusable(true);
        viewPager.addOnPageChangeListener(this);
    }


    /**
     * 获取真实的长度
     */
    private int getRealCount() {
        // Number of real items, excluding the copy pages; 0 with no adapter, which makes the dot
        // and timer code return early.
        return adapter != null ? adapter.itemCount : 0;
    }

    /**
     * 更新指示器
     */
    private void setBannerIndicator(int newPosition) {
        // Maps pager positions to dot indexes with (p - 1 + n) % n, unselects the previous dot and
        // selects the new one. With n = 3: position 0 → dot 2, 1 → dot 0, 4 → dot 0. It also
        // stores newPosition in currentPosition, so each page selection resyncs the auto-play
        // counter.
        int realCount = getRealCount();
        if (realCount <= 0) {
            return;
        }
        this.currentPosition = newPosition;

        int oPos = (lastIndicatorPosition - 1 + realCount) % realCount;
        int nPos = (newPosition - 1 + realCount) % realCount;

        if (indicatorViews != null) {
            // The bounds check also covers an empty indicatorViews, which is the case with a
            // single item because no dots are built.
            if (oPos >= 0 && oPos < indicatorViews.size()
                    && nPos >= 0 && nPos < indicatorViews.size()) {
                ImageView presentImageView = indicatorViews.get(nPos);
                ImageView oldImageView = indicatorViews.get(oPos);
                if (oldImageView != null) {
                    oldImageView.setImageResource(unselectedDotRes);
                    if (selectedDotWidth != dotWidth
                            && (oldImageView.getLayoutParams() != null)) {
                        oldImageView.getLayoutParams().width = dotWidth;
                        oldImageView.requestLayout();
                    }
                }
                if (presentImageView != null) {
                    presentImageView.setImageResource(selectedDotRes);
                    if (selectedDotWidth != dotWidth
                            && (presentImageView.getLayoutParams()
                            != null)) {
                        presentImageView.getLayoutParams().width
                                = selectedDotWidth;
                        presentImageView.requestLayout();
                    }
                }
            }

        }
        lastIndicatorPosition = newPosition;
    }

    //开始轮播
    public void startAutoPlay() {
        // A single item has nothing to cycle to.
        if (getRealCount() <= 1) {
            return;
        }
        if (autoPlayRunnable != null) {
            if (autoPlay) {
                // Removing any pending post first keeps one runnable queued when this is called
                // repeatedly.
                stopAutoPlay();
                postDelayed(autoPlayRunnable, delayTime);
                autoPlayStarted = true;
            }
        }
    }

    /**
     * Replaces the adapter, rebuilds the dots and restarts auto play; lastIndicatorPosition is
     * reset so the first dot is treated as the previous selection.
     */
    public void setAdapterAndBackground(
            LoopPagerAdapter ads, View backgroundView) {
        if (viewPager != null) {
            adapter = ads;
            viewPager.setAdapter(ads);
        }
        this.backgroundView = backgroundView;
        lastIndicatorPosition = 1;
        if (viewPager != null) {
            if (adapter != null) {
                int count = adapter.getCount();
                // With more than one page, start on position 1, the first real item, leaving 0 as
                // the wrap copy.
                if (count > 1) {
                    viewPager.setCurrentItem(1);
                } else if (count > 0) {
                    viewPager.setCurrentItem(0);
                }
                if (indicatorViews != null) {
                    indicatorViews.clear();
                } else {
                    indicatorViews = new ArrayList<>();
                }
                indicatorLayout.removeAllViews();
                int realCount = getRealCount();
                // Dots are built only for two or more items; every dot but the last gets a right
                // margin, and dot 0 starts selected at selectedDotWidth.
                for (int i = 0; i < realCount; i++) {
                    if (realCount > 1) {
                        ImageView indicator = new ImageView(context);
                        indicator.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams layoutParams =
                                new LinearLayout.LayoutParams(dotWidth, dotHeight);
                        if (i < realCount - 1) {
                            layoutParams.leftMargin = 0;
                            layoutParams.rightMargin = dotMargin;
                        } else {
                            layoutParams.leftMargin = 0;
                            layoutParams.rightMargin = 0;
                        }
                        if (i == 0) {
                            indicator.setImageResource(selectedDotRes);
                            layoutParams.width = selectedDotWidth;
                        } else {
                            indicator.setImageResource(unselectedDotRes);
                        }
                        indicatorLayout.addView(indicator, layoutParams);
                        if (indicatorViews != null) {
                            indicatorViews.add(indicator);
                        }
                    }
                }
                // Read back from the pager so the counter matches the page setCurrentItem chose.
                currentPosition = viewPager.getCurrentItem();
            }
        }
        if (autoPlay) {
            startAutoPlay();
        }
        // Runs after the dots exist so the selected dot matches the current page even if
        // onPageSelected fired inside setCurrentItem before the list was rebuilt.
        setBannerIndicator(currentPosition);
    }

    public void stopAutoPlay() {
        if (autoPlayRunnable != null) {
            removeCallbacks(autoPlayRunnable);
            autoPlayStarted = false;
        }
    }

    /**
     * Stops the self-reposting runnable once the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // A user drag cancels the pending step; clearing scrollPaused tells the settle case to
            // restart the timer.
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (autoPlayStarted) {
                    if (autoPlayRunnable != null) {
                        removeCallbacks(autoPlayRunnable);
                    }
                    scrollPaused = false;
                }
                break;
            // After a user drag, posts a fresh step so the next advance comes a full delayTime
            // after release; settles started by the runnable keep scrollPaused true and post
            // nothing extra.
            case ViewPager.SCROLL_STATE_SETTLING:
                if (autoPlayStarted
                        && !scrollPaused) {
                    if (getRealCount() > 1) {
                        if (autoPlayRunnable != null && autoPlay) {
                            postDelayed(autoPlayRunnable,
                                    delayTime);
                        }
                    }
                    scrollPaused = true;
                    break;
                }
                break;
            // Once idle on a copy page, jumps without animation to the real page it mirrors: with
            // 3 items, 0 → 3 and 4 → 1.
            case ViewPager.SCROLL_STATE_IDLE:
                int count = getRealCount();
                if (count > 1) {
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(count, false);
                    } else if (viewPager.getCurrentItem() == count + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                currentPosition = viewPager.getCurrentItem();
                if (autoPlayStarted) {
                    scrollPaused = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Blends the background between the adapter.pageIds colors of the two pages in view, only when
     * there is one color per real item. With position p and a positive offset the pair is
     * pageIds[p - 1] and pageIds[p]; p = 0 or p = n crosses the wrap, so the last color blends
     * into the first. Example with 3 items, p = 2, offset 0.5: halfway between pageIds[1] and
     * pageIds[2].
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (backgroundView != null) {
            if (adapter.pageIds != null && adapter.pageIds.size() > 0) {
                if (adapter.pageIds.size() == getRealCount()) {
                    ArgbEvaluator evaluator = new ArgbEvaluator();
                    int evaluate;
                    if (positionOffset > 0.0f) {
                        int currentColor = 0;
                        int nextColor = 0;
                        if (position == 0 || position == getRealCount()) {
                            currentColor =
                                    adapter.pageIds.get(getRealCount() - 1);
                            nextColor = adapter.pageIds.get(0);
                        } else {
                            currentColor =
                                    adapter.pageIds.get(position - 1);
                            nextColor = adapter.pageIds.get(position);
                        }
                        evaluate = (Integer) evaluator.evaluate(
                                positionOffset, currentColor, nextColor);
                        backgroundView.setBackgroundColor(evaluate);
                    } else if (Math.abs(positionOffset) < 0.00001) {
                        if (position == 0) {
                            backgroundView.setBackgroundColor(
                                    adapter.pageIds.get(getRealCount() - 1));
                            return;
                        }
                        backgroundView.setBackgroundColor(
                                adapter.pageIds.get((position - 1) % getRealCount()));
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        setBannerIndicator(position);
    }

    /**
     * On focus loss, remembers whether auto play was running before stopping it; on focus gain,
     * restarts only in that case.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (autoPlayOnFocus) {
                startAutoPlay();
            }
        } else {
            autoPlayOnFocus = autoPlayStarted;
            stopAutoPlay();
        }
    }

    /**
     * 设置bannner 图片
     *
     * @param adapter LoopPagerAdapter
     */
    public void setAdapter(LoopPagerAdapter adapter) {
        setAdapterAndBackground(adapter, null);
    }


    /**
     * Only stores the flag, which startAutoPlay and the runnable read; a running runnable keeps
     * reposting but stops advancing while it is false.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Style 0 hides the dots, 1 shows them, and other values leave visibility unchanged.
     */
    public void setBannerStyle(int style) {
        switch (style) {
            case 0:
                indicatorLayout.setVisibility(View.GONE);
                break;
            case 1:
                indicatorLayout.setVisibility(View.VISIBLE);
                break;
            default: {
            }
        }
    }


    /**
     * 设置切换时间
     */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }


    /**
     * Only stores the value; no view padding is changed here.
     */
    public void setLlIndicatorPadding(int indicatorPadding) {
        this.indicatorPadding = indicatorPadding;
    }

    public void setOnPageScrolledListener(
            OnPageScrolledListener mOnPageScrolledListener) {
        //Do nothing
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public LoopPagerAdapter getmAdapter() {
        return adapter;
    }

    public interface OnPageScrolledListener {

    }
}
