/*
 * Turns a full-time assignment tip message into an alert. A `showType` of 1 opens an alert
 * activity on top of the current screen. A `showType` of 2 vibrates and plays one of two bundled
 * sounds, picked by `audioType`. The number of times the sound repeats comes from the remote
 * config key "loop_dispatch_order_ring_count", which defaults to 0. A null or different `showType`
 * produces no alert at all.
 */
package order.notify

import app.order.barcode.SoundVibrator
import app.plugin2.PluginUtils
import app.util3.RemoteConfig
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.pojo.message.FullTimeAssignExpOrderTipMessage
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.push.ActivityAlert
import com.pelbeza.commons.pojo.PushMessage

object FullTimeAssignNotifier {

    /**
     * showType 为 1 时弹出应用内提示，为 2 时按 audioType 播放提示音
     */
    fun showAssignTip(notificationMessage: NotificationMessage, tipForAssignMessage: FullTimeAssignExpOrderTipMessage) {
        if (tipForAssignMessage.showType != null && tipForAssignMessage.showType == 1) {
            showInAppTip(notificationMessage)
        } else if (tipForAssignMessage.showType != null && tipForAssignMessage.showType == 2) {
            if (tipForAssignMessage.audioType != null && tipForAssignMessage.audioType == 1) {
                // An `audioType` of 1 plays the fetch-order sound and 2 plays the dispatch-order
                // sound; both use the `ACCEPTED` volume setting. Any other `audioType` gives
                // neither vibration nor sound.
                SoundVibrator.getInstance().vibrate()
                //取货音效
                SoundVibrator.getInstance().playAssetSound(
                    "full_time_assign_fetch_order.mp3",
                    RemoteConfig.getInt("loop_dispatch_order_ring_count", 0), VolumeSettingType.ACCEPTED
                )
            } else if (tipForAssignMessage.audioType != null && tipForAssignMessage.audioType == 2) {
                SoundVibrator.getInstance().vibrate()
                //派活音效
                SoundVibrator.getInstance().playAssetSound(
                    "full_time_assign_dispatch_order.mp3",
                    RemoteConfig.getInt("loop_dispatch_order_ring_count", 0), VolumeSettingType.ACCEPTED
                )
            }
        }

    }


    /**
     * 在当前页面上弹出应用内提示
     */
    private fun showInAppTip(notificationMessage: NotificationMessage) {
        // The alert is shown only while the main process is in the foreground.
        if (!PluginUtils.getMainProcessInForeground()) {
            return
        }

        val activity = DadaApplication.getInstance().activityLifecycleTracker.topActivity

        // If there is no top activity, the message is dropped.
        if (activity != null) {
            val pushMessage = PushMessage()
            pushMessage.messageContent = notificationMessage.content
            // `businessType` must be a decimal integer string, because `Integer.parseInt` throws
            // `NumberFormatException` on null or on non-numeric text.
            pushMessage.messageType = Integer.parseInt(notificationMessage.businessType)

            activity.startActivity(ActivityAlert.newIntent(activity, pushMessage))
        }
    }
}
