/*
 * Connects ActivityEditAbnormalProduct to its layout. The constructor stores the reasons
 * RecyclerView in the activity's field and sends clicks on the confirm view to onAbnormalSureClick
 * through a debouncing listener. The confirm view is not kept in an activity field. unbind clears
 * the field and the listener, and a second call throws IllegalStateException.
 */
package com.velvafen.mobile.android.resident.abnormal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityEditAbnormalProduct_ViewBinding implements Unbinder {
  private ActivityEditAbnormalProduct target;

  private View sureView;

  @UiThread
  public ActivityEditAbnormalProduct_ViewBinding(final ActivityEditAbnormalProduct target,
      View source) {
    this.target = target;

    View view;
    target.rcAbnormalReaons = Utils.findRequiredViewAsType(source, R.id.rc_abnormal_reasons, "field 'rcAbnormalReaons'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_abnormal_sure, "method 'onAbnormalSureClick'");
    // Kept only in this object, so that unbind can remove the click listener.
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAbnormalSureClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityEditAbnormalProduct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.rcAbnormalReaons = null;

    sureView.setOnClickListener(null);
    sureView = null;
  }
}
