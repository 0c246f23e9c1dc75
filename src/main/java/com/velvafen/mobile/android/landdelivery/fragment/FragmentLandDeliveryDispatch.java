/*
 * Reuses the in-process task list for dispatching orders. It assigns an adapter built on
 * MyTaskDispatchingViewHolder in onCreate and sets the empty-state text and icon after the base
 * view setup.
 */
package com.velvafen.mobile.android.landdelivery.fragment;

import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.viewholder.MyTaskDispatchingViewHolder;

public class FragmentLandDeliveryDispatch extends FragmentLandDeliveryTaskInProcess {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned in onCreate, before the base onViewCreated hands orderAdapter to the list and
        // exposure tracker, so those use this holder type.
        orderAdapter = new HolderAdapter<>(getActivity(), MyTaskDispatchingViewHolder.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEmpty.setText(R.string.empty_dispatching_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }
}
