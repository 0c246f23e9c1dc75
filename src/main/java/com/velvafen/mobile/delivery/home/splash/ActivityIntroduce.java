/*
 * Shows an onboarding pager with one page per entry of the parallel background, title and
 * description resource arrays, then leaves for the main screen. onCreate builds the page views in
 * initView and only then installs the adapter in initPager, because the adapter's count reads the
 * views list. Page changes, the skip text and the details text on the last page each send a
 * real-time log event carrying the 1-based page number. Both exits go through jumpToMain, which
 * finishes this activity once navigation arrives, and onDestroy releases every page's background
 * image.
 */
package com.velvafen.mobile.delivery.home.splash;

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

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.pelbeza.commons.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import app.core.click.ClickDebounceUtils;
import app.route.interceptor.RedirectNavigationCallback;
import app.common.permission.ImageUploadUtils;
import app.util3.EventParams;
import app.util3.StatusBarUtil;
import app.image.target.ImageRequestBuilder;

/**
 * 引导页
 */
@Route(path = "/activity/introduce")
public class ActivityIntroduce extends ImdadaActivity {

    @BindView(R.id.vp_banner)
    public ViewPager viewpager;
    @BindView(R.id.cpi_banner)
    public CirclePageIndicator indicator;
    @BindView(R.id.tv_introduce_jump)
    public TextView tvIntroduceJump;
    /**
     * 1-based page number sent with every log event. It starts at 1 for the first page, which is
     * on screen before any page change.
     */
    public int currentPage = 1;
    public List<View> views = new ArrayList<>();
    /**
     * The three arrays are indexed by page position and must have the same length. bgIds also sets
     * how many pages initView creates.
     */
    public int[] bgIds = new int[]{R.drawable.image_introduce_bg1, R.drawable.image_introduce_bg2, R.drawable.image_introduce_bg3};
    public int[] titleIds = new int[]{R.string.splash_introduce_title1, R.string.splash_introduce_title2, R.string.splash_introduce_title3};
    public int[] descIds = new int[]{R.string.splash_introduce_desc1, R.string.splash_introduce_desc2, R.string.splash_introduce_desc3};

    @Override
    public int getLayoutId() {
        return R.layout.activity_introduce;
    }

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    /**
     * Only the last page gets the details text, made visible and given a click handler. Other
     * pages return the bare inflated layout.
     */
    public final View createItemView(boolean last) {
        View view = View.inflate(this, R.layout.item_introduce_view, null);
        if (last) {
            TextView textView = view.findViewById(R.id.tv_introduce_details);
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View onClickView) {
                    // Rapid repeated taps are dropped before any logging or navigation happens.
                    if (ClickDebounceUtils.isFastClick(onClickView)) {
                        return;
                    }
                    AppLogSender.setRealTimeLog(String.valueOf(1006052),
                            EventParams.of("page", currentPage).getParams());
                    jumpToMain();
                }
            });
        }
        return view;
    }

    /**
     * The route carries CLEAR_TOP. finish is called only from onArrival, so this activity stays
     * open until navigation reports arrival.
     */
    public final void jumpToMain() {
        ARouter.getInstance()
                .build("/main/activity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this, new RedirectNavigationCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        super.onArrival(postcard);
                        finish();
                    }
                });
    }

    public final void initPager() {
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Views are created once and kept. A view is added to the container and loaded
                // only when it has no parent, because destroyItem never removes it, so a page that
                // comes back into range is reused as it is.
                if (views.get(position) != null) {
                    if (views.get(position).getParent() == null) {
                        View parent = views.get(position);
                        ImageView img = parent.findViewById(R.id.iv_introduce_pic_bg);
                        // The background ImageView is kept as the view's tag so onDestroy can
                        // reach it without another lookup.
                        parent.setTag(img);
                        TextView tvTitle = parent.findViewById(R.id.tv_introduce_title);
                        TextView tvDesc = parent.findViewById(R.id.tv_introduce_desc);
                        tvTitle.setText(titleIds[position]);
                        tvDesc.setText(descIds[position]);
                        // The background loads with memory and disk caching turned off, so each
                        // image is decoded fresh and not kept in either cache.
                        new ImageRequestBuilder()
                                .context(getActivity())
                                .resource(bgIds[position])
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(img);
                        container.addView(parent);
                    }
                }
                return views.get(position);
            }

            // Pages are never removed from the container, which is why instantiateItem checks for
            // an existing parent first.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // The indicator is attached only when there are at least two pages.
        if (views.size() <= 1) {
            return;
        }
        indicator.setViewPager(viewpager);
    }

    @Override
    public void onContentReady() {
        // The status bar is made translucent with zero alpha. Padding for its height is added to
        // the toolbar only when a toolbar helper exists.
        StatusBarUtil.setTranslucentStatusBar(this, 0.0F);
        if (toolbarHelper != null) {
            StatusBarUtil.addStatusBarHeightPadding(this, toolbarHelper.getToolbar());
        }
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    public final void initView() {
        for (int i = 0; i < bgIds.length; i++) {
            // Passes true only for the final index, so of three backgrounds only the third page
            // shows the details text.
            views.add(createItemView(i == bgIds.length - 1));
        }
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager positions start at 0, so adding 1 keeps currentPage 1-based. For
                // example, position 2 logs page 3.
                currentPage = position + 1;
                AppLogSender.setRealTimeLog(String.valueOf(1006050),
                        EventParams.of("page", currentPage).getParams());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initPager so the adapter sees every page the first time it
        // counts them.
        super.onCreate(savedInstanceState);
        initView();
        initPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (views != null) {
            for (View view : views) {
                // Pages that were never instantiated have no tag. For those, the image view is
                // looked up directly before its drawable is released and its bitmap cleared.
                ImageView img = (ImageView) view.getTag();
                if (img == null) {
                    img = view.findViewById(R.id.iv_introduce_pic_bg);
                }
                ImageUploadUtils.releaseDrawable(img);
                img.setImageBitmap(null);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // An empty Bundle is passed up in place of the saved state, so no saved view state is
        // restored.
        super.onRestoreInstanceState(new Bundle());
    }

    /**
     * The skip text logs its own event with the current page, then navigates the same way as the
     * details text.
     */
    @OnClick(R.id.tv_introduce_jump)
    public void onViewClicked() {
        AppLogSender.setRealTimeLog(String.valueOf(1006051),
                EventParams.of("page", currentPage).getParams());
        jumpToMain();
    }
}
