/*
 * Binds only edtTestCall of ActivityTestCall, from the window's decor view or a given root, and
 * fails at construction if that view is missing or not an EditText; unbind clears the field and
 * throws if the binding was already cleared.
 */
package com.velvafen.mobile.android.voip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityTestCall_ViewBinding implements Unbinder {
  private ActivityTestCall target;

  @UiThread
  public ActivityTestCall_ViewBinding(ActivityTestCall target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityTestCall_ViewBinding(ActivityTestCall target, View source) {
    this.target = target;

    target.edtTestCall = Utils.findRequiredViewAsType(source, R.id.edt_test_call, "field 'edtTestCall'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTestCall target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtTestCall = null;
  }
}
