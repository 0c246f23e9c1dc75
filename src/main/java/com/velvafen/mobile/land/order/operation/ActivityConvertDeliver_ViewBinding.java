package com.velvafen.mobile.land.order.operation;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.land.R;

/**
 * Binds the list and the confirm button. Button clicks go to confirmConvert through a debouncing
 * listener.
 */
public class ActivityConvertDeliver_ViewBinding implements Unbinder {
  public ActivityConvertDeliver target;

  public View viewConfirmConvert;

  public ActivityConvertDeliver_ViewBinding(final ActivityConvertDeliver target, View source) {
    this.target = target;

    View view;
    target.rvConvenienceStation = Utils.findRequiredViewAsType(source, R.id.rv_convenience_station, "field 'rvConvenienceStation'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_convert, "field 'btnConfirmConvert' and method 'confirmConvert'");
    target.btnConfirmConvert = Utils.castView(view, R.id.btn_confirm_convert, "field 'btnConfirmConvert'", Button.class);
    // The view is kept so that unbind can remove the click listener it set.
    viewConfirmConvert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.confirmConvert();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityConvertDeliver target = this.target;
    // A second unbind throws, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvConvenienceStation = null;
    target.btnConfirmConvert = null;

    // The listener is cleared so the button no longer references the activity after unbind.
    viewConfirmConvert.setOnClickListener(null);
    viewConfirmConvert = null;
  }
}
