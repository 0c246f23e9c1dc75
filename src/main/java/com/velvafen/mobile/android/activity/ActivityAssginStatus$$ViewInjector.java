/*
 * Binds the assign-status activity's views: inject looks up the radio group and its two radio
 * buttons into the activity's fields and hangs click listeners on the start and stop text views,
 * and reset nulls those fields again.
 */
package com.velvafen.mobile.android.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

public class ActivityAssginStatus$$ViewInjector {
  public ActivityAssginStatus$$ViewInjector() {
    // Never runs; keeps a reference to AntilazyLoad for the hotpatch library.
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }

  public static void inject(ButterKnife.Finder finder, final ActivityAssginStatus target, Object source) {
    // Each description string names the field or method in the error raised when the view is
    // absent.
    target.rbStart = (RadioButton) finder.findRequiredView(source, R.id.rb_start_assign, "field 'rbStart'");
    target.rbStop = (RadioButton) finder.findRequiredView(source, R.id.rb_stop_assign, "field 'rbStop'");
    target.rgAssign = (RadioGroup) finder.findRequiredView(source, R.id.rg_assgin, "field 'rgAssign'");
    finder.findRequiredView(source, R.id.tv_start_assign, "method 'start'")
        .setOnClickListener(new StartClickListener(target));
    finder.findRequiredView(source, R.id.tv_stop_assign, "method 'stop'")
        .setOnClickListener(new StopClickListener(target));
  }
  
  /**
   * Only the three fields are cleared; the click listeners stay attached.
   */
  public static void reset(ActivityAssginStatus target) {
    target.rbStart = null;
    target.rbStop = null;
    target.rgAssign = null;
  }
}
