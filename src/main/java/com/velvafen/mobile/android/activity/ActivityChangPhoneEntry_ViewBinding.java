/*
 * Connects ActivityChangPhoneEntry's layout to its code. The constructor looks up the two
 * TextViews by id and sets a click listener on btnChangePhone that leads to onChangePhoneClick.
 * unbind undoes all of this exactly once.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityChangPhoneEntry_ViewBinding implements Unbinder {
  private ActivityChangPhoneEntry target;

  /**
   * The button is not a field of the activity, so it is kept here only so that unbind can remove
   * its listener.
   */
  private View btnChangePhoneView;

  @UiThread
  public ActivityChangPhoneEntry_ViewBinding(ActivityChangPhoneEntry target, View source) {
    this.target = target;

    View view;
    target.txtCurPhone = Utils.findRequiredViewAsType(source, R.id.txtCurPhone, "field 'txtCurPhone'", TextView.class);
    target.txtChangePhoneNotice = Utils.findRequiredViewAsType(source, R.id.txtChangePhoneNotice, "field 'txtChangePhoneNotice'", TextView.class);
    // The string names the handler in the error that is raised when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.btnChangePhone, "method 'onChangePhoneClick'");
    btnChangePhoneView = view;
    view.setOnClickListener(new ChangPhoneEntryClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityChangPhoneEntry target = this.target;
    // A second unbind fails here because target is set to null on the next line during the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCurPhone = null;
    target.txtChangePhoneNotice = null;

    // The listener holds the activity, so it is cleared before the view reference is dropped.
    btnChangePhoneView.setOnClickListener(null);
    btnChangePhoneView = null;
  }
}
