package app.plugin

import android.content.Intent
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.immortal.PlayerMusicService
import com.velvafen.mobile.delivery.blacktech.AwesomeDaemonService
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.tools.report.MultiProcessSharedPreferences
import app.mqtt.push.MqttUtils
import app.plugin2.PluginStatus
import app.plugin2.PluginUtils
import app.push.PushHelper
import app.util3.EventParams
import app.util3.RemoteConfig
import android.content.Context
import k.i.g.f.z.notification.PushNotifier

class PluginWorkUtil {

    companion object PluginWorkController {

        fun isLocationChangeEnabled(): Boolean {
            return PluginStatus.isEnabled()
                    && RemoteConfig.getInt("a_allow_location_change", 1) == 1
        }

        fun startWork() {
            if (!PluginStatus.isEnabled()) {
                return
            }
            registerOpenPushListener()
        }

        fun updateLocationTracking() {
            if (isLocationChangeEnabled()) {
                if (Transporter.get() != null) {
                    // Tracking stops only when push is off, no orders are running and the app has
                    // no current activity or is in the background. Any other state falls through
                    // and keeps it alive.
                    if (!Transporter.get().isOpenPush && PhoneInfo.runningOrderCount <= 0
                            && (PluginUtils.getCurrentActivity() == null || !PhoneInfo.isForeGround)) {
                        DevUtil.d("PluginWorkUtil", "plugin close location")
                        PushNotifier.startNotificationService(DadaApplication.getInstance(),
                                AwesomeDaemonService.createStopIntent(DadaApplication.getInstance()))
                        return
                    }
                }
                DevUtil.d("PluginWorkUtil", "plugin open location")
                PushNotifier.startNotificationService(DadaApplication.getInstance(),
                        AwesomeDaemonService.createCheckAliveIntent(DadaApplication.getInstance()))
            } else {
                DevUtil.d("PluginWorkUtil", "plugin not check")
            }
        }

        /**
         * a_allow_open_work_listen 开启时查询 isOpenPush 状态，
         * 为 true 时启动定位、mqtt 和 push
         */
        fun registerOpenPushListener() {
            // The default of 1 keeps this listener on unless the remote config sets another value.
            if (RemoteConfig.getInt("a_allow_open_work_listen", 1) != 1) {
                return
            }
            Transporter.updateIsOpenPush(object : Transporter.OpenPushCallBack {
                override fun success() {
                    // Everything after this point runs only when the server reports push as open.
                    // A fail or error result leaves these steps unstarted.
                    if (Transporter.get().isOpenPush) {
                        DevUtil.d("PluginWorkUtil", "plugin onCreate start location/mqtt/push")
                        // One try block covers every step, so an exception in an early step skips
                        // the rest. For example, a failed connect means the lists are not loaded
                        // and the service is not checked.
                        try {
                            MqttUtils.connect()
                            AllowAutoStartUtil.loadActionIds()
                            AllowAutoStartUtil.loadMessageTypes()
                            val context : Context = DadaApplication.getInstance().applicationContext
                            PushHelper.initPush(context)
                            PushNotifier.startNotificationService(DadaApplication.getInstance(), AwesomeDaemonService.createCheckAliveIntent(DadaApplication.getInstance()))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // Failures and errors are ignored, so the services are not started and nothing is
                // retried here.
                override fun fail(msg: String) {}

                override fun error(error: Throwable) {}
            })
        }

        fun startMusicService() {
            if (!PluginStatus.isEnabled()) {
                return
            }
            val openPush = Transporter.get() != null && Transporter.get().isOpenPush
            // The music service starts only when push is open or an activity is present.
            if (!openPush && PluginUtils.getCurrentActivity() == null) {
                return
            }
            try {
                val intent = Intent(DadaApplication.getInstance(), PlayerMusicService::class.java)
                DadaApplication.getInstance().startService(intent)
                DevUtil.d("music-trace--->", "startPlayMusic")
            } catch (e: Exception) {
                // failures to start the service are ignored
            }

        }

        fun stopMusicService() {
            if (!PluginStatus.isEnabled()) {
                return
            }
            try {
                val sp = MultiProcessSharedPreferences(DadaApplication.getInstance(), "multi")
                // The force-close flag is written to multi-process preferences before the stop
                // intent is sent, so the service process can read it.
                sp.edit().putBoolean("forceClosePlayerMusicService", true).apply()
                val stopIntent = Intent(DadaApplication.getInstance(), PlayerMusicService::class.java)
                stopIntent.action = "com.velvafen.mobile.android.playMusicService.stop"
                DadaApplication.getInstance().startService(stopIntent)
                DevUtil.d("music-trace--->", "stopPlayMusic")
            } catch (e: Exception) {
                // failures to stop the service are ignored
            }

        }

        fun trackLocationChange(open: Boolean) {
            if (!PluginStatus.isEnabled() || RemoteConfig.getInt("a_allow_location_change_track", 1) != 1) {
                return
            }
            // The event records 1 for open and 0 for closed. It is only sent while the plugin and
            // its tracking switch are both enabled.
            AppLogSender.sendLogNew(1102021,
                    EventParams.factory.create()
                            .put("open", if (open) 1 else 0)
                            .params)
        }
    }

}
