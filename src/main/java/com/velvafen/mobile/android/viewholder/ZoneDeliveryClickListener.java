package com.velvafen.mobile.android.viewholder;

import android.view.View;

import com.velvafen.mobile.android.pojo.AreaFetchTask;
import com.velvafen.mobile.android.samecity.zone.details.ActivityZoneExpressDetails;

/**
 * The "view details" button of a zone task row: opens the task's details screen.
 */
class ZoneDeliveryClickListener implements View.OnClickListener {
    private final ZoneDeliveryHolder holder;
    private final AreaFetchTask task;

    ZoneDeliveryClickListener(ZoneDeliveryHolder holder, AreaFetchTask task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        ActivityZoneExpressDetails.launch(holder.activity, task);
    }
}
