/*
 * Decides whether the user must choose orders delivered together with the current one before the
 * finish continues by invoking p. Only contexts whose force is not "319", whose finishCode is
 * blank, and which run in crowd, full-time or hotel work mode query getTogetherTaskList; all
 * others invoke p at once. When the query returns in-delivery together orders, it shows
 * DeliveryFinishSelectMultipleOrdersDialog. Otherwise, and on any error or failure, it clears the
 * order's togetherOrderIds, reportId and reasonId and then invokes p.
 */
package com.velvafen.mobile.delivery.order.operation.presenter

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.deliveryfinish.multiple.DeliveryFinishSelectMultipleOrdersDialog
import com.velvafen.mobile.delivery.pojo.multipledelivery.MultipleDeliveryFinishBean
import app.common.permission.WorkModeUtils
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.order.barcode.Action2
import app.order.barcode.DeliveryContext
import app.util3.EventParams
import app.net.api.ApiContainer

class MultipleDeliveryFinishHandler {
  /**
   * Every path that reaches the request ends by invoking p from a callback or from the dialog. The
   * request is only made while g.activityRef still holds an activity.
   */
  fun handle(g: DeliveryContext, p: Action2) {
    val force = g.force == "319"
    val finishCodeNull = g.finishCode.isNullOrBlank()
    if (!force && finishCodeNull && (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode())) {
      val activity: ImdadaActivity? = g.activityRef.get()
      if (activity != null) {
        val event = EventParams.factory
          .of("orderId", g.order.id)
          .put("orderStatus", g.order.order_status)
        // A null reasonId is sent as 0.
        val reasonId = g.order.reasonId ?: 0L
        val finishFromType = g.finishFromType
        // finishFromType 2 keeps reportId and reasonId and adds exceptionReasonId to the request.
        // Any other type clears all three fields before the request, which is why reasonId is read
        // above first. For example, type 2 with a null reasonId sends exceptionReasonId 0.
        if (finishFromType == 2) {
          g.order.togetherOrderIds = null
          event.put("exceptionReasonId", reasonId)
        } else {
          clearOrderFields(g)
        }
        if (activity != null) {
          ApiContainer.getInstance().getOrderApi().getTogetherTaskList(event.params)
            .execute(activity, object : ProgressSubscriber<MultipleDeliveryFinishBean>(activity) {
              override fun onDadaSuccess(bean: MultipleDeliveryFinishBean?) {
                if (bean != null) {
                  val inDeliveryTogetherOrderVoList = bean.inDeliveryTogetherOrderVoList
                  // A null or empty list leaves nothing to choose, so the fields are cleared and p
                  // continues the finish.
                  if (inDeliveryTogetherOrderVoList.isNullOrEmpty()) {
                    clearOrderFields(g)
                    p.invoke()
                  } else {
                    // Confirm clears the fields and continues. Select stores the chosen ids on the
                    // order before continuing. Show only logs, and only when bean.togetherOrderIds
                    // is non-empty.
                    DeliveryFinishSelectMultipleOrdersDialog(bean,
                      confirmCallback = {
                        clearOrderFields(g)
                        p.invoke()
                      }, selectCallback = {
                        g.order.togetherOrderIds = it
                        p.invoke()
                      }, showCallback = {
                        val togetherOrderIds = bean.togetherOrderIds
                        if (!togetherOrderIds.isNullOrEmpty()) {
                          // The real-time log 1006677 carries the order id, the number of together
                          // ids and the ids themselves.
                          AppLogSender.setRealTimeLog(
                            "1006677",
                            EventParams.factory.of("orderId", g.order.id)
                              .put("togetherOrderSize", bean.togetherOrderIds?.size)
                              .put("togetherOrderIds", bean.togetherOrderIds)
                              .params
                          )
                        }
                      }
                    ).showSafely(activity)
                  }
                } else {
                  // A null bean is treated like an empty list.
                  clearOrderFields(g)
                  p.invoke()
                }
              }

              // Errors and failures do not block the finish: the fields are cleared and p is
              // invoked as if no together orders existed.
              override fun onDadaError(e: Throwable?) {
                clearOrderFields(g)
                p.invoke()
              }

              override fun onDadaFailure(error: ApiResponse<*>?) {
                clearOrderFields(g)
                p.invoke()
              }
            })
        }
      }
    } else {
      p.invoke()
    }
  }

  /**
   * Sets togetherOrderIds to null and both reportId and reasonId to 0, the same values used
   * whenever no together orders are chosen.
   */
  fun clearOrderFields(g: DeliveryContext) {
    g.order.togetherOrderIds = null
    g.order.reportId = 0L
    g.order.reasonId = 0L
  }
}
