/*
 * Presenter for an order's finish preconditions, driving a GuoBuCallback view. Two fetch methods
 * load condition results from two APIs. Their nested callbacks pass a result to the view with
 * false, or null with true on a null body, an error or a failure. preDoneForPhoto and
 * preDoneForDesignation build a request map, send it through submitRequest with a type of 0 or 1,
 * and log the map. submitRequest calls onGuoBuCancelled on every outcome and logs the type with
 * result 0 or 1. confirmCallback is state that is only stored here for callers to set and read.
 */
package app.order.precondition.submit

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.GuoBuResult
import com.velvafen.mobile.delivery.pojo.GuoBuResultV2
import com.velvafen.mobile.delivery.pojo.PhotoSceneModel
import com.velvafen.mobile.delivery.pojo.UploadUrl
import com.pelbeza.commons.view.DDToast
import app.delivery.guobu.GuoBuCallback
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter
import app.mvp.BaseView
import app.dialog.callback.ConfirmCallback

open class PreConditionPresenter : BasePresenter<GuoBuCallback>() {

    /**
     * Set by the camera pages: what to do once the photo step may go on (they select the first
     * scene without a photo). The camera-permission helpers of the subclasses take it as their
     * callback.
     */
    private var confirmCallback: ConfirmCallback? = null

    fun setConfirmCallback(callback: ConfirmCallback?) {
        confirmCallback = callback
    }

    fun getConfirmCallback(): ConfirmCallback? = confirmCallback

    /**
     * A null order id returns at once: no request is made and the view gets no callback.
     */
    fun fetchGuoBuResult(orderId: Long?) {
        val currentOrderId = orderId ?: return

        ApiContainer.getInstance().orderApi
                .getCountryAllowanceCondition(currentOrderId)
                .withMode(2)
                .enqueue(view, false, true, GuoBuResultCallback(view, this))
    }

    /**
     * Same flow as fetchGuoBuResult, but it reads the finish conditions from taskApi and reports
     * them through the V2 callback and view method.
     */
    fun fetchGuoBuResultV2(orderId: Long?) {
        val currentOrderId = orderId ?: return

        ApiContainer.getInstance().taskApi
                .getFinishConditions(currentOrderId)
                .withMode(2)
                .enqueue(view, false, true, GuoBuResultV2Callback(view, this))
    }

    /**
     * Submits the "PHOTO" condition. takingPhoto maps to photoConfirmType, where the default true
     * sends 0 and false sends 1.
     */
    fun preDoneForPhoto(orderId: Long?, photos: MutableList<String>, takingPhoto: Boolean = true,
                        photoScenes: MutableList<PhotoSceneModel>? = null) {
        // Scenes with a null photoUrl are dropped, so three scenes with one missing URL give two
        // maps. A null scene list leaves the "photoScenes" key out entirely.
        val desiredPhotoScenes = photoScenes?.let {
            it.mapNotNull { model ->
                model.photoUrl?.let { photoUrl ->
                    mapOf(
                            "conditionCode" to "PHOTO",
                            "photoScene" to model.sceneValue,
                            "photoSceneName" to model.photoSceneName,
                            "photo" to photoUrl
                    )
                }
            } as ArrayList<Map<String, Any?>>?
        }

        val params = EventParams.factory
                .of("orderId", orderId)
                .put("conditionCode", "PHOTO")
                .put("photos", photos)
                .put("photoConfirmType", if (takingPhoto) 0 else 1)
                .also {
                    desiredPhotoScenes?.let { photoScenes -> it.put("photoScenes", photoScenes) }
                }

        // The type 0 passed here is echoed in the result log written by submitRequest, which tells
        // photo and designation submissions apart.
        submitRequest(params.params, 0)

        // The request is asynchronous, so this log is written right after sending, before any
        // result comes back.
        AppLogSender.setRealTimeLog(
                "1006302", EventParams.factory.empty()
                .put("type", 0)
                .put("params", params)
                .params
        )
    }

