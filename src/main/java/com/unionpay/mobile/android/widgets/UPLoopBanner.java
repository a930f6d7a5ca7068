/*
 * Feeds a list of ad records into the inherited banner as a looping pager, with one page view per
 * ad image. Callers set the gradient background view and colors, then pass ads to setupBanners,
 * either directly or through setImages. setupBanners copies the ads and builds a BannerAdapter
 * around the copy. The adapter keeps two dedicated views for positions 1 and realCount and pools
 * every other page view for reuse. Taps on any page reach the banner's click listener as it stands
 * at tap time.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.unionpay.mobile.android.adapter.BaseListAdapter;
import com.unionpay.mobile.android.model.gson.UPAds;
import com.unionpay.uppay.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class UPLoopBanner extends UPBanner {

    public Context context;
    /**
     * Filled only by setupBanners, which clears and refills this same list and passes it to each
     * new adapter.
     */
    public List<UPAds> banners;
    /**
     * Passed to setBannerStyle on every setupBanners call, so a change takes effect only at the
     * next setup.
     */
    public int bannerStyle = 1;

    public View gradientBackground;
    /**
     * Read when setupBanners builds the adapter; setGradientBackgroundColors refills this list
     * rather than replacing it.
     */
    public List<Integer> gradientBackgroundColors = new ArrayList<Integer>();
    /**
     * Read inside each page's click handler at tap time, so setting it after setupBanners still
     * works; while null, taps do nothing.
     */
    public BannerClickListener<UPAds> bannerClickListener;

    public UPLoopBanner(Context context) {
        this(context, null);
    }

    public UPLoopBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPLoopBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public final void setupBanners(List<UPAds> banners, BannerImageCallback imageCallback,
                              BannerLoadCallback loadCallback) {
        // Null or empty input returns before anything changes, so the ads and adapter already
        // shown stay in place.
        if (banners == null || banners.size() <= 0) {
            return;
        }
        // The first call allocates the list and later calls reuse it, so the caller's list is
        // copied and later edits to it do not reach the banner.
        if (this.banners == null) {
            this.banners = new ArrayList<UPAds>();
        } else {
            this.banners.clear();
        }
        this.banners.addAll(banners);
        setBannerStyle(bannerStyle);
        // A fresh adapter is built on every setup, taking the current colors and the background
        // view set earlier through setGradientBackground.
        UPLoopBanner.BannerAdapter bannerAdapter = new UPLoopBanner.BannerAdapter(context, this.banners, gradientBackgroundColors);
        setBannerAdapter(bannerAdapter, gradientBackground);
    }

    public void setGradientBackground(View backgroundView) {
        this.gradientBackground = backgroundView;
    }

    public void setGradientBackgroundColors(List<Integer> colors) {
        // A null or empty list is ignored and the previous colors are kept.
        if (colors != null && colors.size() > 0) {
            this.gradientBackgroundColors.clear();
            this.gradientBackgroundColors.addAll(colors);
        }
    }

    public void setImages(List<UPAds> banners) {
        setupBanners(banners, null, null);
    }


    public void setImages(UPAds[] banners) {
        if (banners != null && banners.length > 0) {
            setupBanners(Arrays.asList(banners), null, null);
        }
    }

    public void setOnBannerClickListener(BannerClickListener<UPAds> bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    public void setOnBannerImageListener(BannerImageCallback imageCallback) {
    }

    public interface BannerImageCallback {

    }

    public interface BannerLoadCallback {

    }

    public interface BannerClickListener<T> {
        void onBannerClick(View view, int position, T data);
    }

    /**
     * Pager adapter whose page keys are the page views themselves, as isViewFromObject shows, each
     * holding one UPSmartImageView cell.
     */
    public class BannerAdapter extends BaseListAdapter<UPAds> {

        /**
         * Pool of detached page views; destroyItem adds to the tail and instantiateItem takes from
         * the head.
         */
        public LinkedList<View> recycledViews = new LinkedList<View>();

        public BannerAdapter(Context context, List<UPAds> advertisementContents, List<Integer> colors) {
            super(context, advertisementContents, colors);
            // Runs after the super constructor, so the ad list has already been handed over when
            // both dedicated views load their URLs.
            bindFirstView();
            bindLastView();
        }

        // Positions 1 and realCount keep dedicated views; all other cells are recycled.
        public View firstView;
        public View lastView;

        /**
         * Inflates a new view on each call and clears any image before setting the URL for
         * position 1.
         */
        public final void bindFirstView() {
            firstView = View.inflate(context, R.layout.upmp_view_cell_main_top_image_ad, null);
            final UPSmartImageView cell = (UPSmartImageView) firstView.findViewById(R.id.iv_view_pager_cell);
            cell.setImage(null);
            cell.setImageUrl(getBannerUrl(1));
        }

        public final void bindLastView() {
            lastView = View.inflate(context, R.layout.upmp_view_cell_main_top_image_ad, null);
            final UPSmartImageView cell = (UPSmartImageView) lastView.findViewById(R.id.iv_view_pager_cell);
            cell.setImage(null);
            cell.setImageUrl(getBannerUrl(realCount));
        }

        /**
         * Casts the result of getItem to UPAds and returns its banner URL, or null when there is
         * no record at that position.
         */
        public final String getBannerUrl(final int position) {
            UPAds upAds = (UPAds) getItem(position);
            if (upAds != null) {
                return upAds.getBanner();
            }
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, final int position, Object object) {
            final View cell = (View) object;
            cell.setOnClickListener(null);
            container.removeView(cell);
            // getParent is checked after removeView so that a view still attached elsewhere is not
            // pooled. Positions 1 and realCount are skipped because their views stay in firstView
            // and lastView. Clearing the drawable first keeps a reused cell from showing the old
            // ad until its new URL loads.
            if (cell.getParent() == null && position != 1 && position != realCount) {
                UPSmartImageView image = (UPSmartImageView) cell.findViewById(R.id.iv_view_pager_cell);
                if (image != null) {
                    image.setImageDrawable(null);
                }
                recycledViews.addLast(cell);
            }
        }

        /**
         * Each branch adds the chosen view to the container, attaches a click handler that
         * captures this position, and returns the view as the page key.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final View viewToAdd;
            if (position == 1) {
                // A dedicated view that still has a parent cannot be added again, because
                // ViewGroup.addView rejects a child that already has a parent, so a new one is
                // inflated and bound in its place.
                if (firstView != null && firstView.getParent() != null) {
                    firstView = null;
                }
                if (firstView == null) {
                    bindFirstView();
                }
                container.addView(firstView);
                firstView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getOuter().bannerClickListener != null) {
                            UPLoopBanner.BannerClickListener listener = getOuter().bannerClickListener;
                            // The listener gets the position mapped through toRealPosition,
                            // together with the getItem result for the unmapped adapter position.
                            listener.onBannerClick(v, toRealPosition(position), getItem(position));
                        }
                    }
                });
                return firstView;
            } else if (position == realCount) {
                if (lastView != null && lastView.getParent() != null) {
                    lastView = null;
                }
                if (lastView == null) {
                    bindLastView();
                }
                container.addView(lastView);
                lastView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getOuter().bannerClickListener != null) {
                            UPLoopBanner.BannerClickListener listener = getOuter().bannerClickListener;
                            listener.onBannerClick(v, toRealPosition(position), getItem(position));
                        }
                    }
                });
                return lastView;
            } else {
                View recycledView = null;
                if (recycledViews.size() > 0) {
                    recycledView = recycledViews.removeFirst();
                    // A pooled view that still has a parent is dropped, and a fresh cell is
                    // inflated instead.
                    if (recycledView != null && recycledView.getParent() != null) {
                        recycledView = null;
                    }
                }
                if (recycledView == null) {
                    viewToAdd = View.inflate(context, R.layout.upmp_view_cell_main_top_image_ad, null);
                } else {
                    viewToAdd = recycledView;
                }

                container.addView(viewToAdd);
                viewToAdd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getOuter().bannerClickListener != null) {
                            UPLoopBanner.BannerClickListener listener = getOuter().bannerClickListener;
                            listener.onBannerClick(v, toRealPosition(position), getItem(position));
                        }
                    }
                });
                // With no URL the cell's image is left as it is; a pooled cell was already cleared
                // in destroyItem.
                String url = getBannerUrl(position);
                if (url != null) {
                    UPSmartImageView image = (UPSmartImageView) viewToAdd.findViewById(R.id.iv_view_pager_cell);
                    if (image != null) {
                        image.setImageUrl(url);
                    }
                }
                return viewToAdd;
            }
        }

        final UPLoopBanner getOuter() {
            return UPLoopBanner.this;
        }
    }
}
