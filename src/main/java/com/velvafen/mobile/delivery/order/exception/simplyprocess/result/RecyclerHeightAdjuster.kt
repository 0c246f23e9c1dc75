package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import android.view.View
import app.ui.binding.ExceptionSubAddCountBinding
import app.util3.DisplayUtils

/**
 * 布局变化监听器：用于动态调整 RecyclerView 高度
 */
class RecyclerHeightAdjuster(
    private val binding: ExceptionSubAddCountBinding,
    private val maxH: Int,
    private val minH: Int,
    private val dialog: GetRestockDialog
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The listener is removed first so it runs once. Otherwise the layout that the
        // layoutParams assignment triggers would call it again.
        view.removeOnLayoutChangeListener(this)

        val dp16 = DisplayUtils.dpToPx(dialog.context, 16f)
        val dp60 = DisplayUtils.dpToPx(dialog.context, 60f)

        // 计算其他内容的总高度
        val maxH = maxOf(binding.imgTop.height, binding.tvContent.bottom - binding.tvSubTitle.top)
        val otherH = maxH + binding.tvSubTitle.height + dp16 + dp60

        val rvLP = binding.rcv.layoutParams
        val realH = otherH + binding.rcv.height

        when {
            realH > this.maxH -> {
                // The list gets whatever is left of the bound after subtracting the taller of the
                // image and text block, the subtitle and the 16dp and 60dp margins.
                rvLP.height = this.maxH - otherH
            }
            realH < this.minH -> {
                rvLP.height = this.minH - otherH
            }
        }
        // Assigning the params back requests a new layout even when neither bound was crossed.
        binding.rcv.layoutParams = rvLP
    }
}
