/*
 * Shows the rider's in-delivery orders as a list tab, reusing the list base class and choosing
 * only the row layout and holder, the empty-list text and the scroll listener.
 */
package app.mytask.tab;

import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.mytask.adapter.MyTaskDispatchingViewHolder;
import com.velvafen.mobile.timely.mytask.fragment.FragmentMyTaskListBase;

import app.page.adapter.ModelAdapter;
import rider.arrive.listscroll.LoadMoreScrollListener;

public class FragmentMyTaskDispatching extends FragmentMyTaskListBase{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ModelAdapter<>(getActivity(), R.layout.item_list_order_dispatching_new, MyTaskDispatchingViewHolder.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEmpty.setText(R.string.empty_dispatching_order);
        // A plain LoadMoreScrollListener fed the base class's exposureTracker; unlike the pickup
        // tab, it runs no per-order exposure check.
        refreshableListView.setOnScrollListener(new LoadMoreScrollListener(exposureTracker));
    }
}
