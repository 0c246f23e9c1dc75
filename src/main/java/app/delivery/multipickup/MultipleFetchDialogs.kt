/*
 * Checks, for one order, whether other accepted orders can be arrived at or fetched together, and
 * runs a flow of up to two bottom sheets for that. checkMultipleFetch asks the order API for the
 * accepted task list. A non-empty arrive list opens the arrive-shop sheet first; otherwise a
 * non-empty fetch list opens the fetch sheet; otherwise the callback gets the data at once. The
 * arrive sheet can hand the same MultipleFetchBean on to the fetch sheet, setting batchFetchForce
 * on it along the way. Each sheet is added under a fixed tag, which blocks duplicates and lets
 * dismissFetchDialogs find it, and shows and clicks are sent as real-time logs.
 */
package app.delivery.multipickup

import android.content.Context
import app.delivery.multipickup.fetch.MultipleFetchCallback
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.multiplepickup.FetchChainContext
import com.velvafen.mobile.delivery.pojo.multiplepickup.MultipleFetchBean
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MultipleFetchDialogs {

    companion object {
        /**
         * The fragment tag for the arrive-shop sheet; DIALOG_TAG2 below tags the fetch sheet.
         */
        private const val DIALOG_TAG = "multipleArriveShopTag"
        private const val DIALOG_TAG2 = "multipleFetchTag"

        @JvmStatic
        fun dismissFetchDialogs(context: Context) {
            if (context is ImdadaActivity) {
                var dialog = context.supportFragmentManager.findFragmentByTag(DIALOG_TAG2) ?: context.supportFragmentManager.findFragmentByTag(DIALOG_TAG)
                if (dialog != null) {
                    if (dialog is BottomSheetDialogFragment) {
                        runCatching { (dialog as BottomSheetDialogFragment).dismiss() }
                    }
                } else {
                    // Fall back to the dialogs shown on the current top activity
                    val topActivity = DadaApplication.getInstance().activityLifecycleTracker.getTopActivity()
                    // The top activity is searched only when the given activity holds neither tag.
                    if (topActivity != null && topActivity is ImdadaActivity) {
                        dialog = topActivity.supportFragmentManager.findFragmentByTag(DIALOG_TAG2) ?: topActivity.supportFragmentManager.findFragmentByTag(DIALOG_TAG)
                        if (dialog != null) {
                            if (dialog is BottomSheetDialogFragment) {
                                runCatching { dialog.dismiss() }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When the activity reference has been cleared, this returns without calling the callback, so
     * the chain stops here. The request sends the order id and the order status.
     */
    fun checkMultipleFetch(context: FetchChainContext, callback: MultipleFetchCallback) {
        val activityRef = context.activityRef.get()
        if (activityRef == null) return

        ApiContainer.getInstance().orderApi()
            .getAcceptedTaskList(
                EventParams.factory.create().put("orderId", context.order.id).put("orderStatus", context.order.order_status).params
            )
            .subscribe(
                activityRef,
                object : DadaProgressSubscriber<MultipleFetchBean?>(activityRef) {
                    // A null body, a failure response and an error all end the same way: a new
                    // MultipleFetchBean with batchFetchForce set goes to onFetched, so the chain
                    // goes on without offering extra orders.
                    override fun onDadaSuccess(data: MultipleFetchBean?) {
                        if (data == null) {
                            callback.onFetched(MultipleFetchBean().also { it.batchFetchForce = true })
                            return
                        }

                        when {
                            // The arrive list wins. When both lists are non-empty, only the arrive
                            // sheet opens, and the fetch list is reached later through its
                            // onFetchRemoved branch when keepFetch is true.
                            !data.waitArriveList.isNullOrEmpty() -> {
                                showArriveShopDialog(context, data, callback)
                            }

                            !data.waitFetchList.isNullOrEmpty() -> {
                                showFetchDialog(context, data, callback)
                            }

                            else -> {
                                // With nothing to offer, the bean is marked the same way as in the
                                // fallback cases before it reaches the callback.
                                data.batchFetchForce = true
                                callback.onFetched(data)
                            }
                        }
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        callback.onFetched(MultipleFetchBean().also { it.batchFetchForce = true })
                    }

                    override fun onDadaError(t: Throwable?) {
                        callback.onFetched(MultipleFetchBean().also { it.batchFetchForce = true })
                    }
                }
            )
    }

    /**
     * If the activity is gone, nothing is shown and no callback runs.
     */
    fun showArriveShopDialog(
        context: FetchChainContext,
        data: MultipleFetchBean,
        callback: MultipleFetchCallback
    ) {
        val activity = context.activityRef.get() ?: return
        MultipleArriveShopDialog(data).apply {
            setCallback(object : MultiplePickupListener {
                // onFetchAdded hands the bean, unchanged, to onFetchSelected, which ends this flow
                // in the caller.
                override fun onFetchAdded(dialog: OrderSelectDialog) {
                    val txDynamicBi = EventParams.factory.create()
                        .put("fetchMainOrderId", data.mainWaitFetchOrderId)
                        .put("arriveMainOrderId", data.mainWaitArriveOrderId)
                        .put("click", dialog.getSecondaryButtonText())
                        .put("orderIds", data.waitArriveList?.map { it.id })
                        .params
                    // Both handlers log under the same event id and are told apart by "click": the
                    // secondary button label is logged here and the primary label in
                    // onFetchRemoved.
                    AppLogSender.setRealTimeLog("1006685", txDynamicBi)
                    dialog.dismiss()
                    callback.onFetchSelected(data)
                }

                override fun onFetchRemoved(dialog: OrderSelectDialog) {
                    val txDynamicBi = EventParams.factory.create()
                        .put("fetchMainOrderId", data.mainWaitFetchOrderId)
                        .put("arriveMainOrderId", data.mainWaitArriveOrderId)
                        .put("click", dialog.getPrimaryButtonText())
                        .put("orderIds", data.waitArriveList?.map { it.id })
                        .params
                    AppLogSender.setRealTimeLog("1006685", txDynamicBi)
                    dialog.dismiss()
                    // When keepFetch is not true, the sheet is only dismissed and no callback
                    // follows.
                    if (data.keepFetch == true) {
                        data.batchFetchForce = true
                        // The fetch dialog is offered whenever any order is waiting; with none
                        // the chain continues directly.
                        if ((data.waitFetchList?.size ?: 0) > 0) {
                            showFetchDialog(context, data, callback)
                        } else {
                            callback.onFetched(data)
                        }
                    }
                }
            })
        }
            .also {
                val tag = DIALOG_TAG
                val fm = activity.supportFragmentManager
                // The tag check stops repeated calls from stacking sheets, and the show event is
                // logged only when a sheet is really added.
                if (fm.findFragmentByTag(tag) == null) {
                    it.show(fm, tag)

                    val txDynamicBi = EventParams.factory.create()
                        .put("fetchMainOrderId", data.mainWaitFetchOrderId)
                        .put("arriveMainOrderId", data.mainWaitArriveOrderId)
                        .put("orderIds", data.waitArriveList?.map { it.id })
                        .params
                    AppLogSender.setRealTimeLog("1006684", txDynamicBi)
                }
            }
    }


    /**
     * Uses the same activity and tag guards as the arrive sheet, under DIALOG_TAG2. onFetchAdded
     * passes the bean to onFetched, while onFetchRemoved only logs and dismisses.
     */
    fun showFetchDialog(
        context: FetchChainContext,
        data: MultipleFetchBean,
        callback: MultipleFetchCallback
    ) {
        val activity = context.activityRef.get() ?: return
        MultipleFetchDialog(data).apply {
            setCallback(object : MultiplePickupListener {
                override fun onFetchAdded(dialog: OrderSelectDialog) {
                    val txDynamicBi = EventParams.factory.create()
                        .put("fetchMainOrderId", data.mainWaitFetchOrderId)
                        .put("click", dialog.getSecondaryButtonText())
                        .put("orderIds", data.waitFetchList?.map { it.id })
                        .params
                    AppLogSender.setRealTimeLog("1006687", txDynamicBi)
                    dialog.dismiss()
                    callback.onFetched(data)
                }

                override fun onFetchRemoved(dialog: OrderSelectDialog) {
                    val txDynamicBi = EventParams.factory.create()
                        .put("fetchMainOrderId", data.mainWaitFetchOrderId)
                        .put("click", dialog.getPrimaryButtonText())
                        .put("orderIds", data.waitFetchList?.map { it.id })
                        .params
                    AppLogSender.setRealTimeLog("1006687", txDynamicBi)
                    dialog.dismiss()
                }
            })
        }
            .also {
                val tag = DIALOG_TAG2
                val fm = activity.supportFragmentManager
                if (fm.findFragmentByTag(tag) == null) {
                    it.show(fm, tag)

                    val txDynamicBi = EventParams.factory.create()
                        .put("fetchMainOrderId", data.mainWaitFetchOrderId)
                        .put("orderIds", data.waitFetchList?.map { it.id })
                        .params
                    AppLogSender.setRealTimeLog("1006686", txDynamicBi)
                }
            }
    }
}
