package com.velvafen.mobile.android.fragment.task;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.velvafen.mobile.android.R;

/** Binds the map and the order count of FragmentMyTaskGroupOverview (the tree had no binding for it). */
public class FragmentMyTaskGroupOverview_ViewBinding implements Unbinder {
    private FragmentMyTaskGroupOverview target;

    public FragmentMyTaskGroupOverview_ViewBinding(FragmentMyTaskGroupOverview target, View source) {
        this.target = target;
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
        target.orderCountTv = Utils.findRequiredViewAsType(source, R.id.order_count_tv, "field 'orderCountTv'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentMyTaskGroupOverview target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mapView = null;
        target.orderCountTv = null;
    }
}
