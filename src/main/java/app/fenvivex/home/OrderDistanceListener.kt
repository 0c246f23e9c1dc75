/*
 * Receives the distance result for one order, stores it on that order and then writes the number
 * and unit into the row. The order is updated even after the row has been recycled, so a later
 * accept still reports the distance.
 */
package app.fenvivex.home

import android.view.View
import android.widget.TextView

import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.pojo.VanOrder

import app.common.permission.DistanceCalculator
import app.util3.DistanceFormatter

class OrderDistanceListener(
    private val itemView: View,
    private val adapter: OrderAcceptAdapter,
    private val order: VanOrder
) : DistanceCalculator.DistanceCallback {
    override fun onDistanceResult(distanceMeters: Float) {
        order.distanceBetweenYouAndSupplier = distanceMeters
        itemView.findViewById<TextView>(R.id.tvDistanceFromNum).apply {
            // A row recycled for another order keeps that order's distance.
            if (getTag(R.id.tvDistanceFromNum) != order.orderId) return
            text = DistanceFormatter.format(distanceMeters.toDouble())
        }
        itemView.findViewById<TextView>(R.id.tvDistanceFromUnit).apply {
            // Above 1000 the unit is km, otherwise m. For example, 850.0 shows m.
            text = if(distanceMeters > 1000) "km" else "m"
        }
    }
}
