package com.velvafen.mobile.android.samecity.zone;

import com.velvafen.mobile.android.server.IDadaApiV1;

/**
 * The zone tasks being delivered.
 */
public class ZoneDispatchPresenter extends ZoneTaskListPresenter {

    public ZoneDispatchPresenter(IDadaApiV1 apiV1) {
        super(apiV1);
    }

    @Override
    protected int deliveryStatus() {
        return 3;
    }
}
