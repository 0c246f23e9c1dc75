/*
 * Uploads a meal box photo, a selfie or a vehicle photo in two stages: ImageUploader2 first stores
 * the local file and yields a finalUploadUrl, then a server endpoint receives that URL. Responses
 * are handled on the main thread. There, a failure either ends the flow through the view or opens
 * a dialog whose status-0 click reruns the whole method with the same arguments. Every response,
 * failed or not, is passed on to a LegacyProgressSubscriber, and only one whose isOk is true
 * reaches the view's onUploadSuccess.
 */
package com.velvafen.mobile.delivery.startwork.selfie

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Flowable
import app.dialog.callback2.BaseDialogHelper
import app.common.permission.ImageUploader2
import app.common.permission.WorkModeUtils
import app.fragment.selfie.SelfieUploadView
import app.base.mvp.BasePresenter
import app.net.subscriber.LegacyProgressSubscriber
import app.net.subscriber.RxHelper
import app.net.api.ApiContainer
import app.util3.EventParams

/**
 * The three upload methods share the same response handling and subscriber shape, differing only
 * in the number passed to ImageUploader2 and the endpoint called.
 */
class ImmediateSelfieUploadPresenter : BasePresenter<SelfieUploadView>() {

    /**
     * Holds only the most recently shown re-upload dialog; each call to showReUploadPhotoDialog
     * replaces it, so an earlier dialog still on screen is no longer reachable from here.
     */
    private var dialog: MultiDialogView? = null

    fun dismissDialog() {
        // Does nothing when no dialog has been shown yet.
        dialog?.dismiss()
    }

    /**
     * The server's errorMsg becomes the dialog title, with a fixed question below it; onClick is a
     * rerun of the calling upload method.
     */
    private fun showReUploadPhotoDialog(message: String, onClick: () -> Unit) {
        dialog = MultiDialogView.Builder(getContext())
            .setTag("showReUploadPhotoDialog")
            .setIconType(3)
            .setTitle(message)
            .setMessage("是否重新上传")
            .setDestructiveButtons("重新上传")
            .setCancelText("取消")
            .setStyle(MultiDialogView.Style.Alert)
            .setOnDialogItemClickListener(object : BaseDialogHelper() {
                override fun onDialogItemClick(item: Any, status: Int) {
                    // Only status 0 runs onClick; any other status does nothing, so the upload is
                    // not repeated.
                    when (status) {
                        0 -> onClick()
                    }
                }
            }).create()
            .setTouchOutsideCancel(true)
        // Callers reach this only after observeOn(mainThread), so the dialog is shown on the main
        // thread.
        dialog?.show()
    }

