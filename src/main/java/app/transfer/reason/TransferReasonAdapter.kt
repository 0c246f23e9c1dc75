/*
 * Shows a single-choice list of transfer reasons in which the reason with id REASON_OTHER opens a
 * text field for typed input. updateData fills data. getItemViewType returns each item's id, so
 * onCreateViewHolder gives that reason the editable layout, and onBindViewHolder depends on this
 * when it casts. A click records selectedPosition and selectedReasonId, saves any typed text and
 * redraws every row. reasonText then returns either the chosen reason's text or the live contents
 * of the edit field.
 */
package app.transfer.reason

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.filter.TextInputFilter as ReasonTextFilter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.transfer.TransferReason
import com.velvafen.mobile.delivery.view.EditTextWordHinter
import app.core.click.ClickGuard

class TransferReasonAdapter : RecyclerView.Adapter<TransferReasonAdapter.ReasonViewHolder>() {
    val data: MutableList<TransferReason> = arrayListOf()
    var selectedPosition = -1 // 默认不选择
    /**
     * Holds the id of the row at selectedPosition and stays -1 until the first accepted click.
     */
    var selectedReasonId = -1

    // text typed for the "other" reason, put back when that item is bound again
    private var otherReasonText: String? = ""
    /**
     * Points at the edit field of the "other" row, captured when that row is bound while selected;
     * reasonText reads typed text from here.
     */
    private var otherEditText: EditText? = null
    /**
     * Set on every click that passes the fast-click guard, including a repeat click on the row
     * already selected.
     */
    var otherSelected = false

    /**
     * Three cases. Nothing selected gives "". An ordinary reason gives its reason text. The
     * "other" row gives the typed text, or null if its field was never bound.
     */
    val reasonText: String?
        get() = if (selectedPosition >= 0 && data[selectedPosition].id == REASON_OTHER) {
            if (otherEditText != null && otherEditText!!.text != null) {
                otherEditText!!.text.toString()
            } else {
                null
            }
        } else if (selectedPosition >= 0 && data[selectedPosition].id != REASON_OTHER) {
            data[selectedPosition].reason
        } else {
            ""
        }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Using the item id as view type lets onCreateViewHolder pick the layout with an edit field
     * for REASON_OTHER.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].id
    }

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        holder.reasonText?.text = data[position].reason
        if (selectedPosition == position) {
            holder.checkFlag?.setImageResource(R.drawable.item_selected)
        } else {
            holder.checkFlag?.setImageResource(R.drawable.icon_host_switch_rb_off)
        }
        if (data[position].id == REASON_OTHER) {
            // The cast holds only because the view type for REASON_OTHER always creates an
            // OtherReasonViewHolder.
            holder as OtherReasonViewHolder
            if (selectedPosition == position) {
                holder.editText?.visibility = View.VISIBLE
                holder.wordHinter?.visibility = View.VISIBLE
                holder.splitter?.visibility = View.GONE
                otherEditText = holder.editText
                // Restores the text saved on the last click, because a rebind may hand this row a
                // recycled field.
                otherEditText?.setText(otherReasonText ?: "")
            } else {
                holder.editText?.visibility = View.GONE
                holder.wordHinter?.visibility = View.GONE
                holder.splitter?.visibility = View.VISIBLE
            }
        }
        holder.itemView.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // Evaluated before the same-row check, so re-clicking still refreshes otherSelected.
            otherSelected = data[position].id == REASON_OTHER
            if (position == selectedPosition) {
                return@setOnClickListener
            }

            selectedPosition = position
            selectedReasonId = data[position].id
            // Saves the typed text before notifyDataSetChanged rebinds the rows, which may hide
            // the "other" row's field.
            otherReasonText = otherEditText?.text?.toString()
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        val holder: ReasonViewHolder
        if (viewType == REASON_OTHER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_transfer_order_reason_others, parent, false)
            holder = OtherReasonViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_transfer_order_reason, parent, false)
            holder = ReasonViewHolder(view)
        }
        return holder
    }

    /**
     * Each view is nullable because findViewById returns null when a layout lacks that id.
     */
    open class ReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val splitter: View? = itemView.findViewById(R.id.ivSplitter)
        val reasonText: TextView? = itemView.findViewById(R.id.tvReason)
        val checkFlag: ImageView? = itemView.findViewById(R.id.ivCheckFlag)

    }


    class OtherReasonViewHolder(itemView: View) : ReasonViewHolder(itemView) {

        val editText: EditText? = itemView.findViewById(R.id.etReason)
        val wordHinter: EditTextWordHinter? = itemView.findViewById(R.id.wordHinter)

        init {
            // Every typed character passes through ReasonTextFilter before it reaches the field.
            editText?.filters = arrayOf(ReasonTextFilter())
        }
    }

    /**
     * A null or empty list leaves the current rows untouched. selectedPosition is not reset when
     * the list is replaced.
     */
    fun updateData(reason: MutableList<TransferReason>?) {
        if (reason == null || reason.isEmpty()) {
            return
        }
        data.clear()
        data.addAll(reason)
        notifyDataSetChanged()
    }

    companion object {
        // id of the reason whose text the user types in
        const val REASON_OTHER = 101
    }
}
