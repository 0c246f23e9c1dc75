/*
 * Hosts the shared card map inside a task card and animates the container's height open and shut.
 * setContact has to be called first: it stores the contact and registers the map-click handler,
 * and until then updateMapForCard only clears children. A click does one of three things, decided
 * by whether this container has children and whether the clicked order equals
 * GlobalCardMapManager.currentOrder: it collapses the map's previous parent, shows the map here
 * and expands; it collapses and removes the map; or it switches orders. updateMapForCard makes the
 * children match the contact's page type and order list, using the manager's mapView and
 * currentOrder as shared state.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.cardmap

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import tag.display.CardComponentContact
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard

/**
 * 任务卡片地图的容器View
 */
class CardMapContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Stays null until setContact; while null, updateMapForCard treats the card as having no map.
     */
    private var contact: CardComponentContact<OrderTaskInfo>? = null

    /**
     * 收缩地图
     */
    fun collapse(duration : Long = 200) {
        // Animates from the current laid-out height down to 0.
        val currentHeight = this.height
        val va = ValueAnimator.ofInt(currentHeight, 0)
        va.addUpdateListener { animation ->
            layoutParams.height = (animation.animatedValue as Int)
            // Changing layoutParams.height alone does not trigger a new layout pass, so every
            // frame asks for one.
            requestLayout()
        }
        va.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Resets to WRAP_CONTENT at the end, so the final size depends on which children
                // remain.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        })
        va.interpolator = AccelerateInterpolator()
        va.duration = duration
        va.start()
    }

    /**
     * 展开地图
     */
    fun expand(duration : Long = 200) {
        // Measures at the current exact width with unbounded height to get the content's natural
        // height, which is the animation target.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val mh = measuredHeight
        // Height is set to 0 before the view is made visible, so it does not show at full height
        // for a frame before the animation starts.
        layoutParams.height = 0
        visibility = View.VISIBLE
        val va = ValueAnimator.ofInt(0, mh)
        va.addUpdateListener { animation ->
            layoutParams.height = (animation.animatedValue as Int)
            requestLayout()
        }
        va.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        })
        va.interpolator = AccelerateInterpolator()
        va.duration = duration
        va.start()
    }

    fun updateMapForCard() {
        // For the five listed page types, the map is kept only when the contact's order list
        // contains the manager's current order; any other page type or a null page type falls
        // through to clearing children.
        contact?.getPageType()?.let { cardType ->
            when (cardType) {
                PageTypeWithCard.ORDINARY_NEW_TASK,
                PageTypeWithCard.ORDINARY_WEAK_ASSIGN,
                PageTypeWithCard.ORDINARY_CHASE_ORDER,
                PageTypeWithCard.RESIDENT_RECOMMEND,
                PageTypeWithCard.RESIDENT_WAIT_ACCEPT -> {
                    val orderList = contact?.getData()?.orderList
                    val mapOrder = GlobalCardMapManager.currentOrder
                    if (orderList != null && mapOrder != null && orderList.contains(mapOrder)) {
                        // Re-shows only when the first child is not already the shared map view,
                        // so a rebind with the same map adds nothing.
                        if (childCount == 0 || getChildAt(0) != GlobalCardMapManager.mapView) {
                            GlobalCardMapManager.showCardMap(this, mapOrder, false)
                        }
                    } else if (childCount > 0) {
                        removeAllViews()
                    }
                    // Returning here skips the unconditional cleanup at the end of the method.
                    return
                }
                else -> {}
            }
        }
        if (childCount > 0) {
            removeAllViews()
        }
    }

    fun collapseMapParent() {
        // The shared map view may still sit in another card's container; that container is
        // collapsed before the map is shown here.
        val mapparent = GlobalCardMapManager.mapView?.parent
        if (mapparent is CardMapContainerView){
            mapparent.collapse()
        }
    }

    fun setContact(componentContact: CardComponentContact<OrderTaskInfo>) {
        this.contact = componentContact

        componentContact.setOnMapClickListener(object : CardComponentContact.OnMapClickListener {
            override fun onMapClick(order: Order) {
                // An empty container means this card is not showing the map yet, so it opens here
                // with the height animation.
                if (childCount <= 0) {
                    collapseMapParent()
                    GlobalCardMapManager.showCardMap(this@CardMapContainerView, order, true)
                    expand()
                    return
                }

                // Tapping the order already on the map toggles it off; tapping a different order
                // swaps the route without animating.
                if (order == GlobalCardMapManager.currentOrder) {
                    collapse()
                    GlobalCardMapManager.removeCardMap()
                } else {
                    GlobalCardMapManager.showCardMap(this@CardMapContainerView, order, true)
                }
            }
        })
    }
}
