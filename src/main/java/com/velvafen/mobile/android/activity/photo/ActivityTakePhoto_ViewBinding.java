/*
 * Connects the inflated layout's views to the ActivityTakePhoto fields and routes taps on the
 * operation text to onBottomClick; unbind clears the same fields and the click listener again, and
 * may only be called once.
 */
package com.velvafen.mobile.android.activity.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityTakePhoto_ViewBinding implements Unbinder {
  private ActivityTakePhoto target;

  /**
   * Kept so unbind can remove the click listener set here.
   */
  private View clickView;

  @UiThread
  public ActivityTakePhoto_ViewBinding(final ActivityTakePhoto target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception when the layout lacks this view, rather than
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.tv_operation, "field 'tvOperation' and method 'onBottomClick'");
    target.tvOperation = Utils.castView(view, R.id.tv_operation, "field 'tvOperation'", TextView.class);
    clickView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap does
    // not run onBottomClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick();
      }
    });
    target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'rvPhotos'", RecyclerView.class);
    target.layoutFetchCode = Utils.findRequiredViewAsType(source, R.id.layout_fetch_code, "field 'layoutFetchCode'", LinearLayout.class);
    target.tvFetchCode = Utils.findRequiredViewAsType(source, R.id.tv_fetch_code, "field 'tvFetchCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTakePhoto target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOperation = null;
    target.rvPhotos = null;
    target.layoutFetchCode = null;
    target.tvFetchCode = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
