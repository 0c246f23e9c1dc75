/*
 * Binds an order-detail activity's views. inject looks up each required view by resource id in
 * source through the finder, casts it to the field's type, and stores it on the target. It also
 * attaches click listeners to four views, and those listeners forward to the activity's handlers.
 * reset nulls the same eleven fields, so the activity stops referencing those views. inject must
 * run before any code reads these fields, and before the handlers can be reached by clicks.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActivityOrderDetailV2$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, ActivityOrderDetailV2 target, Object source)
  {
    // findRequiredView fails when the id is absent from source. The description string names the
    // field and handler, so that failure can be traced to them.
    View bottomLeftView = finder.findRequiredView(source, R.id.bottom_left_fl, "field 'bottomLeftFL' and method 'clickBottomLeft'");
    // The cast throws ClassCastException if the view under this id is not a FrameLayout.
    target.bottomLeftFL = ((FrameLayout)bottomLeftView);
    // Each listener keeps a reference to target, so clicks reach the activity that was injected
    // here.
    bottomLeftView.setOnClickListener(new ActivityOrderDetailV2$$ViewInjector$1(target));
    View bottomRightView = finder.findRequiredView(source, R.id.bottom_right_fl, "field 'bottomRightFL' and method 'clickBottomRight'");
    target.bottomRightFL = ((FrameLayout)bottomRightView);
    bottomRightView.setOnClickListener(new ActivityOrderDetailV2$$ViewInjector$2(target));
    target.bottomLeftTV = ((TextView)finder.findRequiredView(source, R.id.bottom_left_tv, "field 'bottomLeftTV'"));
    target.bottomRightTV = ((TextView)finder.findRequiredView(source, R.id.bottom_right_tv, "field 'bottomRightTV'"));
    // dividerView is declared as a plain View, so no cast is needed.
    target.dividerView = finder.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
    target.tvNotice = ((TextView)finder.findRequiredView(source, R.id.tv_notice, "field 'tvNotice'"));
    target.bottomLL = ((LinearLayout)finder.findRequiredView(source, R.id.bottom_ll, "field 'bottomLL'"));
    View callPhoneView = finder.findRequiredView(source, R.id.bottom_call_phone_fl, "field 'callPhoneLl' and method 'clickBottomCallPhone'");
    target.callPhoneLl = ((FrameLayout)callPhoneView);
    callPhoneView.setOnClickListener(new ActivityOrderDetailV2$$ViewInjector$3(target));
    target.callPhoneTv = ((TextView)finder.findRequiredView(source, R.id.bottom_call_phone_tv, "field 'callPhoneTv'"));
    View pickComplainView = finder.findRequiredView(source, R.id.llay_pick_complain_jd, "field 'viewPickComplainJd' and method 'onPickComplain'");
    // viewPickComplainJd is also a plain View, stored without a cast, unlike the other three
    // clickable views.
    target.viewPickComplainJd = pickComplainView;
    pickComplainView.setOnClickListener(new ActivityOrderDetailV2$$ViewInjector$4(target));
    target.txtCommentNotice = ((TextView)finder.findRequiredView(source, R.id.txtCommentNotice, "field 'txtCommentNotice'"));
  }

  /**
   * Only the activity's field references are cleared here. The click listeners set by inject stay
   * attached to the views.
   */
  public static void reset(ActivityOrderDetailV2 target)
  {
    target.bottomLeftFL = null;
    target.bottomRightFL = null;
    target.bottomLeftTV = null;
    target.bottomRightTV = null;
    target.dividerView = null;
    target.tvNotice = null;
    target.bottomLL = null;
    target.callPhoneLl = null;
    target.callPhoneTv = null;
    target.viewPickComplainJd = null;
    target.txtCommentNotice = null;
  }
}
