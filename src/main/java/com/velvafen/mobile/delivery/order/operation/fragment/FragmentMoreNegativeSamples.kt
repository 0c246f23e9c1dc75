/*
 * Shows a full-screen set of six labelled sample images in a grid container and closes on the
 * close icon. onActivityCreated builds one TextView per sample and sizes each to half of the
 * usable screen width. The optional listener is told only after the fragment pops itself off the
 * back stack.
 */
package com.velvafen.mobile.delivery.order.operation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.velvafen.mobile.delivery.R
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.ScreenUtils
import com.pelbeza.commons.tools.ext.click
import kotlinx.android.synthetic.main.view_self_negative_samples.*

class FragmentMoreNegativeSamples : BaseMvpFragment() {
    var listener: OnCloseListener? = null

    override fun getLayoutId(): Int {
        return R.layout.view_self_negative_samples
    }

    fun setOnCloseListener(listener: OnCloseListener?) {
        this.listener = listener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        iv_close.click {
            // Pops this fragment before notifying the listener. With no listener set, only the pop
            // happens.
            fragmentManager!!.popBackStack()
            listener?.onClose()
        }

        val list = arrayListOf(
                NegativeSample(R.drawable.ic_big_negative1, "未穿蓝鲸服装"),
                NegativeSample(R.drawable.ic_big_negative2, "未露出标志"),
                NegativeSample(R.drawable.ic_big_negative3, "标志被遮挡"),
                NegativeSample(R.drawable.ic_big_negative4, "照片模糊"),
                NegativeSample(R.drawable.ic_big_negative5, "未露出完整五官"),
                NegativeSample(R.drawable.ic_big_negative6, "本人与照片不符")
        )

        // two columns sharing the screen width minus 36dp of margins
        val itemWidth = ((ScreenUtils.getScreenWidth(activity!!) - ScreenUtils.dip2px(activity!!, 36f)) / 2f).toInt()
        // Items are added in list order. On a 1080px-wide screen at density 3, 36dp is 108px, so
        // each item is (1080 − 108) / 2 = 486px wide.
        for (item in list) {
            gv_items.addView(createItemView(item, itemWidth))
        }
        root.setPadding(0, ScreenUtils.dip2px(activity!!, 44f), 0, 0)
    }

    private fun createItemView(itemInfo: NegativeSample, itemWidth: Int)
            : TextView {
        // Inflating against gv_items without attaching gives the view layout params of that
        // parent, so the width set below has params to write to.
        val itemLayout = LayoutInflater.from(activity)
                .inflate(R.layout.item_selfie_negative_more, gv_items, false) as TextView
        itemLayout.layoutParams.width = itemWidth
        itemLayout.text = itemInfo.label
        // Places the sample image above the label text.
        itemLayout.setCompoundDrawablesWithIntrinsicBounds(0, itemInfo.iconRes, 0, 0)
        return itemLayout
    }

    interface OnCloseListener {
        fun onClose()
    }
}
