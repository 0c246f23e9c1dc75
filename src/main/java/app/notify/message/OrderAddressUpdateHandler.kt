/*
 * Handles an order-update push, doing all its work on the main thread. It parses the content into
 * an update payload and marks the message finished in the database. In the foreground it shows a
 * dialog. In the background it fetches the order detail from one of two APIs and, on success,
 * adjusts the locally stored photo, plays a voice prompt and posts a system notification. If no
 * activity is on top when the posted task runs, nothing happens and the message stays unfinished.
 */
package app.notify.message

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.net.api.ApiContainer
import app.common.permission.PermissionDialogs
import app.common.permission.WorkModeUtils
import app.database.DbHelper
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.RequestBuilder
import app.order.status.DetailPageGate
import app.executor.TaskExecutor
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.JsonUtil2
import app.voice.sound.VoiceSoundPlayer
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.pojo.LocalPhoto
import com.velvafen.mobile.delivery.pojo.McdonaldOrderUpdate
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import k.i.g.f.z.notification.PushNotifier
import com.lidroid.xutils.exception.DbException
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast

class OrderAddressUpdateHandler : MessageHandler {
    override fun handle(msg: NotificationMessage) {
        // Posting to the main looper makes the top-activity lookup, the dialog and the request
        // subscription run on the UI thread, whatever thread delivered the push. It also means
        // handle returns before any of this work runs.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                val payload = JsonUtil2.parseObject(
                    msg.getContent(),
                    McdonaldOrderUpdate::class.java
                )
                val activityRef =
                    DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity()
                if (activityRef == null) {
                    return
                }
                // The message is finished and persisted before the dialog or the request, so a
                // later failed detail request does not leave it pending.
                msg.changeStatus2Finish()
                DbHelper.updateNotificationMessage(msg)
                if (PhoneInfo.isForeGround) {
                    PermissionDialogs.showMcdonaldOrderUpdate(
                        activityRef,
                        payload
                    )
                } else {
                    val detailObservable: RequestBuilder<Order>
                    // DetailPageGate picks the endpoint: the order API when the feature is not
                    // allowed, otherwise the task API, which also takes the always-available flag.
                    // A null payload sends order id 0L.
                    detailObservable = if (!DetailPageGate.isFeatureAllowed()) {
                        ApiContainer.getInstance().getOrderApi().getOrderDetail(
                            if (payload != null) payload.getOrderId() else 0L,
                            Transporter.getUserId(),
                            WorkModeUtils.getCurrentWorkMode(),
                            GrayscaleUtil.isNewProcessEnabled()
                        )
                    } else {
                        ApiContainer.getInstance().getTaskApi().getOrderDetail(
                            if (payload != null) payload.getOrderId() else 0L,
                            Transporter.getUserId(),
                            WorkModeUtils.getCurrentWorkMode(),
                            GrayscaleUtil.isNewProcessEnabled(),
                            GrayscaleUtil.isAlwaysAvailable()
                        )
                    }
                    detailObservable.subscribe(null,
                        false,
                        false,
                        object : DadaApiSubscriber<Order?>(false) {
                            override fun onDadaSuccess(order: Order?) {
                                // A successful call with no order body shows a network-anomaly
                                // toast and returns, so no sound or notification follows.
                                if (order == null) {
                                    DDToast
                                        .showToast(AppContextHolder.getContext().getString(R.string.network_anomaly_message))
                                    return
                                }
                                val status: Int = order.getOrder_status()
                                // For status 2 or 3, a locally saved photo for this order id is
                                // attached when its path is non-empty. For 4 or 5, the path is
                                // cleared and the stored photo row deleted. Any other status
                                // leaves the photo path untouched.
                                if (status == 2
                                    || status == 3
                                ) {
                                    val photo: LocalPhoto? =
                                        DbHelper.getLocalPhoto(order.getId())
                                    if (photo != null && !TextUtils.isEmpty(photo.filePath)) {
                                        order.setPhotoFilePath(photo.filePath)
                                    }
                                } else if (status == 4
                                    || status == 5
                                ) {
                                    order.setPhotoFilePath(null)
                                    // The delete runs on TaskExecutor so the database work stays
                                    // off the main thread, and it may finish after the
                                    // notification below. A DbException is printed and reported
                                    // with event 1102023 rather than rethrown.
                                    TaskExecutor.getInstance().execute(object : Runnable {
                                        public override fun run() {
                                            try {
                                                DbHelper.getDbUtils()
                                                    .deleteById(LocalPhoto::class.java, order.getId())
                                            } catch (e: DbException) {
                                                e.printStackTrace()
                                                AppLogSender.sendLogNew(
                                                    1102023,
                                                    EventParams.create()
                                                        .put("error", "McdonaldOrderUpdateHandler.deleteById:" + e.message)
                                                        .build()
                                                )
                                            }
                                        }
                                    })
                                }

                                // activityRef is the activity captured when the posted task
                                // started, and it may no longer be on top by the time the response
                                // arrives. It still serves as the context for the sound and the
                                // notification.
                                VoiceSoundPlayer.loadSound(
                                    activityRef,
                                    R.raw.order_address_update,
                                    VolumeSettingType.MODIFY
                                )
                                //通知后不做其他处理
                                PushNotifier.notifyAddressChanged(
                                    activityRef,
                                    order
                                )
                            }

                            // On failure, the error code from the response is handed to
                            // MainProcessManager's demotion dialog.
                            override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                                MainProcessManager.instance.showDemotionDialog(
                                    apiResponse!!.errorCode, null
                                )
                            }
                        })
                }
            }
        })
    }
}
