/*
 * Fetches pickup-code guide data for an order and, when the server reports a positive code length,
 * opens the code-entry screen for a result. If no activity is available it returns without calling
 * back; every other path that does not launch hands the order to FallbackCallback.onOrderResolved.
 * The launcher is registered in the constructor, so the object must be created while the caller
 * can still register for activity results. fetchCodeGuide stores the order in pendingOrder before
 * launching, and the result callback reads and then clears it. Errors, failures and empty
 * responses are logged under one event id with the order id and a source tag.
 */
package app.delivery.swipe

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.order.inputcodepickup.InputCodeOrTakeTicketToPickUpActivity
import com.velvafen.mobile.delivery.pojo.InputCodeOrTakeTicketToPickUpPageInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import app.mvp.BaseView

class FetchCodeGuide(
    caller: ActivityResultCaller,
    private val activityProvider: ActivityProvider,
    private val fallbackCallback: FallbackCallback
) {

    @SuppressLint("CamelCaseDetector")
    interface ActivityProvider {
        fun getActivity(): Activity?
    }

    interface FallbackCallback {
        fun onOrderResolved(order: Order?)
    }

    /**
     * Holds the order between launching the pickup screen and receiving its result; null at all
     * other times.
     */
    private var pendingOrder: Order? = null

    /**
     * Result code 3200 is the only one that passes pendingOrder on; any other result still clears
     * pendingOrder but calls nothing.
     */
    private val pickupLauncher: ActivityResultLauncher<Intent> =
        caller.registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == 3200) {
                fallbackCallback.onOrderResolved(pendingOrder)
            }
            // Clearing here keeps a later result from picking up an order from an earlier launch.
            pendingOrder = null
        }

    fun fetchCodeGuide(order: Order?) {
        val activity = activityProvider.getActivity() ?: return
        // A null order or an id of 0 or below skips the request; for example an id of 0 goes
        // straight to the callback with that order.
        val orderId = order?.id ?: 0L
        if (order == null || orderId <= 0) {
            fallbackCallback.onOrderResolved(order)
            return
        }

        // The request subscribes through a BaseView, so an activity that is not one falls back
        // without calling the server.
        val caller = activity as? BaseView
        if (caller == null) {
            fallbackCallback.onOrderResolved(order)
            return
        }

        // Request parameters come from buildLogParams; each subscriber callback below ends either
        // in launching the pickup screen or in the fallback.
        ApiContainer.getInstance().apiService
            .getFetchCodeGuide(buildLogParams(order))
            .subscribe(caller, object : DadaProgressSubscriber<InputCodeOrTakeTicketToPickUpPageInfo>(caller) {
                override fun onDadaError(e: Throwable?) {
                    AppLogSender.sendLogNew(
                        1106451,
                        EventParams.factory.of("orderId", orderId).put("errorMsg", e?.message).put("source", "getFetchCodeGuide").getParams()
                    )
                    fallbackCallback.onOrderResolved(order)
                }

                override fun onDadaSuccess(response: InputCodeOrTakeTicketToPickUpPageInfo?) {
                    when {
                        // A missing fetchCodeLength counts as 0, so a null or zero length falls to
                        // the else branch, while a length of 6 launches the screen.
                        response != null && (response.fetchCodeLength ?: 0) > 0 -> {
                            // Set before launch so the result callback can hand this order on.
                            pendingOrder = order
                            val intent = InputCodeOrTakeTicketToPickUpActivity.createIntent(activity, response, order)
                            pickupLauncher.launch(intent)
                        }

                        else -> {
                            AppLogSender.sendLogNew(
                                1106451,
                                EventParams.factory.of("orderId", orderId)
                                    .put("errorMsg", "response is null or fetchCodeLength < 0")
                                    .put("source", "getFetchCodeGuide").getParams()
                            )
                            fallbackCallback.onOrderResolved(order)
                        }
                    }

                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    AppLogSender.sendLogNew(
                        1106451,
                        EventParams.factory.of("orderId", orderId).put("errorMsg", response?.getErrorMsg())
                            .put("source", "getFetchCodeGuide").getParams()
                    )
                    fallbackCallback.onOrderResolved(order)
                }
            })
    }

    /**
     * Copies the order's id, label ids, brand id and open merchant id into a new HashMap that is
     * passed as the request parameters.
     */
    private fun buildLogParams(order: Order): HashMap<String?, Any?> {
        return HashMap<String?, Any?>(EventParams.factory.empty()
            .put("orderId", order.id)
            .put("orderLabels", order.order_label_ids)
            .put("brandId", order.brand_id)
            .put("openMerchantId", order.open_merchant_id)
            .params)
    }
}
