/*
 * Shows the rider's pickup orders and reports orders as they scroll into view. Each onScroll call
 * works out the positions that became visible since the previous call, using the window saved in
 * two public fields. Each order there with status 2, no exposure flag yet and label 1503 or 1501
 * is marked and then submitted to the presenter. Scroll state also toggles the adapter's auto
 * refresh.
 */
package app.mytask.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.mytask.adapter.MyTaskPickUpViewHolder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.timely.mytask.fragment.FragmentMyTaskListBase;
import com.pelbeza.commons.tools.DevUtil;

import app.page.adapter.ModelAdapter;
import rider.arrive.listscroll.LoadMoreScrollListener;

public class FragmentMyTaskPickup extends FragmentMyTaskListBase {

    /**
     * First visible position from the previous callback, -1 before any; compared with the new one
     * to tell scrolling down from scrolling up.
     */
    public int previousFirstVisible = -1;

    /**
     * This is the last visible position from the previous callback, -1 before any scroll.
     */
    public int previousLastVisible = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ModelAdapter<>(getActivity(), R.layout.item_list_order_pickup_new, MyTaskPickUpViewHolder.class);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEmpty.setText(R.string.empty_picking_up_order);
        refreshableListView.setOnScrollListener(new LoadMoreScrollListener(exposureTracker) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                ListAdapter listAdapter = view.getAdapter();
                int totalCount = listAdapter.getCount();
                // When the list or the visible window is empty, nothing is scanned and the saved
                // window stays as it was.
                if (visibleItemCount > 0 && totalCount > 0) {
                    int visibleEndIndex = firstVisibleItem + visibleItemCount - 1;

                    // Range of items that became visible since the previous callback
                    int first;
                    int end;

                    // Back at the top with the same first row, every visible row is rescanned;
                    // orders already marked as exposed are skipped below.
                    if (firstVisibleItem == 0 && firstVisibleItem == previousFirstVisible) {
                        first = 0;
                        end = visibleEndIndex + 1;
                    } else if (firstVisibleItem >= previousFirstVisible) {
                        // Scrolling down, or the first call, scans from past the old last row to
                        // the new one. For example, an old window of 0..4 and now first 2 with 6
                        // visible gives end index 7, so rows 5 to 7 are scanned. If the list
                        // shrank below the old last row, first becomes totalCount and nothing is
                        // scanned.
                        first = previousLastVisible >= totalCount ? totalCount : previousLastVisible + 1;
                        end = visibleEndIndex + 1;
                    } else {
                        // Scrolling up scans from the new first row up to the old first row,
                        // excluding it; for example, old 5 and new 2 gives rows 2 to 4.
                        first = firstVisibleItem;
                        end = previousFirstVisible;
                    }

                    // A range that runs past the current count is dropped whole, which keeps
                    // getItem in bounds.
                    if (first < totalCount && end <= totalCount) {
                        for (int i = first; i < end; i++) {
                            Order order = (Order) listAdapter.getItem(i);

                            if (order != null && 2 == order.getDelivery_order_status() &&
                                    !order.isHasExposure() && order.getOrder_label_ids() != null) {
                                for (Integer labelId : order.getOrder_label_ids()) {

                                    if (labelId == 1503 || labelId == 1501) {
                                        DevUtil.d("FragmentMyTaskPickup", "onScroll ack orderId=" + order.getId() + ",labelId=" + labelId);
                                        // The flag is set before submitting so later passes skip
                                        // this order, and the break stops at the first matching
                                        // label.
                                        order.setHasExposure(true);
                                        presenter.submitOrderIds(order);
                                        break;
                                    }

                                }
                            }

                        }
                    }
                    previousFirstVisible = firstVisibleItem;
                    previousLastVisible = visibleEndIndex;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // Auto refresh is on during touch scroll or fling and off when the list is idle.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        adapter.setAutoRefresh(false);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        adapter.setAutoRefresh(true);
                        break;
                }
            }

        });
    }
}
