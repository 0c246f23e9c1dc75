/*
 * Builds a delivery task card by inflating one shared layout into this frame and exposing its
 * header, warning lines, care tip bar, map container and order list as read-only views.
 * Construction runs three steps in order. First, the reservation bubble views go to the header if
 * the cache allows it. Next, the subclass's bottom view is placed in the button area. Last, the
 * corners are flattened if the subclass turns radius off.
 */
package com.velvafen.mobile.delivery.view.taskcard.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import app.ui.binding.BasicTaskCardBinding as LayoutBasicTaskCardBinding
import cache.tip.ReservationBubbleCache
import com.velvafen.mobile.delivery.view.taskcard.views.cardmap.CardMapContainerView
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicTaskOrdersContainerView
import com.velvafen.mobile.delivery.view.taskcard.views.headers.BasicTaskCardHeaderView
import com.velvafen.mobile.delivery.view.taskcard.views.warningtags.CareTipBarView
import com.velvafen.mobile.delivery.view.taskcard.views.warningtags.TaskCardHeaderWarningLinesView

abstract class BasicTaskCardView<BottomView : View> @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Holds the view currently in the button area; only attachBottomView and setBottomView change
     * it.
     */
    var bottomView: BottomView? = null
        private set

    /**
     * Declared before the init block, so the layout is already inflated and attached when init
     * runs.
     */
    val binding: LayoutBasicTaskCardBinding = LayoutBasicTaskCardBinding.inflate(LayoutInflater.from(context), this, true)

    val card: CardView get() = binding.cardView
    val headerView: BasicTaskCardHeaderView get() = binding.headerView
    val warningView: TaskCardHeaderWarningLinesView get() = binding.warningView
    val careTipBarView: CareTipBarView get() = binding.careTipBarView
    val mapViewContainer: CardMapContainerView get() = binding.mapViewContainer
    val orderCardList: BasicTaskOrdersContainerView get() = binding.orderCardList

    protected open fun createBottomView(): BottomView? = null

    /**
     * A getter with no backing field, so an override's value is seen even during the base
     * constructor.
     */
    protected open val isCardRadiusEnabled
        get() = true

    init {
        if (ReservationBubbleCache.shouldShowBubble()) {
            bindReservationBubble()
        }
        attachBottomView()
        if (!isCardRadiusEnabled) {
            binding.cardView.radius = 0f
        }
    }

    /**
     * Passes seven binding views to the header as one refs object; skipped entirely when the
     * bubble check fails at construction.
     */
    private fun bindReservationBubble() {
        headerView.reservationBubbleRefs = BasicTaskCardHeaderView.ReservationBubbleRefs(
                binding.reservationBubbleLayout,
                binding.reservationLeftText,
                binding.reservationCountdownText,
                binding.reservationDividerView,
                binding.reservationRightIcon,
                binding.reservationArrowView,
                binding.headerOrderContainer
        )
    }

    fun setSameDeliveryInfo(relationOrderId: String, address: String?, onTap: (() -> Unit)?) {
        binding.sameDeliveryBar.setDeliveryInfo(relationOrderId, address, onTap)
    }

    /**
     * A null createBottomView() result sets the property to null but leaves the button area's
     * current children in place.
     */
    fun attachBottomView() {
        bottomView = createBottomView()
        bottomView?.let {
            binding.buttonView.removeAllViews()
            binding.buttonView.addView(it)
        }
    }

    fun setBottomView(view: BottomView) {
        bottomView = view
        binding.buttonView.removeAllViews()
        binding.buttonView.addView(view)
    }

}
