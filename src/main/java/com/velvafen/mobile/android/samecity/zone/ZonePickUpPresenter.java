package com.velvafen.mobile.android.samecity.zone;

import com.velvafen.mobile.android.server.IDadaApiV1;

/**
 * The zone tasks accepted and waiting to be picked up.
 */
public class ZonePickUpPresenter extends ZoneTaskListPresenter {

    public ZonePickUpPresenter(IDadaApiV1 apiV1) {
        super(apiV1);
    }

    @Override
    protected int deliveryStatus() {
        return 2;
    }
}
