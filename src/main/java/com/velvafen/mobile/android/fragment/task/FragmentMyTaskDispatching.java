/*
 * Shows the shared task list with dispatching orders. It gives the base list a HolderAdapter that
 * draws each Order with MyTaskDispatchingViewHolder, then sets the empty-state text and image
 * after the base view setup.
 */
package com.velvafen.mobile.android.fragment.task;

import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.viewholder.MyTaskDispatchingViewHolder;

public class FragmentMyTaskDispatching extends FragmentMyTaskListBase {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate because the base onViewCreated puts this adapter on the list and
        // gives its data to the exposure tracker, so it must exist before the view does.
        adapter = new HolderAdapter<>(getActivity(), MyTaskDispatchingViewHolder.class);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEmpty.setText(R.string.empty_dispatching_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }

}
