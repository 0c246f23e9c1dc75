/*
 * Binds the views of an ActivityParcelCode layout to the activity's fields and routes their events
 * to it. Typing in the finish EditText calls afterTextChanged, and a click on the input
 * LinearLayout calls onInputClick. The constructor looks up each view under the source and throws
 * if a view is missing or has the wrong type. The binding keeps both event views and the watcher
 * so that unbind can detach the listeners and clear the fields, and unbind may run only once.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityParcelCode_ViewBinding implements Unbinder {
  private ActivityParcelCode target;

  /**
   * Kept so unbind can reach the views whose listeners it removes, since the activity's own fields
   * are nulled first.
   */
  private View etParcelCodeFinishView;
  private TextWatcher etParcelCodeFinishTextWatcher;
  private View llParcelCodeInputView;

  @UiThread
  public ActivityParcelCode_ViewBinding(ActivityParcelCode target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityParcelCode_ViewBinding(final ActivityParcelCode target, View source) {
    this.target = target;

    View view;
    // The description string is what the failure message names if the id is not found.
    view = Utils.findRequiredView(source, R.id.et_parcel_code_finish, "field 'etParcelCodeFinish' and method 'afterTextChanged'");
    target.etParcelCodeFinish = Utils.castView(view, R.id.et_parcel_code_finish, "field 'etParcelCodeFinish'", EditText.class);
    etParcelCodeFinishView = view;
    // Only afterTextChanged forwards to the activity; the other two callbacks do nothing.
    etParcelCodeFinishTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etParcelCodeFinishTextWatcher);
    target.tvParcelCodePrompt = Utils.findRequiredViewAsType(source, R.id.tv_parcel_code_prompt, "field 'tvParcelCodePrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_parcel_code_input, "field 'llParcelCodeInput' and method 'onInputClick'");
    target.llParcelCodeInput = Utils.castView(view, R.id.ll_parcel_code_input, "field 'llParcelCodeInput'", LinearLayout.class);
    llParcelCodeInputView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not call
    // onInputClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputClick();
      }
    });
    // Bound as a plain View, so no type cast or check is made for the root.
    target.vParcelCodeRoot = Utils.findRequiredView(source, R.id.ll_parcel_code_root, "field 'vParcelCodeRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityParcelCode target = this.target;
    // A second unbind call throws here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etParcelCodeFinish = null;
    target.tvParcelCodePrompt = null;
    target.llParcelCodeInput = null;
    target.vParcelCodeRoot = null;

    ((TextView) etParcelCodeFinishView).removeTextChangedListener(etParcelCodeFinishTextWatcher);
    // The watcher is removed before the reference is dropped, so later text changes no longer
    // reach the activity.
    etParcelCodeFinishTextWatcher = null;
    etParcelCodeFinishView = null;
    // Clearing the click listener releases the anonymous listener, which holds the target captured
    // in the constructor.
    llParcelCodeInputView.setOnClickListener(null);
    llParcelCodeInputView = null;
  }
}
