/*
 * Drives the photo-notice view in three ways: it fetches whether the notice should show, reports a
 * refused selfie check, and uploads a photo and then optionally submits it for a task. Each
 * request is bound to the view through subscribeWithView or bindAutoDisposable. Results come back
 * as calls to showPhotoInfo, hideNotice, showNotice or showRemark.
 */
package land.notice.view

import app.common.permission.ImageUploader2
import app.common.permission.WorkModeUtils
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.LegacyProgressSubscriber
import app.net.subscriber.RetryWithDelay
import app.net.subscriber.RxHelper
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.event.PhotoEvent
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import io.reactivex.Flowable
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter

class NoticePhotoPresenter : BasePresenter<NoticePhotoView>() {

    /**
     * 获取拍照协议详情
     */
    fun loadNoticePhoto(type: Int, taskType: Int) {
        ApiContainer.getInstance()
            .landApi
            .getSelfieDialogBeforeAccept(null, type, taskType)
            .subscribeWithView(view,object: DadaProgressSubscriber<NoticePhotoInfo>(view) {
                // Shows the info only when it is non-null and needShow is true. Otherwise the
                // notice is hidden.
                override fun onDadaSuccess(noticePhotoInfo: NoticePhotoInfo?) {
                    if(noticePhotoInfo!=null&&noticePhotoInfo.needShow()){

                        view.showPhotoInfo(noticePhotoInfo)

                    } else {

                        view.hideNotice()
                    }

                }

                // Network errors and failed responses both fall back to showPhotoInfo(null) after
                // the base class has handled them.
                override fun onDadaError(t: Throwable?) {
                    super.onDadaError(t)
                    view.showPhotoInfo(null)
                }

                override fun onDadaFailure(errorMsg: ApiResponse<*>?) {
                    super.onDadaFailure(errorMsg)
                    view.showPhotoInfo(null)
                }
            })

    }


    fun sendTaskPhotoEvent(taskId: Long) {
        val photoEvent = PhotoEvent()
        val map = EventParams
                .factory
                .of("transporterId", Transporter.getUserId())
                .put("taskId", taskId)
                .put("workmode", WorkModeUtils.getCurrentWorkMode())
        photoEvent.action = 4


        val apiContainer = ApiContainer.getInstance()
        // Sends the transporter id, task id and current work mode. showNotice runs only on
        // success.
        apiContainer.selfieService.refuseSelfieCheck(map.params).subscribeWithView(view,object :DadaProgressSubscriber<String>(view){
            override fun onDadaSuccess(s: String) {

                view.showNotice()
            }
        })

    }

    fun uploadPhoto(path: String, taskid: Long, justPost: Boolean? = false) {
        ImageUploader2.uploadFileSimple(path, false, 9)
            .flatMap(object : io.reactivex.functions.Function<ResponseBody, Flowable<ResponseBody>> {
                override fun apply(response: ResponseBody): Flowable<ResponseBody> {
                    // showRemark receives the uploaded URL before any submission, so it runs even
                    // if the later task submit fails.
                    view.showRemark(response.finalUploadUrl)
                    var observable: Flowable<ResponseBody>
                    // A null justPost counts as false, because only true skips the submit. The
                    // skip path emits ResponseBody.success(), so the subscriber still hides the
                    // notice.
                    if (justPost == true) {// 只上传图片，不提交
                        observable = Flowable.just(ResponseBody.success())
                    } else {
                        // The submit is resubscribed through RetryWithDelay(2, 0). After that, the
                        // shared retry transformer with the "处理中" progress text applies to the
                        // whole chain.
                        observable = ApiContainer.getInstance()
                            .taskApi
                            .uploadDailySelfie(EventParams.factory
                                .of("transporterId", Transporter.getUserId())
                                .put("imageUrl", response.finalUploadUrl)
                                .put("taskId", taskid)
                                .put("workmode", WorkModeUtils.getCurrentWorkMode()).params)
                            .retryWhen(RetryWithDelay(2, 0))
                    }
                    return observable
                }
            }).compose(RxHelper.createRetryTransformer(view, true, 0, "处理中", false))
            .`as`(view!!.bindAutoDisposable())
            .subscribe(object : LegacyProgressSubscriber<ResponseBody>(view) {
                // hideNotice runs only after the upload succeeds and, unless justPost is true, the
                // submit succeeds too.
                override fun onSuccess(responseBody: ResponseBody) {
                    view.hideNotice()
                }
            })

    }
}
