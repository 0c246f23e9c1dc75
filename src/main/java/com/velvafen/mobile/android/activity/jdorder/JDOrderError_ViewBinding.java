/*
 * ButterKnife binding for JDOrderError. The constructor finds four views in the source view,
 * stores them in the activity's fields, and attaches the list item listener and the submit click
 * listener. The one-argument constructor uses the window's decor view as the source. unbind clears
 * all of this.
 */
package com.velvafen.mobile.android.activity.jdorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class JDOrderError_ViewBinding implements Unbinder {
  private JDOrderError target;

  private View errorsLvView;

  private View submitBtnView;

  @UiThread
  public JDOrderError_ViewBinding(JDOrderError target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JDOrderError_ViewBinding(final JDOrderError target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.errors_lv, "field 'errorsLv' and method 'onItemClick'");
    target.errorsLv = Utils.castView(view, R.id.errors_lv, "field 'errorsLv'", ListView.class);
    // The raw views are kept so that unbind can detach their listeners after the target's fields
    // are cleared.
    errorsLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new JDOrderError_ViewBinding$1(this, target));
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.submit_btn, "field 'btnSubmit'", Button.class);
    submitBtnView = view;
    view.setOnClickListener(new JDOrderError_ViewBinding$2(this, target));
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vMsg = Utils.findRequiredView(source, R.id.tv_msg, "field 'vMsg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    JDOrderError target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorsLv = null;
    target.btnSubmit = null;
    target.tvTitle = null;
    target.vMsg = null;

    ((AdapterView<?>) errorsLvView).setOnItemClickListener(null);
    errorsLvView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
