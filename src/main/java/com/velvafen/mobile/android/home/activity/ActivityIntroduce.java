/*
 * Shows an immersive, swipeable introduction built from two local images and then sends the user
 * to the main screen. onCreate builds one page view per image up front, giving only the last page
 * a details button, and then gives the ViewPager an adapter over that list. The adapter loads a
 * page's image through Glide, with memory and disk caching off, when the page is attached, and
 * clears the bitmap when the page is removed. onDestroy clears every page's image again. The
 * details button and the jump text both start ActivityMain with "from_introduce" and then finish.
 */
package com.velvafen.mobile.android.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.pelbeza.commons.tools.WindowUtils;
import com.pelbeza.commons.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityIntroduce extends ImdadaActivity {
    /**
     * This array sets the page order and count; pageViews is built to the same length and indexed
     * the same way.
     */
    private int[] introduceImages = new int[]{R.drawable.image_introduce1, R.drawable.image_introduce2};
    @BindView
    CirclePageIndicator indicator;
    /**
     * Holds every page for the activity's whole life, and the adapter reuses these views instead
     * of inflating new ones.
     */
    private List<View> pageViews = new ArrayList();
    @BindView
    TextView tvIntroduceJump;
    @BindView
    ViewPager viewpager;

    public static Intent createIntent(Activity c) {
        return new Intent(c, ActivityIntroduce.class);
    }

    @Override
    protected boolean isImmersive() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        WindowUtils.setStatusBarAlpha(this, 0.0f);
        // The title bar may be absent on this screen, so it is fitted only when present.
        if (titleBar != null) {
            WindowUtils.fitStatusBar(this, titleBar.getView());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_introduce;
    }

    @Override
    protected int getNavigationMode() {
        return 0;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pages must exist before the adapter is set, because getCount reads pageViews.
        createPageViews();
        setupViewPager();
    }

    private void createPageViews() {
        for (int i = 0; i < this.introduceImages.length; i++) {
            // only the last page gets the details button
            this.pageViews.add(this.createIntroducePage(i == this.introduceImages.length - 1));
        }
    }

    private void setupViewPager() {
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return ActivityIntroduce.this.pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Positions past the end of the list are ignored, and any failure while clearing
                // is printed rather than thrown.
                if (ActivityIntroduce.this.pageViews != null && position <= ActivityIntroduce.this.pageViews.size() - 1) {
                    try {
                        View view = (View) ActivityIntroduce.this.pageViews.get(position);
                        ImageView ivIntro = (ImageView) view.findViewById(R.id.iv_introduce_pic);
                        // Dropping the bitmap when a page leaves frees its image; instantiateItem
                        // loads it again when the page comes back.
                        ivIntro.setImageBitmap(null);
                        container.removeView(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page that already has a parent is returned as it is, which avoids adding the
                // same view twice (that would throw).
                if (ActivityIntroduce.this.pageViews.get(position) != null && ((View) ActivityIntroduce.this.pageViews.get(position)).getParent() == null) {
                    View page = (View) ActivityIntroduce.this.pageViews.get(position);
                    ImageView ivIntro = (ImageView) page.findViewById(R.id.iv_introduce_pic);
                    // With caching off, each attach decodes the drawable afresh instead of keeping
                    // it in memory.
                    Glide.with(ActivityIntroduce.this.getActivity()).load(ActivityIntroduce.this.introduceImages[position]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivIntro);
                    container.addView(page);
                }

                // The page view itself is the key object, which matches the identity check in
                // isViewFromObject.
                return ActivityIntroduce.this.pageViews.get(position);
            }
        };
        this.viewpager.setAdapter(adapter);
        // With a single page the indicator is never connected to the pager.
        if (this.pageViews.size() > 1) {
            this.indicator.setViewPager(this.viewpager);
        }

    }

    private View createIntroducePage(boolean isLast) {
        // Inflated without a parent; the adapter attaches it later.
        View view = View.inflate(this, R.layout.item_introduce_view, null);
        if (isLast) {
            ImageView ivDetail = (ImageView) view.findViewById(R.id.iv_introduce_details);
            ivDetail.setVisibility(View.VISIBLE);
            ivDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same exit as the jump text in onViewClicked.
                    ActivityMain.startToMain(ActivityIntroduce.this, "from_introduce");
                    ActivityIntroduce.this.finish();
                }
            });
        }

        return view;
    }

    @OnClick
    public void onViewClicked() {
        ActivityMain.startToMain(this, "from_introduce");
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy, and it clears every page's image view whether or not
        // the page is attached.
        if (this.pageViews != null) {
            Iterator<View> iterator = this.pageViews.iterator();

            while (iterator.hasNext()) {
                View view = (View) iterator.next();
                ImageView ivIntro = (ImageView) view.findViewById(R.id.iv_introduce_pic);
                ImageUploader.clear(ivIntro);
                ivIntro.setImageBitmap(null);
            }
        }

    }
}
