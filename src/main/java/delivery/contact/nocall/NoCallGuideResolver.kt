/*
 * Derives the contact panel state for an order from its tags, tip info, IM info and call flags.
 * buildDisplayState picks the role-name style and turns the no-call and low-credit tips into badge
 * and highlight flags. It asks the helpers which phone entries to show. A blocked receiver hides
 * the receiver phone and counts as a low-credit tip.
 */
package delivery.contact.nocall

import android.annotation.SuppressLint
import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.contact.ContactRoleNameStyle
import com.velvafen.mobile.delivery.pojo.isPersonalOrder
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil

object NoCallGuideResolver {
    // Any of these tag ids switches the role names to sender/receiver
    @SuppressLint("ShortLifeObjectDetector")
    private val noCallTagIds = setOf(
        601,
        468,
        12733,
        12732,
        12752
    )

    /**
     * The block flag applies only once the resident grayscale config is initialized; before that
     * the receiver is never treated as blocked.
     */
    fun isReceiverBlocked(order: BaseOrder): Boolean {
        return GrayscaleUtil.isResidentGrayscaleInitialized() && order.isBlockReceiver
    }

    fun buildDisplayState(order: BaseOrder): NoCallGuideDisplayState {
        val roleNameStyle = resolveRoleNameStyle(order)
        // Null tip info counts as no tip, since only an explicit true enables a flag.
        val needShowNoCallTip = order.noCallTipInfoNew?.needTip == true
        val needLowCreditTip = isReceiverBlocked(order) || order.noCallTipInfoNew?.lowCreditNeedTip == true
        val shouldHighlightByTip = needShowNoCallTip || needLowCreditTip
        // Any tip withdraws direct calling, for example a blocked receiver with no tip info, while
        // the badge follows only the no-call tip.
        val canCallReceiverDirectly = !shouldHighlightByTip
        val shouldShowNoCallBadge = needShowNoCallTip
        // The highlight is false whenever IM to the receiver is unavailable, even if a tip
        // applies.
        val shouldHighlightReceiverIm = shouldHighlightByTip && (order.imInfo?.canReceiverContact() == true)

        return NoCallGuideDisplayState(
            senderRoleName = getSupplierLabel(roleNameStyle),
            receiverRoleName = getReceiverLabel(roleNameStyle),
            shouldShowSenderPhoneEntry = canShowSupplierCall(order),
            shouldShowReceiverPhoneEntry = canShowReceiverPhone(order),
            shouldShowSenderIMEntry = order.imInfo?.canSenderContact() == true,
            shouldShowReceiverIMEntry = order.imInfo?.canReceiverContact() == true,
            shouldShowNoCallBadge = shouldShowNoCallBadge,
            canCallReceiverDirectly = canCallReceiverDirectly,
            shouldHighlightReceiverIm = shouldHighlightReceiverIm
        )
    }

    fun resolveRoleNameStyle(order: BaseOrder): ContactRoleNameStyle {
        // Merges ids from four sources, skipping null lists, tags and ids.
        val tagIds = mutableSetOf<Int>()
        order.order_label_ids?.let { tagIds.addAll(it) }
        order.orderTypeTags?.forEach { tag -> tag?.id?.let { tagIds.add(it) } }
        order.activityTags?.forEach { tag -> tag?.id?.let { tagIds.add(it) } }
        order.baseTags?.forEach { tag -> tag?.id?.let { tagIds.add(it) } }

        var hasNoCallTip = false
        for (tagId in tagIds) {
            if (tagId in noCallTagIds) {
                hasNoCallTip = true
                break
            }
        }

        // A personal order gets sender/receiver names even without a matching tag.
        val hasName = hasNoCallTip || order.isPersonalOrder()
        return if (hasName) ContactRoleNameStyle.SENDER_RECEIVER else ContactRoleNameStyle.MERCHANT_CUSTOMER
    }

    fun getReceiverLabel(style: ContactRoleNameStyle): String {
        return if (style == ContactRoleNameStyle.SENDER_RECEIVER) {
            AppContextHolder.context.getString(R.string.receiver)
        } else {
            AppContextHolder.context.getString(R.string.customer)
        }
    }

    fun getSupplierLabel(style: ContactRoleNameStyle): String {
        return if (style == ContactRoleNameStyle.SENDER_RECEIVER) {
            AppContextHolder.context.getString(R.string.supplier)
        } else {
            AppContextHolder.context.getString(R.string.merchant)
        }
    }

    fun canShowReceiverPhone(order: BaseOrder): Boolean {
        if (isReceiverBlocked(order)) {
            return false
        }
        return order.isFinishedXHourBefore || order.isShowReceiverCall
    }

    fun canShowSupplierCall(order: BaseOrder): Boolean {
        return order.isShowSupplierCall
    }
}
