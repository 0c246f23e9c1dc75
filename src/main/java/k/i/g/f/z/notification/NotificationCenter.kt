/*
 * Makes notification builders with a shared small icon, large icon, colour and auto-cancel
 * setting, and registers two channels on Android O and later. The builders use a channel id only
 * on O and later, so createChannels should run before anything is posted on those ids.
 * channelsList is assigned only inside createChannels, and only on O and later.
 */
package k.i.g.f.z.notification

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.velvafen.mobile.delivery.R

class NotificationCenter {

  companion object {

    lateinit var channelsList: List<QueueEntry>

    fun createDefaultBuilder(context: Context): NotificationCompat.Builder {
      // The "default" id matches the first channel that createChannels registers.
      return createBuilder(context, "default")
    }

    fun createBuilder(context: Context, channelId: String): NotificationCompat.Builder {
      val builder = newBuilder(context, channelId)
      // The second argument is the icon level, which is 0 here.
      builder.setSmallIcon(R.drawable.ic_notice_small_apha_96, 0)
      builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher))
      builder.setColor(ContextCompat.getColor(context, R.color.blue_197bd2))
      builder.setAutoCancel(true)
      return builder
    }

    /**
     * Below O the constructor without a channel is used, since channels do not exist there.
     */
    private fun newBuilder(context: Context, channelId: String): NotificationCompat.Builder {
      return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
          NotificationCompat.Builder(context, channelId)
        }
        else -> {
          NotificationCompat.Builder(context)
        }
      }
    }

    @JvmStatic
    fun createChannels(context: Context) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // There are two channels, "default" at IMPORTANCE_HIGH and "assign" at IMPORTANCE_MAX.
        // Each entry's key, value and priority become the channel id, its visible name and its
        // importance.
        val channels = arrayListOf(QueueEntry("default", "重要通知", NotificationManagerCompat.IMPORTANCE_HIGH),
                                   QueueEntry("assign", "派单通知", NotificationManagerCompat.IMPORTANCE_MAX))
        channelsList = channels
        channelsList.forEach {
          createChannel(context, it.key, it.value, it.priority)
        }
      }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel(context: Context, channelID: String, channelName: String, importance: Int) {
      val channel = NotificationChannel(channelID, channelName, importance)
      val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      // Creating an id that already exists updates that channel rather than adding a second one,
      // so createChannels can run more than once.
      manager.createNotificationChannel(channel)
    }
  }
}
