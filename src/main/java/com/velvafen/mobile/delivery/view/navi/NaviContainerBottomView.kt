/*
 * A horizontal bottom bar for the navigation screen is built from NaviContainerBottomBinding.
 * Callers attach back and end-navigation click listeners, take the slide button to hook their own
 * action, and pass an Order to fill the contact button.
 */
package com.velvafen.mobile.delivery.view.navi

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.ui.view.button.PrimarySlideButton

import app.ui.binding.NaviContainerBottomBinding

class NaviContainerBottomView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val binding: NaviContainerBottomBinding = NaviContainerBottomBinding.inflate(LayoutInflater.from(context),this)


    init {
        orientation = HORIZONTAL

    }


    fun addBackListener(backListener:OnClickListener){
        binding.backLayout.setOnClickListener(backListener)
    }

    fun addEndListener(endListener:OnClickListener){
        binding.endNaviLayout.setOnClickListener(endListener)
    }


    /**
     * This returns the binding's own slideButton, so callers set its listeners and state directly
     * on the live view.
     */
    fun getOperateView(): PrimarySlideButton {
        return binding.slideButton
    }

    fun setContact(order: Order) {
        binding.iconButton.setImAndPhoneEntry(order)
    }

}
