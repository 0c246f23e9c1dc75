/*
 * A vertical LinearLayout that inflates the package order item layout into itself and turns off
 * child clipping, so children can draw outside its bounds.
 */
package com.velvafen.mobile.land.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.velvafen.mobile.land.R

/**
 * Description: 包裹列表 单个订单item
 */
class LandPackageListOrderItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        initView(context)
    }


    fun initView(context: Context) {
        clipChildren = false
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.view_land_package_order_item, this)
    }

}
