/*
 * Lists transfer reasons as a single-choice list, where a reason with id 101 gets its own layout
 * with an edit field shown only while that row is selected. The reason id doubles as the view
 * type, so createReasonViewHolder picks the editable holder for that id. A click records the row's
 * position and id, saves the typed text, and rebinds every row. getSelectedReason then returns
 * either the typed text or the chosen reason's label. editText points at the edit view last bound
 * for a selected 101 row.
 */
package com.velvafen.mobile.delivery.order.transfer.reason

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R
import app.ui.filter.TextInputFilter as EditTextInputFilter
import com.velvafen.mobile.delivery.pojo.transfer.TransferReason
import com.velvafen.mobile.delivery.view.EditTextWordHinter

class TransferReasonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val reasons: MutableList<TransferReason> = mutableListOf()

    /**
     * A value of -1 means nothing is selected, in which case getSelectedReason returns an empty
     * string.
     */
    var selectedPosition = -1

    var selectedId = -1

    /**
     * Updated on every click, including a click on the row that is already selected.
     */
    var othersSelected = false

    /**
     * Keeps typed text across rebinding, because binding the selected 101 row resets the field
     * from this value.
     */
    private var otherText: String? = ""

    private var editText: EditText? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createReasonViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ReasonViewHolder
        bindReasonViewHolder(holder, position)
    }

    fun getSelectedReason(): String? {
        // For example, with selectedPosition 2 and reasons[2].id 101, this returns the edit
        // field's text, or null if no edit view has been bound yet.
        return if (selectedPosition >= 0 && reasons[selectedPosition].id == 101) {
            editText?.let { it.text?.toString() }
        } else if (selectedPosition >= 0 && reasons[selectedPosition].id != 101) {
            reasons[selectedPosition].reason
        } else ""
    }


    fun setReasons(list: List<TransferReason>?) {
        // Null or empty input keeps the current list unchanged instead of clearing it.
        if (list.isNullOrEmpty()) {
            return
        }
        reasons.clear()
        reasons.addAll(list!!)
        notifyDataSetChanged()
    }

    fun createReasonViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        return when (viewType) {
            101 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_transfer_order_reason_others, parent, false)
                ReasonEditViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_transfer_order_reason, parent, false)
                ReasonViewHolder(view)
            }
        }
    }

    /**
     * Every id other than 101 falls into the plain layout branch of createReasonViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return reasons[position].id
    }

    fun bindReasonViewHolder(holder: ReasonViewHolder, position: Int) {
        holder.reasonView?.text = reasons[position].reason
        // Holders are recycled, so the check icon is set on every bind, whether the row is
        // selected or not.
        if (selectedPosition == position) {
            holder.checkView?.setImageResource(R.drawable.item_selected)
        } else {
            holder.checkView?.setImageResource(R.drawable.icon_host_switch_rb_off)
        }
        when (reasons[position].id) {
            101 -> {
                // The cast holds because view type 101 is what creates ReasonEditViewHolder.
                val hd = holder as ReasonEditViewHolder
                if (selectedPosition == position) {
                    hd.editView?.visibility = View.VISIBLE
                    hd.hinterView?.visibility = View.VISIBLE
                    hd.splitterView?.visibility = View.GONE
                    // Remembers this edit view so getSelectedReason and the click handler can read
                    // its text.
                    editText = hd.editView
                    editText?.setText(otherText?:"")
                } else {
                    hd.editView?.visibility = View.GONE
                    hd.hinterView?.visibility = View.GONE
                    hd.splitterView?.visibility =  View.VISIBLE
                }
            }
        }
        holder.itemView.setOnClickListener { v ->
            othersSelected = reasons[position].id == 101
            if (position == selectedPosition) {
                return@setOnClickListener
            }
            selectedPosition = position
            selectedId = reasons[position].id
            // Must run before notifyDataSetChanged, since rebinding the 101 row calls setText with
            // otherText and would otherwise lose what was typed.
            otherText = editText?.text?.toString()
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return reasons.size
    }

    open class ReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var reasonView: TextView? = null
            private set
        var checkView: ImageView? = null
            private set
        var splitterView: View? = null
            private set

        init {
            splitterView = itemView.findViewById(R.id.ivSplitter)
            reasonView = itemView.findViewById(R.id.tvReason)
            checkView = itemView.findViewById(R.id.ivCheckFlag)
        }
    }

    class ReasonEditViewHolder(itemView: View) : ReasonViewHolder(itemView) {
        var editView: EditText? = null
            private set
        var hinterView: EditTextWordHinter? = null
            private set
        init {
            editView = itemView.findViewById(R.id.etReason)
            hinterView = itemView.findViewById(R.id.wordHinter)
            // Assigning the array replaces any input filters the layout already set on the field.
            editView?.filters = arrayOf(EditTextInputFilter())
        }
    }

    companion object {
    }
}
