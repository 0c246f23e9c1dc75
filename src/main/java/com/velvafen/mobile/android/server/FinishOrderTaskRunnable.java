/*
 * Delayed step scheduled by FinishOrderTask.onOk: after 3 seconds it asks TiroHelper to check the
 * remaining training orders for the task's activity.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.android.activity.tiro.TiroHelper;

class FinishOrderTaskRunnable implements Runnable {
    final FinishOrderTask finishOrderTask;

    FinishOrderTaskRunnable(final FinishOrderTask finishOrderTask) {
        this.finishOrderTask = finishOrderTask;
    }

    @Override
    public void run() {
        TiroHelper.getInstance().checkTiroOrdersLeft(finishOrderTask.activity);
    }
}
