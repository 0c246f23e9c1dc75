/*
 * Binds a list of orders into a container view that switches between one single-order card and a
 * horizontally scrolling row of cards. A single order goes to one lazily created binder on the
 * single view. Two or more orders hide that view and get one binder per order in the row. The row
 * grows by taking binders from a pool or building new cards, and shrinks by returning binders from
 * its end to the pool. The last orders and task info are stored so the next call can tell whether
 * the row should scroll back to its start.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.taskcard.orderview.OrderCardBinder
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard
import com.pelbeza.commons.tools.DevUtil
import androidx.core.util.Pools.SimplePool as f_2

class BasicOrderListBinder<OrderBinder : BasicOrderViewBinder<OrderTaskInfo?>>(
    private val orderListView: BasicTaskOrdersContainerView,
    private val cardBinder: OrderCardBinder<OrderBinder>
) {

    private var orderTaskInfo: OrderTaskInfo? = null
    private var orders = listOf<Order>()

    /**
     * Holds up to 10 released binders for reuse; the pool's release drops a binder once it is
     * full.
     */
    private val binderPool = f_2<OrderBinder>(10)
    /**
     * Kept in the same order as the cards in the row, so list index and child position match.
     */
    private val orderBinders = mutableListOf<OrderBinder>()
    /**
     * Created on first use and bound to the container's single-order view, so it is never pooled.
     */
    private val singleOrderBinder by lazy {
        cardBinder.createBinder(orderListView.context, orderListView.singleView)
    }

    fun bindOrders(
        newOrders: List<Order>, orderTaskInfo: OrderTaskInfo,
        page: PageTypeWithCard?
    ) {
        // Both checks use equality, so an equal list or equal task info counts as unchanged; the
        // result only decides whether to scroll back to the start.
        val isOrderChanged = newOrders != orders
        val needRefreshView = isOrderChanged || orderTaskInfo != this.orderTaskInfo
        orders = newOrders
        this.orderTaskInfo = orderTaskInfo
        if (newOrders.size == 1) {
            // Leaving multi mode detaches each row card and returns its binder to the pool, after
            // resetting its fraction state.
            if (orderListView.scrollView.isVisible) {
                for (binder in orderBinders) {
                    binder.resetExponentialFraction()
                    binderPool.release(binder)
                    orderListView.multiOrderView.removeView(binder.taskCardView)
                }
                orderBinders.clear()
            }
            orderListView.singleView.isVisible = true
            // Touch interception is on only in multi mode, so the horizontal scroll handles swipes
            // only when there is a row to scroll.
            orderListView.scrollView.setIntercepTouchEvent(false)
            cardBinder.bindOrder(singleBinder(), newOrders.first(), orderTaskInfo, page)
        } else if (newOrders.size > 1) {
            if (orderListView.singleView.isVisible) {
                singleBinder().resetExponentialFraction()
            }
            orderListView.singleView.isGone = true
            if (needRefreshView) {
                orderListView.scrollView.scrollTo(0, 0)
            }
            orderListView.scrollView.setIntercepTouchEvent(true)

            val oldOrderSize = orderBinders.size
            val newOrderSize = newOrders.size
            // Example: with 2 binders and 5 orders, delta is 3, so three binders are taken from
            // the pool or built.
            if (newOrderSize > oldOrderSize) {
                val delta = newOrderSize - oldOrderSize
                for (i in 0 until delta) {
                    val acquiredBinder = binderPool.acquire()
                    if (acquiredBinder != null) {
                        orderBinders.add(acquiredBinder)
                        orderListView.multiOrderView.addView(acquiredBinder.taskCardView)
                    } else {
                        DevUtil.d("BasicOrderListBinder", "createOrderBinder")
                        val context = orderListView.context
                        // A new card is needed only when the pool is empty; it gets the row
                        // background and the sizing from setupOrderView.
                        val cardView = BasicTaskCardOrderView(orderListView.context)
                        cardView.background = ContextCompat.getDrawable(
                            orderListView.context, R.drawable.bg_shape_muliti_order_cccccc_view
                        )
                        setupOrderView(cardView)
                        val binder = cardBinder.createBinder(context, cardView)
                        orderBinders.add(binder)
                        orderListView.multiOrderView.addView(binder.taskCardView)
                    }
                }
            } else if (newOrderSize < oldOrderSize) {
                // Example: with 4 binders and 2 orders, the last two binders are removed from the
                // end, reset, pooled and their cards detached.
                val delta = oldOrderSize - newOrderSize
                for (i in 0 until delta) {
                    val binder = orderBinders.removeAt(orderBinders.size - 1)
                    binder.resetExponentialFraction()
                    binderPool.release(binder)
                    orderListView.multiOrderView.removeView(binder.taskCardView)
                }
            }

            // After the resize the binder count equals newOrderSize, so each binder lines up with
            // newOrders at the same index.
            orderBinders.forEachIndexed { index, binder ->
                val removingView = binder.taskCardView.layoutParams as LinearLayout.LayoutParams
                // 最后一个item右边距设为12dp，其余设为0
                var marginEnd = 0f
                // The last card always gets a 12dp end margin, and every other card gets 0.
                if (index == newOrderSize - 1) {
                    marginEnd = 12f
                }
                removingView.marginEnd =
                    DisplayUtils.dp2px(binder.taskCardView.context, marginEnd)
                binder.taskCardView.layoutParams = removingView
                cardBinder.bindOrder(binder, newOrders[index], orderTaskInfo, page)
            }
        } else {
            // An empty list only hides the single view and leaves the multi-order cards as they
            // were.
            orderListView.singleView.isGone = true
        }
    }


    /**
     * Each card is 80% of the container width, with a 12dp start margin. Example: a 1000px
     * container gives 800px cards.
     */
    private fun setupOrderView(cardView: BasicTaskCardOrderView) {
        val lp = LinearLayout.LayoutParams(
            (orderListView.width * 0.8).toInt(),
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        lp.marginStart = DisplayUtils.dp2px(cardView.context, 12f)
        // Adds 0.5dp to the start, top and right padding, but sets the bottom to exactly 12.5dp
        // instead of adding to it.
        val dp2 = DisplayUtils.dp2px(cardView.context, 0.5f)
        cardView.setPadding(
            cardView.paddingStart + dp2,
            cardView.paddingTop + dp2,
            cardView.paddingRight + dp2,
            DisplayUtils.dp2px(
                cardView.context, 12.5f
            )
        )
        cardView.layoutParams = lp
        // A zero width means the container has not been laid out yet. The width is worked out
        // again on the next posted frame, once the container has a size.
        if (lp.width == 0) {
            orderListView.post { 
                lp.width = (orderListView.width * 0.8).toInt()
                cardView.layoutParams = lp
            }
        }
    }

    private fun singleBinder(): OrderBinder {
        return singleOrderBinder
    }

}
