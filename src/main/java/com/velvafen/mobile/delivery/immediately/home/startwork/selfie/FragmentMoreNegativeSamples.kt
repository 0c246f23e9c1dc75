/*
 * Shows examples of rejected selfies. In onActivityCreated it sets the host's back icon, wires the
 * close button to back navigation and fills a GridLayout with six tiles, each an icon with a
 * caption. onViewCreated runs first and, when the activity's tab bar is visible, pulls the root
 * layout up by a negative top margin. createItemView inflates each tile against the grid to get
 * its layout params but does not attach it; the loop in onActivityCreated adds it to the grid.
 */
package com.velvafen.mobile.delivery.immediately.home.startwork.selfie

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.gridlayout.widget.GridLayout

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.immediately.home.startwork.StartWorkHost
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.DisplayUtils
import com.pelbeza.commons.tools.view.setOnSingleClick

class FragmentMoreNegativeSamples : BaseMvpFragment() {

    override fun getLayoutId(): Int = R.layout.view_self_negative_samples

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? StartWorkHost)?.setNavIcon(R.drawable.icon_back_v2)
        val ivClose = requireView().findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnSingleClick {
            activity?.onBackPressed()
        }
        val items = ArrayList<NegativeSampleItem>().apply {
            add(NegativeSampleItem(R.drawable.ic_big_negative1, "未穿蓝鲸服装"))
            add(NegativeSampleItem(R.drawable.ic_big_negative2, "未露出标志"))
            add(NegativeSampleItem(R.drawable.ic_big_negative3, "标志被遮挡"))
            add(NegativeSampleItem(R.drawable.ic_big_negative4, "照片模糊"))
            add(NegativeSampleItem(R.drawable.ic_big_negative5, "未露出完整五官"))
            add(NegativeSampleItem(R.drawable.ic_big_negative6, "本人与照片不符"))
        }
        // Two tiles share a row, so each gets half of the screen width less 36dp. For example, a
        // 1080 px screen where 36dp is 108 px gives (1080 - 108) / 2 = 486 px per tile.
        val itemWidth =
            ((DisplayUtils.getScreenWidth(activity!!) -
                        DisplayUtils.dp2px(activity!!, 36f)) / 2f).toInt()
        items.forEach {
            requireView().findViewById<GridLayout>(R.id.gv_items).addView(createItemView(it, itemWidth))
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.findViewById<View>(R.id.hi_tabs)?.run {
            // A missing or hidden tab bar leaves the margin as the layout set it.
            if (visibility == View.VISIBLE) {
                // Shift the content up so it sits over the visible tab bar
                val tabOffset = DisplayUtils.dp2px(activity!!, 66f) + 1
                // At density 3, 66dp is 198 px, plus 1 gives 199, so topMargin becomes -199. The
                // cast requires the root's params to be MarginLayoutParams.
                val rootLinearLayout = requireView().findViewById<LinearLayout>(R.id.root)
                (rootLinearLayout.layoutParams as ViewGroup.MarginLayoutParams)
                    .topMargin = -tabOffset
            }
        }
    }

    private fun createItemView(
        item: NegativeSampleItem,
        width: Int
    ): TextView {
        // The grid is passed as parent with attachToRoot false, so the tile gets grid-typed layout
        // params but is not added here.
        val itemView = LayoutInflater.from(activity)
            .inflate(
                R.layout.item_selfie_negative_more, requireView().findViewById<GridLayout>(
                    R.id.gv_items
                ), false
            ) as TextView
        // This sets an explicit width on those params, so each tile takes the computed half-screen
        // size.
        itemView.layoutParams.width = width
        itemView.text = item.text
        // The icon goes in the top slot, so it is drawn above the caption.
        itemView.setCompoundDrawablesWithIntrinsicBounds(
            0, item.iconRes, 0, 0
        )
        return itemView
    }


}
