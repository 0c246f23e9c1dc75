/*
 * Connects a FragmentResident to its inflated layout through ButterKnife. The constructor looks up
 * each view by resource id, casts it where a type is given, stores it into the fragment's fields
 * and wires two click listeners; unbind reverses this. A layout lacking any of these ids fails
 * during construction, because Utils.findRequiredView throws instead of returning null. Unbind may
 * run once only, since a second call throws.
 */
package com.velvafen.mobile.delivery.resident.home;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.BannerView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentResident_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a repeated call.
   */
  private FragmentResident target;

  /**
   * Kept so unbind can remove the listener, because the fragment holds no field for this view.
   */
  private View startWorkView;

  private View retryView;

  public FragmentResident_ViewBinding(final FragmentResident target, View source) {
    this.target = target;

    // Reused for both clickable views; the quoted description strings name the field or method in
    // the error raised when an id is absent.
    View view;
    target.rvResidentList = Utils.findRequiredViewAsType(source, R.id.rv_resident_list, "field 'rvResidentList'", RecyclerView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_resident, "field 'bannerView'", BannerView.class);
    target.srlResident = Utils.findRequiredViewAsType(source, R.id.srl_resident, "field 'srlResident'", SmartRefreshLayout.class);
    target.layoutWorkStatus = Utils.findRequiredView(source, R.id.layout_work_status, "field 'layoutWorkStatus'");
    target.layoutStartWork = Utils.findRequiredView(source, R.id.layout_start_work, "field 'layoutStartWork'");
    target.layoutNoWork = Utils.findRequiredView(source, R.id.layout_no_work, "field 'layoutNoWork'");
    target.layoutRework = Utils.findRequiredView(source, R.id.layout_rework, "field 'layoutRework'");
    target.layoutRetry = Utils.findRequiredView(source, R.id.layout_retry, "field 'layoutRetry'");
    target.tvWorkTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_title, "field 'tvWorkTitle'", TextView.class);
    target.tvWorkSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_sub_title, "field 'tvWorkSubTitle'", TextView.class);
    target.tvWorkContent = Utils.findRequiredViewAsType(source, R.id.tv_work_content, "field 'tvWorkContent'", TextView.class);
    target.tvNoWorkTitle = Utils.findRequiredViewAsType(source, R.id.tv_no_work_title, "field 'tvNoWorkTitle'", TextView.class);
    target.tvReworkTitle = Utils.findRequiredViewAsType(source, R.id.tv_rework_title, "field 'tvReworkTitle'", TextView.class);
    target.tvReworkSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_rework_sub_title, "field 'tvReworkSubTitle'", TextView.class);
    target.tvReworkContent = Utils.findRequiredViewAsType(source, R.id.tv_rework_content, "field 'tvReworkContent'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.ns_resident, "field 'nestedScrollView'", NestedScrollView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    // Looked up without a type because only a click listener is attached, so any View works.
    view = Utils.findRequiredView(source, R.id.tv_work_start_work, "method 'onStartWorkClick'");
    startWorkView = view;
    // forwards clicks to target.onStartWorkClick()
    view.setOnClickListener(new StartWorkClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_work_status_retry, "method 'onRetry'");
    retryView = view;
    // forwards clicks to target.onRetry()
    view.setOnClickListener(new RetryClickListener(this, target));
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled so the fragment's fields below can still be
    // cleared.
    FragmentResident target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these are nulled, any later use of the views inside the fragment will see null.
    target.rvResidentList = null;
    target.bannerView = null;
    target.srlResident = null;
    target.layoutWorkStatus = null;
    target.layoutStartWork = null;
    target.layoutNoWork = null;
    target.layoutRework = null;
    target.layoutRetry = null;
    target.tvWorkTitle = null;
    target.tvWorkSubTitle = null;
    target.tvWorkContent = null;
    target.tvNoWorkTitle = null;
    target.tvReworkTitle = null;
    target.tvReworkSubTitle = null;
    target.tvReworkContent = null;
    target.nestedScrollView = null;
    target.tabs = null;

    // Clearing the listeners stops later clicks from reaching the fragment once unbound.
    startWorkView.setOnClickListener(null);
    startWorkView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
