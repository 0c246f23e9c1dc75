package com.velvafen.mobile.android.activity;

import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.event.NoticeAgainCancelEvent;

/**
 * Runs once the notice has slid out: the confirm button sends the carried order action back to the
 * screen that opened the notice, the cancel button of a cancel notice tells its opener to close,
 * and the notice closes.
 */
class NoticeAgainCloseRunnable implements Runnable {
    final ActivityNoticeAgain activity;
    final View clicked;

    NoticeAgainCloseRunnable(ActivityNoticeAgain activity, View clicked) {
        this.activity = activity;
        this.clicked = clicked;
    }

    @Override
    public void run() {
        if (clicked.getId() == R.id.btnUp) {
            if (activity.action != null) {
                activity.eventBus.post(activity.action);
            }
        } else if (clicked.getId() == R.id.btnDown && activity.cancel) {
            activity.eventBus.post(new NoticeAgainCancelEvent());
        }
        activity.finish();
    }
}
