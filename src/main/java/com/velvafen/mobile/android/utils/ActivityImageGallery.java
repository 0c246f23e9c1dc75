/*
 * Shows a full-screen, swipeable pager of images described by a GalleryInfo passed as a
 * Serializable extra. Depending on imageType, the pages come from drawable resource ids or from
 * strings given to Glide. Each page is a PhotoView decoded as RGB_565 and zoomed to 1.2 once
 * loaded. The indicator tracks the selected page, and a tap or back press leaves through
 * finishAfterTransition.
 */
package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.view.HackyViewPager;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityImageGallery extends ImdadaActivity {
    private static int pageCounter = 0;
    @BindView(R.id.vp_gallery)
    HackyViewPager vpGallery;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;

    /**
     * Replaced in init by the extra; if that yields null, init returns early with no adapter set.
     */
    private GalleryInfo galleryInfo = new GalleryInfo();
    private GalleryAdapter adapter;

    /**
     * Put as a Serializable extra and read back in init with getSerializable.
     */
    public static Intent createIntent(Activity activity, GalleryInfo galleryInfo) {
        return new Intent(activity, ActivityImageGallery.class).putExtra("galleryInfo", galleryInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_gallery;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        hideToolbar();

        galleryInfo = (GalleryInfo) getIntentExtras().getSerializable("galleryInfo");
        // This path leaves adapter null, and it also skips updateIndicator, which needs the
        // adapter for its count.
        if (galleryInfo == null) return;
        adapter = new GalleryAdapter();
        vpGallery.setAdapter(adapter);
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
        // Called directly because onPageSelected fires only when the page changes, so starting on
        // page 0 would otherwise leave the indicator empty.
        updateIndicator(galleryInfo.listPosition);
        vpGallery.setCurrentItem(galleryInfo.listPosition);
    }

    private void updateIndicator(int position) {
        // Positions start at 0 but the label starts at 1. For example, position 2 of 5 pages reads
        // "3/5".
        tvIndicator.setText((position + 1) + "/" + adapter.getCount());
    }

    @Override
    protected boolean handleBackPressed() {
        ActivityCompat.finishAfterTransition(getActivity());
        return false;
    }

    /**
     * imageType chooses which list the adapter reads: IMAGE_RESOURCE selects imageResourceList of
     * drawable ids, and any other value selects imageList of strings.
     */
    public static class GalleryInfo implements Serializable {
        public static final int IMAGE_RESOURCE = 1;
        private List<String> imageList = new ArrayList<>();
        private List<java.lang.Integer> imageResourceList = new ArrayList<>();

        private int imageType;
        private int listPosition = 0;

        public List<String> getImageList() {
            return this.imageList;
        }

        public GalleryInfo setImageList(List<String> images) {
            // Keeps the given list reference, and like every setter here it returns this so that
            // calls can be chained.
            this.imageList = images;
            return this;
        }

        public GalleryInfo setImageResourceList(List<Integer> images) {
            this.imageResourceList = images;
            return this;
        }

        /**
         * Private, yet GalleryAdapter can call it because nested and inner classes of one
         * top-level class share private access.
         */
        private List<Integer> getImageResourceList() {
            return this.imageResourceList;
        }

        public GalleryInfo setImageType(int type) {
            this.imageType = type;
            return this;
        }

        public int getListPosition() {
            return this.listPosition;
        }

        public boolean isImageResource() {
            return this.imageType == IMAGE_RESOURCE;
        }

        public GalleryInfo setListPosition(int listPosition) {
            this.listPosition = listPosition;
            return this;
        }

        /**
         * Counts only the list chosen by imageType, so the pager never indexes the other list.
         */
        public int getImageSize() {
            if (isImageResource()) return imageResourceList.size();
            return imageList.size();
        }
    }

    /**
     * An inner class, so it reads the activity's galleryInfo and vpGallery directly.
     */
    public class GalleryAdapter extends PagerAdapter {
        public GalleryAdapter() {
        }

        @Override
        public int getCount() {
            return galleryInfo.getImageSize();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated against vpGallery without being attached; container.addView below attaches
            // it.
            PhotoView view = (PhotoView) LayoutInflater.from(getActivity()).inflate(R.layout.activity_large_image, vpGallery, false);
            // The starting 1.2 zoom is applied once the image loads, since setting the bitmap
            // resets the zoom.
            if (galleryInfo.isImageResource()) {
                Glide.with(getActivity()).load(galleryInfo.getImageResourceList().get(position)).asBitmap().
                        format(DecodeFormat.PREFER_RGB_565).into(zoomedTarget(view));
            } else {
                Glide.with(getActivity()).load(galleryInfo.getImageList().get(position)).asBitmap()
                        .format(DecodeFormat.PREFER_RGB_565).into(zoomedTarget(view));
            }
            container.addView(view);
            // A tap goes back, and if onBackPressed throws, the activity finishes instead.
            view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v1) {
                    try {
                        onBackPressed();
                    } catch (Throwable e) {
                        finish();
                    }
                }
            });
            return view;
        }

        private BitmapImageViewTarget zoomedTarget(final PhotoView photoView) {
            return new BitmapImageViewTarget(photoView) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                    photoView.setScale(1.2f);
                }
            };
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the PhotoView returned by instantiateItem, so it is removed directly, and
            // isViewFromObject relies on the same identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
