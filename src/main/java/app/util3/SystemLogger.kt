/*
 * Checks whether a service class is running and puts a service into the foreground with a
 * notification. The foregroundEnabled flag picks the path. The main path creates a fixed
 * low-importance channel and a notification that opens the app's launch activity. The legacy path
 * creates a channel from the caller's name and importance and an empty notification, and the main
 * path also falls back to it on any exception. Both paths act only on Android O and later, and
 * errors are logged through DevUtil.releaseLog and not rethrown.
 */
package app.util3

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

import com.velvafen.mobile.common.R
import com.pelbeza.commons.tools.DevUtil

object SystemLogger {
    /**
     * Starts as false, so startForegroundNotification uses the legacy path until
     * setForegroundEnabled(true) is called.
     */
    private var foregroundEnabled = false

    @JvmStatic
    fun isServiceRunning(context: Context, serviceClsName: String?): Boolean {
        // A null or empty name returns false without querying ActivityManager.
        if (serviceClsName == "" || serviceClsName == null) return false
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // At most 30 running services are examined. On Android O and later this call lists only
        // the caller's own services.
        val serviceInfos =
            activityManager.getRunningServices(30) as ArrayList<ActivityManager.RunningServiceInfo>
        for (serviceInfo in serviceInfos) {
            // Requires an exact match of the fully qualified class name.
            if (serviceInfo.service.className.toString() == serviceClsName) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun setForegroundEnabled(foregroundEnabled: Boolean) {
        this.foregroundEnabled = foregroundEnabled
    }

    @JvmStatic
    fun startForegroundNotification(
        context: Context,
        service: Service,
        id: Int,
        channelId: String,
        channelName: String,
        importance: Int
    ) {
        if (!foregroundEnabled) {
            startForegroundNotificationLegacy(context, service, id, channelId, channelName, importance)
            return
        }

        try {
            // Below Android O nothing happens here and no fallback runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created under channelId with a fixed name and low importance.
                // channelName becomes only the notification title, and importance goes to
                // setPriority.
                createNotificationChannel2(channelId, context)
                service.startForeground(id, buildForegroundNotification(importance, channelName, channelId, context))
                DevUtil.releaseLog(
                    "Service-11",
                    "startForegroundNotification startForeground service=${service.javaClass.canonicalName}"
                )
            }
        } catch (exception: Exception) {

            DevUtil.releaseLog(
                "Service-11",
                "startForegroundNotification startForegroundError service=${service.javaClass.canonicalName}  $exception"
            )
            exception.printStackTrace()
            // Reached after any failure, including one thrown by startForeground, so the legacy
            // path gets a second attempt.
            startForegroundNotificationLegacy(context, service, id, channelId, channelName, importance)
        }
    }

    @JvmStatic
    fun startForegroundNotificationDefault(
        context: Context,
        service: Service,
        channelId: String,
        channelName: String,
        importance: Int
    ) {
        // Every service started through this method uses notification id 1.
        val id = 1
        startForegroundNotification(context, service, id, channelId, channelName, importance)
    }


    fun buildForegroundNotification(
        importance: Int,
        channelName: String?,
        channelId: String?,
        context: Context
    ): Notification {
        // When the package has no launch intent, the notification is built without a tap action.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val pendingIntent: PendingIntent? =
            launchIntent?.let { intent ->
                PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

        // channelId must be non-null here, which holds for the calls from
        // startForegroundNotification.
        val buildExt = NotificationCompat.Builder(context, channelId!!).apply {
            setContentTitle(channelName)
            setContentText("服务正在后台运行")
            setSmallIcon(R.mipmap.ic_launcher)
            pendingIntent?.let { setContentIntent(it) }
            setPriority(importance)
        }.build()
        return buildExt
    }

    /**
     * 创建一个通知通道2
     */
    fun createNotificationChannel2(
        channelId: String,
        context: Context
    ) {
        // 创建通知通道
        val channel: NotificationChannel = NotificationChannel(
            channelId,
            "我的前台服务",
            NotificationManager.IMPORTANCE_LOW  // 使用低重要性
        )
        channel.description = "用于保持应用在后台运行的服务"
        channel.setShowBadge(false)
        val notificationManager = context.getSystemService(NotificationManager::class.java)
        // Re-creating a channel with an existing id updates only its name and description, not its
        // importance.
        notificationManager.createNotificationChannel(channel)
    }

    fun startForegroundNotificationLegacy(
        context: Context,
        service: Service,
        id: Int,
        channelId: String,
        channelName: String,
        importance: Int
    ) {
        try {
            // Below Android O this path also does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The caller's name and importance are used for this channel, unlike the main
                // path.
                val channel = NotificationChannel(channelId, channelName, importance)
                manager.createNotificationChannel(channel)
                val notification = Notification.Builder(context, channelId).build()
                service.startForeground(id, notification)
                DevUtil.releaseLog(
                    "Service-11",
                    "startForegroundNotificationV1 startForeground service=${service.javaClass.canonicalName}"
                )
            }
        } catch (exception: Exception) {
            // Failures are only logged, so the service can be left running without foreground
            // status.
            exception.printStackTrace()
            DevUtil.releaseLog(
                "Service-11",
                "startForegroundNotificationV1 startForegroundError service=${service.javaClass.canonicalName}  $exception"
            )
        }
    }
}
