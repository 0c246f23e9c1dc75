/*
 * Reuses the in-process task list for orders being picked up. It assigns an adapter built on
 * MyTaskPickUpViewHolder in onCreate and sets the empty-state text and icon after the base view
 * setup.
 */
package com.velvafen.mobile.android.landdelivery.fragment;

import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.viewholder.MyTaskPickUpViewHolder;

public class FragmentLandDeliveryPickUp extends FragmentLandDeliveryTaskInProcess {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set in onCreate, because the base onViewCreated gives orderAdapter to the list
        // and the exposure tracker.
        orderAdapter = new HolderAdapter<>(getActivity(), MyTaskPickUpViewHolder.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEmpty.setText(R.string.empty_picking_up_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }
}
