/*
 * Item listener for the cant-deliver result dialog. Position -1 opens ActivityMain. Position 0
 * opens ActivityMyTask with initialTabItem set to 2. Any other position starts nothing.
 */
package com.velvafen.mobile.android.activity.jdorder;

import android.content.Intent;

import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.timely.mytask.ActivityMyTask;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

class JDOrderError$3$2 extends DialogItemClickListener {

    @Override
    public void onDialogItemClick(Object ctl, int position) {
        if (position == -1) {
            Intent i1 = new Intent(subscriber.jdOrderError, ActivityMain.class);
            // CLEAR_TOP removes activities above an existing ActivityMain in the task instead of
            // stacking another copy.
            i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            subscriber.jdOrderError.startActivity(i1);
        } else if (position == 0) {
            // The extra value 2 is read by ActivityMyTask to pick its starting tab.
            Intent i2 = new Intent(subscriber.jdOrderError, ActivityMyTask.class).putExtra("initialTabItem", 2);
            i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            subscriber.jdOrderError.startActivity(i2);
        }

    }

    JDOrderError$3$2(JDOrderError$3 _pcls1) {
        subscriber = _pcls1;
    }

    final JDOrderError$3 subscriber;
}
