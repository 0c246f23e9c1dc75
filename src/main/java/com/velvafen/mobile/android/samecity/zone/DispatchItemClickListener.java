package com.velvafen.mobile.android.samecity.zone;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.mobile.android.pojo.AreaFetchTask;
import com.velvafen.mobile.android.samecity.zone.details.ActivityZoneExpressDetails;

/**
 * A row of ZoneDispatchFragment's list: opens the zone task's details (the pull header is no task).
 */
class DispatchItemClickListener implements AdapterView.OnItemClickListener {
    private final ZoneDispatchFragment fragment;

    DispatchItemClickListener(ZoneDispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof AreaFetchTask && fragment.getActivity() != null) {
            ActivityZoneExpressDetails.launch(fragment.getActivity(), (AreaFetchTask) item);
        }
    }
}
