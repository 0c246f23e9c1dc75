/*
 * Pickup tab of the task list, with the same list behavior as FragmentMyTaskListBase but its own
 * row holder and its own empty-state text and image.
 */
package com.velvafen.mobile.android.immediately.mytask.fragment;

import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.order.mytask.adapter.MyTaskPickUpViewHolder;

public class FragmentMyTaskPickup extends FragmentMyTaskListBase {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate so the base initListView finds an adapter when the view is created.
        adapter = new HolderAdapter<>(getActivity(), MyTaskPickUpViewHolder.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEmpty.setText(R.string.empty_picking_up_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }
}
