/*
 * Backs the exception-reason list screen. It loads the report's reasons, turns them into adapter
 * rows, and checks whether picking a reason needs a confirmation dialog first. The loaded model is
 * cached in exceptionList, and buildItems turns a model into rows: one row per normal reason, plus
 * one combined row for the direct-cancel reasons. confirmReason always ends in exactly one view
 * callback. It is either the confirmation dialog or onOrderById, so a request problem never leaves
 * the user stuck.
 */
package app.exception.reason

import app.base.mvp.BasePresenter
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.exception.DirectCancelItem
import com.velvafen.mobile.delivery.pojo.exception.ExceptionListModel
import com.velvafen.mobile.delivery.pojo.exception.NormalItem
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionConfirmDialogContent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil

class ExceptionReasonPresenter : BasePresenter<ExceptionListView>() {

    /**
     * This is the latest model given to the view. It can be null after a success with no body, or
     * an empty model when the request finishes with no result. Only this presenter can write it.
     */
    var exceptionList: ExceptionListModel? = null
        private set

    /**
     * Asks the server whether the chosen reason needs confirming before the flow goes on with the
     * order.
     */
    fun confirmReason(order: Order, reasonId: Long) {
        ApiContainer.getInstance()
                .orderApi
                .getExceptionConfirmDialog(
                        EventParams.factory.empty()
                                .put("orderId", order.id)
                                .put("reasonId", reasonId)
                                .params
                )
                .subscribe(view, object : DadaProgressSubscriber<ExceptionConfirmDialogContent>(view) {
                    override fun onDadaSuccess(content: ExceptionConfirmDialogContent?) {
                        // A null content object, or a confirmDialog value of false or null, skips
                        // the dialog and goes straight to onOrderById.
                        if (content != null && content.confirmDialog == true) {
                            view.onConfirmDialogShown(content.confirmDialogDto, reasonId)
                        } else {
                            view.onOrderById(reasonId, order)
                        }
                    }

                    // Error and failure each send real-time log event 1006612 with type 2 for an
                    // error and type 1 for a failure. Then they go on as if no dialog were needed.
                    // Unlike the list loader, these handlers do not call the superclass handlers.
                    override fun onDadaError(e: Throwable?) {
                        AppLogSender.setRealTimeLog(
                                "1006612",
                                EventParams.factory.of("orderId", order.id)
                                        .put("reasonId", reasonId)
                                        .put("type", 2)
                                        .params
                        )

                        view.onOrderById(reasonId, order)
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        AppLogSender.setRealTimeLog(
                                "1006612",
                                EventParams.factory.of("orderId", order.id)
                                        .put("reasonId", reasonId)
                                        .put("type", 1)
                                        .params
                        )

                        view.onOrderById(reasonId, order)
                    }
                })
    }

    /**
     * Loads the full reason list for the report. Success and onComplete store and deliver a model,
     * while error and failure only ask the view to refresh.
     */
    fun loadExceptionList(reportId: Long) {
        ApiContainer.getInstance()
                .exceptionApi
                .getExceptionReportList(reportId, GrayscaleUtil.isVoiceFinishBroadcast())
                .subscribe(view, object : DadaProgressSubscriber<ExceptionListModel>(view) {
                    var listLoaded: Boolean = false

                    override fun onDadaSuccess(model: ExceptionListModel?) {
                        // The model is stored before the view is notified, so a view callback that
                        // reads exceptionList sees the new value.
                        exceptionList = model

                        view.onListLoaded(exceptionList)
                        listLoaded = true
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // No result arrived: fall back to an empty list
                        if (!listLoaded) {
                            listLoaded = true
                            exceptionList = ExceptionListModel()
                            view.onListLoaded(exceptionList)
                        }
                    }

                    override fun onDadaError(e: Throwable?) {
                        super.onDadaError(e)
                        view.onRefresh()
                        listLoaded = true
                    }

                    // Failure code 11382000 also resets the grayscale state and asks the view to
                    // reload its list, on top of the onRefresh every failure triggers.
                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        super.onDadaFailure(response)
                        view.onRefresh()
                        listLoaded = true
                        if (response?.errorCode == "11382000") {
                            GrayscaleUtil.resetGrayscale()
                            view.refreshList()
                        }
                    }
                })
    }

    /**
     * Builds the adapter rows in a fixed order, with normal reasons first. For example, a model
     * with three reasons and two direct-cancel reasons gives four rows: three NormalItem rows,
     * then one DirectCancelItem holding both direct-cancel reasons. A null model, or one with no
     * reasons, gives an empty list.
     */
    fun buildItems(model: ExceptionListModel?): List<MultiItemEntity> {
        val list = arrayListOf<MultiItemEntity>()
        model?.reasons?.forEach {
            list.add(NormalItem(it))
        }

        val cancelReasons = model?.directCancelReasons
        if (cancelReasons != null && cancelReasons.isNotEmpty()) {
            list.add(DirectCancelItem(cancelReasons))
        }

        return list
    }
}
