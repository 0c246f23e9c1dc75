/*
 * Listens for system volume-change broadcasts and relays music-stream changes over EventBus, and
 * shows a bottom guide dialog that points the user to volume settings. Being a Kotlin object, one
 * shared instance serves both as the receiver and as the dialog helper. The dialog is gated on a
 * SharedPrefs flag that it sets after showing, so later calls return early. Each of its three
 * button listeners drops fast repeat clicks through ClickGuard before dismissing the dialog, and
 * the settings button then opens one of two volume screens.
 */
package com.velvafen.mobile.delivery.home.generalsetting.volume

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.SettingVolumeMusicChangeEvent
import com.velvafen.mobile.delivery.home.generalsetting.ActivityVolumeAndVibrateSetting
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome
import com.velvafen.mobile.delivery.home.workmode.view.ActivityWorkMode
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil

import app.util3.SharedPrefs
import app.navigation.RouteNavigator
import app.common.permission.WorkModeUtils

import app.core.click.ClickGuard

import org.greenrobot.eventbus.EventBus

object VolumeChangeReceiver : BroadcastReceiver() {

    /**
     * Returns the object itself, giving callers that expect a getInstance accessor the same
     * singleton.
     */
    fun getInstance() = this

    /**
     * 显示音量设置引导弹框，只显示一次
     */
    fun showVolumeGuideDialog(activity: Activity) {
        //判断是否需要显示音量设置弹框：App在前台、已经登录、页面未结束，且不是欢迎页、工作模式页或音量设置页
        if (!PhoneInfo.isForeGround || !Transporter.isLogin() || activity.isFinishing || activity.isDestroyed || activity is ActivityNewWelcome || activity is ActivityWorkMode || activity is ActivityVolumeAndVibrateSetting) {
            // Any failed condition skips the dialog without touching the shown flag, so it can
            // still appear on a later call.
            return
        }

        // The flag is written only at the end of this method, so a true value means the dialog has
        // already been shown.
        if (SharedPrefs.getInstance().getBoolean("VolumeSetGuideDialog", false)) {
            return
        }

        val view =
            LayoutInflater.from(activity).inflate(R.layout.dialog_custom_setting_volume_guide, null)
        val iv_dialog_setting_volume_close =
            view.findViewById<ImageView>(R.id.iv_dialog_setting_volume_close)
        val tv_dialog_setting_volume_know =
            view.findViewById<TextView>(R.id.tv_dialog_setting_volume_know)
        val tv_dialog_setting_volume_go_setting =
            view.findViewById<TextView>(R.id.tv_dialog_setting_volume_go_setting)

        // The tag matches the preference key; touching outside the dialog cancels it without going
        // through any listener.
        val dialog = MultiDialogView.Builder(activity)
            .setTag("VolumeSetGuideDialog")
            .setStyle(MultiDialogView.Style.CustomBottom)
            .setIconType(0)
            .setCustomView(view)
            .create().setTouchOutsideCancel(true).show()

        // Each listener holds the dialog returned by show(), so it dismisses this exact instance.
        iv_dialog_setting_volume_close.setOnClickListener(CloseDialogListener(dialog))

        tv_dialog_setting_volume_know.setOnClickListener(KnowClickListener(dialog))

        tv_dialog_setting_volume_go_setting.setOnClickListener(
            GoSettingClickListener(
                dialog,
                activity
            )
        )

        AppLogSender.setRealTimeLog("1006240", "")
        // Set after show(), so the guide is shown at most once while this preference is kept.
        SharedPrefs.getInstance().putBoolean("VolumeSetGuideDialog", true)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            // A null intent or any other action falls through and does nothing.
            if (intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
                DevUtil.d("VolumeChangeReceiver", "收到音量改变广播")
                // The default of -1 matches no stream type, so a broadcast without this extra
                // posts no event.
                if (intent.getIntExtra(
                        "android.media.EXTRA_VOLUME_STREAM_TYPE",
                        -1
                    ) == AudioManager.STREAM_MUSIC
                ) {
                    EventBus.getDefault()
                        .post(SettingVolumeMusicChangeEvent())
                }
            }
        } catch (ex: RuntimeException) {
            // Extras that throw while being read are swallowed so the broadcast never crashes the
            // app; the error is logged only in debug builds.
            if (DevUtil.isDebug()) {
                DevUtil.e("VolumeChangeReceiver", "Failed to parse VOLUME_CHANGED_ACTION extras", ex)
            }
        }
    }


    /**
     * Closes the guide from its close icon with no further action.
     */
    class CloseDialogListener(val dialog: MultiDialogView) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            dialog.dismiss()
        }
    }

    /**
     * Same behaviour as the close icon, bound to the acknowledge button.
     */
    class KnowClickListener(val dialog: MultiDialogView) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            dialog.dismiss()

        }
    }

    class GoSettingClickListener(val dialog: MultiDialogView, val activity: Activity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            dialog.dismiss()

            // The system-level settings route is taken only when at least one voice broadcast
            // switch is enabled and the rider is in a crowd or full-time, hotel or smart service
            // work mode; otherwise the in-app volume and vibrate screen opens.
            if ((GrayscaleUtil.isVoiceBroadcastEnabled() || GrayscaleUtil.isVoiceBroadcastArriveEnabled() || GrayscaleUtil.isVoiceBroadcastFetch() || GrayscaleUtil.isVoiceBroadcastFinish())
                && (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode())
            ) {
                RouteNavigator.openVolumeSettings()
            } else {
                activity.startActivity(Intent(activity, ActivityVolumeAndVibrateSetting::class.java))
            }

            // Logged after either route is opened.
            AppLogSender.setRealTimeLog("1006241", "")
        }
    }
}
