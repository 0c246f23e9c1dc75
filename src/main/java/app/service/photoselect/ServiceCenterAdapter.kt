/*
 * Renders the service-center list in a RecyclerView, with each DataItem's itemType choosing the
 * row. Type 0 is a header showing ticket counts, types 1 and 2 are sections built from a
 * ServiceInfoConfigWrapper's title and children, and any other type is a footer. Callers supply
 * the list through setItems, the counts through setTicketNums and the footer click listener
 * through setOnFootItemViewClickListener. The adapter keeps all three as state and reads them
 * whenever rows are bound. setTicketNums only rebinds position 0, so the counts appear only when
 * the header is the first item.
 */
package app.service.photoselect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.home.servicecenter.adapter.CommonItemView
import com.velvafen.mobile.delivery.home.servicecenter.adapter.FooterItemView
import com.velvafen.mobile.delivery.home.servicecenter.adapter.HeaderItemView
import com.velvafen.mobile.delivery.home.servicecenter.adapter.MyToolItemView
import com.velvafen.mobile.delivery.pojo.DataItem
import com.velvafen.mobile.delivery.pojo.servicecenter.ServiceInfoConfigWrapper
import com.velvafen.mobile.delivery.pojo.servicecenter.ServiceTicketNums

class ServiceCenterAdapter : RecyclerView.Adapter<ServiceCenterAdapter.ItemHolder>() {


    companion object {

    }

    /**
     * Null until setItems is called; getItemCount then reports 0, so no row is created or bound.
     */
    private var items:List<DataItem>? = null

    /**
     * May stay null; it is passed to the header exactly as stored.
     */
    private var ticketNums:ServiceTicketNums? = null

    private var footItemViewListener:FooterItemView.OnFootItemViewClickListener? = null


    /**
     * Each branch casts the inflated root view, so each layout picked in onCreateViewHolder must
     * have the matching custom view as its root, or the cast throws. Types 1 and 2 also require
     * the item's data to be a ServiceInfoConfigWrapper.
     */
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {

        // view types: 0 header, 1 my tools, 2 common section, anything else footer
        when (getItemViewType(position)) {
            0 -> {
                var headerItemView = holder.itemView as HeaderItemView
                headerItemView.bindTicketNums(ticketNums)
            }
            1 -> {
                var myToolItemView = holder.itemView as MyToolItemView
                val myToolConfigWrapper = (items!![position].data) as ServiceInfoConfigWrapper
                myToolItemView.setTitle(myToolConfigWrapper.title)
                myToolItemView.setDataList(myToolConfigWrapper.children)
            }
            2 -> {
                var commonItemView = holder.itemView as CommonItemView
                val normalConfigWrapper = (items!![position].data) as ServiceInfoConfigWrapper
                commonItemView.setTitle(normalConfigWrapper.title)
                commonItemView.setDataList(normalConfigWrapper.children)
            }
            else -> {
                var footerItemView = holder.itemView as FooterItemView
                // The listener is copied at bind time, so a footer bound before
                // setOnFootItemViewClickListener keeps the old value until it is bound again.
                footerItemView.onFootItemViewClickListener = footItemViewListener
            }
        }
    }

    override fun getItemCount(): Int {
      return  items?.size ?: 0
    }

    /**
     * The view type is the item's itemType, unchanged; for example, an item with itemType 3 is
     * inflated and bound as a footer.
     */
    override fun getItemViewType(position: Int): Int {
         return items!![position].itemType
    }

    /**
     * Type 3 and any unknown type both inflate the footer layout, which matches the else branch in
     * onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        var view:View? = null
        when (viewType) {
            0 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.list_service_item_header, parent, false)
            }
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.list_service_item_mytool, parent, false)
            }
            2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.list_service_item_common, parent, false)
            }
            3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.list_service_item_footer, parent, false)
            }
            else -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.list_service_item_footer, parent, false)
            }
        }

        return ItemHolder(view!!)
    }


    fun setItems(items: List<DataItem>?) {
        this.items = items
        // Every row is redrawn because the old and new lists are never compared.
        notifyDataSetChanged()
    }

    fun setTicketNums(ticketNums: ServiceTicketNums?) {
        this.ticketNums = ticketNums
        // Only position 0 is rebound, since that is the only place onBindViewHolder uses
        // ticketNums.
        notifyItemChanged(0)
    }

    fun setOnFootItemViewClickListener(listener:FooterItemView.OnFootItemViewClickListener?) {
        this.footItemViewListener = listener
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
