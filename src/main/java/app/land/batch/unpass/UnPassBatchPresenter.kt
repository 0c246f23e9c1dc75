/*
 * Submits a batch finish request and, when the server answers with error code 60230, runs a
 * signing dialog and then sends the same request again. uploadBatch passes its arguments to
 * UnPassSubmitCallback, which keeps them so a retry can repeat the exact call. On success, the
 * returned list is shown on the presenter's view. On failure, OrderErrorHandler gets the first
 * chance to handle the error. If it does not, code 60230 opens a SignFlowController dialog whose
 * result listener stores the status on the same data object and calls uploadBatch again.
 * loadUnPassList separately fetches a combined list and shows it.
 */
package app.land.batch.unpass

import android.app.Activity
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.net.api.ApiContainer
import app.location.request.SignFlowController
import app.order.barcode.OrderErrorHandler
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.BatchRequestParamData
import com.velvafen.mobile.delivery.pojo.landdelivery.CombinedList
import com.velvafen.mobile.delivery.pojo.landdelivery.DataList
import com.velvafen.mobile.delivery.pojo.landdelivery.UnPassList
import k.i.g.i.i.view.LandCombinedView
import app.base.mvp.BasePresenter
import app.mvp.BaseView
class UnPassBatchPresenter : BasePresenter<LandCombinedView>() {

    /**
     * The same data instance is passed into every retry, so any field set on it, such as
     * esignClientStatus, is still present on the next submission.
     */
    fun uploadBatch(data: BatchRequestParamData?, sealPhotos: List<DataList>, activity: Activity) {
        ApiContainer.getInstance().landDeliveryApi
                .batchFinishTasks(data)
                .subscribe(view,
                        UnPassSubmitCallback(
                                presenter = this,
                                data = data,
                                activity = activity,
                                sealPhotos = sealPhotos,
                                view = view))
    }

    class UnPassSubmitCallback(
            private val presenter: UnPassBatchPresenter,
            val data: BatchRequestParamData?,
            val activity: Activity,
            val sealPhotos: List<DataList>,
            view: BaseView
    ) : ProgressSubscriber<UnPassList>(view) {
        /**
         * A null body shows nothing; a body whose unPassList is null shows an empty list.
         */
        override fun onDadaSuccess(list: UnPassList?) {
            if (list != null) {
                val view = presenter.view
                view.showUnPassList(list.unPassList ?: arrayListOf())
            }
        }

        /**
         * Writes the sign status into the shared request object before resubmitting; when data is
         * null the status is dropped but the null request is still sent again.
         */
        class EsignFinishListener(private val callback: UnPassSubmitCallback) : SignFlowController.SignResultListener {
            override fun onSignResult(status: Int) {
                callback.data?.esignClientStatus = status
                callback.presenter.uploadBatch(callback.data, callback.sealPhotos, callback.activity)
            }
        }

        override fun onDadaFailure(response: ApiResponse<*>) {
            // The progress dialog is closed before any branch runs, including the one where the
            // handler consumes the error.
            dismissDialog()
            val errorCode = response.errorCode
            val failOptions = OrderErrorHandler.FailOptions()
            failOptions.withForceCode(errorCode)
            failOptions.withFinishCode(data?.finishCode)
            // A true result means the handler has dealt with the error and nothing more happens
            // here; false leaves the choice between the signing flow and the default handling
            // below.
            val errorMask = OrderErrorHandler.get()?.handleApiError(activity,
                    response, null, failOptions)!!

            if (!errorMask) {
                if ("60230" == errorCode) {
                    val controller = SignFlowController()
                    controller.onUploadFinishListener = EsignFinishListener(this)
                    controller.showSignDialog(activity, sealPhotos)
                    // Logs the event with the number of seal photos shown in the dialog and a
                    // fixed type of 3.
                    AppLogSender.setRealTimeLog("1006222",
                            EventParams.factory.empty().put("count", sealPhotos.size).put("type", 3).params)
                } else {
                    // Any other unhandled code falls back to the base subscriber's failure
                    // handling.
                    super.onDadaFailure(response)
                }
            }
        }
    }

    /**
     * Sends both the excluded order ids and the orderId as request parameters. A null body on
     * success shows nothing, and failures use ProgressSubscriber's default handling.
     */
    fun loadUnPassList(excludeOrderIds: List<Long>, orderId: Number?) {
        ApiContainer.getInstance().landDeliveryApi
                .getBatchFinishList(EventParams.factory.empty()
                        .put("excludeOrderIds", excludeOrderIds)
                        .put("orderId", orderId)
                        .params)
                .subscribe(view,
                        object : ProgressSubscriber<CombinedList>(view) {
                            override fun onDadaSuccess(list: CombinedList?) {
                                if (list != null) {
                                    this@UnPassBatchPresenter.view.showCombinedList(list)
                                }
                            }
                        })
    }

}
