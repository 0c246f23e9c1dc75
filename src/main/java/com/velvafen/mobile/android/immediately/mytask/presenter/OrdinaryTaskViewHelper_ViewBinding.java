/*
 * Connects OrdinaryTaskViewHelper's bound fields and click handlers to the views under a given
 * root, and clears them again on unbind. The constructor looks up each view by id, failing with
 * the quoted field description if it is missing or of the wrong type. It attaches debouncing
 * listeners that call clickTop, onTipBtnClick and clickGoRewardActivities. The three clickable
 * views are kept so unbind can detach their listeners, and unbind works only once.
 */
package com.velvafen.mobile.android.immediately.mytask.presenter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.MyTaskListView;

public class OrdinaryTaskViewHelper_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind and serves as the marker that bindings are cleared.
   */
  private OrdinaryTaskViewHelper target;

  private View layNoticeView;

  private View tipBtnView;

  private View rewardView;

  @UiThread
  public OrdinaryTaskViewHelper_ViewBinding(final OrdinaryTaskViewHelper target, View view) {
    this.target = target;

    target.contentLayout = Utils.findRequiredView(view, R.id.contentLayout, "field 'contentLayout'");
    target.listView = Utils.findRequiredViewAsType(view, R.id.task_pull_list, "field 'listView'", MyTaskListView.class);
    View noticeView;
    noticeView = Utils.findRequiredView(view, R.id.llay_notice_alpha, "field 'layNoticeAlpha' and method 'clickTop'");
    target.layNoticeAlpha = Utils.castView(noticeView, R.id.llay_notice_alpha, "field 'layNoticeAlpha'", LinearLayout.class);
    this.layNoticeView = noticeView;
    // The listener is debouncing, so a rapid second tap does not call clickTop twice.
    noticeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickTop();
      }
    });
    target.tipLL = Utils.findRequiredViewAsType(view, R.id.tip_ll, "field 'tipLL'", LinearLayout.class);
    target.tipTV = Utils.findRequiredViewAsType(view, R.id.tip_tv, "field 'tipTV'", TextView.class);
    View tipButton;
    tipButton = Utils.findRequiredView(view, R.id.tip_btn, "field 'tipBtn' and method 'onTipBtnClick'");
    target.tipBtn = Utils.castView(tipButton, R.id.tip_btn, "field 'tipBtn'", Button.class);
    this.tipBtnView = tipButton;
    tipButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTipBtnClick();
      }
    });
    target.ivEmpty = Utils.findRequiredViewAsType(view, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    View rewardButton;
    // This view is kept as a plain View, so no castView step is needed for its field.
    rewardButton = Utils.findRequiredView(view, R.id.tv_go_reward_activities, "field 'vGoToRewardActivities' and method 'clickGoRewardActivities'");
    target.vGoToRewardActivities = rewardButton;
    this.rewardView = rewardButton;
    rewardButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickGoRewardActivities();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdinaryTaskViewHelper target = this.target;
    // A second unbind throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields makes later helper calls see unbound views. Only showLocationFailed and
    // the listView-checking methods guard against that.
    target.contentLayout = null;
    target.listView = null;
    target.layNoticeAlpha = null;
    target.tipLL = null;
    target.tipTV = null;
    target.tipBtn = null;
    target.ivEmpty = null;
    target.vGoToRewardActivities = null;

    // Removing the listeners stops the views from holding a reference back to the helper.
    layNoticeView.setOnClickListener(null);
    layNoticeView = null;
    tipBtnView.setOnClickListener(null);
    tipBtnView = null;
    rewardView.setOnClickListener(null);
    rewardView = null;
  }
}
