package com.velvafen.mobile.android.home.ordersetting;

import com.velvafen.mobile.android.DadaApplication;

/** Gives the screen the older API that saves its setting. */
public final class ActivityOrderSettingDetails_MembersInjector {

    public static void injectMembers(ActivityOrderSettingDetails instance) {
        instance.orderSettingApi = DadaApplication.getInstance().getApiV3();
    }
}
