/*
 * Lays out a freight order detail as a RecyclerView list: the detail header at position 0, the
 * destination header at 1, one row per orderList entry, and a blank footer last. The companion's
 * layout resource ids double as view types, so onCreateViewHolder inflates the view type directly.
 * onBindViewHolder recomputes the type from the position to choose which holder call to make. The
 * only per-instance state is the order stored by setOrder.
 */
package freight.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.pojo.FreightOrderDetailNew

class FreightDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var order: FreightOrderDetailNew? = null
    /**
     * Stores the order but requests a redraw only when orderList is non-null.
     */
    fun setOrder(order: FreightOrderDetailNew) {
        this.order = order
        if (order.orderList != null) {
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        var total = 0
        // With no order the list is empty, and an empty orderList shows only the detail header.
        // With three orders the count is 1 + 1 + 3 + 1 = 6.
        if (order == null) total = 0 else if (order!!.orderList != null && order!!.orderList.size == 0) {
            total = 1
        } else {
            total = 1 /* detail header */ + 1 /* source header */ + order!!.orderList.size + 1 /* blank */
        }
        return total
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            layoutDetailHeader
        } else if (position == 1) {
            layoutDestHeader
        } else if (position == itemCount - 1) {
            layoutBlank
        } else {
            layoutDestRow
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == layoutDetailHeader) {
            // Each bind runs only when the holder has the expected class; otherwise nothing is
            // bound.
            if (holder is DetailHeaderHolder) {
                holder.bind(order!!)
            }
        } else if (viewType == layoutDestHeader) {
            if (holder is DestHeaderHolder) {
                holder.setFromAddress(order!!.supplierAddress)
            }
        } else if (viewType == layoutBlank) {
            // 静态子view
        } else {
            if (holder is OrderViewHolder) {
                // Rows start at position 2, hence the index position - 2. The flag is true only
                // for the last row: with three orders, position 4 maps to index 2, and 4 - 1 == 3.
                holder.bind(
                    order!!.orderList[position - 2],
                    position - 1 == order!!.orderList.size
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View
        if (viewType == layoutDetailHeader) {
            v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return DetailHeaderHolder(v)
        } else if (viewType == layoutDestHeader) {
            v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return DestHeaderHolder(v)
        } else if (viewType == layoutBlank) {
            v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return object : RecyclerView.ViewHolder(v) {
                // 静态子view
            }
        } else {
            v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return OrderViewHolder(v)
        }
    }

    companion object {
        var layoutDetailHeader = R.layout.item_detail_header
        var layoutDestHeader = R.layout.item_dest_header
        var layoutDestRow = R.layout.item_dest_row
        var layoutBlank = R.layout.item_blank
    }
}
