package com.velvafen.mobile.android.home.account.depositnew;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.repository.DepositRepository;

/** Gives the screen the deposit calls of the older wallet API. */
public final class ActivityDepositChargeType_MembersInjector {

    public static void injectMembers(ActivityDepositChargeType instance) {
        instance.depositRepository = new DepositRepository(DadaApplication.getInstance().getApiV2());
    }
}
