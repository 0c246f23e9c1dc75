/*
 * Shows the pickup and delivery addresses with their distances and a vertical dotted line between
 * them. setAddressNode fills in the distance texts and redraws the line. The two address setters
 * apply a highlighted or plain text style. The line is built once the view has a height: this
 * view's height is split into 3dp cells that alternate between dots and gaps.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.taskcard.orderview.AddressNode.DistanceAddressNode
import app.ui.binding.ConfirmAcceptAddressBinding
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.R

class ConfirmAcceptAddressView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    private val binding = ConfirmAcceptAddressBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * One dot cell is 3dp square, converted with the application context rather than this view's
     * context.
     */
    val dashedHeight = DisplayUtils.dp2px(AppContextHolder.getContext(), 3f)
    /**
     * The last node passed to setAddressNode. It is stored here, but drawing does not read it.
     */
    var node: DistanceAddressNode? = null

    private fun drawDashes() {
        binding.deliverNodeDirectionLayout.removeAllViews()
        // The work is posted so that the view height is known. The posted block clears the cells
        // again, so two calls before it runs do not add them twice.
        binding.deliverNodeDirectionLayout.post {
            binding.deliverNodeDirectionLayout.removeAllViews()
            var index = 0
            // Cells are added until they cover this view's own height, not the direction layout's.
            // Example: a height of 100px with 9px cells runs index 0 to 11, giving 12 cells,
            // because 9 * 11 = 99 is still below 100.
            while (height > dashedHeight * index) {
                val dashed = View(context)
                dashed.layoutParams = LinearLayout.LayoutParams(
                    dashedHeight,
                    dashedHeight
                )
                // Even indices get the dot drawable and odd ones are transparent, which gives the
                // alternating dot and gap pattern.
                if (index % 2 == 0) {
                    dashed.setBackgroundResource(R.drawable.bg_dot_dddddd)
                } else {
                    dashed.setBackgroundColor(ContextCompat.getColor(dashed.context, R.color.transparent))
                }
                binding.deliverNodeDirectionLayout.addView(dashed)
                index++
            }
        }
    }

    fun setAddressNode(node: DistanceAddressNode) {
        this.node = node
        // Each text is a formatted distance, a space, and its unit, both taken from the node.
        binding.pickupDistanceText.text = "${node.formatSendDistance()} ${node.formatSendDistanceMaxUnit()}"
        binding.deliverDistanceText.text = "${node.formatReceiveDistance()} ${node.formatReceiveDistanceMaxUnit()}"
        // Redrawn after the texts change because the new text can change the view's height.
        drawDashes()
    }

    /**
     * When highlighted, the name is 20sp and the address line is shown. Otherwise the name is 15sp
     * and the address line is hidden. A null name becomes empty text.
     */
    fun setSendAddress(sendSupplierName: String?, sendAddress: String?, isHighLight: Boolean) {
        binding.pickupNameText.text = sendSupplierName ?: ""
        binding.pickupAddressText.text = sendAddress


        if (isHighLight) {
            binding.pickupNameText.setTextColor(Color.parseColor("#333333"))
            binding.pickupNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            binding.pickupAddressText.visibility = View.VISIBLE
        } else {
            binding.pickupNameText.setTextColor(Color.parseColor("#999999"))
            binding.pickupNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            binding.pickupAddressText.visibility = View.GONE
        }
        // The address color follows the same highlight choice as the name color.
        binding.pickupAddressText.setTextColor(Color.parseColor(if (isHighLight) "#333333" else "#999999"))
    }

    /**
     * Same highlight rule as the pickup name: 20sp or 15sp with the matching color, and a null
     * address shows as empty text.
     */
    fun setReceiveAddress(receiveAddress: String?, isHighLight: Boolean) {
        binding.deliverAddressText.text = receiveAddress ?: ""
        if (isHighLight) {
            binding.deliverAddressText.setTextColor(Color.parseColor("#333333"))
            binding.deliverAddressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        } else {
            binding.deliverAddressText.setTextColor(Color.parseColor("#999999"))
            binding.deliverAddressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }
    }
}
