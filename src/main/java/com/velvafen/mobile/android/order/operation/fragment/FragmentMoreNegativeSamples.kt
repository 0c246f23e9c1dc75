/*
 * Shows a close button and a two-column list of six NegativeSample tiles, each an icon with a
 * caption, added to gv_items when the activity is created. Closing pops the back stack and then
 * calls an optional OnCloseListener. setListener and setOnCloseListener both write the same field.
 */
package com.velvafen.mobile.android.order.operation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.velvafen.mobile.android.R
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.DensityUtils
import com.pelbeza.commons.tools.ext.click as singleClick
import kotlinx.android.synthetic.main.view_self_negative_samples.*

class FragmentMoreNegativeSamples : BaseMvpFragment() {

    private var listener: OnCloseListener? = null

    fun getListener(): OnCloseListener? {
        return listener
    }

    fun setListener(listener: OnCloseListener?) {
        this.listener = listener
    }

    override val layoutId: Int
        get() = R.layout.view_self_negative_samples

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        iv_close.singleClick {
            // popBackStack is asynchronous, so the fragment may still be attached when onClose
            // runs.
            fragmentManager!!.popBackStack()
            listener?.onClose()
        }

        val items = arrayListOf(
                NegativeSample(R.drawable.ic_big_negative1, "未穿示例服装"),
                NegativeSample(R.drawable.ic_big_negative2, "未露出标志"),
                NegativeSample(R.drawable.ic_big_negative3, "标志被遮挡"),
                NegativeSample(R.drawable.ic_big_negative4, "照片模糊"),
                NegativeSample(R.drawable.ic_big_negative5, "未露出完整五官"),
                NegativeSample(R.drawable.ic_big_negative6, "本人与照片不符")
        )

        // Each tile is half of the screen width after 36dp is taken off. Example: a 1080px screen
        // at 3x density gives (1080 - 108) / 2 = 486px.
        val width = ((DensityUtils.getScreenWidth(activity!!) - DensityUtils.dip2px(activity!!, 36f)) / 2f).toInt()
        for (negativeSample in items) {
            gv_items.addView(createItemView(negativeSample, width))
        }
        val top = DensityUtils.dip2px(activity!!, 44f)
        // Adds 44dp of top padding and sets the left, right and bottom padding to zero.
        root.setPadding(0, top, 0, 0)
    }

    private fun createItemView(negativeSample: NegativeSample, width: Int): TextView {
        // Passing gv_items as the parent with attachToRoot false gives the view non-null
        // layoutParams of the parent's type, which the next line changes before addView.
        val view = LayoutInflater.from(activity).inflate(R.layout.item_selfie_negative_more, gv_items, false) as TextView
        view.layoutParams.width = width
        view.text = negativeSample.text
        // Places the icon above the caption, sized to the drawable's own bounds.
        view.setCompoundDrawablesWithIntrinsicBounds(0, negativeSample.iconRes, 0, 0)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Writes the same field as setListener, so the later of the two calls wins.
    fun setOnCloseListener(listener: OnCloseListener?) {
        this.listener = listener
    }

    interface OnCloseListener {
        fun onClose()
    }
}
