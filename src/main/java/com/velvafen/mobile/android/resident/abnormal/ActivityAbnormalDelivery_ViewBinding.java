/*
 * Connects ActivityAbnormalDelivery to its layout. The constructor finds the RecyclerView and the
 * save TextView in the source view, stores them in the activity's fields, and routes clicks on the
 * save view to onSaveClick through a debouncing listener. unbind reverses this by nulling the
 * fields and removing the listener, and it may run only once.
 */
package com.velvafen.mobile.android.resident.abnormal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityAbnormalDelivery_ViewBinding implements Unbinder {
  private ActivityAbnormalDelivery target;

  private View saveView;

  @UiThread
  public ActivityAbnormalDelivery_ViewBinding(final ActivityAbnormalDelivery target, View source) {
    this.target = target;

    View view;
    target.rcAbnormalDelivery = Utils.findRequiredViewAsType(source, R.id.rc_abnormal_delivery, "field 'rcAbnormalDelivery'", RecyclerView.class);
    // One lookup serves both the field and the click method, and the view is also kept in saveView
    // so unbind can detach its listener after the activity's field is cleared.
    view = Utils.findRequiredView(source, R.id.tv_abnormal_save, "field 'tvAbnormalSave' and method 'onSaveClick'");
    target.tvAbnormalSave = Utils.castView(view, R.id.tv_abnormal_save, "field 'tvAbnormalSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAbnormalDelivery target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing target before the rest makes a second unbind call hit the check above and throw.
    this.target = null;

    target.rcAbnormalDelivery = null;
    target.tvAbnormalSave = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
