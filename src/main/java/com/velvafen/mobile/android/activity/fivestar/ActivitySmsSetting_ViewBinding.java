package com.velvafen.mobile.android.activity.fivestar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivitySmsSetting_ViewBinding implements Unbinder {
  private ActivitySmsSetting target;

  private View viewOpenSwitch;

  @UiThread
  public ActivitySmsSetting_ViewBinding(ActivitySmsSetting target, View source) {
    this.target = target;

    View view;
    target.priceTip = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_switch, "field 'openSwitch' and method 'onCheckedChange'");
    target.openSwitch = Utils.castView(view, R.id.open_switch, "field 'openSwitch'", SwitchCompat.class);
    viewOpenSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new SwitchCheckedListener(this, target));
    target.rvTemplate = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'rvTemplate'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySmsSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceTip = null;
    target.openSwitch = null;
    target.rvTemplate = null;

    ((CompoundButton) viewOpenSwitch).setOnCheckedChangeListener(null);
    viewOpenSwitch = null;
  }
}
