/*
 * Shows a list of ad entries as a looping banner pager. loadAds copies the given entries into the
 * ads list, reapplies bannerStyle, and builds a new BannerPagerAdapter from those ads and the
 * gradientColors list. It then hands that adapter and the optional gradientBackground view to
 * setAdapterAndBackground. gradientBackground is read only inside loadAds, so
 * setGradientBackground must be called before loading to affect that adapter. Clicks on any page
 * are passed to whatever bannerClickListener holds at the moment of the click.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.adapter.LoopPagerAdapter;
import com.unionpay.mobile.pay.model.UPAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 无限轮播Banner。
 */
public class UPLoopBanner extends UPBanner {
    /**
     * Read when a page is clicked rather than captured when pages are built, so a listener set
     * after loadAds still receives clicks.
     */
    public BannerClickListener<UPAds> bannerClickListener;
    /**
     * Passed to setBannerStyle on every loadAds call, so a change here takes effect on the next
     * load.
     */
    public int bannerStyle = 1;
    /**
     * Created on the first non-empty load, then cleared and refilled on each later load instead of
     * being replaced.
     */
    public List<UPAds> ads;
    /**
     * One list instance that setGradientBackgroundColors refills in place; the same instance is
     * passed to every new adapter.
     */
    public List<Integer> gradientColors = new ArrayList<>();
    public View gradientBackground;
    /**
     * Context from the constructor; the adapter uses it to inflate page views.
     */
    public Context bannerContext;

    public UPLoopBanner(Context context) {
        this(context, null);
    }

