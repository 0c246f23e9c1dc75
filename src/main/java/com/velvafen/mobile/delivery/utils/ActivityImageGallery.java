/*
 * Shows a swipeable full-screen gallery of images described by a GalleryInfo passed as a
 * Serializable intent extra, loading either URL strings or drawable resource IDs into zoomable
 * photo views. init reads that extra, uses a ConfigKeys flag and the GalleryInfo to decide whether
 * the close button and page indicator appear, then attaches the pager adapter and jumps to the
 * starting position. Page changes update an "n/total" indicator. Tapping a photo or the close
 * button goes back, and calls finish if that throws. An "isFromSimplifyProcessView" extra switches
 * to a translucent status bar layout.
 */
package com.velvafen.mobile.delivery.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.load.DecodeFormat;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.view.HackyViewPager;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import app.core.click.ClickDebounceUtils;
import app.config.ConfigKeys;
import app.util3.StatusBarUtil;
import app.image.target.ImageRequestBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityImageGallery extends ImdadaActivity {

    @BindView(R.id.vp_gallery)
    public HackyViewPager vpGallery;
    @BindView(R.id.tv_indicator)
    public TextView tvIndicator;

    public static Intent newIntent(Activity activity, GalleryInfo galleryInfo) {
        return new Intent(activity, ActivityImageGallery.class).putExtra("galleryInfo", galleryInfo);
    }

    /**
     * init replaces this with the intent extra, which leaves it null when that extra is missing.
     */
    public GalleryInfo galleryInfo = new GalleryInfo();
    public GalleryPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_gallery;
    }

    @Override
    public boolean isBackBlocked() {
        // Starts the transition-aware finish and returns false to the base class.
        ActivityCompat.finishAfterTransition(getActivity3());
        return false;
    }

    private void onCloseClick(View view) {
        if (ClickDebounceUtils.isFastClick(view)) {
            return;
        }
        try {

            this.onBackPressed();
        } catch (Throwable e) {
            AppLogSender.sendThrowableMonitor("delivery.image_gallery.close_back", e);
            this.finish();
        }
    }

    public final void updateIndicator(int position) {
        if (tvIndicator == null || galleryInfo == null) {
            return;
        }

        // With the config flag off the indicator is always updated. With it on, the indicator is
        // updated only if GalleryInfo asks for it, matching the visibility chosen in init.
        boolean show = !ConfigKeys.isPickupCodeImagePreviewChromeOpen()
                || galleryInfo.isShowIndicator();
        if (!show) {
            return;
        }

        // The position is zero-based, so page 0 of 3 reads "1/3". pagerAdapter must already be
        // set, which init ensures by calling this only after creating it.
        tvIndicator.setText((position + 1) + "/" + pagerAdapter.getCount());
    }

    @Override
    public void onContentReady() {
        if (getExtras2().getBoolean("isFromSimplifyProcessView", false)) {
            StatusBarUtil.setTranslucentStatusBar(this, 0.0F);
            View indicator = this.findViewById(R.id.tv_indicator);
            // Only the top padding is replaced, with the status bar height, so the indicator sits
            // below the translucent status bar while the other sides keep their padding.
            indicator.setPadding(indicator.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(this), indicator.getPaddingRight(), indicator.getPaddingBottom());
        } else {
            super.onContentReady();
        }
    }

    @Override
    public boolean isStatusBarTransparent() {
        return !getExtras2().getBoolean("isFromSimplifyProcessView", false) ? super.isStatusBarTransparent() : true;
    }

    public final void init() {
        hideToolbar();
        // If the extra is missing, galleryInfo becomes null here and the pager never receives an
        // adapter.
        if ((galleryInfo = (GalleryInfo) getExtras2().getSerializable("galleryInfo")) == null)
            return;

        boolean chromeOpen = ConfigKeys.isPickupCodeImagePreviewChromeOpen();
        // With the flag off there is no close button and the indicator is visible. With the flag
        // on both choices come from GalleryInfo, whose defaults hide the button and show the
        // indicator.
        boolean showCloseButton = chromeOpen
                && galleryInfo.isShowCloseButton();
        boolean showIndicator = !chromeOpen
                || galleryInfo.isShowIndicator();

        View closeButton = findViewById(R.id.iv_gallery_close);
        if (closeButton != null) {
            closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
            if (showCloseButton) {
                closeButton.setOnClickListener(this::onCloseClick);
            }
        }

        if (tvIndicator != null) {
            tvIndicator.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
        }

        pagerAdapter = new GalleryPagerAdapter();
        vpGallery.setAdapter(pagerAdapter);
        vpGallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager reports onPageSelected only when the page changes, so a start at page 0 would
        // get no callback. Setting the text directly covers every starting position.
        updateIndicator(galleryInfo.getListPosition());
        vpGallery.setCurrentItem(galleryInfo.getListPosition());

    }

    public static class GalleryInfo implements Serializable {

        /**
         * Only imageType 1 selects imageResourceList. Any other value, including the default 0,
         * uses the URL list.
         */
        public static final int IMAGE_RESOURCE = 1;
        private int imageType;
        /**
         * The setters store the given lists as they are. Because this object travels as a
         * Serializable extra, those lists must be serializable too.
         */
        private List<String> imageList = new ArrayList<>();
        private List<Integer> imageResourceList = new ArrayList<>();
        private int listPosition = 0;
        private boolean showCloseButton = false;
        private boolean showIndicator = true;

        public boolean isImageResource() {
            return imageType == IMAGE_RESOURCE;
        }

        private List<Integer> getImageResourceList() {
            return imageResourceList;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public int getListPosition() {
            return listPosition;
        }

        /**
         * The count comes from whichever list imageType selects, so the other list is ignored even
         * if it is filled.
         */
        public int getImageSize() {
            return isImageResource() ? imageResourceList.size() : imageList.size();
        }


        public GalleryInfo setImageList(List<String> imageList) {
            this.imageList = imageList;
            return this;
        }

        public GalleryInfo setImageType(int imageType) {
            this.imageType = imageType;
            return this;
        }

        public GalleryInfo setListPosition(int listPosition) {
            this.listPosition = listPosition;
            return this;
        }

        public GalleryInfo setImageResourceList(List<Integer> imageResourceList) {
            this.imageResourceList = imageResourceList;
            return this;
        }

        public GalleryInfo setShowCloseButton(boolean showCloseButton) {
            this.showCloseButton = showCloseButton;
            return this;
        }

        public boolean isShowCloseButton() {
            return showCloseButton;
        }

        public GalleryInfo setShowIndicator(boolean showIndicator) {
            this.showIndicator = showIndicator;
            return this;
        }

        public boolean isShowIndicator() {
            return showIndicator;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init uses vpGallery and tvIndicator, so it must run after super.onCreate, by which point
        // those views must be bound.
        init();
    }

    public class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // Each page's key object is its PhotoView, so destroyItem can remove that view
            // directly.
            return v == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // This is reached only after init has set an adapter, which happens only once
            // galleryInfo has been confirmed non-null.
            return getGalleryInfo(ActivityImageGallery.this).getImageSize();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager is passed as parent only for layout parameters, with attach false; the
            // view is added to the container further down.
            final PhotoView photoView = (PhotoView) LayoutInflater.from(getInflateContext(ActivityImageGallery.this)).inflate(R.layout.activity_large_image, vpGallery, false);
            photoView.setScale(1.2f);
            if (galleryInfo.isImageResource()) {
                // The list index is the pager position. RGB_565 uses 2 bytes per pixel instead of
                // 4 for ARGB_8888, which halves decoded memory at the cost of alpha and colour
                // depth.
                new ImageRequestBuilder()
                        .context(getResourceLoadContext(ActivityImageGallery.this))
                        .resource(galleryInfo.getImageResourceList().get(position))
                        .decodeFormat(DecodeFormat.PREFER_RGB_565)
                        .into(photoView);
            } else {
                new ImageRequestBuilder()
                        .context(getUrlLoadContext(ActivityImageGallery.this))
                        .url(galleryInfo.getImageList().get(position))
                        .decodeFormat(DecodeFormat.PREFER_RGB_565)
                        .into(photoView);
            }

            container.addView(photoView);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    try {
                        // This is the same fallback as onCloseClick, but without debouncing or
                        // logging.
                        onBackPressed();
                    } catch (Throwable e) {
                        finish();
                    }
                }
            });
            return photoView;
        }
    }

    /**
     * All three context helpers return the same cast activity and differ only in which call site
     * uses them.
     */
    public static AppCompatActivity getResourceLoadContext(ActivityImageGallery imageGallery) {
        return (AppCompatActivity) imageGallery.getActivity3();
    }

    public static AppCompatActivity getUrlLoadContext(ActivityImageGallery imageGallery) {
        return (AppCompatActivity) imageGallery.getActivity3();
    }

    public static AppCompatActivity getInflateContext(ActivityImageGallery imageGallery) {
        return (AppCompatActivity) imageGallery.getActivity3();
    }

    public static void selectPage(ActivityImageGallery imageGallery, int position) {
        imageGallery.updateIndicator(position);
    }

    public static ActivityImageGallery.GalleryInfo getGalleryInfo(
            ActivityImageGallery imageGallery) {
        return imageGallery.galleryInfo;
    }

}
