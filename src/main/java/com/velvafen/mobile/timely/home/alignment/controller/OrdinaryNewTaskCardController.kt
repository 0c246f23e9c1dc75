/*
 * Controls the new-task order card. It supplies a BackgroundTaskHeaderBinder for the card header.
 * On each bind it first runs the base binding, then records the page type on the task info. It
 * then hands that task info to the accept-operation bottom view, tags the card view with the task
 * id, and fills the same-delivery section with a click action that opens the related order.
 */
package com.velvafen.mobile.timely.home.alignment.controller

import android.app.Activity

import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard
import com.velvafen.mobile.delivery.view.taskcard.views.headers.BasicTaskCardHeaderView
import com.velvafen.mobile.timely.home.alignment.view.OrdinaryNewTaskCardView

import app.navigation.RouteNavigator
import tag.display.CardComponentContact
import app.timely.task.card.binder.BackgroundTaskHeaderBinder

class OrdinaryNewTaskCardController(v: OrdinaryNewTaskCardView) :
    OrdinaryCardController<OrdinaryNewTaskCardView>(v) {

    override fun createHeaderBinder(
        view: BasicTaskCardHeaderView,
        contact: CardComponentContact<OrderTaskInfo>
    ): BackgroundTaskHeaderBinder {
        return BackgroundTaskHeaderBinder(view, contact)
    }

    /**
     * The order of steps matters: pageTypeWithCard is written onto the same orderTaskInfo object
     * before it is passed to the bottom view, so the bottom view gets it with the page type
     * already set.
     */
    override fun bind(orderTaskInfo: OrderTaskInfo, position: Int, pageType: PageTypeWithCard?) {
        super.bind(orderTaskInfo, position, pageType)
        orderTaskInfo.pageTypeWithCard = pageType
        cardView.bottomView?.setOrderTaskInfo(orderTaskInfo, position)
        // The view tag holds the task id, so code that later has only the card view can tell which
        // task it shows.
        cardView.tag = orderTaskInfo.taskId

        // The related order id is passed as text through toString(), so an id of 0 is shown as the
        // string "0" rather than left empty.
        cardView.setSameDeliveryInfo(
            orderTaskInfo.sameDeliveryRelationOrderId.toString(),
            orderTaskInfo.sameDeliveryAddress
        ) {
            val orderId = orderTaskInfo.sameDeliveryRelationOrderId
            // Only ids greater than zero open a page, so tapping with an id of 0 or below does
            // nothing.
            if (orderId > 0) {
                // Navigation needs an Activity; if the card's context is some other Context, the
                // safe cast yields null and the tap is ignored.
                cardView.context.let {
                    (it as? Activity)?.let { activity ->
                        RouteNavigator.openOrderDetailSimple(
                            activity,
                            orderId
                        )
                    }
                }
            }
        }
    }
}
