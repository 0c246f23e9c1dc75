/*
 * Shows a grid of sample photos of rejected selfies, each with a caption. onActivityCreated builds
 * a fixed list of six items and adds one inflated TextView per item to gv_items, each half of the
 * usable screen width. onViewCreated, which runs first, pulls the root layout up when the
 * activity's v_empty_layout is visible. The close icon prefers the back handling of
 * ActivityStartWorkPrepare.
 */
package com.velvafen.mobile.android.immediately.home.startwork.selfie

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.gridlayout.widget.GridLayout

import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.immediately.home.startwork.ActivityStartWorkPrepare
import com.velvafen.mobile.android.immediately.home.startwork.StartWorkActivity
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.DensityUtils
import com.pelbeza.commons.tools.click.ClickUtils

/**
 * 更多异常情形
 */
class FragmentMoreNegativeSamples : BaseMvpFragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as? StartWorkActivity)?.setNavigationIcon(R.drawable.icon_back_v2)

        // The ?: fallback to onBackPressed runs when its left side is null, for example when the
        // activity is not an ActivityStartWorkPrepare.
        requireView().findViewById<ImageView>(R.id.iv_close).let {
            ClickUtils.setClickListener(it) {
                (activity as? ActivityStartWorkPrepare)?.handleBackPressed() ?: activity?.onBackPressed()
            }
        }

        val items = arrayListOf(
            NegativeSampleItem(R.drawable.ic_big_negative1, "未穿蓝鲸服装"),
            NegativeSampleItem(R.drawable.ic_big_negative2, "未露出标志"),
            NegativeSampleItem(R.drawable.ic_big_negative3, "标志被遮挡"),
            NegativeSampleItem(R.drawable.ic_big_negative4, "照片模糊"),
            NegativeSampleItem(R.drawable.ic_big_negative5, "未露出完整五官"),
            NegativeSampleItem(R.drawable.ic_big_negative6, "本人与照片不符")
        )

        // For two columns, 36dp is taken off the screen width before halving. If the screen is
        // 1080 px and 36dp converts to 108 px, each item is (1080 − 108) / 2 = 486 px wide.
        val itemWidth = ((DensityUtils.getScreenWidth(activity!!) - DensityUtils.dip2px(activity!!, 36f)) / 2).toInt()
        for (item in items) {
            // Items are added in list order, so the grid fills row by row in that order.
            requireView().findViewById<GridLayout>(R.id.gv_items).addView(createNegativeItemView(item, itemWidth))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { safeActivity ->
            safeActivity.findViewById<View>(R.id.v_empty_layout)?.let { emptyView ->
                // 该视图可见时将根布局上移
                if (emptyView.visibility == View.VISIBLE) {
                    // The root's top margin becomes the negative of this value. If 66dp converts
                    // to 198 px, the margin is −199 and the root moves up by that much.
                    val status_bar_height = DensityUtils.dip2px(safeActivity, 66f) + 1
                    requireView().findViewById<LinearLayout>(R.id.root).let {
                        val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                        lp.topMargin = -status_bar_height
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Inflating against gv_items with attachToRoot false gives the view GridLayout layout params
     * without attaching it. Its width can then be set before the caller adds it.
     */
    private fun createNegativeItemView(item: NegativeSampleItem, itemWidth: Int): TextView {
        return (LayoutInflater.from(requireActivity())
            .inflate(R.layout.item_selfie_negative_more, requireView().findViewById<GridLayout>(R.id.gv_items), false)
            as TextView).apply {
                layoutParams.width = itemWidth
                text = item.text
                // The icon goes in the top slot, above the caption; 0 leaves the other three slots
                // empty.
                setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0)
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_self_negative_samples
    }
}
