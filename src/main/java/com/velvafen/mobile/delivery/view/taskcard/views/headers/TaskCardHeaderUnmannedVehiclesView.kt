/*
 * Shows an unmanned vehicle's plate number and cabinet code in an inflated header layout; callers
 * set both values through setPlateUnmannedVehicles.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.headers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import app.ui.binding.UnmannedVehicleHeaderBinding

class TaskCardHeaderUnmannedVehiclesView : ConstraintLayout {

    private val binding: UnmannedVehicleHeaderBinding


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // The two-argument binding inflate adds the layout's views directly to this
        // ConstraintLayout.
        binding = UnmannedVehicleHeaderBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Both strings are written as given, without formatting.
     */
    fun setPlateUnmannedVehicles(plateNumber: String, cabinetCode: String) {
        binding.plateNumberValue.text = plateNumber
        binding.cabinetCodeValue.text = cabinetCode
    }
}
