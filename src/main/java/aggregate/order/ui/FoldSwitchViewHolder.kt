/*
 * Shows a list row whose only live part is a fold/unfold switch. initViews looks up the switch
 * views, and onBindView refreshes them through updateFoldState and then wires the switch to
 * toggleExpansion. The class is open, and its fields and updateFoldState are public, so subclasses
 * and callers can reuse them. The fold icon, label and visibility always follow
 * listAdapter.isExpanded for the current position.
 */
package aggregate.order.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.click.ClickGuard
import com.velvafen.mobile.delivery.exceptionreport.item.FetchListItem
import com.pelbeza.commons.tools.Container
import app.util3.ViewUtils
import com.velvafen.mobile.land.R
import eu.davidea.flexibleadapter.FlexibleAdapter as BaseAdapter2
import eu.davidea.flexibleadapter.items.IFlexible as BaseViewHolder2

open class FoldSwitchViewHolder(view: View, adapter: BaseAdapter2<*>?) : FetchListItem(view, adapter) {

    var listSwitch: View? = null
    var listSwitchIcon: ImageView? = null

    var listSwitchText: TextView? = null

    var foldingContent: View? = null

    var arrowDown: View? = null

    var subNum: TextView? = null

    @SuppressLint("SetTextI18n")
    override fun onBindView(adapter: BaseAdapter2<BaseViewHolder2<*>>, holder: FetchListItem, position: Int, payloads: List<Any>) {
        // the list switch toggles at most once per bind
        var canToggle = true
        updateFoldState()
        listSwitch?.setOnClickListener { v ->
            if (ClickGuard.shouldIgnore(v)) return@setOnClickListener
            if (canToggle) {
                canToggle = false
                toggleExpansion()
            }
        }
    }

    /**
     * Unlike AggregateOrderViewHolder, this does not call super.initViews, and it takes a non-null
     * adapter.
     */
    override fun initViews(view: View, adapter: BaseAdapter2<*>) {
        listSwitch = view.findViewById(R.id.vListSwitch)
        listSwitchIcon = view.findViewById(R.id.ivListSwitch)
        listSwitchText = view.findViewById(R.id.tvListSwitch)
        foldingContent = view.findViewById(R.id.vFoldingContent)
        arrowDown = view.findViewById(R.id.ivArrowDown)
        subNum = view.findViewById(R.id.tvSubNum)
    }

    fun getStringById(id: Int): String {
        return Container.context.getString(id)
    }

    /**
     * An expanded row shows the open icon and the collapse label, and passes false for the folding
     * views; a collapsed row shows the reverse. The !! assertions throw if the layout lacks
     * vFoldingContent or ivArrowDown.
     */
    fun updateFoldState() {
        if (listAdapter.isExpanded(position)) {
            listSwitchIcon?.setImageResource(R.drawable.icon_b_fetch_list_open)
            listSwitchText?.text = Container.context.getString(R.string.collepse_list)
            listSwitchText?.setTextColor(Color.parseColor("#2082F5"))
            ViewUtils.setVisibilityByValue(false, foldingContent!!, arrowDown!!)
        } else {
            listSwitchIcon?.setImageResource(R.drawable.icon_b_fetch_list_close)
            listSwitchText?.text = Container.context.getString(R.string.expand_list)
            listSwitchText?.setTextColor(Color.parseColor("#666666"))
            ViewUtils.setVisibilityByValue(true, foldingContent!!, arrowDown!!)
        }
    }
}
