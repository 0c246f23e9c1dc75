/*
 * Inflates a binding into this frame, and setNumber copies two strings into its plate-number and
 * open-cabinet-code text views, replacing both values on every call.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.UnmannedVehiclesBinding

class OrderDetailUnmannedVehiclesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding = UnmannedVehiclesBinding.inflate(LayoutInflater.from(context), this, true)

    fun setNumber(plateNumberValue:String , cabinetCodeValue:String) {

        binding.tvPlateNumberValue.setText(plateNumberValue)

        binding.tvOpenCabinetCodeValue.setText(cabinetCodeValue)
    }

}
