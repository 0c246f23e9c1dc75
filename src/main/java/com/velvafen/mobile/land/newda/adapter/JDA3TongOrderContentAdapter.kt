/*
 * Binds each element of an order's orderList to one row that shows the JD order number, a 1-based
 * "order N" label, the status name and the weight in kg. Row count and content both come from the
 * private order field. A row tap reports that element's orderId through the optional
 * clickListener.
 */
package com.velvafen.mobile.land.newda.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.JDA3TongBiz
import java.text.DecimalFormat

class JDA3TongOrderContentAdapter : RecyclerView.Adapter<JDA3TongOrderContentAdapter.VH3TongItem>() {

    var clickListener: OrderClickListener? = null

    private lateinit var weightFormat: DecimalFormat
    private lateinit var order: JDA3TongBiz.DataJDAOrder

    override fun onBindViewHolder(holder: VH3TongItem, i: Int) {
        bindHolder(holder, i)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): VH3TongItem {
        return createHolder(parent, i)
    }

    /**
     * Reading order here means the lateinit field has to be set before the list is first laid out,
     * or Kotlin throws.
     */
    override fun getItemCount(): Int = order.orderList.size

    @SuppressLint("SetTextI18n")
    fun bindHolder(holder: VH3TongItem, i: Int) {
        // The cast requires every orderList element to be Data3TongContent, and any other subtype
        // throws ClassCastException.
        val data = order.orderList[i] as JDA3TongBiz.DataJDAOrder.Data3TongContent
        holder.jdCodeView?.text = data.jdOrderNo
        // The label is 1-based: position 0 shows the "order" string followed by 1.
        holder.noView?.text = "${holder.itemView.context.getString(R.string.order)}${i + 1}"
        holder.statusView?.text = data.orderStatusName
        // The weight goes through weightFormat and then gets the kg string appended, with no space
        // unless the resource has one.
        holder.weightView?.text = weightFormat.format(data.weight) + holder.itemView.context.getString(R.string.kg)
        // clickListener is read when the tap happens, so a listener set after binding still gets
        // the tap, and a null one ignores it.
        holder.itemView.setOnClickListener { clickListener?.onOrderClick(data.orderId) }
    }

    fun createHolder(parent: ViewGroup, i: Int): VH3TongItem {
        val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.jda_list_item_3tong_content, parent, false)
        return VH3TongItem(root)
    }

    interface OrderClickListener {
        fun onOrderClick(orderId: Long)
    }

    class VH3TongItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The views are nullable and bound with safe calls, so a layout without one of these ids
         * simply leaves that text unset.
         */
        val noView: TextView? = itemView.findViewById(R.id.tvNo)
        val weightView: TextView? = itemView.findViewById(R.id.tvWeight)
        val jdCodeView: TextView? = itemView.findViewById(R.id.tvJDCode)
        val statusView: TextView? = itemView.findViewById(R.id.tvStatusName)

    }
}
