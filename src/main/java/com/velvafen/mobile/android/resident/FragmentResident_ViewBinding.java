/*
 * Connects FragmentResident's ButterKnife fields to the views of its layout and wires the action
 * text's click to onResidentActionClick. The constructor finds each view by id in the given root,
 * checks its type, stores it in the fragment and keeps the action view so that its listener can be
 * removed later. unbind clears those fields and the listener and may run only once per binding.
 */
package com.velvafen.mobile.android.resident;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.BannerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentResident_ViewBinding implements Unbinder {
  private FragmentResident target;

  private View tvResidentActionView;

  @UiThread
  public FragmentResident_ViewBinding(final FragmentResident target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception naming the field when the id is missing or the view
    // has another type.
    target.rvResidentList = Utils.findRequiredViewAsType(source, R.id.rv_resident_list, "field 'rvResidentList'", RecyclerView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_resident, "field 'bannerView'", BannerView.class);
    target.vResident = Utils.findRequiredView(source, R.id.ll_resident, "field 'vResident'");
    target.tvResidentRemind = Utils.findRequiredViewAsType(source, R.id.tv_resident_remind, "field 'tvResidentRemind'", TextView.class);
    // One lookup serves both the field and the click binding; the view is also kept so that unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_resident_action, "field 'tvResidentAction' and method 'onResidentActionClick'");
    target.tvResidentAction = Utils.castView(view, R.id.tv_resident_action, "field 'tvResidentAction'", TextView.class);
    tvResidentActionView = view;
    // ButterKnife's debouncing listener ignores further clicks until its reset has run on the main
    // thread, so a fast double tap calls onResidentActionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResidentActionClick();
      }
    });
    target.srlResident = Utils.findRequiredViewAsType(source, R.id.srl_resident, "field 'srlResident'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentResident target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvResidentList = null;
    target.bannerView = null;
    target.vResident = null;
    target.tvResidentRemind = null;
    target.tvResidentAction = null;
    target.srlResident = null;

    tvResidentActionView.setOnClickListener(null);
    tvResidentActionView = null;
  }
}
