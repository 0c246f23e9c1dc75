package com.velvafen.mobile.android.activity;

import android.widget.ScrollView;

/**
 * Runs once the notice is laid out: the content scrolls to its top, so the rule's picture and
 * title show first.
 */
class NoticeAgainScrollRunnable implements Runnable {
    final ActivityNoticeAgain activity;

    NoticeAgainScrollRunnable(ActivityNoticeAgain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.svwContent.fullScroll(ScrollView.FOCUS_UP);
    }
}
