/*
 * Binds the fragment's view fields to views found by id in a source object, and clears them again.
 * inject must run before the fragment touches any of these fields, and every lookup is a required
 * one. The notice-strip view also gets a click listener that calls clickTop. reset nulls each
 * field that inject set.
 */
package com.velvafen.mobile.android.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.BannerView;

public class FragmentTaskRefreshCollapsing$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, FragmentTaskRefreshCollapsing target, Object source) {
    View view;
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.order_vp, "field 'viewPager'");
    target.tabLayout = (TabLayout) finder.findRequiredView(source, R.id.actTabLayout, "field 'tabLayout'");
    target.bannerView = (BannerView) finder.findRequiredView(source, R.id.view_banner, "field 'bannerView'");
    // One lookup serves both the field and the click binding, so the view stored in
    // subsidiesContainer is the same one that receives the listener.
    view = finder.findRequiredView(source, R.id.rlay_notice_top, "field 'subsidiesContainer' and method 'clickTop'");
    target.subsidiesContainer = view;
    view.setOnClickListener(
      new FragmentTaskRefreshCollapsing$$ViewInjector$1(target)
    );
    target.tvSubsidiesDescribe = (TextView) finder.findRequiredView(source, R.id.tv_left, "field 'tvSubsidiesDescribe'");
    target.progressBar = finder.findRequiredView(source, R.id.progress_Layout, "field 'progressBar'");
  }

  public static void reset(FragmentTaskRefreshCollapsing target) {
    target.viewPager = null;
    target.tabLayout = null;
    target.bannerView = null;
    target.subsidiesContainer = null;
    target.tvSubsidiesDescribe = null;
    target.progressBar = null;
  }
}
