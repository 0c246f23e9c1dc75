/*
 * Connects OrdinaryTaskViewHelper's fields and click handlers to views found under a source view.
 * The constructor looks up each required view by id, casts it and stores it on the target, and
 * attaches debounced click listeners that call clickTop, onTipBtnClick and
 * clickGoRewardActivities. unbind clears those fields and listeners, and it may be called once.
 */
package com.velvafen.mobile.delivery.immediately.mytask.presenter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.MyTaskListView;

public class OrdinaryTaskViewHelper_ViewBinding implements Unbinder {
  private OrdinaryTaskViewHelper target;

  private View layNoticeClickView;
  private View tipBtnClickView;
  private View rewardClickView;

  /**
   * Every lookup is required: ButterKnife throws if an id is missing or has the wrong type, so the
   * layout must contain all eight views.
   */
  public OrdinaryTaskViewHelper_ViewBinding(final OrdinaryTaskViewHelper target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'listView'", MyTaskListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.llay_notice_alpha, "field 'layNoticeAlpha' and method 'clickTop'");
    target.layNoticeAlpha = Utils.castView(view, R.id.llay_notice_alpha, "field 'layNoticeAlpha'", LinearLayout.class);
    layNoticeClickView = view;
    // A debouncing listener drops rapid repeat clicks before it calls the target's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTop();
      }
    });
    target.tipLL = Utils.findRequiredViewAsType(source, R.id.tip_ll, "field 'tipLL'", LinearLayout.class);
    target.tipTV = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tip_btn, "field 'tipBtn' and method 'onTipBtnClick'");
    target.tipBtn = Utils.castView(view, R.id.tip_btn, "field 'tipBtn'", Button.class);
    tipBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTipBtnClick();
      }
    });
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_reward_activities, "field 'vGoToRewardActivities' and method 'clickGoRewardActivities'");
    target.vGoToRewardActivities = Utils.castView(view, R.id.tv_go_reward_activities, "field 'vGoToRewardActivities'", TextView.class);
    // The clickable views are kept so unbind can detach their listeners.
    rewardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGoRewardActivities();
      }
    });
  }

  @Override
  public void unbind() {
    OrdinaryTaskViewHelper target = this.target;
    // The target is cleared first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.listView = null;
    target.layNoticeAlpha = null;
    target.tipLL = null;
    target.tipTV = null;
    target.tipBtn = null;
    target.ivEmpty = null;
    target.vGoToRewardActivities = null;

    // Detaching the listeners stops clicks after unbind from reaching the old target.
    layNoticeClickView.setOnClickListener(null);
    layNoticeClickView = null;
    tipBtnClickView.setOnClickListener(null);
    tipBtnClickView = null;
    rewardClickView.setOnClickListener(null);
    rewardClickView = null;
  }
}
