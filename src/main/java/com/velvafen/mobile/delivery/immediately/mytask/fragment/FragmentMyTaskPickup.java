/*
 * Picking-up tab of the my-task list. The shared base class provides the list and the empty-state
 * views. This subclass only chooses the pickup row layout, its view holder class and the
 * empty-state text and image.
 */
package com.velvafen.mobile.delivery.immediately.mytask.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.ImageTextAdapter;
import com.velvafen.mobile.delivery.order.mytask.adapter.MyTaskPickUpViewHolder;

public class FragmentMyTaskPickup extends FragmentMyTaskListBase {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned in onCreate, before any view exists, using the pickup row layout and holder.
        adapter = new ImageTextAdapter<>(getActivity(), R.layout.item_list_order_pickup_new, MyTaskPickUpViewHolder.class);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super.onViewCreated so the base's view setup has already run.
        tvEmpty.setText(R.string.empty_picking_up_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }

}
