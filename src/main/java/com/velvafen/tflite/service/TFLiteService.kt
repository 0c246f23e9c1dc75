/*
 * Runs image detection for clients in a bound service and passes requests and results through
 * Messengers. Binding with a TFLiteConfig extra sets up ImageDetector and returns the binder of a
 * Messenger built in onCreate, so onCreate must run before onBind. Requests with what 3 arrive on
 * a main-looper handler, which reads the bitmap and its metadata from the bundle and launches one
 * coroutine on the Default dispatcher. A newer request or a what 7 message cancels the running
 * one. Results go back to msg.replyTo as what 4, and errors as what 5 carrying the order id.
 */
package com.velvafen.tflite.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import androidx.core.app.NotificationCompat
import app.letterbox.TfLog
import com.velvafen.tflite.R
import com.velvafen.tflite.detect.ImageDetector
import com.velvafen.tflite.pojo.TFLiteConfig
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TFLiteService : Service() {


    /**
     * SupervisorJob stops one failed detection coroutine from cancelling the scope, so later
     * requests can still launch in it.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Holds only the most recent detection; the handler replaces or clears it, and onDestroy
     * clears it.
     */
    private var job: Job? = null

    override fun onBind(intent: Intent?): IBinder {
        // The config is applied only when it is present and is a TFLiteConfig; otherwise
        // ImageDetector is not set up, but the binder is still returned.
        val tfLiteConfig = intent?.getSerializableExtra("tflite_config")
        val clientMessenger = intent?.getParcelableExtra<Messenger>("bundle_client_messenger")
        val isDebug = intent?.getBooleanExtra("bundle_is_debug",false) ?: false
        if (tfLiteConfig is TFLiteConfig) {
            TfLog.setEnabled(isDebug)
            ImageDetector.init(this, tfLiteConfig,clientMessenger)
            TfLog.debug("onBind-ImageDetector.init")
        }
        return serviceMessenger.binder
    }

    private lateinit var serviceMessenger: Messenger

    override fun onCreate() {
        super.onCreate()

        // The handler uses the main looper, so requests are handled one at a time on the main
        // thread while the detection work runs in scope.
        serviceMessenger = Messenger(MessageHandler(Looper.getMainLooper()))
    }

    override fun onDestroy() {
        // 关闭检测器
        ImageDetector.close()
        cancelDetection()
        super.onDestroy()
    }


    /**
     * 当使用 startService 启动服务时，系统会调用这个方法，
     * 告知你收到的 Intent，以及启动请求的 ID（startId）。
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val tfLiteConfig = intent?.getSerializableExtra("tflite_config")
        if (tfLiteConfig is TFLiteConfig) {
            // The service is promoted to the foreground only for a start intent whose config asks
            // for it; any failure from startForeground is swallowed and the service keeps running.
            if (tfLiteConfig.isForegroundService) {
                try {
                    startForegroundNotification()
                } catch (t: Throwable) {

                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed; a restart may
        // bring a null intent, which skips the foreground step.
        return START_STICKY
    }

    /**
     * 开始图像检测
     */
    private fun startDetection(
        clientMessenger: Messenger,
        bitmap: Bitmap,originWidth: Int,originHeight: Int,time: Long, hashCode: Int, orderId: Long
    ) {
        // Cancelling first means that a superseded request still in progress does not send its
        // result, because of the isActive check below.
        cancelDetection()
        job = scope.launch {
            if (isActive) {
                val detectionResults = ImageDetector.detect(bitmap,originWidth,originHeight,time, hashCode, orderId, this)
                // 收到结果发回客户端
                val msg = Message.obtain(null, 4).apply {
                    val out = Bundle()
                    out.putSerializable(
                        "key_detection_results",
                        detectionResults as Serializable
                    )
                    TfLog.debug("handleMessage-$detectionResults")
                    data = out
                }
                // Checked again after detection, so a job cancelled while detect ran does not
                // answer a request that a newer one replaced.
                if (isActive) {
                    try {
                        // Send failures, such as a client process that has died, are ignored.
                        clientMessenger.send(msg)
                    } catch (_: Throwable) {
                    }
                }
            }
        }
    }

    private fun cancelDetection() {
        try {
            if (job?.isActive == true) {
                job?.cancel()
            }
        } catch (_: Throwable) {

        }
        // Clearing the reference even if cancel threw leaves no stale job for the next call to
        // check.
        job = null
    }

    private inner class MessageHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                3 -> {
                    processMessage(msg)
                }
                7 -> {
                    TfLog.debug("handleMessage-7")
                    cancelDetection()
                }
                else -> {
                    super.handleMessage(msg)
                }
            }
        }


        private fun processMessage(msg: Message) {
            val bitmap = extractBitmap(msg.data)
            // Missing keys read as 0, so a request without sizes, time or ids still runs with
            // zeros.
            val originWidth = msg.data?.getInt("key_input_width")?: 0
            val originHeight = msg.data?.getInt("key_input_height")?: 0
            val time = msg.data?.getLong("key_time")?: 0L
            val hashCode = msg.data?.getInt("key_hash_code")?: 0
            val orderId = msg.data?.getLong("key_order_id")?: 0L
            val clientMessenger = msg.replyTo
            // Both a bitmap and a reply Messenger are needed; without them nothing runs, and the
            // error reply reaches the client only when replyTo is set.
            if (bitmap != null && clientMessenger != null) {
                try {
                    // This try catches only failures in starting the job, such as from
                    // cancelDetection or launch, not errors raised later inside the coroutine.
                    startDetection(clientMessenger, bitmap, originWidth,originHeight,time, hashCode, orderId)
                } catch (t: Throwable) {
                    // Error replies use what 5 and echo the order id, so the client can match the
                    // error to its request.
                    val out = Message.obtain(null, 5)
                    val bundle = Bundle()
                    bundle.putInt("key_action_id", 1106375)
                    bundle.putString("key_dot_msg","4=${t.message}")
                    bundle.putLong("key_order_id", orderId)
                    out.data = bundle
                    try {
                        clientMessenger.send(out)
                    } catch (_: Throwable) {
                    }
                }
            } else {
                val out = Message.obtain(null, 5)
                val bundle = Bundle()
                bundle.putInt("key_action_id", 1106375)
                bundle.putString("key_dot_msg","5=bitmap is null or replyTo is null")
                bundle.putLong("key_order_id", orderId)
                out.data = bundle
                try {
                    clientMessenger?.send(out)
                } catch (_: Throwable) {
                }
            }
        }
    }

    /**
     * 启动为前台服务
     */
    private fun startForegroundNotification() {
        // 启动前台服务的通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O, so on older versions the service is
            // never moved to the foreground.
            TfLog.debug("startAsForegroundService")

            val channelId = NOTIFICATION_CHANNEL_ID

            // 创建通知渠道
            val channel = NotificationChannel(
                channelId,
                "我的前台服务",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "用于保持应用在后台运行的服务"
                setShowBadge(false)
            }
            val notificationManager =
                getSystemService(NotificationManager::class.java)
            // Calling this again with the same channel id on later start commands does not create
            // a second channel.
            notificationManager?.createNotificationChannel(channel)


            // 获取应用的名称和图标
            val appName = getAppLabel()
            val appIcon = getAppIconRes()
            val notification: Notification =
                NotificationCompat.Builder(this, channelId)
                    .setContentTitle(appName)
                    .setContentText("服务正在后台运行")
                    .setSmallIcon(appIcon)
                    .setOngoing(true) // 使通知不可清除
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT) // 默认优先级
                    .build()
            // 启动前台服务
            startForeground(1, notification)
        }
    }


    private fun getAppLabel(): String {
        return try {
            val appInfo = applicationInfo
            val stringId = appInfo.labelRes
            // labelRes is 0 when the label is not a string resource, so loadLabel supplies it
            // then; any failure falls back to a fixed name.
            if (stringId != 0) {
                getString(stringId)
            } else {
                appInfo.loadLabel(packageManager).toString()
            }
        } catch (_: Throwable) {
            "示例应用"
        }
    }

    private fun getAppIconRes(): Int {
        val imageId = applicationInfo.icon
        // A notification needs a valid small icon, so an app with no icon falls back to a bundled
        // transparent drawable.
        return if (imageId != 0) {
            imageId
        } else {
            R.drawable.transparent_drawable
        }
    }

    companion object {
         const val NOTIFICATION_CHANNEL_ID = "com.velvafen.tflite.service.tfliteservice.notification"
    }

    private fun extractBitmap(bundle: Bundle?): Bitmap? {
        // Returns null when the bundle or the key is missing, and processMessage then sends the
        // what 5 error reply.
        return bundle?.getParcelable("key_bitmap")
    }
}
