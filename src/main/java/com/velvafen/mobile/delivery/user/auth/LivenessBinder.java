package com.velvafen.mobile.delivery.user.auth;

import com.velvafen.mobile.delivery.user.auth.presenter.CertificationPresenter2;

/**
 * Injector of the liveness screen: its presenter answers to the screen itself.
 */
public final class LivenessBinder {
    private LivenessBinder() {
    }

    public static void bind(ActivityLiveness activity) {
        activity.certPresenter = new CertificationPresenter2(activity);
    }
}
