/*
 * Shows the rider's pickup task list and records which promoted orders have been seen on screen.
 * Each time orders are added or refreshed, the current items are passed to an
 * OrderMatrixRequester. In onViewCreated, an OrderListScrollHandler and a scroll listener are
 * attached to the list. The listener works out which rows came into view since the previous
 * callback. For each qualifying order it finds, it marks the order as exposed and submits it to
 * the presenter. firstVisibleIndex and lastVisibleIndex carry the visible window from one scroll
 * callback to the next.
 */
package app.alignment.task

import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.home.alignment.viewholder.OrdinaryPickupViewHolder
import com.pelbeza.commons.tools.DevUtil
import app.route.track.matrix.OrderMatrixRequester
import app.page.adapter.ModelAdapter
import app.ordersetting.OrderListScrollHandler
import app.util3.AppContextHolder
import rider.arrive.listscroll.LoadMoreScrollListener

class PickupTaskFragment : AfterReceivingTabFragment() {

    /**
     * Created only in onViewCreated, and only when the list view is bound; until then the
     * null-safe calls in onRefreshRequested and onResume do nothing.
     */
    private var listController: OrderListScrollHandler? = null
    /**
     * Starts at -1 so the first callback never matches the "top did not move" case; with the list
     * at the top it falls through to the next branch, and since lastVisibleIndex starts at -1, row
     * 0 is checked on that first pass.
     */
    private var firstVisibleIndex = -1
    /**
     * Index of the last row seen in the previous scroll callback; with the initial -1, the forward
     * branch starts scanning at row 0.
     */
    private var lastVisibleIndex = -1

    private val exposureHelper = OrderMatrixRequester()

    override fun createAdapter(): ModelAdapter<Order> {
        return ModelAdapter(activity, R.layout.item_ordinary_pickup_view_holder, OrdinaryPickupViewHolder::class.java)
    }

    override fun addOrders(orders: List<Order>) {
        super.addOrders(orders)
        // Runs after super, and is skipped when items is null.
        items?.also { exposureHelper.requestDistances(it) }
    }

    override fun onRefreshRequested() {
        // Posted to the main handler so the controller is updated there; it gets the adapter's
        // current rows, or an empty list when there is no adapter, and is then re-enabled.
        AppContextHolder.getMainHandler().post {
            listController?.setOrders(adapter?.items ?: emptyList())
            listController?.isEnabled = true
        }
    }

    override fun refreshOrders(orders: List<Order>, refreshTime: Long) {
        super.refreshOrders(orders, refreshTime)
        items?.also { exposureHelper.requestDistances(it) }
    }

    override fun onResume() {
        super.onResume()
        listController?.onTouchScroll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.taskPullList?.also {
            listController = OrderListScrollHandler(it, adapter?.items, 1)
        }
        binding?.empty?.emptyText?.setText(R.string.empty_picking_up_order)
        // The listener takes the controller created just above, so this must come after that step.
        binding?.taskPullList?.setOnScrollListener(object : LoadMoreScrollListener(listController) {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
                val count = view?.adapter?.count ?: 0
                // Callbacks with no visible rows or an empty adapter are ignored entirely, and the
                // saved indices stay as they were.
                if (visibleItemCount > 0 && count > 0) {
                    val lastPosition = firstVisibleItem + visibleItemCount - 1
                    // Only the items that became visible since the previous scroll callback are checked
                    val start: Int
                    val end: Int
                    // While the list stays at the top, every visible row is rescanned; for
                    // example, five visible rows give start 0 and end 5 on each callback.
                    if (firstVisibleItem == 0 && firstVisibleItem == this@PickupTaskFragment.firstVisibleIndex) {
                        start = firstVisibleItem
                        end = lastPosition + 1
                    } else if (firstVisibleItem >= this@PickupTaskFragment.firstVisibleIndex) {
                        // A saved last index at or past count makes start equal count, and the
                        // guard below then skips the loop.
                        start = if (this@PickupTaskFragment.lastVisibleIndex >= count) count else this@PickupTaskFragment.lastVisibleIndex + 1
                        end = lastPosition + 1
                    } else {
                        // Scrolling up: rows from the new first row up to, but not including, the
                        // old first row; old first 6 and new first 3 give rows 3, 4 and 5.
                        start = firstVisibleItem
                        end = this@PickupTaskFragment.firstVisibleIndex
                    }
                    // Fails when the list has shrunk below the saved window; nothing is checked
                    // then, but the indices are still updated.
                    if (start < count && end <= count) {
                        for (i in start until end) {
                            val item = view?.adapter?.getItem(i)
                            if (item is Order) {
                                if (2 == item.delivery_order_status
                                    && !item.isHasExposure
                                    && item.order_label_ids != null
                                    && (item.order_label_ids?.contains(1501) == true || item.order_label_ids?.contains(1503) == true)
                                ) {
                                    DevUtil.d(
                                        "FragmentMyTaskPickup",
                                        "onScroll ack orderId=${
                                            item.id
                                        },order_label_ids=${
                                            item.order_label_ids
                                        }"
                                    )
                                    // Because the flag is set on the Order itself, the same object
                                    // is never submitted twice, even when the top-of-list branch
                                    // rescans it.
                                    item.isHasExposure = true
                                    presenter?.submitOrderIds(item)
                                }
                            }
                        }
                    }
                    this@PickupTaskFragment.firstVisibleIndex = firstVisibleItem
                    this@PickupTaskFragment.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1
                }
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                super.onScrollStateChanged(view, scrollState)
                when (scrollState) {
                    // autoRefresh is true only while the user is touching or flinging the list,
                    // and goes back to false once it is idle.
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> adapter?.autoRefresh = false
                    AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, AbsListView.OnScrollListener.SCROLL_STATE_FLING -> adapter?.autoRefresh = true
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