    public UPLoopBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPLoopBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bannerContext = context;
    }

    /**
     * Null or empty data returns early and leaves the current ads and adapter as they were.
     * Otherwise ads is refilled, the style is applied, and only then is a fresh adapter built, so
     * the adapter receives the new entries.
     */
    public final void loadAds(List<UPAds> data, final BannerImageListener bannerImageListener,
            final BannerLayoutListener listener) {
        if (data == null ) {
            return;
        }
        // 1. 初始化数据们
        if (data.size() <= 0) {
            return;
        }

        if (ads == null) {
            ads = new ArrayList<>();
        } else {
            ads.clear();
        }

        ads.addAll(data);
        // 2. 初始化界面们
        setBannerStyle(bannerStyle);
        // 3. 初始化adapter
        BannerPagerAdapter mLoopPagerAdapter = new BannerPagerAdapter(bannerContext, ads, gradientColors);
        setAdapterAndBackground(mLoopPagerAdapter, gradientBackground);
    }

    /**
     * 设置Banner的background，可不设置
     *
     * @param gradientBackground 作为Banner背景的View
     */
    public void setGradientBackground(View gradientBackground) {
        this.gradientBackground = gradientBackground;
    }

    /**
     * 设置渐变色
     */
    public void setGradientBackgroundColors(List<Integer> gradientColors) {
        // Null or empty input is ignored, so the previous colors stay instead of being cleared.
        if (gradientColors != null && gradientColors.size() > 0) {
            this.gradientColors.clear();
            this.gradientColors.addAll(gradientColors);
        }
    }

    public void setImages(final List<UPAds> data) {
        this.loadAds(data, null, null);
    }

    /**
     * 不设listener的方法
     */
    public void setImages(UPAds[] data) {
        // Arrays.asList only wraps the array, but loadAds copies its entries into ads, so later
        // changes to the array do not reach ads.
        if (data != null && data.length > 0) {
            this.loadAds(Arrays.asList(data), null, null);
        }
    }

    public void setOnBannerImageListener(BannerImageListener listener) {
        // upmp 暂无实现接口
    }

    public void setOnBannerClickListener(BannerClickListener<UPAds> listener) {
        this.bannerClickListener = listener;
    }

    /**
     * Positions 1 and itemCount each get one dedicated view, firstView and lastView, which are not
     * pooled. Every other position takes a view from recycledViews or inflates a new one. Image
     * URLs come from getItemAt for the same position, and clicks report toRealPosition(position)
     * together with that item.
     */
    public class BannerPagerAdapter extends LoopPagerAdapter<UPAds> {
        /**
         * Pool of detached views for ordinary positions; destroyItem appends at the tail and
         * instantiateItem takes from the head.
         */
        public LinkedList<View> recycledViews = new LinkedList<>();
        public View firstView, lastView;

        public BannerPagerAdapter(Context context, List<UPAds> list, List<Integer> colors) {
            super(context, list, colors);
            // Both edge views are built up front, so they exist before the pager first asks for
            // position 1 or itemCount.
            initFirstView();
            initLastView();
        }

        /**
         * 以下为无限轮播需要的两个实时view
         */
        public final void initFirstView() {
            firstView = View.inflate(context, R.layout.upmp_view_cell_main_top_image_ad, null);
            UPSmartImageView image = (UPSmartImageView) firstView.findViewById(R.id.iv_view_pager_cell);
            // Clears any previous image before the URL for position 1 is set.
            image.setImage(null);
            image.setImageUrl(getBannerUrl(1));
        }

        public final void initLastView() {
            lastView = View.inflate(context, R.layout.upmp_view_cell_main_top_image_ad, null);
            UPSmartImageView image = (UPSmartImageView) lastView.findViewById(R.id.iv_view_pager_cell);
            image.setImage(null);
            image.setImageUrl(getBannerUrl(itemCount));
        }

        /**
         * Returns null when getItemAt gives no item for the position; instantiateItem treats that
         * as no image to load.
         */
        public final String getBannerUrl(int position) {
            UPAds ad = getItemAt(position);
            if (ad != null) {
                return ad.getBanner();
            }
            return null;
        }

        // 下面三个方法是viewPager的适配器必须实现的方法
        @Override
        public void destroyItem(ViewGroup container, int position, Object arg) {
            View view = (View) arg;
            view.setOnClickListener(null);
            container.removeView(view);
            // Only a view that has left the container and is not at position 1 or itemCount enters
            // the pool. Its drawable is cleared so a reused view does not show the previous ad.
            if (view.getParent() == null && (position != 1 && position != itemCount)) {
                // 首尾两个视图不回收
                UPSmartImageView image = (UPSmartImageView) view.findViewById(R.id.iv_view_pager_cell);
                if (image != null) {
                    image.setImageDrawable(null);
                }
                recycledViews.addLast(view);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            if (position == 1) {
                // Adding a view that still has a parent to another container throws, so a cached
                // edge view that is still attached is dropped and a new one is inflated.
                if (firstView != null && firstView.getParent() != null) {
                    firstView = null;
                }

                if (firstView == null) {
                    initFirstView();
                }

                container.addView(firstView);

                // A new listener is set on each instantiate and captures this position; the
                // callback maps it with toRealPosition.
                firstView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerClickListener listener = bannerClickListener;
                        if (null != listener) {
                            listener.onBannerClick(v, toRealPosition(position), getItemAt(position));
                        }
                    }
                });

                return firstView;
            } else if (position == itemCount) {
                if (lastView != null && lastView.getParent() != null) {
                    lastView = null;
                }

                if (lastView == null) {
                    initLastView();
                }

                container.addView(lastView);

                lastView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerClickListener listener = bannerClickListener;
                        if (null != listener) {
                            listener.onBannerClick(v, toRealPosition(position), getItemAt(position));
                        }
                    }
                });

                return lastView;
            }
            // 普通位置，优先复用已回收的视图
            View view = null;
            // A pooled view that somehow still has a parent is discarded, and a fresh view is
            // inflated below.
            if (recycledViews.size() > 0) {
                view = recycledViews.removeFirst();
                if (view != null && view.getParent() != null) {
                    view = null;
                }
            }

            if (view == null) {
                view = View.inflate(context, R.layout.upmp_view_cell_main_top_image_ad, null);
            }
            container.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerClickListener listener = bannerClickListener;
                    if (null != listener) {
                        listener.onBannerClick(v, toRealPosition(position), getItemAt(position));
                    }
                }
            });

            View layout = view;
            String url = getBannerUrl(position);
            // With no URL the image is left as it was; for a pooled view that is the drawable
            // destroyItem cleared.
            if (url != null) {
                UPSmartImageView image = (UPSmartImageView) layout.findViewById(R.id.iv_view_pager_cell);
                if (image != null) {
                    image.setImageUrl(url);
                }
            }

            return layout;
        }

    }

    public interface BannerImageListener {
    }

    public interface BannerLayoutListener {
    }

    public interface BannerClickListener<T> {
        /**
         * position is the value from toRealPosition, and data is the item for the pager position.
         */
        void onBannerClick(View view, int position, T data);
    }

}
