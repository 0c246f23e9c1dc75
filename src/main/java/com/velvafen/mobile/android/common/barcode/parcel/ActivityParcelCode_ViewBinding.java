package com.velvafen.mobile.android.common.barcode.parcel;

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

/**
 * Connects ActivityParcelCode to its layout. The constructor sets four fields from required views,
 * adds a text watcher that forwards to afterTextChanged, and routes debounced clicks on the input
 * row to onInputClick. unbind clears those fields and detaches the watcher and the click listener,
 * using the views it kept for that purpose.
 */
public class ActivityParcelCode_ViewBinding implements Unbinder {
  private ActivityParcelCode target;

  /**
   * The code field and its watcher are kept so unbind can remove this exact watcher instance from
   * the same view.
   */
  private View parcelCodeFinishView;

  private TextWatcher parcelCodeFinishWatcher;

  private View parcelCodeInputView;

  @UiThread
  public ActivityParcelCode_ViewBinding(final ActivityParcelCode target, View source) {
    this.target = target;

    View view;
    // The found view is stored in view before the cast, so the watcher below is attached to the
    // same object. A view that is not an EditText fails the cast here.
    target.etParcelCodeFinish = Utils.castView(view = Utils.findRequiredView(source, R.id.et_parcel_code_finish, "field 'etParcelCodeFinish' and method 'afterTextChanged'"), R.id.et_parcel_code_finish, "field 'etParcelCodeFinish'", EditText.class);
    parcelCodeFinishView = view;
    // Only afterTextChanged forwards to the activity. The other two callbacks are empty, so the
    // activity sees the text only once each change is complete.
    parcelCodeFinishWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(parcelCodeFinishWatcher);
    target.tvParcelCodePrompt = Utils.findRequiredViewAsType(source, R.id.tv_parcel_code_prompt, "field 'tvParcelCodePrompt'", TextView.class);
    // view is reused here, so the click listener goes on the input row and not on the code field.
    target.llParcelCodeInput = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_parcel_code_input, "field 'llParcelCodeInput' and method 'onInputClick'"), R.id.ll_parcel_code_input, "field 'llParcelCodeInput'", LinearLayout.class);
    parcelCodeInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputClick();
      }
    });
    // The root is bound as a plain View, and no cast is needed.
    target.vParcelCodeRoot = Utils.findRequiredView(source, R.id.ll_parcel_code_root, "field 'vParcelCodeRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityParcelCode target = this.target;
    // A second unbind call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etParcelCodeFinish = null;
    target.tvParcelCodePrompt = null;
    target.llParcelCodeInput = null;
    target.vParcelCodeRoot = null;

    ((TextView) parcelCodeFinishView).removeTextChangedListener(parcelCodeFinishWatcher);
    parcelCodeFinishWatcher = null;
    parcelCodeFinishView = null;

    // Detaching the click listener stops the row from keeping a reference to the activity.
    parcelCodeInputView.setOnClickListener(null);
    parcelCodeInputView = null;
  }
}
