/*
 * Shows a swipeable full-screen pager of photos with a "current/total" indicator, opened with a
 * GalleryInfo passed as an intent extra. createIntent stores the GalleryInfo under "galleryInfo",
 * and onCreate reads it back, installs the GalleryAdapter and jumps to the requested start page.
 * The adapter and the indicator both take the page count from that GalleryInfo, whose image type
 * picks which of its two lists is used. Tapping a photo leaves the gallery.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    private static int counter = 0;
    private GalleryAdapter adapter;
    private GalleryInfo galleryInfo = new GalleryInfo();

    @BindView(R.id.vp_gallery) HackyViewPager vpGallery;
    @BindView(R.id.tv_indicator) TextView tvIndicator;

    public static Intent createIntent(Activity activity, GalleryInfo galleryInfo){
        Intent intent = new Intent(activity, ActivityImageGallery.class);
        intent.putExtra("galleryInfo", galleryInfo);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_gallery;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGallery();
    }

    private void initGallery() {
        hideToolbar();
        // A launch without that extra yields null and returns here, before any adapter is set on
        // the pager.
        galleryInfo = (GalleryInfo) getIntentExtras().getSerializable("galleryInfo");
        if (galleryInfo == null) {
            return;
        }
        adapter = new GalleryAdapter();
        vpGallery.setAdapter(adapter);
        // Only page selection is handled: each swipe rewrites the indicator, so selecting page
        // index 2 of 5 shows "3/5".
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

        // Called directly because setCurrentItem does not report a page that is already current,
        // such as a start position of 0.
        updateIndicator(galleryInfo.getListPosition());
        vpGallery.setCurrentItem(galleryInfo.getListPosition());
    }

    private void updateIndicator(int currentPos) {
        tvIndicator.setText((currentPos + 1) + "/" + adapter.getCount());
    }

    @Override protected boolean handleBackPressed() {
        // finishAfterTransition plays any shared-element return transition before finishing, and
        // falls back to a plain finish where transitions are unavailable.
        ActivityCompat.finishAfterTransition(getActivity());
        return false;
    }

    public class GalleryAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return galleryInfo.getImageSize();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated against the pager so it gets layout params, but not attached, because
            // container.addView attaches it below.
            PhotoView view = (PhotoView) LayoutInflater.from(getActivity()).inflate(R.layout.activity_large_image, vpGallery, false);
            // Starts slightly zoomed in, at 1.2 times, applied once the image loads, since
            // setting the bitmap resets the zoom.
            if (galleryInfo.isImageResource()) {
                // RGB_565 decoding uses two bytes per pixel instead of four, which halves bitmap
                // memory at the cost of alpha and some colour depth.
                Glide.with(getActivity())
                        .load(galleryInfo.getImageResourceList().get(position))
                        .asBitmap()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(zoomedTarget(view));
            } else {
                // The same position indexes whichever list getCount counted, so the type decides
                // both the count and the source.
                Glide.with(getActivity())
                        .load(galleryInfo.getImageList().get(position))
                        .asBitmap()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(zoomedTarget(view));
            }
            container.addView(view);

            view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                // If going back throws, the activity is finished directly, so a tap always leaves
                // the gallery.
                @Override public void onViewTap(View view, float x, float y) {
                    try {
                        ActivityImageGallery.this.onBackPressed();
                    } catch (Throwable e) {
                        ActivityImageGallery.this.finish();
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
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the page view itself as its key.
            return view == object;
        }
    }

    /**
     * Carries the image list, the start page and the type to the gallery; the setters return this
     * so calls can chain, as in setListPosition(2).setImageList(urls).
     */
    public static class GalleryInfo implements Serializable{
        public static final int IMAGE_RESOURCE = 1;

        private List<String> imageList = new ArrayList<>();
        private int listPosition = 0;
        private List<Integer> imageResourceList = new ArrayList<>();
        /**
         * Defaults to 0, so the string list is used unless setImageType(IMAGE_RESOURCE) is called.
         */
        private int imageType;

        public List<String> getImageList() {
            return imageList;
        }

        public GalleryInfo setImageList(List<String> imageList) {
            this.imageList = imageList;
            return this;
        }

        public GalleryInfo setImageResourceList(List<Integer> imageResourceList) {
            this.imageResourceList = imageResourceList;
            return this;
        }

        private List<Integer> getImageResourceList() {
            return imageResourceList;
        }

        public GalleryInfo setImageType(int imageType) {
            this.imageType = imageType;
            return this;
        }

        public int getListPosition() {
            return listPosition;
        }

        public boolean isImageResource(){
            return imageType == IMAGE_RESOURCE;
        }

        public GalleryInfo setListPosition(int listPosition) {
            this.listPosition = listPosition;
            return this;
        }

        public int getImageSize(){
            // Counts only the list the type selects; for example, three resource ids with the
            // default type give a count of 0.
            return isImageResource() ? imageResourceList.size() : imageList.size();
        }
    }
}
