/*
 * Lists orders in a RecyclerView for the batch-fetch dialog, and each row shows an address section
 * and one of two receipt headers. onBindViewHolder first makes sure the needed header stub is
 * inflated on the holder. It then has OrderAddressBinder2 fill in the address, using a new
 * OrderTaskInfo that wraps the order. Last, bindReceiptHeader picks either a single-receipt header
 * or a horizontal list of receipt numbers. The holder caches its header bindings and the scroll
 * listener it last attached, so they carry over when the row is recycled.
 */
package app.delivery.multipickup

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.taskcard.orderview.OrderAddressBinder2
import app.ui.binding.MultipleOrdersItemBinding as ItemSelectMultipleOrdersBinding
import app.ui.binding.ReceiptNoListBinding
import app.ui.binding.TaskCardReceiptHeaderBinding
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.taskcard.DialogTypeWithCard
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard
import com.velvafen.mobile.delivery.view.taskcard.views.headers.TaskCardHeaderReceiptNoAdapter
import tag.display.CardComponentContact

class MultipleOrderAdapter(
    val items: List<OrderItem>
) : RecyclerView.Adapter<MultipleOrderAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSelectMultipleOrdersBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull makes an out-of-range position bind nothing instead of throwing.
        items.getOrNull(position)?.apply {
            // This must run before bindReceiptHeader, which only touches header bindings that are
            // already inflated.
            holder.initHeaderBinding(order)
            holder.addressPresenter.bindOrder(
                order,
                OrderTaskInfo().also { it.order = order },
                PageTypeWithCard.ORDINARY_PICKUP,
                CardComponentContact(),
                DialogTypeWithCard.BATCH_FETCH
            )
            holder.binding
            bindReceiptHeader(holder, this)
        }
    }

    /**
     * With no receipt list, the single header shows only when both name and number are non-empty;
     * for example, a name with an empty number hides it. With a list, the count goes into the
     * string resource, and a new adapter and horizontal layout manager are set on each bind.
     */
    fun bindReceiptHeader(holder: ViewHolder, item: OrderItem) {
        val receiptNoList = item.order.receiptNos
        // A recycled holder can hold both header stubs inflated, so the header not chosen here is
        // hidden.
        if (receiptNoList.isNullOrEmpty()) {
            holder.receiptListBinding?.root?.visibility = View.GONE
            holder.cardHeaderBinding?.apply {
                if (TextUtils.isEmpty(item.order.receiptName) || TextUtils.isEmpty(item.order.receiptNo)) {
                    root.visibility = View.GONE
                } else {
                    root.visibility = View.VISIBLE
                    receiptNameText.text = item.order.receiptName
                    receiptNoText.text = item.order.receiptNo
                }
            }
        } else {
            holder.cardHeaderBinding?.root?.visibility = View.GONE
            holder.receiptListBinding?.apply {
                nameText.text = item.order.receiptName
                sizeText.text = String.format(
                    root.context.getString(R.string.pieces_in_total_with_count),
                    receiptNoList.size
                )
                recyclerView.adapter = TaskCardHeaderReceiptNoAdapter(receiptNoList)
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
                runCatching {
                    // The listener from this holder's last bind is removed first, so a recycled
                    // row does not keep another item's listener. Removing item.scrollListener
                    // before adding it stops it from being added twice when the same item binds
                    // again.
                    holder.boundScrollListener?.let { recyclerView.removeOnScrollListener(it) }
                    recyclerView.removeOnScrollListener(item.scrollListener)
                    recyclerView.addOnScrollListener(item.scrollListener)
                    holder.boundScrollListener = item.scrollListener
                }

                endMark.visibility = View.GONE
                root.visibility = View.VISIBLE
            }
        }
    }


    class ViewHolder(
        val binding: ItemSelectMultipleOrdersBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Created once per holder and reused on every bind.
         */
        val addressPresenter = OrderAddressBinder2(binding.addressView)

        var cardHeaderBinding: TaskCardReceiptHeaderBinding? = null
        var receiptListBinding: ReceiptNoListBinding? = null
        var boundScrollListener: RecyclerView.OnScrollListener? = null

        /**
         * A ViewStub can be inflated only once, so each binding is created at most once, and the
         * elvis operator reuses it on later binds.
         */
        fun initHeaderBinding(order: Order) {
            val receiptList = order.receiptNos
            if (receiptList.isNullOrEmpty()) {
                cardHeaderBinding = cardHeaderBinding ?: TaskCardReceiptHeaderBinding.bind(binding.normalReceiptStub.inflate())
            } else {
                receiptListBinding = receiptListBinding ?: ReceiptNoListBinding.bind(binding.multipleReceiptStub.inflate())
            }
        }
    }
}
