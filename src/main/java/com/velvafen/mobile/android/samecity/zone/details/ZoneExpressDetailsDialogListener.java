package com.velvafen.mobile.android.samecity.zone.details;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The batch dialog of ActivityZoneExpressDetails: its one button accepts the batch.
 */
class ZoneExpressDetailsDialogListener extends DialogItemClickListener {
    private final ActivityZoneExpressDetails page;
    private final int batchId;

    ZoneExpressDetailsDialogListener(ActivityZoneExpressDetails page, int batchId) {
        super(page);
        this.page = page;
        this.batchId = batchId;
    }

    @Override
    public void onDialogItemClick(Object tag, int position) {
        if (position == 0) {
            page.presenter.acceptBatch(batchId);
        }
    }
}
