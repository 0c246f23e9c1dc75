package com.velvafen.mobile.android.home.ordersetting;

import com.velvafen.mobile.android.DadaApplication;

/** Gives the screen the older API that saves its setting. */
public final class ActivityNewChooseTraffic_MembersInjector {

    public static void injectMembers(ActivityNewChooseTraffic instance) {
        instance.transportService = DadaApplication.getInstance().getApiV3();
    }
}
