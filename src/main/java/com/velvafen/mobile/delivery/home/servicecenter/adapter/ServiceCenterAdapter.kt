package com.velvafen.mobile.delivery.home.servicecenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.DataItem
import com.velvafen.mobile.delivery.pojo.servicecenter.ServiceInfoConfigWrapper
import com.velvafen.mobile.delivery.pojo.servicecenter.ServiceTicketNums

/**
 * Rows come from DataItem.itemType: HEAD, TOOL and COMMON get their own layouts, and any other
 * type is shown as the footer.
 */
class ServiceCenterAdapter : RecyclerView.Adapter<ServiceCenterAdapter.ViewHolder>() {

    private var items: List<DataItem>? = null
    private var ticketNums: ServiceTicketNums? = null
    private var footListener: FooterItemView.OnFootClickListener? = null

    fun setItems(items: List<DataItem>?) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setTicketNums(ticketNums: ServiceTicketNums?) {
        this.ticketNums = ticketNums
        // Only the row at position 0 is refreshed, so this relies on the HEAD item being first in
        // the list.
        notifyItemChanged(0)
    }

    fun setOnFootItemViewClickListener(footListener: FooterItemView.OnFootClickListener?) {
        this.footListener = footListener
    }

    override fun getItemViewType(position: Int): Int {
        // Throws if items is null, but getItemCount returns 0 in that case, so RecyclerView never
        // asks for a type.
        return items!![position].itemType
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            HEAD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_service_item_header, parent, false)
                ViewHolder(view)
            }
            TOOL -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_service_item_mytool, parent, false)
                ViewHolder(view)
            }
            COMMON -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_service_item_common, parent, false)
                ViewHolder(view)
            }
            else -> {
                // Every unknown view type inflates the footer layout, so a new type needs its own
                // branch here and in onBindViewHolder.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_service_item_footer, parent, false)
                ViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            HEAD -> {
                // The cast relies on the root view of list_service_item_header being a
                // HeaderItemView; each branch below makes the same assumption about its own
                // layout.
                val headView = holder.itemView as HeaderItemView
                headView.bindTicketNums(ticketNums)
            }
            TOOL -> {
                val myToolItem = holder.itemView as MyToolItemView
                // TOOL and COMMON rows must carry a ServiceInfoConfigWrapper in data, otherwise
                // this cast throws.
                val config = items!![position].data as ServiceInfoConfigWrapper
                myToolItem.setTitle(config.title)
                myToolItem.setDataList(config.children)
            }
            COMMON -> {
                val commonItemView = holder.itemView as CommonItemView
                val config = items!![position].data as ServiceInfoConfigWrapper
                commonItemView.setTitle(config.title)
                commonItemView.setDataList(config.children)
            }
            else -> {
                val footerItemView = holder.itemView as FooterItemView
                // The listener is set again on every bind, so a listener changed after setup
                // reaches the footer only when it is rebound.
                footerItemView.setOnFootItemViewClickListener(footListener)
                footerItemView.refresh()
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        const val HEAD = 0
        const val TOOL = 1
        const val COMMON = 2
    }
}
