package com.velvafen.mobile.android.activity.feekback;

import com.pelbeza.commons.tools.Toasts;

import io.reactivex.functions.Consumer;

/**
 * Tells the user why the photo could not be used.
 */
class PhotoErrorConsumer implements Consumer<Throwable> {
    private final ActivityFeedback activity;

    PhotoErrorConsumer(ActivityFeedback activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
        Toasts.shortToast(throwable.getMessage());
    }
}
