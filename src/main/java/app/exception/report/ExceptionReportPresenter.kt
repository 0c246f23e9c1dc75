/*
 * Presenter for filing a delivery exception with photos. uploadImages uploads the local image
 * paths, and after a successful upload submitExceptionReport sends the reason and the uploaded
 * URLs through the work-mode provider. The URLs pass between the two steps through the picUrls
 * field, which is set while the upload flowable is built, so the submit has to follow the upload.
 * On success it posts DeliveryFailedEvent on EventBus and closes the view.
 */
package app.exception.report

import android.app.Activity
import app.base.mvp.BasePresenter
import app.common.permission.ImageUploadUtils
import app.exception.binding.view.ClosableView
import app.net.subscriber.DadaApiSubscriber
import app.order.barcode.OrderErrorHandler
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.android.event.DeliveryFailedEvent
import com.velvafen.mobile.delivery.pojo.ImageFlowableCreater
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.pelbeza.commons.view.DDToast
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import org.greenrobot.eventbus.EventBus

class ExceptionReportPresenter : BasePresenter<ClosableView>() {
    /**
     * Set from urlList inside the flowable creator and read by submitExceptionReport, which sends
     * no pic_list when it is null or empty.
     */
    private var picUrls: List<String>? = null

    fun uploadImages(activity: ImdadaActivity, list: List<String>, reasonId: Int?, orderId: Long) {
        ImageUploadUtils.uploadImagesSimple(activity, object : ImageFlowableCreater() {
            override fun getFlowable(): Flowable<ResponseBody> {
                // urlList is copied out here so the later submit can attach it as pic_list.
                picUrls = urlList
                // emits a single success response
                return Flowable.create<ResponseBody>({ e -> e.onNext(ResponseBody.success()) }, BackpressureStrategy.BUFFER)
            }
        }, list, 17, "", "", true, object : ImageUploadUtils.UploadCallback {
            override fun onSuccess(urls: List<String>?) {
                // The urls argument is not used; the submit reads picUrls instead.
                submitExceptionReport(reasonId, orderId)
            }

            override fun onError(message: String) {
                DDToast.showToast("上传图片失败 - $message")
            }

            override fun onFail(message: String) {
                DDToast.showToast("上传图片失败")
            }
        })
    }

    private fun submitExceptionReport(reasonId: Int?, orderId: Long) {
        val map = HashMap<String, Any?>()
        map["user_id"] = Transporter.get().id
        map["order_id"] = orderId
        map["reason_id"] = reasonId
        // An empty or missing URL list means the pic_list key is left out entirely rather than
        // sent empty.
        if (picUrls != null && !picUrls!!.isEmpty()) {
            map["pic_list"] = picUrls!!
        }

        ExceptionApiFactory.getProvider()
            ?.queryRiderPage(map)
            ?.enqueueQuietly(view, object : DadaApiSubscriber<String>() {
                override fun onDadaSuccess(o: String?) {
                    DDToast.showToast("提交成功，请送回站点")
                    // DeliveryFailedEvent listeners are notified before the screen is finished.
                    EventBus.getDefault().post(DeliveryFailedEvent())
                    view.finish()
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    // Same 170000 routing to OrderErrorHandler as the apply presenter; other
                    // failures fall back to the default handling.
                    if (response?.errorCode == "170000") {
                        val instance = OrderErrorHandler.get()
                        instance?.handleApiError(view as? Activity, response , null, null)
                    } else {
                        super.onDadaFailure(response)
                    }
                }
            })
    }
}
