/*
 * Sends a courier from an order to the step after pickup-code checking: it fetches the pickup-code
 * page info, then either skips straight ahead or opens the pickup code page and waits for its
 * result. goToPickupCode is the entry point, and openNextPage is the shared exit for both the skip
 * path and the activity-result path. The order and photo status are parked in two fields between
 * launching the page and receiving its result. The result launcher is registered while the
 * navigator is constructed, so construction has to happen before the caller reaches STARTED, as
 * AndroidX requires.
 */
package app.delivery.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.order.pickupcode.PickupCodeActivity
import com.velvafen.mobile.delivery.order.waitcustomerpay.WaitCustomerPayActivity
import com.velvafen.mobile.delivery.pojo.pickupcode.PickupCodePageInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import app.net.api.ApiContainer
import app.mvp.BaseView

class PickupCodeNavigator(
    caller: ActivityResultCaller,
    private val activityProvider: ActivityProvider,
    private val callback: OrderResultCallback
) {
    /**
     * Order and photo status saved just before the pickup code page is launched, so the result
     * callback can forward them; both are reset after every result.
     */
    private var pendingOrder: Order? = null
    private var photoStatus: Int = 0

    /**
     * Registered in the property initializer, not lazily, because AndroidX rejects registration
     * once the host lifecycle is STARTED.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = caller.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // The pickup code page finished successfully
        if (result.resultCode == Activity.RESULT_OK) {
            openNextPage(pendingOrder, photoStatus)
        }
        // Cleared whether the page returned OK or was cancelled, so a later result cannot reuse a
        // stale order.
        pendingOrder = null
        photoStatus = 0
    }

    @SuppressLint("CamelCaseDetector")
    interface ActivityProvider {
        fun getActivity(): Activity?
    }

    interface OrderResultCallback {
        fun onOrderReady(order: Order?)
    }

    /**
     * With no live activity this returns and neither branch runs, so the callback is not told
     * either. A photoStatus of 1 opens the wait-for-payment page; any other value, including the
     * default 0, hands the order to the callback.
     */
    fun openNextPage(order: Order?, photoStatus: Int) {
        val activity = activityProvider.getActivity() ?: return
        if (photoStatus == 1) {
            activity.startActivity(WaitCustomerPayActivity.createIntent(activity, order))
        } else {
            callback.onOrderReady(order)
        }
    }

    /**
     * A null order maps to id 0 and stops here with no request, as does any non-positive id. The
     * fetch only runs when the activity is a BaseView; otherwise the call does nothing.
     */
    fun goToPickupCode(order: Order?) {
        val activity = activityProvider.getActivity() ?: return
        val orderId = order?.id ?: 0L
        if (orderId <= 0) return

        if (activity is BaseView) {
            ApiContainer.getInstance().orderApi().getFetchCodePage(
                EventParams.of("orderId", orderId)
                    .params
            ).execute(
                activity as BaseView,
                object : DadaProgressSubscriber<PickupCodePageInfo?>(activity as BaseView) {
                    override fun onDadaSuccess(info: PickupCodePageInfo?) {
                        AppLogSender.sendLogNew(
                            1106426,
                            EventParams.empty().put("orderId", orderId).put("result", "success").params
                        )
                        // pickup code already verified: skip the pickup code page
                        if ((info?.jdlFetchCodeStatus ?: 0) == 1) {
                            openNextPage(order, info?.jdlFetchPhotoStatus ?: 0)
                        } else {
                            // Both values are stored before launch so the result callback can pick
                            // up the same order and photo status once the page returns.
                            pendingOrder = order
                            photoStatus = info?.jdlFetchPhotoStatus ?: 0
                            val intent = PickupCodeActivity.createIntent(activity, order, info)
                            resultLauncher.launch(intent)
                        }
                    }

                    // Request errors and server failures are only logged after the base
                    // subscriber's handling; no navigation happens, and the callback is not
                    // invoked.
                    override fun onDadaError(e: Throwable?) {
                        super.onDadaError(e)
                        AppLogSender.sendLogNew(
                            1106426,
                            EventParams.empty()
                                .put("orderId", orderId).put("result", "fail")
                                .put("errMsg", e?.message).params
                        )
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        super.onDadaFailure(response)
                        AppLogSender.sendLogNew(
                            1106426,
                            EventParams.empty()
                                .put("orderId", orderId).put("result", "fail")
                                .put("errCode", response?.errorCode)
                                .put("errMsg", response?.errorMsg).params
                        )
                    }
                })
        }
    }
}
