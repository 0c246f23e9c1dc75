/*
 * Posts system notifications for a welcome, web links, push alerts, address changes and
 * recommended orders, and starts a service. Every kind except the welcome builds an Intent and
 * passes it to showNotification. That method wraps the Intent in a PendingIntent, takes a builder
 * from NotificationCenter, adds sound, lights and vibration, and posts under the id given for that
 * kind. Because each kind reuses a fixed id, a new notification of a kind replaces the one already
 * shown.
 */
package k.i.g.f.z.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.router.RouterManagerActivity
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.push.ActivityAlert
import com.pelbeza.commons.pojo.PushMessage
import app.util3.UrlParamBuilder
import org.json.JSONException
import org.json.JSONObject

object PushNotifier {

  /**
   * There is one fixed id per notification kind. Posting again with an id replaces that
   * notification, and cancelNotification removes it by the same id.
   */
  private var loginNoticeId = 1001
  private var webNoticeId = 1002
  private var alertNoticeId = 1003
  private var defaultNoticeId = 1004
  private var addressChangeNoticeId = 1005

  @JvmStatic
  fun startNotificationService(context: Context?, intent: Intent?) {
    // On O and later the service is started as a foreground service. Below O an
    // IllegalStateException from startService is printed and the call returns.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      context?.startForegroundService(intent)
    } else {
      try {
        context?.startService(intent)
      } catch (e: IllegalStateException) {
        e.printStackTrace()
      }

    }
  }


  @JvmStatic
  fun notifyDefault(title: String?, content: String?, bitmap: Bitmap?, context: Context, intent: Intent) {
    showNotification(title, content, bitmap, context, intent, defaultNoticeId)
  }


  @JvmStatic
  fun notifyAddressChanged(context: Context, order: Order) {
    val title = "客户修改收货地址"
    val content = "您有客户修改了收货地址，点击查看详情"

    val intent = Intent(context, ActivityNewOrderDetail::class.java)
    intent.putExtra("extra_order", order)

    PushNotifier.showNotification(title, content, null, context, intent, addressChangeNoticeId)
  }

  @JvmStatic
  fun cancelNotification(context: Context, id: Int) {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    manager.cancel(id)
  }

  @JvmStatic
  fun showNotification(title: String?, content: String?, bitmap: Bitmap?, context: Context, intent: Intent, id: Int) {
    // PendingIntent matching ignores extras. So notifications whose intents target the same
    // activity share this request code and one PendingIntent, and FLAG_UPDATE_CURRENT gives all of
    // them the newest extras.
    val pit =
      PendingIntent.getActivity(context, R.string.app_name, intent,
                                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

    val builder = NotificationCenter.createDefaultBuilder(context)
      .setContentTitle(title)
      .setContentText(content)
      .setContentIntent(pit)
    if (bitmap != null) {
      builder.setLargeIcon(bitmap)
    } else {
      val mBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher)
      builder.setLargeIcon(mBitmap)
    }
    val notifi = builder.build()
    // Sound, vibration and lights are added to the builder's defaults. On O and later the
    // channel's settings control sound and vibration.
    notifi.defaults = notifi.defaults or Notification.DEFAULT_LIGHTS or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_SOUND
    // Assigning here replaces every flag bit the builder set with FLAG_AUTO_CANCEL alone, so a tap
    // removes the notification.
    notifi.flags = Notification.FLAG_AUTO_CANCEL
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    manager.notify(id, notifi)
  }

  @JvmStatic
  fun notifyWebLink(title: String?, content: String?, url: String?, pushId: String?, statKey: String?, bitmap: Bitmap?
                    , context: Context) {
    val intent: Intent
    // Mini-program links go to the router activity with the url, or an empty string when it is
    // null. Any other url opens the web view with source, push id and stat key extras.
    if (UrlParamBuilder.isMiniProgramLink(url)) {
      intent = Intent(context, RouterManagerActivity::class.java)
      intent.putExtra("miniProgramLink", url ?: "")
    } else {
      intent = ActivityWebView.createIntent(context, url)
      intent.putExtra("source_from", "from_notification")
      intent.putExtra("push_id", pushId)
      intent.putExtra("stat_key", statKey)
    }
    showNotification(title, content, bitmap, context, intent, webNoticeId)
  }

  @JvmStatic
  fun notifyPushMessage(message: PushMessage, bitmap: Bitmap?, context: Context) {
    var messageStr = ""
    // messageContent is parsed as a JSON object and its "content" field becomes the body. Invalid
    // JSON or a missing field leaves the body empty, but the notification is still posted.
    if (message.messageContent != null) {
      try {
        val json = JSONObject(message.messageContent)
        messageStr = json.getString("content")
      } catch (e: JSONException) {
        e.printStackTrace()
      }

    }
    val title = message.messageTitle
    val content = messageStr

    val intent = ActivityAlert.newIntent(context, message, true)

    showNotification(title, content, bitmap, context, intent, alertNoticeId)
  }

  @JvmStatic
  fun setRecommendNotice(context: Context, show: Boolean) {
    // Any exception, such as a missing top activity or a null launch intent reaching !!, is caught
    // and ignored. In that case nothing is shown or cancelled.
    try {
      val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      if (show) {
        val theActivity = DadaApplication.getInstance().activityLifecycleTracker.topActivity
        val intent = theActivity.packageManager
          .getLaunchIntentForPackage(theActivity.packageName)
        // This opens the app's launch activity through the current top activity, under id 999,
        // which the else branch cancels.
        showNotification("您有新的推荐订单", "点击查看", null, theActivity, intent!!, 999)
      } else {
        manager.cancel(999)
      }
    } catch (e: Exception) {
    }

  }


  @JvmStatic
  fun notifyWelcome(title: String?, content: String?, context: Context, pushId: String?, statKey: String?) {
    // Nothing is posted unless a Transporter is logged in and isSleep is false.
    if (!Transporter.isLogin() || Transporter.get().isSleep) return

    val intent = Intent(context, ActivityNewWelcome::class.java)
    intent.putExtra("source_from", "from_notification")
    intent.putExtra("push_id", pushId)
    intent.putExtra("stat_key", statKey)

    // Request code 0 with FLAG_UPDATE_CURRENT means a later welcome notification overwrites this
    // PendingIntent's extras.
    val pit = PendingIntent.getActivity(context, 0, intent,
                                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

    val builder = NotificationCenter.createDefaultBuilder(context)
      .setContentTitle(title)
      .setContentText(content).setContentIntent(pit)

    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val notif = builder.build()
    notif.defaults = notif.defaults or Notification.DEFAULT_LIGHTS or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_SOUND
    notif.flags = Notification.FLAG_AUTO_CANCEL
    // Unlike showNotification, this takes no bitmap and keeps the builder's launcher large icon.
    manager.notify(loginNoticeId, notif)
  }

}
