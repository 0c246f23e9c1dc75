/*
 * Copies three views from the source into the dialog activity's fields by id. Each description
 * string passed to findRequiredView names the field that the view fills.
 */
package com.velvafen.mobile.android.activity.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActivityRecieveCodeDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityRecieveCodeDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_expend, "field 'viewExpend'");
    target.viewExpend = view;
    view = finder.findRequiredView(source, R.id.llay_group, "field 'viewGroup'");
    target.viewGroup = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_resend, "field 'tvResend'");
    target.tvResend = (TextView) view;
  }

  /**
   * Nulls the same three fields that inject sets, so every field added to inject needs a matching
   * line here.
   */
  public static void reset(ActivityRecieveCodeDialog target) {
    target.viewExpend = null;
    target.viewGroup = null;
    target.tvResend = null;
  }
}
