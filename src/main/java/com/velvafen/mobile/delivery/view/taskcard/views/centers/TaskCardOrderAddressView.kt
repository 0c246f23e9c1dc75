/*
 * Renders a task card's pickup and delivery address block. setAddressNode picks one of three
 * layouts from the node's subtype and fills its distance texts: a distance card, a plain dot, or a
 * returning dot. setSendAddress and setReceiveAddress fill the two address lines and set their
 * router icons. Highlighted addresses get dark 20sp text and others get grey 15sp text. Router
 * icons that are not shown are left INVISIBLE, so hideRouterIcons must run after both address
 * setters to collapse them. The node property holds the last DistanceAddressNode passed in and is
 * null after any other subtype.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.taskcard.orderview.AddressNode
import app.ui.binding.TaskCardOrderAddressBinding
import com.velvafen.mobile.delivery.view.taskcard.DialogTypeWithCard

class TaskCardOrderAddressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the layout becomes this FrameLayout's child and every
     * setter below writes straight into its views.
     */
    private val binding = TaskCardOrderAddressBinding.inflate(LayoutInflater.from(context), this, true)

    var node: AddressNode? = null

    // Collapses both router icons when neither of them is shown.
    fun hideRouterIcons() {
        // setSendAddress and setReceiveAddress leave each icon VISIBLE or INVISIBLE, so this only
        // has an effect when called after both. If either icon is VISIBLE, both keep their state,
        // and an INVISIBLE one still reserves its space.
        if (binding.ivSendRouter.visibility != View.VISIBLE && binding.ivDeliverRouter.visibility != View.VISIBLE) {
            binding.ivSendRouter.visibility = View.GONE
            binding.ivDeliverRouter.visibility = View.GONE
        }
    }

    fun setAddressNode(node: AddressNode) {
        // Each branch sets every group it uses explicitly, because one view may be rebound with a
        // different subtype. An unmatched subtype only clears node and leaves the previous layout
        // on screen.
        when (node) {
            is AddressNode.DistanceAddressNode -> {
                this.node = node
                binding.groupDotReturning.visibility = View.GONE
                // BATCH_FETCH cards get the darker #EDEDED background and no node icon; any other
                // card shows the icon on #F8F8F8.
                if (node.card == DialogTypeWithCard.BATCH_FETCH) {
                    binding.groupDistance.visibility = View.VISIBLE
                    runCatching { Color.parseColor("#EDEDED") }.getOrNull()?.let(binding.cardDistance::setCardBackgroundColor)
                    binding.groupIvNode.visibility = View.GONE
                    binding.groupDot.visibility = View.GONE
                } else {
                    binding.groupDistance.visibility = View.VISIBLE
                    runCatching { Color.parseColor("#F8F8F8") }.getOrNull()?.let(binding.cardDistance::setCardBackgroundColor)
                    binding.groupIvNode.visibility = View.VISIBLE
                    binding.groupDot.visibility = View.GONE
                }
                binding.tvPickupDistance.text = node.formatSendDistance()
                binding.tvPickupDistanceUnit.text = node.formatSendDistanceMaxUnit()
                binding.tvDeliverDistance.text = node.formatReceiveDistance()
                binding.tvDeliverDistanceUnit.text = node.formatReceiveDistanceMaxUnit()
            }
            is AddressNode.DotAddressNode -> {
                this.node = null
                // visible picks the returning-dot layout, which has its own distance text views;
                // otherwise the plain dot layout is shown and tinted.
                if (node.visible) {
                    binding.groupDotReturning.visibility = View.VISIBLE
                    binding.groupDot.visibility = View.GONE
                    binding.groupDistance.visibility = View.GONE
                    binding.groupIvNode.visibility = View.GONE
                    binding.tvDistanceReturning.text = node.formatReceiveDistance()
                    binding.tvDistanceUnitReturning.text = node.formatReceiveDistanceMaxUnit()
                } else {
                    binding.groupDot.visibility = View.VISIBLE
                    binding.groupDotReturning.visibility = View.GONE
                    binding.groupDistance.visibility = View.GONE
                    binding.groupIvNode.visibility = View.GONE
                    binding.tvDistance.text = node.formatReceiveDistance()
                    binding.tvDistanceUnit.text = node.formatReceiveDistanceMaxUnit()
                    // Unlike the colors wrapped in runCatching, fillColor must be a string
                    // Color.parseColor accepts, or this throws IllegalArgumentException.
                    binding.dotSend.setCardBackgroundColor(
                        Color.parseColor(node.fillColor)
                    )
                }
            }
            is AddressNode.MultipleDeliveryFinishOrderAddressNode -> {
                // Always uses the plain dot layout, with a fixed grey card and a dot tinted from
                // fillColor, which must parse as above.
                this.node = null
                binding.groupDot.visibility = View.VISIBLE
                runCatching { Color.parseColor("#EDEDED") }.getOrNull()?.let(binding.cardDot::setCardBackgroundColor)
                binding.groupDotReturning.visibility = View.GONE
                binding.groupDistance.visibility = View.GONE
                binding.groupIvNode.visibility = View.GONE
                binding.tvDistance.text = node.formatReceiverDistance()
                binding.tvDistanceUnit.text = node.formatReceiverDistanceMaxUnit()
                binding.dotSend.setCardBackgroundColor(Color.parseColor(node.fillColor))
            }
            else -> {
                this.node = null
            }
        }
    }

    fun setDistanceClickListener(clickListener: OnClickListener?) {
        // A non-null listener also makes the card clickable. A null only switches clickability off
        // and does not replace a listener set earlier.
        if (clickListener != null) {
            binding.cardDistance.setOnClickListener(clickListener)
        } else {
            binding.cardDistance.isClickable = false
        }
    }

    fun setMaxLine(maxLines: Int?) {
        // Zero, negative or null means no limit: for example, setMaxLine(0) gives both address
        // texts and the pickup name Int.MAX_VALUE lines.
        if (maxLines != null && maxLines > 0) {
            binding.tvDeliverAddress.maxLines = maxLines
            binding.tvPickupAddress.maxLines = maxLines
            binding.tvPickupName.maxLines = maxLines
        } else {
            binding.tvDeliverAddress.maxLines = Int.MAX_VALUE
            binding.tvPickupAddress.maxLines = Int.MAX_VALUE
            binding.tvPickupName.maxLines = Int.MAX_VALUE
        }
    }

    fun setReceiveAddress(
        receiveAddress: String?,
        isHighLight: Boolean,
        showRouter: Boolean
    ) {
        binding.tvDeliverAddress.text = receiveAddress ?: ""
        if (isHighLight) {
            binding.tvDeliverAddress.setTextColor(Color.parseColor("#333333"))
            binding.tvDeliverAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        } else {
            binding.tvDeliverAddress.setTextColor(Color.parseColor("#999999"))
            binding.tvDeliverAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }
        // INVISIBLE rather than GONE keeps the icon's space until hideRouterIcons collapses it.
        binding.ivDeliverRouter.visibility = if (showRouter) View.VISIBLE else View.INVISIBLE
    }

    fun setSendAddress(
        sendSupplierName: String?,
        sendAddress: String?,
        isHighLight: Boolean,
        showRouter: Boolean,
        isAddressFirst: Boolean = false
    ) {
        // isAddressFirst swaps the strings: when it is true, the address takes the large name line
        // and the supplier name moves to the secondary line.
        binding.tvPickupName.text = if (isAddressFirst) sendAddress ?: "" else sendSupplierName ?: ""
        binding.tvPickupAddress.text = if (isAddressFirst) sendSupplierName ?: "" else sendAddress
        if (isHighLight) {
            binding.tvPickupName.setTextColor(Color.parseColor("#333333"))
            binding.tvPickupName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            // Visibility checks whichever string isAddressFirst put in this view.
            binding.tvPickupAddress.visibility = if (binding.tvPickupAddress.text.isNotBlank()) View.VISIBLE else View.GONE
        } else {
            binding.tvPickupName.setTextColor(Color.parseColor("#999999"))
            binding.tvPickupName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            // When not highlighted, only the first line shows; the secondary line is hidden even
            // if it has text.
            binding.tvPickupAddress.visibility = View.GONE
        }
        binding.tvPickupAddress.setTextColor(
            Color.parseColor(if (!isHighLight) "#999999" else "#333333")
        )
        binding.ivSendRouter.visibility = if (showRouter) View.VISIBLE else View.INVISIBLE
    }
}
