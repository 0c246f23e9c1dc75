/*
 * Starts InitService with command 3 and the transporter's auto_pull value when a logged-in
 * transporter has auto_pull above zero and push open (is_open_push == 1). Otherwise the broadcast
 * does nothing.
 */
package com.velvafen.mobile.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.service.InitService;

public class TaskAssignReceiver extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (Transporter.isLogin() && Transporter.get().getAuto_pull() > 0 &&
                Transporter.get().getIs_open_push() == 1) {
            checkpullTask(context);
        }

    }

    private void checkpullTask(Context context) {
        Intent it1 = new Intent(context, InitService.class);
        it1.putExtra(InitService.ASSIGN_COMMAND_EXTRAS, 3);
        // auto_pull is read again from Transporter.get() here rather than passed in from
        // onReceive.
        it1.putExtra(InitService.ASSIGN_DATA_EXTRAS,
                Transporter.get().getAuto_pull());
        context.startService(it1);
    }


}
