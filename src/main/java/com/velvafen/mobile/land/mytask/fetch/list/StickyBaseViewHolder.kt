/*
 * Drives a foldable sticky list header. initView looks up the switch, its icon and label, the
 * folded content, the arrow and a count label. bindHolder then paints them from the adapter's
 * expanded state for this position and wires the switch to toggleExpansion. Subclasses read
 * switchView and subNumText, which only this class assigns.
 */
package com.velvafen.mobile.land.mytask.fetch.list

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvafen.mobile.delivery.view.stickyfoldablelist.ExpandableHeaderViewHolder
import com.velvafen.mobile.land.R
import com.pelbeza.commons.tools.Container
import app.util3.ViewUtils as ViewVisibility
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible as d

open class StickyBaseViewHolder(view: View, adapter: FlexibleAdapter<*>?) : ExpandableHeaderViewHolder(view, adapter) {


    protected var switchView: View? = null
        private set
    private var switchIcon: ImageView? = null
    private var switchText: TextView? = null
    private var foldingContent: View? = null
    private var arrowDown: View? = null
    protected var subNumText: TextView? = null
        private set

    /**
     * Must run before bindHolder, which reads every field set here.
     */
    override fun initView(view: View, adapter: FlexibleAdapter<*>) {
        switchView = view.findViewById(R.id.vListSwitch)
        switchIcon = view.findViewById(R.id.ivListSwitch)
        switchText = view.findViewById(R.id.tvListSwitch)
        foldingContent = view.findViewById(R.id.vFoldingContent)
        arrowDown = view.findViewById(R.id.ivArrowDown)
        subNumText = view.findViewById(R.id.tvSubNum)
    }

    @SuppressLint("SetTextI18n")
    override fun bindHolder(adapter: FlexibleAdapter<d<*>>, holder: ExpandableHeaderViewHolder, position: Int, payloads: List<Any>) {
        // Repaints first, because a recycled holder may still show another position's expanded or
        // collapsed look.
        updateExpandState()

        // Only the first click after binding toggles the list
        var canClick = true
        // The flag is a local captured by this listener, so each bind installs a fresh listener
        // and re-arms exactly one toggle.
        switchView?.setOnClickListener {
            if (canClick) {
                canClick = false
                toggleExpansion()
            }
        }
    }

    private fun updateExpandState() {
        // Expanded shows the collapse label and passes false for the folded content and arrow.
        // Collapsed shows the expand label and passes true, so those views track the opposite of
        // the expanded state.
        if (mAdapter.isExpanded(position)) {
            switchIcon?.setImageResource(R.drawable.icon_b_fetch_list_open)
            switchText?.text = Container.context.getString(R.string.collepse_list)

            switchText?.setTextColor(Color.parseColor("#2082F5"))
            ViewVisibility.setVisibilityByValue(false, foldingContent!!, arrowDown!!)

        } else {
            switchIcon?.setImageResource(R.drawable.icon_b_fetch_list_close)
            switchText?.text = Container.context.getString(R.string.expand_list)
            switchText?.setTextColor(Color.parseColor("#666666"))
            ViewVisibility.setVisibilityByValue(true, foldingContent!!, arrowDown!!)
        }
    }

    protected fun getStringById(strId: Int): String {
        return Container.context.getString(strId)
    }


}
