/*
 * Shows an onboarding pager of two full-screen intro images and then hands off to the main screen.
 * onCreate inflates one page view per drawable in imageResIds, and an anonymous PagerAdapter then
 * serves those same view objects. Each page loads its image through Glide when the ViewPager
 * attaches it, and clears the image when the page is destroyed or the activity ends. Two actions
 * leave the screen, each starting ActivityMain with "from_introduce" and finishing: the jump text,
 * and the detail image that only the last page shows.
 */
package com.velvafen.mobile.android.home.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.utils.ImageUploader;
import com.pelbeza.commons.tools.StatusBarUtils;
import com.pelbeza.commons.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ActivityIntroduce extends ImdadaActivity {

    /**
     * Page views are built once in onCreate, in the same order as imageResIds, so a pager position
     * indexes both lists.
     */
    private List<View> pageViews = new ArrayList<>();
    private int[] imageResIds = new int[]{
            R.drawable.image_introduce1,
            R.drawable.image_introduce2
    };

    @BindView(R.id.vp_banner)
    ViewPager viewpager;
    @BindView(R.id.cpi_banner)
    CirclePageIndicator indicator;
    @BindView(R.id.tv_introduce_jump)
    TextView tvIntroduceJump;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_introduce;
    }

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, ActivityIntroduce.class);
    }

    @Override
    protected void initStatusBar() {
        // The bar is made fully transparent first, so the full-screen images show behind it; a
        // configured statusBarStyle then overrides that alpha.
        StatusBarUtils.setStatusBarAlpha(this, 0.0F);
        if (statusBarStyle != null) {
            StatusBarUtils.setStatusBarAlpha(this, statusBarStyle.getAlpha());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPageViews();
        initViewPager();
    }

    /**
     * Only the last index gets true, so with two images page 0 is plain and page 1 shows the
     * detail button.
     */
    private void initPageViews() {
        for (int i = 0; i < imageResIds.length; i++) {
            pageViews.add(createPageView(i == imageResIds.length - 1));
        }
    }

    private void initViewPager() {
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Identity comparison works because instantiateItem returns the page View itself
                // as the key object.
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (pageViews == null) {
                    return;
                }
                // The size check keeps get() from throwing for a position past the prebuilt list.
                if (position <= pageViews.size() - 1) {
                    try {
                        View view = pageViews.get(position);
                        ImageView pic = view.findViewById(R.id.iv_introduce_pic);
                        // The bitmap is cleared before removal, so an off-screen page does not
                        // keep its decoded image.
                        pic.setImageBitmap(null);
                        container.removeView(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view that still has a parent is not added again, because addView on a view
                // that is already attached throws; the same view is still returned as the key.
                if (pageViews.get(position) != null && pageViews.get(position).getParent() == null) {
                    View view = pageViews.get(position);
                    ImageView pic = view.findViewById(R.id.iv_introduce_pic);
                    // Both caches are skipped, so each image is decoded fresh whenever its page is
                    // attached and is not kept by Glide after it is cleared.
                    Glide.with(getActivity())
                            .load(Integer.valueOf(imageResIds[position]))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(pic);
                    container.addView(view);
                }
                return pageViews.get(position);
            }

        };
        viewpager.setAdapter(pagerAdapter);
        // With a single page no indicator is attached; with the current two drawables it always
        // is.
        if (pageViews.size() <= 1) {
            return;
        }
        indicator.setViewPager(viewpager);
    }

    private View createPageView(boolean isLastItem) {
        // Passing a null root inflates a detached view, which instantiateItem later adds to the
        // pager.
        View view = View.inflate(this, R.layout.item_introduce_view, null);
        if (isLastItem) {
            ImageView imIntroduceDetail = view.findViewById(R.id.iv_introduce_details);
            imIntroduceDetail.setVisibility(View.VISIBLE);
            imIntroduceDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityMain.startToMain(ActivityIntroduce.this, "from_introduce");
                    finish();
                }
            });
        }

        return view;
    }

    @OnClick(R.id.tv_introduce_jump)
    public void onViewClicked() {
        ActivityMain.startToMain(this, "from_introduce");
        finish();
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean hasCustomTitleBar() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageViews != null) {
            for (View view : pageViews) {
                ImageView pic = view.findViewById(R.id.iv_introduce_pic);
                // Every prebuilt page is released here, including pages the pager never
                // instantiated.
                ImageUploader.recycle(pic);
                pic.setImageBitmap(null);
            }
        }
    }
}
