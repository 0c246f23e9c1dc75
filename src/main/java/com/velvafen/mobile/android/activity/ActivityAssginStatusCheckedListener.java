/*
 * Maps radio group changes on the assign-status screen to toggleWorkStauts: the start button asks
 * for true and the stop button for false.
 */
package com.velvafen.mobile.android.activity;

import android.widget.RadioGroup;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

class ActivityAssginStatusCheckedListener
            implements RadioGroup.OnCheckedChangeListener{

  final ActivityAssginStatus activity;

  ActivityAssginStatusCheckedListener(ActivityAssginStatus activity) {
    this.activity = activity;
    // Never runs; keeps a reference to AntilazyLoad for the hotpatch library.
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }


  @Override public void onCheckedChanged(RadioGroup group, int checkResId) {

    // Any other checked id, including -1 when the group is cleared, is ignored.
    switch (checkResId) {
      case R.id.rb_start_assign:
        activity.toggleWorkStauts(true);
        break;
      case R.id.rb_stop_assign:
        activity.toggleWorkStauts(false);
        break;
    }
  }
}
