/*
 * Submits an appeal for a ticket by first uploading any local images, then posting the ticket id,
 * text and picture URLs, and on success telling the view to refresh. submitAppeal picks the path.
 * With images, the upload helper's flowable factory copies urlList into pictureUrls, and
 * sendAppeal then runs from the success callback. pictureUrls is therefore state shared between
 * the upload and the request, and it is cleared when there are no images.
 */
package app.ticket.presenter

import app.net.api.ApiContainer
import app.common.permission.ImageUploadUtils
import app.base.mvp.BasePresenter
import app.net.subscriber.DadaApiSubscriber
import k.i.g.f.m.ticket.TicketRefreshView
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.ImageFlowableCreater
import com.pelbeza.commons.view.DDToast
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class AppealPresenter : BasePresenter<TicketRefreshView>() {


    /**
     * Written by the upload step and read by sendAppeal; when null or empty, no pictureUrls key is
     * sent.
     */
    private var pictureUrls:List<String>? = null

    /**
     * 申诉操作
     */
    fun submitAppeal(
        activity: ImdadaActivity,
        imgs: List<String>,
        ticketId: String,
        appealContent: String
    ) {
        if (imgs.isEmpty()) {
            // Cleared so that URLs from an earlier upload are not attached to an appeal that has
            // no images.
            pictureUrls = null
            sendAppeal(ticketId, appealContent)
        } else {
            uploadPictures(activity, imgs, ticketId, appealContent)
        }
    }

    fun uploadPictures(
        activity: ImdadaActivity,
        imgs: List<String>,
        ticketId: String,
        appealContent: String
    ) {
        ImageUploadUtils.uploadImagesWithProgress(activity, object : ImageFlowableCreater() {
            // The returned flowable only emits a success ResponseBody; the real effect here is
            // copying urlList into pictureUrls.
            override fun getFlowable(): Flowable<ResponseBody> {
                    pictureUrls = urlList
                    return Flowable.create<ResponseBody>({ t ->
                        t.onNext(ResponseBody.success())
                    }, BackpressureStrategy.BUFFER)
                }
        }, imgs, 0x1A, "", "", true, true, object : ImageUploadUtils.UploadCallback {
            // The urls argument is not read; the request takes its URLs from pictureUrls, set in
            // getFlowable.
            override fun onSuccess(urls: List<String>?) {
                sendAppeal(ticketId, appealContent)
            }

            // An upload error or failure only shows a toast, and no appeal is sent.
            override fun onError(desc: String) {
                DDToast.Companion.showToast("上传图片失败 - $desc")
            }

            override fun onFail(desc: String) {
                DDToast.Companion.showToast("上传图片失败")
            }
        })
    }

    private fun sendAppeal(ticketId: String, appealContent: String) {
        val paramsMap = HashMap<String,Any?>()
        paramsMap["ticketId"] = ticketId
        // An empty list is treated like null and left out of the request.
        if (pictureUrls != null && pictureUrls!!.isNotEmpty()) {
            paramsMap["pictureUrls"] = pictureUrls
        }
        paramsMap["appealContent"] = appealContent

        ApiContainer.getInstance().restClientDeliveryV1_0.commitTicketAppeal(paramsMap).execute(mvpView, object : DadaApiSubscriber<String>() {
            override fun onDadaSuccess(result: String?) {
                mvpView.refresh()
            }
        })

    }
}
