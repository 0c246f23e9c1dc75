/*
 * Connects an AreaFetchTaskViewHelper to its layout. The constructor looks up each required view
 * by id, checks its type and assigns it to the helper's matching field, so a missing or mismatched
 * view fails at bind time. The area bar also gets an AreaInfoClickListener built from this binding
 * and the target. unbind reverses this by nulling each field and removing that listener; it may
 * run only once.
 */
package com.velvafen.mobile.android.fragment.task.workbentch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.MyTaskListView;

public class AreaFetchTaskViewHelper_ViewBinding implements Unbinder {
  private AreaFetchTaskViewHelper target;

  /**
   * Kept so unbind can detach the click listener from the same view after target's field has been
   * nulled.
   */
  private View areaInfoView;

  @UiThread
  public AreaFetchTaskViewHelper_ViewBinding(final AreaFetchTaskViewHelper target, View source) {
    this.target = target;

    View view;
    target.layNoticeAlpha = Utils.findRequiredViewAsType(source, R.id.llay_notice_alpha, "field 'layNoticeAlpha'", LinearLayout.class);
    target.tipLL = Utils.findRequiredViewAsType(source, R.id.tip_ll, "field 'tipLL'", LinearLayout.class);
    target.tipTV = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTV'", TextView.class);
    target.tvAreaOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_area_order_count, "field 'tvAreaOrderCount'", TextView.class);
    target.tvAreaSwitch = Utils.findRequiredViewAsType(source, R.id.tv_area_switch, "field 'tvAreaSwitch'", TextView.class);
    target.ivOpenArea = Utils.findRequiredViewAsType(source, R.id.iv_open_area, "field 'ivOpenArea'", ImageView.class);
    // rl_area_info is looked up once as a plain View and reused for the field cast, the click
    // listener and areaInfoView.
    view = Utils.findRequiredView(source, R.id.rl_area_info, "field 'rlAreaInfo' and method 'openAreaInfo'");
    target.rlAreaInfo = Utils.castView(view, R.id.rl_area_info, "field 'rlAreaInfo'", RelativeLayout.class);
    areaInfoView = view;
    view.setOnClickListener(new AreaInfoClickListener(this, target));
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", FrameLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tipBtn = Utils.findRequiredViewAsType(source, R.id.tip_btn, "field 'tipBtn'", Button.class);
    target.tvGoHotMap = Utils.findRequiredViewAsType(source, R.id.tv_go_hot_map, "field 'tvGoHotMap'", TextView.class);
    target.taskListView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'taskListView'", MyTaskListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaFetchTaskViewHelper target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layNoticeAlpha = null;
    target.tipLL = null;
    target.tipTV = null;
    target.tvAreaOrderCount = null;
    target.tvAreaSwitch = null;
    target.ivOpenArea = null;
    target.rlAreaInfo = null;
    target.contentLayout = null;
    target.ivEmpty = null;
    target.tipBtn = null;
    target.tvGoHotMap = null;
    target.taskListView = null;

    // Uses the saved view, not target.rlAreaInfo, because that field was already nulled above.
    areaInfoView.setOnClickListener(null);
    areaInfoView = null;
  }
}
