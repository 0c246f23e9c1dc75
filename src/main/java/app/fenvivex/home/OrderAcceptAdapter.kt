/*
 * Shows VanOrder rows in a RecyclerView, followed by one blank row whenever the list is non-empty.
 * setOrders replaces the backing list and redraws everything. onBindViewHolder fills an order row
 * from its VanOrder, starts an asynchronous distance lookup and wires the accept and row taps. The
 * lookup's OrderDistanceListener writes back into both the order and the row. The row's
 * tvDistanceFromNum tag holds the bound orderId, and the listener checks it before writing. The
 * accept button reports through OrderAcceptListener, passing the distance the lookup stored, or 0
 * if none has arrived yet.
 */
package app.fenvivex.home

import android.annotation.SuppressLint
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velvafen.mobile.delivery.event.FenviVexInteractionEvent
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.pojo.VanOrder
import com.pelbeza.commons.pojo.PhoneInfo

import app.common.permission.DistanceCalculator
import app.common.permission.OrderDialogs
import app.navigation.RouteNavigator
import app.order.timer.routeplan.TravelModes
import app.util3.DistanceFormatter
import app.util3.ViewUtils

import org.greenrobot.eventbus.EventBus

class OrderAcceptAdapter(
    val listener: OrderAcceptListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any two distinct values work here. getItemViewType and onCreateViewHolder compare against
     * these constants.
     */
    private val ITEM_TYPE_ORDER = 1000
    private val ITEM_TYPE_BLANK = 2000

    /**
     * For order rows, the adapter position equals the index in this list.
     */
    val orders = mutableListOf<VanOrder>()

    var helper = OrderDialogs()

    override fun getItemCount(): Int {
        // a blank row follows the orders whenever there are any
        return if(orders.isEmpty()) 0 else orders.size + 1
    }

    /**
     * The position equal to orders.size is the trailing blank row. With 3 orders, positions 0 to 2
     * are orders and 3 is blank. With no orders there are no positions, so the blank row is never
     * requested.
     */
    override fun getItemViewType(position: Int): Int {
        if(position == orders.size) {
            return ITEM_TYPE_BLANK
        }
        return ITEM_TYPE_ORDER
    }

    /**
     * A null list leaves the current rows as they are. An empty list clears them and makes the
     * item count 0, which drops the blank row too.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setOrders(list: List<VanOrder>?) {
        if(list != null) {
            orders.clear()
            orders.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(getItemViewType(position) == ITEM_TYPE_ORDER) {
            // position is below orders.size here, because only the last position is the blank row.
            val order = orders[position]

            holder.itemView.apply {
                ViewUtils.applyBoldText(findViewById<TextView>(R.id.tvTimeLimit))
                findViewById<TextView>(R.id.tvTimeLimit).apply {
                    text = order.orderTimeLimitString
                }
                findViewById<TextView>(R.id.tvPrice).apply {
                    text = order.earnings.toString()
                }

                findViewById<TextView>(R.id.tvPriceDesc).apply {
                    // The extra price line is hidden when carriageExpenseShow is null or empty.
                    visibility = if(order.carriageExpenseShow.isNullOrEmpty()) View.GONE else View.VISIBLE
                    text = order.carriageExpenseShow
                }

                findViewById<TextView>(R.id.tvFromAddress).apply {
                    text = order.supplierAddress
                }
                findViewById<TextView>(R.id.tvToAddress).apply {
                    text = order.receiverAddress
                }

                // The row shows "..." km until the asynchronous lookup answers. The tag records
                // which order this row was bound to, so a late answer for a recycled row can be
                // ignored.
                findViewById<TextView>(R.id.tvDistanceFromNum).apply {
                    text = "..."
                    setTag(R.id.tvDistanceFromNum, order.orderId)
                }
                findViewById<TextView>(R.id.tvDistanceFromUnit).apply {
                    text = "km"
                }

                // A null receiverDistance is treated as 0. The unit switches to km only above
                // 1000: 1500 gives km, 1000 gives m.
                findViewById<TextView>(R.id.tvDistanceToNum).apply {
                    text = DistanceFormatter.format(order.receiverDistance ?: 0.0)
                }
                findViewById<TextView>(R.id.tvDistanceToUnit).apply {
                    text = if((order.receiverDistance ?: 0.0) > 1000) "km" else "m"
                }
                // The callback stores the distance on this order, and writes it into the row only
                // while the row still shows this order.
                DistanceCalculator.asyncWalkDistanceSearch(
                    TravelModes.INSTANCE.resolveRideType(null),
                    PhoneInfo.lat,
                    PhoneInfo.lng,
                    order.supplierLat ?: 0.0,
                    order.supplierLng ?: 0.0,
                    OrderDistanceListener(this, this@OrderAcceptAdapter, order)
                )

                // A fresh TagAdapter is built on every bind. With no tags, the whole flow layout
                // is hidden.
                if(order.displayTags.isNullOrEmpty()) {
                    findViewById<TagFlowLayout>(R.id.rvTags).visibility = View.GONE
                } else {
                    findViewById<TagFlowLayout>(R.id.rvTags).visibility = View.VISIBLE
                    findViewById<TagFlowLayout>(R.id.rvTags)?.adapter = TagAdapter(order.displayTags, this@OrderAcceptAdapter, order)
                }


                // orderInfo is HTML. From API N onward it is parsed with the compact-mode flag;
                // older versions use the one-argument fromHtml.
                if(order.orderInfo.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tvOrderDesc).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tvOrderDesc).visibility = View.VISIBLE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        findViewById<TextView>(R.id.tvOrderDesc)?.text =
                            Html.fromHtml(order.orderInfo, Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        findViewById<TextView>(R.id.tvOrderDesc)?.text =
                            Html.fromHtml(order.orderInfo)
                    }
                }

                // The listener is replaced on every bind, so it captures the order currently in
                // the row. Null ids become 0, and the distance is whatever the lookup has stored
                // so far.
                findViewById<Button>(R.id.btAcceptOrder).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener.onAccept(
                            order.taskId ?: 0,
                            order.orderId ?: 0,
                            1,
                            order.distanceBetweenYouAndSupplier ?: 0f
                        )
                    }
                })

                // A row tap opens the task detail only while FenvivexHomeFragment.isOpen() is
                // true. Otherwise it posts FenviVexInteractionEvent(1) on the default EventBus.
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if(FenvivexHomeFragment.isOpen()) {
                            RouteNavigator.openFenvivexTask(order, order.taskId ?: 0)
                        } else {
                            EventBus.getDefault().post(FenviVexInteractionEvent(1))
                        }
                    }
                })
            }
        }
    }

    /**
     * Any view type other than ITEM_TYPE_ORDER gets the blank row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == ITEM_TYPE_ORDER) {
            return AcceptViewHolder(
                parent,
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_order_accept_fenvivex, parent, false)
            )
        } else {
            return BlankViewHolder(
                parent,
                LayoutInflater.from(parent.context).inflate(R.layout.item_blank_view, parent, false)
            )
        }
    }

    /**
     * The adapter calls this once per accept-button tap, with the values described at the click
     * handler.
     */
    interface OrderAcceptListener {
        fun onAccept(taskId: Long, orderId: Long, id: Int, distance: Float)
    }
}
