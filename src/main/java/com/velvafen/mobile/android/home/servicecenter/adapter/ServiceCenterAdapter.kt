/*
 * Maps each DataItem's itemType to one of four row views: 0 is the header, 1 the tool row, 2 the
 * common grid, and any other value the footer. The items, ticket counts and footer listener arrive
 * through their setters. They are only stored and are handed to the row views on bind.
 */
package com.velvafen.mobile.android.home.servicecenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.pojo.DataItem
import com.velvafen.mobile.delivery.pojo.servicecenter.ServiceInfoConfigWrapper
import com.velvafen.mobile.android.pojo.servicecenter.ServiceTicketNums

class ServiceCenterAdapter : RecyclerView.Adapter<ServiceCenterAdapter.ViewHolder>() {
    /**
     * Null until setItems is called. Until then getItemCount reports zero, so no binding or type
     * lookup runs.
     */
    private var items: List<DataItem>? = null
    private var ticketNums: ServiceTicketNums? = null
    private var footItemViewListener: FooterItemView.OnFootItemViewClickListener? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setItems(items: List<DataItem>?) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setTicketNums(ticketNums: ServiceTicketNums?) {
        this.ticketNums = ticketNums
        // Refreshes only position 0, where the header row is expected to sit.
        notifyItemChanged(0)
    }

    fun setOnFootItemViewClickListener(footItemViewClickListener: FooterItemView.OnFootItemViewClickListener?) {
        // No notify is sent, so a footer that is already bound keeps its old listener until it is
        // bound again.
        this.footItemViewListener = footItemViewClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each layout's root must be the matching custom view, since onBindViewHolder casts
        // itemView straight to it.
        when (viewType) {
            0 -> return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_service_item_header, parent, false)
            )
            1 -> return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_service_item_mytool, parent, false)
            )
            2 -> return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_service_item_common, parent, false)
            )
            else -> return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_service_item_footer, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> (holder.itemView as HeaderItemView).bindTicketNums(ticketNums)
            1 -> {
                (holder.itemView as MyToolItemView).run {
                    // For types 1 and 2, the item's data must be a ServiceInfoConfigWrapper, whose
                    // title and children feed the row view.
                    setTitle((items!![position].data as ServiceInfoConfigWrapper).title)
                    setDataList((items!![position].data as ServiceInfoConfigWrapper).children)
                }
            }
            2 -> {
                (holder.itemView as CommonItemView).run {
                    setTitle((items!![position].data as ServiceInfoConfigWrapper).title)
                    setDataList((items!![position].data as ServiceInfoConfigWrapper).children)
                }
            }
            else->{
                (holder.itemView as FooterItemView).run {
                    setOnFootItemViewClickListener(footItemViewListener)
                    // The spot state is re-read from preferences on every bind, so a rebind
                    // reflects a tap made earlier.
                    refreshSpot()
                }
            }
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun getItemViewType(position: Int): Int=items!![position].itemType
}
