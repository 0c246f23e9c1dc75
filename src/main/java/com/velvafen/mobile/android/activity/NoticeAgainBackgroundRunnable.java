package com.velvafen.mobile.android.activity;

import android.view.animation.AnimationUtils;

import com.velvafen.mobile.android.R;

/**
 * Runs shortly after the notice resumes: the screen behind is dimmed and the notice slides in from
 * the bottom (the reverse of the slide-out its buttons play).
 */
class NoticeAgainBackgroundRunnable implements Runnable {
    final ActivityNoticeAgain activity;

    NoticeAgainBackgroundRunnable(ActivityNoticeAgain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.lltNoticeAgain.getBackground() == null) {
            activity.lltNoticeAgain.setBackgroundResource(R.color.half_transparent);
        }
        activity.lltMsgContent.startAnimation(
                AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom));
    }
}
