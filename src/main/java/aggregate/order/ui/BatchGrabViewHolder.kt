package aggregate.order.ui

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.click.ClickDebounceUtils
import app.navigation.RouteNavigator
import com.velvafen.mobile.delivery.exceptionreport.item.FetchListItem
import app.land.order.accept.OrderAcceptHelper
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.velvafen.mobile.land.mytask.fetch.biz.BatchOrderParam
import com.velvafen.mobile.land.mytask.fetch.list.FetchCStickyBaseViewHolder
import java.math.BigDecimal

/**
 * Row holder for an aggregate order that groups one or more child orders; it adds an accept
 * button, three time-limit labels and a first-order badge on top of the sticky base holder.
 */
class BatchGrabViewHolder(view: View, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<*>?) :
        FetchCStickyBaseViewHolder(view, adapter) {

    companion object {
        /**
         * Layout the adapter inflates for this row; every id looked up in initViews must exist in
         * it.
         */
        @JvmStatic val layoutId = R.layout.list_item_batch_c_grab
    }

    /**
     * These view references stay null until initViews runs, so each use below goes through a safe
     * call.
     */
    var acceptButton: View? = null
    var timeLimitAcceptView: TextView? = null
    var timeLimitPickView: TextView? = null
    var timeLimitDeliverView: TextView? = null
    var memoView: TextView? = null
    var firstOrderImage: ImageView? = null

    /**
     * The base class sets up its own views first; then this row's children are cached by id.
     */
    override fun initViews(view: View, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<*>) {
        super.initViews(view, adapter)
        acceptButton = view.findViewById(R.id.btAcceptOrder)
        timeLimitAcceptView = view.findViewById(R.id.tvTimeLimitAccept)
        timeLimitPickView = view.findViewById(R.id.tvTimeLimitPick)
        timeLimitDeliverView = view.findViewById(R.id.tvTimeLimitDeliver)
        memoView = view.findViewById(R.id.tvMemo)
        firstOrderImage = view.findViewById(R.id.ivFirstOrder)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindView(adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<*>>, holder: FetchListItem, position: Int, payloads: List<Any>) {
        super.onBindView(adapter, holder, position, payloads)
        // The item is read from the adapter's current list at position, not from holder. If it is
        // not an AggregateOrder, the whole body is skipped and the views keep what the last bind
        // left.
        val o = adapter.currentItems[position] as? AggregateOrder
        // The first-order badge shows only when additionalPrice is strictly above zero: 0.50
        // compares as 1 and shows it, while 0 or a negative value hides it.
        if (o != null) {
            // A new listener captures this order on every bind, so a recycled holder accepts the
            // order it now shows.
            acceptButton?.setOnClickListener(AcceptOrderClickListener(o))
            // A null timeLimitInfo yields null text, which clears the label.
            timeLimitAcceptView?.text = o.timeLimitInfo?.timeLimitString
            timeLimitPickView?.text = o.timeLimitInfo?.fetchTimeLimitString
            timeLimitDeliverView?.text = o.timeLimitInfo?.finishTimeLimitString
            // An empty orderList falls into the else branch, as does any group of two or more.
            if (o.orderList.size == 1) {
                // 只有一个子单，单独处理
                listSwitch?.visibility = View.GONE
                // Only a single-child group opens the detail screen on row tap; the multi-order
                // branch clears the listener so a recycled holder does not keep an earlier one.
                holder.itemView.setOnClickListener(SingleOrderClickListener(o))
            } else {
                listSwitch?.visibility = View.VISIBLE
                holder.itemView.setOnClickListener(null)
            }
            // 首单金额涨价
            ViewUtils.ActivityStateChecker.setVisibilityFlag(
                    firstOrderImage,
                    o.additionalPrice != null && o.additionalPrice.compareTo(BigDecimal.ZERO) == 1)
        }
    }

    /**
     * Accepts the whole group in one request, passing the group's distance, its status and every
     * child order id.
     */
    class AcceptOrderClickListener(private val order: AggregateOrder) : View.OnClickListener {
        override fun onClick(v: View) {
            // When isFastClick reports a repeated tap, the click is dropped, so a double tap does
            // not send the accept twice.
            if (ClickDebounceUtils.isFastClick(v)) {
                return
            }
            val tracker = DadaApplication.getInstance().activityLifecycleTracker
            // The context passed to the helper is the tracker's top activity, not v.context.
            val context = tracker.topActivity
            OrderAcceptHelper.getInstance().acceptOrder(
                    context,
                    BatchOrderParam().apply {
                        distance = order.distanceBetweenYouAndSupplier
                        mOrderStatus = order.orderStatus
                        // The ids keep orderList order; children with ids 11 and 12 give [11, 12].
                        orderIdList = ArrayList(order.orderList.map {
                            it.orderId
                        })
                    })
        }
    }

    class SingleOrderClickListener(private val order: AggregateOrder) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickDebounceUtils.isFastClick(v)) return
            // This listener is only set for single-child groups, so index 0 is the only child.
            RouteNavigator.openLandCollectDetailById(v.context, order.orderList[0].orderId)
        }
    }

}
