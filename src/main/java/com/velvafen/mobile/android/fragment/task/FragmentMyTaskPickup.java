/*
 * Shows the shared task list with orders waiting for pickup. It gives the base list a
 * HolderAdapter that draws each Order with MyTaskPickUpViewHolder, then sets the empty-state text
 * and image after the base view setup.
 */
package com.velvafen.mobile.android.fragment.task;

import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.viewholder.MyTaskPickUpViewHolder;

public class FragmentMyTaskPickup extends FragmentMyTaskListBase {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set in onCreate because the base onViewCreated uses this adapter for the list
        // and for the exposure tracker.
        adapter = new HolderAdapter<Order>(getActivity(), MyTaskPickUpViewHolder.class);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEmpty.setText(R.string.empty_picking_up_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }
}
