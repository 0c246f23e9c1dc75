/*
 * Adapter for a list of orders the user selects before finishing them together. Each bind fills
 * the checkbox, the finish tip, the address, and a receipt area. The receipt area is either a
 * horizontal list of receipt numbers or a single name/number header, each inflated lazily from a
 * stub by the holder. Taps on toggleable rows flip the item's flag in the shared data list and
 * report the new total of selected items. inflateReceiptViews must run before bindReceiptHeader,
 * which depends on the bindings it creates.
 */
package k.i.g.f.j.multipleorders

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.click.ClickGuard
import app.config.ConfigKeys
import app.ui.binding.OrderReceiptItemBinding
import app.ui.binding.ReceiptNoListBinding
import app.ui.binding.TaskCardReceiptHeaderBinding
import app.taskcard.orderview.MultipleDeliveryAddressBinder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.view.taskcard.views.headers.TaskCardHeaderReceiptNoAdapter

class SelectMultipleOrdersAdapter(
    val data: MutableList<SelectMultipleOrderItem>,
    private val countCallback: ((Int) -> Unit)?
) : RecyclerView.Adapter<SelectMultipleOrdersAdapter.SelectMultipleOrdersViewHolder>() {
    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: SelectMultipleOrdersViewHolder, position: Int) {
        // An out-of-range position binds nothing, so the row keeps whatever it last showed.
        data.getOrNull(position)?.let { item ->
            holder.inflateReceiptViews(item)
            holder.binding.apply {
                if (item.isCanInvertSelect) {
                    checkBox.isEnabled = true
                    // Both branches set the check state, so a recycled view never keeps a stale one.
                    setCheckedIfChanged(checkBox, item.isSelected)
                    root.setOnClickListener {
                        if (ClickGuard.isFastClick(it)) {
                            return@setOnClickListener
                        }
                        // The flag is stored on the item, so the choice survives recycling and the
                        // next bind reads it back.
                        item.isSelected = !item.isSelected
                        setCheckedIfChanged(checkBox, item.isSelected)
                        // Counts across the whole list, not just this row: with three items
                        // selected, unticking one reports 2. Binding alone never calls it.
                        countCallback?.invoke(
                            data.count { order ->
                                order.isSelected
                            }
                        )
                    }
                } else {
                    // Fixed rows get a disabled box and lose any click listener left from an
                    // earlier bind of this recycled view.
                    checkBox.isEnabled = false
                    setCheckedIfChanged(checkBox, item.isSelected)
                    root.setOnClickListener(null)
                }
                finishTipText.text = item.order.finishTip
                // The tip shows only when the reservation feature is on and the tip is non-empty.
                finishTipText.visibility = if (ConfigKeys.isReservationOrderFeatureOpen()) {
                    if (item.order.finishTip.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                } else {
                    View.GONE
                }
            }
            holder.addressPresenter.bind(item.order)
            bindReceiptHeader(holder, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectMultipleOrdersViewHolder {
        return SelectMultipleOrdersViewHolder(
            OrderReceiptItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ),
                parent,
                false
            )
        )
    }

    private fun bindReceiptHeader(holder: SelectMultipleOrdersViewHolder, item: SelectMultipleOrderItem) {
        // A non-empty receiptNos shows the list and hides the header. Otherwise the header shows
        // only if both receiptName and receiptNo are non-empty. A holder reused across both kinds
        // of order may have both stubs inflated, so the unused one is hidden explicitly; the safe
        // calls skip a stub that was never inflated.
        if (item.order.receiptNos.isNullOrEmpty()) {
            holder.receiptListBinding?.root?.visibility = View.GONE
            holder.cardHeaderBinding?.apply {
                if (!TextUtils.isEmpty(item.order.receiptName) && !TextUtils.isEmpty(item.order.receiptNo)) {
                    root.visibility = View.VISIBLE
                    receiptNameText.text = item.order.receiptName
                    receiptNoText.text = item.order.receiptNo
                } else {
                    root.visibility = View.GONE
                }
            }
        } else {
            holder.cardHeaderBinding?.root?.visibility = View.GONE
            holder.receiptListBinding?.apply {
                nameText.text = item.order.receiptName
                root.apply {
                    // The count fills the string's format placeholder, so three receipt numbers
                    // produce the text for 3.
                    sizeText.text = context.getString(R.string.pieces_in_total_with_count)
                        .format(item.order.receiptNos?.size ?: 0)
                }
                recyclerView.apply {
                    adapter = TaskCardHeaderReceiptNoAdapter(item.order.receiptNos ?: emptyList())
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    // Removing before adding keeps this item's listener attached at most once when
                    // the item is bound again; runCatching swallows any failure from either call.
                    runCatching {
                        removeOnScrollListener(item.horizontalScrollListener)
                        addOnScrollListener(item.horizontalScrollListener)
                    }
                }
                endMark.visibility = View.GONE
                root.visibility = View.VISIBLE
            }
        }
    }

    private fun setCheckedIfChanged(checkBox: CheckBox, isChecked: Boolean) {
        if (checkBox.isChecked != isChecked) {
            checkBox.isChecked = isChecked
        }
    }

    class SelectMultipleOrdersViewHolder(val binding: OrderReceiptItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val addressPresenter = MultipleDeliveryAddressBinder(binding.addressView)
        /**
         * Stays null until its stub is inflated for this holder.
         */
        var cardHeaderBinding: TaskCardReceiptHeaderBinding? = null

        var receiptListBinding: ReceiptNoListBinding? = null

        // Inflates the receipt stub that fits the order once and keeps its binding
        fun inflateReceiptViews(item: SelectMultipleOrderItem) {
            if (!item.order.receiptNos.isNullOrEmpty()) {
                // A ViewStub can be inflated only once, so the cached binding is reused on later
                // binds.
                if (receiptListBinding == null) {
                    receiptListBinding = ReceiptNoListBinding.bind(
                        binding.multipleReceiptStub.inflate()
                    )
                }
            } else {
                if (cardHeaderBinding == null) {
                    cardHeaderBinding = TaskCardReceiptHeaderBinding.bind(binding.normalReceiptStub.inflate())
                }
            }
        }
    }
}