    fun uploadMealBoxPhoto(filePath: String, taskId: Long, equipmentType: Int) {
        // Returns before any upload starts when no view is attached, since later stages call
        // getView() without a check.
        if (getView() == null) return
        // The 10 here differs from the 9 and 11 that the other two methods pass for the same
        // argument.
        ImageUploader2.uploadPicWithMap(filePath, false, 10, null)
            .flatMap {
                // A positive taskId sends the URL with taskId and equipmentType to the task
                // endpoint; with taskId 0 or below, only the URL goes to addDailyMealBox under
                // mealBoxImageUrl, and equipmentType is not sent.
                if (taskId > 0) {
                    ApiContainer.getInstance().getMainApi().uploadMealBoxPic(EventParams.factory.ofSingle("imageUrl", it.finalUploadUrl)
                        .put("taskId", taskId)
                        .put("equipmentType", equipmentType)
                        .params)
                } else {
                    ApiContainer.getInstance().getMainApi().addDailyMealBox(EventParams.factory.ofSingle("mealBoxImageUrl", it.finalUploadUrl).params)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // Each branch returns the response unchanged, so the subscriber always receives
                // it; failure handling here is a side effect.
                if (it.isOk) {
                    Flowable.just(it)
                } else if (it.errorCode == "96002" && getContext() is ActivityRandomCheck) {
                    // During a random check this error ends the check instead of offering a retry
                    DDToast.show(it.errorMsg)
                    // This is the view's dismissDialog, not the presenter's.
                    getView().dismissDialog()
                    getView().onUploadFailed()
                    Flowable.just(it)
                } else {
                    // The retry calls the method again from the start, so the file itself is
                    // uploaded again, not just the URL request.
                    showReUploadPhotoDialog(it.errorMsg) {
                        uploadMealBoxPhoto(filePath, taskId, equipmentType)
                    }
                    Flowable.just(it)
                }
            }
            .compose(RxHelper.createRetryTransformer(getView(), true, 0, "处理中", false))
            .`as`(getView().bindAutoDisposable())
            .subscribe(object : LegacyProgressSubscriber<ResponseBody>(getView()) {
                override fun onSuccess(responseBody: ResponseBody) {
                    // Failed responses also arrive here because the previous stage passed them on;
                    // this check keeps them from reporting success.
                    if (responseBody.isOk) {
                        getView().onUploadSuccess()
                    }
                }
            })
    }

    fun uploadSelfPhoto(filePath: String, taskId: Long, equipmentType: Int) {
        if (getView() == null) return
        ImageUploader2.uploadPicWithMap(filePath, false, 9, null)
            .flatMap {
                // Sends a real-time log entry carrying the uploaded URL before the server request,
                // in both taskId branches.
                AppLogSender.setRealTimeLog("1202038",
                    EventParams.factory.of("url", it.finalUploadUrl).params)
                (if (taskId > 0) {
                    ApiContainer.getInstance().getTaskApi().uploadDailySelfie(EventParams.factory.ofSingle("imageUrl", it.finalUploadUrl)
                        .put("taskId", taskId)
                        .put("workmode", WorkModeUtils.getCurrentWorkMode())
                        .put("equipmentType", equipmentType)
                        .params)
                } else {
                    ApiContainer.getInstance().getMainApi().addDailySelfie(EventParams.factory.ofSingle("imageUrl", it.finalUploadUrl)
                        .put("transporterId", Transporter.getUserId())
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .params)
                })
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                if (it.isOk) {
                    Flowable.just(it)
                } else if (it.errorCode == "96002" && getContext() is ActivityRandomCheck) {
                    // During a random check this error ends the check instead of offering a retry
                    DDToast.show(it.errorMsg)
                    getView().dismissDialog()
                    getView().onUploadFailed()
                    Flowable.just(it)
                } else {
                    // Because the retry rebuilds the whole pipeline, the real-time log entry is
                    // sent again on each retry.
                    showReUploadPhotoDialog(it.errorMsg) {
                        uploadSelfPhoto(filePath, taskId, equipmentType)
                    }
                    Flowable.just(it)
                }
            }
            .compose(RxHelper.createRetryTransformer(getView(), true, 0, "处理中", false))
            .`as`(getView().bindAutoDisposable())
            .subscribe(object : LegacyProgressSubscriber<ResponseBody>(getView()) {
                override fun onSuccess(responseBody: ResponseBody) {
                    if (responseBody.isOk) {
                        getView().onUploadSuccess()
                    }
                }
            })
    }

    fun zipAndUploadVehiclePhoto(filePath: String, taskId: Long) {
        ImageUploader2.uploadPicWithMap(filePath, false, 11, null)
            .flatMap {
                // taskId is passed to uploadVehiclePhoto as given, with no branch on its sign.
                ApiContainer.getInstance().getVehicleApi().uploadVehiclePhoto(EventParams.factory.ofSingle("imageUrl", it.finalUploadUrl)
                    .put("taskId", taskId)
                    .params)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                if (it.isOk) {
                    Flowable.just(it)
                } else if (it.errorCode == "96002" && getContext() is ActivityRandomCheck) {
                    // During a random check this error ends the check instead of offering a retry
                    DDToast.show(it.errorMsg)
                    getView().dismissDialog()
                    getView().onUploadFailed()
                    Flowable.just(it)
                } else {
                    showReUploadPhotoDialog(it.errorMsg) {
                        zipAndUploadVehiclePhoto(filePath, taskId)
                    }
                    Flowable.just(it)
                }
            }
            .compose(RxHelper.createRetryTransformer(getView(), true, 0, "处理中", false))
            .`as`(getView().bindAutoDisposable())
            .subscribe(object : LegacyProgressSubscriber<ApiResponse<Any>>(getView()) {
                // The response here is typed ApiResponse<Any> rather than ResponseBody, and the
                // isOk check plays the same role as in the other two methods.
                override fun onSuccess(responseBody: ApiResponse<Any>) {
                    if (responseBody.isOk) {
                        getView().onUploadSuccess()
                    }
                }
            })
    }

}
