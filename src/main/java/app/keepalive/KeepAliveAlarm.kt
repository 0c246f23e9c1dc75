/*
 * Schedules and cancels one keep-alive alarm that broadcasts to
 * WakeUpReceiver.WakeUpAutoStartReceiver. Each start call sets one exact alarm, not a repeating
 * one, so a later alarm exists only if startPeriodicAlarm is called again. Both methods log
 * failures instead of throwing.
 */
package app.keepalive

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock

import com.velvafen.basic.module.immortal.WakeUpReceiver
import com.pelbeza.commons.tools.DevUtil

import app.core.base.service.keepalive.state.KeepAliveState

/**
 * 保活闹钟管理器
 * 负责启动和取消保活定时闹钟
 */
object KeepAliveAlarm {

    /**
     * 启动保活定时闹钟
     */
    @JvmStatic
    fun startPeriodicAlarm(context: Context) {
        try {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, WakeUpReceiver.WakeUpAutoStartReceiver::class.java)
            // Request code 999 with this explicit intent identifies the PendingIntent, and
            // FLAG_UPDATE_CURRENT reuses it, so a new call replaces the pending alarm instead of
            // adding a second one.
            val pendingIntent = PendingIntent.getBroadcast(
                context, 999, intent, 
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            
            // Time since boot is used, so changes to the wall clock do not shift the alarm;
            // ELAPSED_REALTIME does not wake a sleeping device, so delivery waits until it wakes.
            val triggerTime = SystemClock.elapsedRealtime() + KeepAliveState.getInterval()
            
            // From API 23 the alarm may also fire while the device is in Doze idle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.ELAPSED_REALTIME, 
                    triggerTime, 
                    pendingIntent
                )
            } else {
                alarmManager.setExact(
                    AlarmManager.ELAPSED_REALTIME, 
                    triggerTime, 
                    pendingIntent
                )
            }
            DevUtil.d("AppKeepAlive", "startPeriodicAlarm success")
        } catch (e: Exception) {
            DevUtil.d("AppKeepAlive", "startPeriodicAlarm error: ${e.message}")
        }
    }

    /**
     * 取消保活定时闹钟
     */
    fun cancelAlarm(context: Context) {
        try {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, WakeUpReceiver.WakeUpAutoStartReceiver::class.java)
            // This must match the PendingIntent built in startPeriodicAlarm, or cancel would not
            // find the alarm.
            val pendingIntent = PendingIntent.getBroadcast(
                context, 999, intent, 
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            alarmManager?.cancel(pendingIntent)
            DevUtil.d("AppKeepAlive", "cancelAlarm success")
        } catch (e: Exception) {
            DevUtil.d("AppKeepAlive", "cancelAlarm error: ${e.message}")
        }
    }
}