    /**
     * Submits the "DESIGNATION" condition with the same scene filtering as the photo path.
     * reasonId is added only when it is non-null.
     */
    fun preDoneForDesignation(orderId: Long?, photos: MutableList<String?>, designation: String, reasonId: Long?, photoScenes: MutableList<PhotoSceneModel>? = null) {
        val desiredPhotoScenes = photoScenes?.let {
            it.mapNotNull { model ->
                model.photoUrl?.let { photoUrl ->
                    mapOf(
                            "conditionCode" to "DESIGNATION",
                            "photoScene" to model.sceneValue,
                            "photoSceneName" to model.photoSceneName,
                            "photo" to photoUrl
                    )
                }
            } as ArrayList<Map<String, Any?>>?
        }

        val params = EventParams.factory
                .of("orderId", orderId)
                .put("conditionCode", "DESIGNATION")
                .put("photos", photos)
                .put("designation", designation)
                .also {
                    desiredPhotoScenes?.let { photoScenes -> it.put("photoScenes", photoScenes) }
                    reasonId?.let { id -> it.put("reasonId", id) }
                }
        submitRequest(params.params, 1)

        AppLogSender.setRealTimeLog(
                "1006302", EventParams.factory.empty()
                .put("type", 1)
                .put("params", params)
                .params
        )
    }

    /**
     * Posts the map to markFinishPreConditionDone. Success, error and failure each call
     * onGuoBuCancelled on the view, and each logs "type" with result 0 on success or 1 otherwise.
     */
    fun submitRequest(params: HashMap<String, Any>, type: Int) {
        ApiContainer.getInstance()
                .orderApi
                .markFinishPreConditionDone(params)
                .enqueue(view, false, true, object : DadaProgressSubscriber<String>(view) {
                    override fun onDadaSuccess(t: String?) {
                        view.setLoadingVisible(false)
                        view.onGuoBuCancelled()

                        AppLogSender.setRealTimeLog(
                                "1006303", EventParams.factory.empty()
                                .put("type", type)
                                .put("result", 0)
                                .params
                        )
                    }

                    // An error adds the throwable's message to the log only when one exists.
                    override fun onDadaError(e: Throwable?) {
                        view.setLoadingVisible(true)
                        view.onGuoBuCancelled()

                        val details = EventParams.factory.empty()
                                .put("type", type)
                                .put("result", 1)

                        e?.message?.let {
                            details.put("msg", it)
                        }

                        AppLogSender.setRealTimeLog(
                                "1006303",
                                details.params
                        )
                    }

                    // A failure logs the whole response object under "msg" when it is non-null.
                    override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                        view.setLoadingVisible(true)
                        view.onGuoBuCancelled()

                        val details = EventParams.factory.empty()
                                .put("type", type)
                                .put("result", 1)

                        apiResponse?.let {
                            details.put("msg", it)
                        }

                        AppLogSender.setRealTimeLog(
                                "1006303",
                                details.params
                        )
                    }
                })
    }

    /**
     * Posts the uploaded photo list for the order. Only success is overridden here: it shows a
     * toast and then calls onGuoBuFailed on the view.
     */
    fun submitPhotoConditionList(orderId: Long?, photoList: List<UploadUrl>) {
        ApiContainer.getInstance().orderApi
                .submitCountryAllowancePhoto(EventParams.factory
                        .of("orderId", orderId)
                        .put("photoConditionList", photoList)
                        .params)
                .enqueue(view, false, true, object : DadaProgressSubscriber<String>(view) {
                    override fun onDadaSuccess(t: String?) {
                        DDToast.showMessage("提交成功")
                        view?.onGuoBuFailed()
                    }
                })
    }

    /**
     * Passes a non-null result to showGuoBuResult with false. A null body, an error or a failure
     * each pass null with true. It reads the view through the presenter instead of the constructor
     * argument.
     */
    class GuoBuResultCallback(view: BaseView, private val presenter: PreConditionPresenter)
        : DadaProgressSubscriber<GuoBuResult>(view) {
        override fun onDadaSuccess(result: GuoBuResult?) {
            if (result != null) {
                presenter.view?.showGuoBuResult(result, false)
            } else {
                presenter.view?.showGuoBuResult(null, true)
            }
        }

        override fun onDadaError(e: Throwable?) {
            presenter.view?.showGuoBuResult(null, true)
        }

        override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
            presenter.view?.showGuoBuResult(null, true)
        }
    }

    /**
     * Same mapping as GuoBuResultCallback for the V2 result, routed to showGuoBuResultV2.
     */
    class GuoBuResultV2Callback(view: BaseView, private val presenter: PreConditionPresenter)
        : DadaProgressSubscriber<GuoBuResultV2>(view) {
        override fun onDadaSuccess(result: GuoBuResultV2?) {
            if (result != null) {
                presenter.view?.showGuoBuResultV2(result, false)
            } else {
                presenter.view?.showGuoBuResultV2(null, true)
            }
        }

        override fun onDadaError(e: Throwable?) {
            presenter.view?.showGuoBuResultV2(null, true)
        }

        override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
            presenter.view?.showGuoBuResultV2(null, true)
        }
    }

}
