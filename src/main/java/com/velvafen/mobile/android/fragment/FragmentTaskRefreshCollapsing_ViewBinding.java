package com.velvafen.mobile.android.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.BannerView;

/**
 * Written by hand from FragmentTaskRefreshCollapsing$$ViewInjector (ButterKnife 6), which the served
 * ButterKnife 10 does not read: binds the pager, its tabs, the banner, the allowance notice (whose
 * tap goes to clickTop()) and the progress layout.
 */
public class FragmentTaskRefreshCollapsing_ViewBinding implements Unbinder {
    private FragmentTaskRefreshCollapsing target;
    private View noticeView;

    public FragmentTaskRefreshCollapsing_ViewBinding(final FragmentTaskRefreshCollapsing target, View source) {
        this.target = target;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.order_vp, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.actTabLayout, "field 'tabLayout'", TabLayout.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.view_banner, "field 'bannerView'", BannerView.class);
        noticeView = Utils.findRequiredView(source, R.id.rlay_notice_top, "field 'subsidiesContainer' and method 'clickTop'");
        target.subsidiesContainer = noticeView;
        noticeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTop();
            }
        });
        target.tvSubsidiesDescribe = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvSubsidiesDescribe'", TextView.class);
        target.progressBar = Utils.findRequiredView(source, R.id.progress_Layout, "field 'progressBar'");
    }

    @Override
    public void unbind() {
        FragmentTaskRefreshCollapsing target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.bannerView = null;
        target.subsidiesContainer = null;
        target.tvSubsidiesDescribe = null;
        target.progressBar = null;
        noticeView.setOnClickListener(null);
        noticeView = null;
    }
}
