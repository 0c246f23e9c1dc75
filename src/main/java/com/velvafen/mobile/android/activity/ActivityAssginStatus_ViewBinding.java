package com.velvafen.mobile.android.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/** Binds the assign switch's radio group and buttons and the two labels that check them (from its ButterKnife 6 injector). */
public class ActivityAssginStatus_ViewBinding implements Unbinder {
  private ActivityAssginStatus target;

  private View startView;
  private View stopView;

  public ActivityAssginStatus_ViewBinding(ActivityAssginStatus target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityAssginStatus_ViewBinding(final ActivityAssginStatus target, View source) {
    this.target = target;
    target.rbStart = Utils.findRequiredViewAsType(source, R.id.rb_start_assign, "field 'rbStart'", RadioButton.class);
    target.rbStop = Utils.findRequiredViewAsType(source, R.id.rb_stop_assign, "field 'rbStop'", RadioButton.class);
    target.rgAssign = Utils.findRequiredViewAsType(source, R.id.rg_assgin, "field 'rgAssign'", RadioGroup.class);
    startView = Utils.findRequiredView(source, R.id.tv_start_assign, "method 'start'");
    startView.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.start();
      }
    });
    stopView = Utils.findRequiredView(source, R.id.tv_stop_assign, "method 'stop'");
    stopView.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.stop();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityAssginStatus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.rbStart = null;
    target.rbStop = null;
    target.rgAssign = null;
    startView.setOnClickListener(null);
    startView = null;
    stopView.setOnClickListener(null);
    stopView = null;
  }
}
