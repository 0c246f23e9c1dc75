/*
 * Binds ExceptionReportAddAndSubCountBean items to rows, each with a toggleable left area, a title
 * and a count stepper, and writes user changes straight back into the beans. Toggling flips
 * isSelected. Changing the count stores curCount and auto-selects the row. Both fire
 * countChangedListener. selectionChangedListener, set after construction, fires on toggles and on
 * add or sub clicks. Editor focus is recorded on each bean, and clearEditFocus clears it through a
 * Bundle payload, so only focus is rebound rather than the whole row.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.exception.report.count.ExceptionReportAddAndSubCountBean
import app.ui.binding.AddAndSubCountItemBinding
import com.velvafen.mobile.delivery.R
import app.core.click.ClickDebounceUtils

/**
 * The adapter keeps the caller's list reference and mutates its beans in place, so the caller
 * reads selections and counts from the same objects.
 */
class ExceptionReportAddAndSubCountAdapter(
    private val subDisableClick: (() -> Unit)? = null,
    private val addDisableClick: (() -> Unit)? = null,
    private val countChangedListener: (() -> Unit)? = null,
    private val items: List<ExceptionReportAddAndSubCountBean> = emptyList(),
) : RecyclerView.Adapter<ExceptionReportAddAndSubCountAdapter.ViewHolder>() {

    private var selectionChangedListener: (() -> Unit)? = null

    fun setSelectionChangedListener(listener: (() -> Unit)?) {
        this.selectionChangedListener = listener
    }

    override fun getItemCount(): Int = items.count()

    fun clearEditFocus() {
        items.forEachIndexed { index, bean ->
            if (bean.isEdtHasFocus) {
                bean.isEdtHasFocus = false
                // Any exception from notifyItemChanged is swallowed. The flag is already cleared
                // on the bean, so the next full bind applies it.
                kotlin.runCatching {
                    notifyItemChanged(index, Bundle().apply {
                        putBoolean("isEdtHasFocus", false)
                    })
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position outside the list binds nothing.
        items.getOrNull(position)?.let { itemBean ->
            holder.binding.apply {
                bindCheckState(holder, itemBean.isSelected)
                // Listeners are reassigned on every bind so that a recycled holder acts on its
                // current bean, not the one it showed before.
                leftLayout.setOnClickListener { view ->
                    if (ClickDebounceUtils.isFastClick(view)) {
                        return@setOnClickListener
                    }
                    itemBean.isSelected = !itemBean.isSelected
                    bindCheckState(holder, itemBean.isSelected)
                    countChangedListener?.invoke()
                    selectionChangedListener?.invoke()
                }
                titleText.text = itemBean.cargoName
                addAndSubCountView.setAbleCountRange(
                    itemBean.min,
                    itemBean.max,
                    itemBean.curCount
                ) { isFocus ->
                    itemBean.isEdtHasFocus = isFocus
                }
                addAndSubCountView.setOnCountChangeListener { number ->
                    if (itemBean.curCount != number) {
                        itemBean.curCount = number
                        if (!itemBean.isSelected) {
                            itemBean.isSelected = true
                            bindCheckState(holder, true)
                        }
                        countChangedListener?.invoke()
                    }
                }
                addAndSubCountView.setSubDisableClick(subDisableClick)
                addAndSubCountView.setSubClick {
                    selectionChangedListener?.invoke()
                }
                addAndSubCountView.setAddDisableClick(addDisableClick)
                addAndSubCountView.setAddClick {
                    selectionChangedListener?.invoke()
                }
                // Restores editor focus from the bean, since views are recycled.
                holder.binding.addAndSubCountView.setEditFocus(itemBean.isEdtHasFocus)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, super delegates to the full two-argument bind.
        if (payloads.isNullOrEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            payloads.forEach { payload ->
                if (payload is Bundle && payload.containsKey("isEdtHasFocus")) {
                    holder.binding.addAndSubCountView.setEditFocus(
                        payload.getBoolean("isEdtHasFocus", false)
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(
            AddAndSubCountItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
        return holder
    }

    class ViewHolder(val binding: AddAndSubCountItemBinding) :
        RecyclerView.ViewHolder(binding.rootView)

    /**
     * Keeps the background and the checkbox in step with the selection state.
     */
    private fun bindCheckState(holder: ViewHolder, isSelected: Boolean) {
        holder.binding.rootView.setBackgroundResource(if (isSelected) R.drawable.bg_ff6600_stroke_point_five_dp_14ff6600_solid_radius_8 else R.drawable.bg_ffffff_stroke_point_five_dp_ffffff_solid_radius_8)
        holder.binding.faceToFaceCheckBox.isChecked = isSelected
    }

}
