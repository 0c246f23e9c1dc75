/*
 * Asks for the camera permission and uploads vehicle check photos for a task code, and writes a
 * real-time log for each upload outcome. checkCameraPermission wraps the caller's ConfirmCallback
 * in a PermissionCallback, so the callback runs only when the permission is granted.
 * uploadVehiclePhotos sends the photos. On success, or on a failure with error code 96020, it
 * posts VehicleVerifyTipsEvent(false), resets the check through SamVehicleCheckHelper, hides the
 * loading state and calls view.onGuoBuCancelled. Other errors and failures leave the loading state
 * visible.
 */
package app.camera.listener

import android.Manifest
import android.app.Activity
import app.common.permission.PermissionUtil
import app.common.permission.WorkModeUtils
import app.common.toggle.PermissionSyncDialog
import app.dialog.callback.ConfirmCallback
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.order.precondition.submit.PreConditionPresenter
import app.util3.AppContextHolder
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.VehicleVerifyTipsEvent
import com.velvafen.mobile.delivery.order.operation.samcheck.SamVehicleCheckHelper
import org.greenrobot.eventbus.EventBus

class SamVehiclePhotoPresenter : PreConditionPresenter() {

    /**
     * If the view is not an Activity, the safe cast hands null to PermissionUtil. Any exception
     * thrown during the request is printed and reported, so the caller is not told of the failure
     * and the callback does not run.
     */
    fun checkCameraPermission(callback: ConfirmCallback) {
        try {
            PermissionUtil.requestPermission(
                view as? Activity,
                Manifest.permission.CAMERA,
                AppContextHolder.context.getString(R.string.permission_camera_dialog_title),
                AppContextHolder.context.getString(R.string.permission_camera_dialog_desc),
                "key_refuse_camera_permission",
                PermissionCallback(callback),
                true
            )
        } catch (th: Exception) {
            th.printStackTrace()
            AppLogSender.sendThrowableMonitor("OneStopCameraOfSamVerifyPresenter.checkPermission", th)
        }
    }

    /**
     * Delegates to SamVehicleCheckHelper.notifySubmitSuccess, so a call marks the task's check as
     * submitted; both completion paths of the upload go through it.
     */
    fun resetSamCheck(taskCode: String?) {
        SamVehicleCheckHelper.notifySubmitSuccess(taskCode)
    }

    fun uploadVehiclePhotos(taskCode: String?, photos: List<String>) {
        // Builds the request body from the task code and the photo list. photos.size is reused in
        // every log below, so an upload of three photos logs photoCount 3.
        val params = EventParams.factory.of("taskCode", taskCode)
            .put("photos", photos)
            .params
        ApiContainer.getInstance().deliveryApi.submitVehicleCheck(params)
            .subscribe(view, false, true, object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(data: String?) {
                    AppLogSender.setRealTimeLog(
                        "1006789",
                        EventParams.factory
                            .of("taskCode", taskCode)
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("success", 1)
                            .put("photoCount", photos.size)
                            .params
                    )
                    // Posting the event, resetting the helper, hiding the loading state and
                    // notifying the view happen in the same order as in the 96020 branch below.
                    EventBus.getDefault().post(VehicleVerifyTipsEvent(false))
                    resetSamCheck(taskCode)
                    view.setLoadingVisible(false)
                    view.onGuoBuCancelled()
                }

                override fun onDadaError(th: Throwable?) {
                    AppLogSender.setRealTimeLog(
                        "1006789",
                        EventParams.factory
                            .of("taskCode", taskCode)
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("success", 0)
                            .put("photoCount", photos.size)
                            .put("errorMessage", th?.message)
                            .params
                    )
                    // The error is logged first, and the base subscriber then handles it before
                    // the loading state is set.
                    super.onDadaError(th)
                    view.setLoadingVisible(true)
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    AppLogSender.setRealTimeLog(
                        "1006789",
                        EventParams.factory
                            .of("taskCode", taskCode)
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("success", 0)
                            .put("photoCount", photos.size)
                            .put("errorCode", response?.status)
                            .put("errorMessage", response?.errorMsg)
                            .params
                    )
                    // The base handling runs for every failure, including 96020, before the branch
                    // decides whether to treat the task as done.
                    super.onDadaFailure(response)
                    // Error code 96020 is handled the same way as a successful upload
                    if (response?.errorCode == "96020") {
                        EventBus.getDefault().post(VehicleVerifyTipsEvent(false))
                        resetSamCheck(taskCode)
                        view.setLoadingVisible(false)
                        view.onGuoBuCancelled()
                    } else {
                        view.setLoadingVisible(true)
                    }
                }
            })
    }

    /**
     * Bridges PermissionUtil's listener to a ConfirmCallback. onDenied is empty, so a denial never
     * reaches the callback.
     */
    class PermissionCallback(private val callback: ConfirmCallback) : PermissionUtil.Companion.PermissionListener {
        override fun onGranted() {
            callback.onConfirm()
        }

        override fun onDenied(dialog: PermissionSyncDialog?) {
        }
    }
}
