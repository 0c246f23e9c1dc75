package com.velvafen.mobile.android.activity.abnormalreport;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.event.ReasonSelectEvent;

/**
 * A tapped reason goes back to the report screen by its position, and the list closes.
 */
class ReasonItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final ActivityAbnormalContent activity;

    ReasonItemClickListener(ActivityAbnormalContent activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        activity.eventBus.post(new ReasonSelectEvent(position));
        activity.finish();
    }
}
