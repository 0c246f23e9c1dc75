/*
 * Decides, for each reminder type, whether the app should play a reminder or vibrate, using
 * per-user boolean switches in app preferences, grayscale flags and remote config. shouldRemind
 * first requires the master switch and, during a call, the in-call switch, then applies the type's
 * own switches. canVibrate checks the master and vibration switches. For RECOMMEND, both methods
 * throttle against lastRemindTime, minIntervalMs and delaySeconds. These values change only
 * through the setters, so callers must record each reminder time for the throttling to take
 * effect.
 */
package app.settings.sound

import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.pelbeza.commons.pojo.PhoneInfo
import app.common.permission.PhoneHelper
import app.common.permission.WorkModeUtils
import app.util3.RemoteConfig
import app.util3.SharedPrefs

object SoundSettings {
    /**
     * Epoch milliseconds of the last reminder, read by both shouldRemind and canVibrate but never
     * updated by them.
     */
    private var lastRemindTime: Long = 0

    /**
     * Minimum gap in seconds between RECOMMEND reminders or vibrations; at 0 this gap does not
     * hold anything back.
     */
    private var delaySeconds: Int = 0

    /**
     * A second minimum gap in milliseconds, applied only when it is greater than 0.
     */
    private var minIntervalMs: Int = 0

    fun setLastRemindTime(lastRemindTime: Long) {
        SoundSettings.lastRemindTime = lastRemindTime
    }

    fun setDelaySeconds(delaySeconds: Int) {
        SoundSettings.delaySeconds = delaySeconds
    }

    fun setMinIntervalMs(minIntervalMs: Int) {
        SoundSettings.minIntervalMs = minIntervalMs
    }

    /**
     * Returns false as soon as one check fails and true otherwise. Types without a branch of their
     * own pass once the master and call checks pass.
     */
    fun shouldRemind(type: VolumeSettingType): Boolean {
        if (!isSwitchOn("\u63d0\u793a\u97f3\u4e0e\u632f\u52a8")) return false
        // During a call, the reminder is allowed only if the in-call switch is on. Outside a call
        // that switch is not consulted.
        if (!isSwitchOn("\u901a\u8bdd\u65f6\u64ad\u653e\u63d0\u793a\u97f3") && PhoneHelper.isInCall())
            return false
        when (type) {
            VolumeSettingType.RECOMMEND -> {

                // Example: minIntervalMs 3000, lastRemindTime 10000 and now 12000 gives 2000 <
                // 3000, so the reminder is suppressed.
                if (minIntervalMs > 0 && System.currentTimeMillis() - lastRemindTime < minIntervalMs) {
                    return false
                }

                // With delaySeconds 5, at least 5000 ms must pass after lastRemindTime before the
                // reminder is allowed.
                if (System.currentTimeMillis() - lastRemindTime < delaySeconds * 1000) {
                    return false
                }

                // When the order-remind grayscale flag is on, the shared order switch is not
                // consulted for RECOMMEND, but the type's own switch is still required.
                if (!GrayscaleUtil.isOrderRemindGray() && !isSwitchOn("\u5f85\u63a5\u5355\u3001\u62a2\u5355\u63d0\u793a"))
                    return false

                if (!isSwitchOn("\u63a8\u8350\u5355\u63d0\u793a"))
                    return false
            }
            VolumeSettingType.WAIT_ACCEPT -> {
                if (!isSwitchOn("\u5f85\u63a5\u5355\u3001\u62a2\u5355\u63d0\u793a"))
                    return false
            }
            VolumeSettingType.ACCEPTED -> {
                if (!isSwitchOn("\u6d3e\u5355\u3001\u5df2\u63a5\u5355\u63d0\u793a"))
                    return false
            }
            VolumeSettingType.ASSIGN -> {
                // Passes when the grayscale flag or the shared order switch is on, and the type's
                // own switch is also on. UNIQUE and TRANSFER follow the same shape with their own
                // switches.
                if (!((GrayscaleUtil.isOrderRemindGray()||isSwitchOn("\u5f85\u63a5\u5355\u3001\u62a2\u5355\u63d0\u793a")) && isSwitchOn("\u542c\u5355\u63d0\u793a")))
                    return false
            }
            VolumeSettingType.UNIQUE -> {
                if (!((GrayscaleUtil.isOrderRemindGray()||isSwitchOn("\u5f85\u63a5\u5355\u3001\u62a2\u5355\u63d0\u793a")) && isSwitchOn("\u4e13\u4eab\u5355\u63d0\u793a")))
                    return false
            }
            VolumeSettingType.TRANSFER -> {
                if (!((GrayscaleUtil.isOrderRemindGray()||isSwitchOn("\u5f85\u63a5\u5355\u3001\u62a2\u5355\u63d0\u793a")) && isSwitchOn("\u8f6c\u5355\u7533\u8bf7\u63d0\u793a")))
                    return false
            }
            VolumeSettingType.CANCEL -> {
                if (!isSwitchOn("\u53d6\u6d88\u8ba2\u5355\u63d0\u793a"))
                    return false
            }
            VolumeSettingType.MODIFY -> {
                if (!isSwitchOn("\u4fee\u6539\u8ba2\u5355\u63d0\u793a"))
                    return false
            }
            VolumeSettingType.URGE -> {
                if (!isSwitchOn("\u987e\u5ba2\u50ac\u5355\u63d0\u793a"))
                    return false
            }
            VolumeSettingType.TIMEOUT -> {
                if (!isSwitchOn("\u5373\u5c06\u8d85\u65f6\u63d0\u9192"))
                    return false
            }
            VolumeSettingType.ALREADY_TIMEOUT -> {
                if (!isSwitchOn("\u5df2\u8d85\u65f6\u63d0\u9192"))
                    return false
            }
            VolumeSettingType.FINISH_REMIND -> {
                if (!isSwitchOn("\u5fd8\u8bb0\u70b9\u9001\u8fbe"))
                    return false
            }
            VolumeSettingType.BROADCAST_ARRIVE->{
                if (!isSwitchOn("\u63d0\u9192\u5df2\u5230\u5e97"))
                    return false
            }
            VolumeSettingType.BROADCAST_FETCH->{
                if (!isSwitchOn("\u63d0\u9192\u79bb\u5e97\u672a\u53d6\u8d27"))
                    return false
            }

            VolumeSettingType.BROADCAST_FINISH->{
                if (!isSwitchOn("\u9001\u8fbe\u63d0\u9192\uff1a\u7528\u6237\u9001\u8fbe\u8981\u6c42\u63d0\u9192"))
                    return false
            }
            VolumeSettingType.REPLY_ENSURE_ACCEPT -> {
                // Needs the reply-accept grayscale flag and both switches; if any one of them is
                // off, the reminder is suppressed.
                if (!(GrayscaleUtil.isReplyAcceptGray()
                                && isSwitchOn("\u6d3e\u5355\u3001\u5df2\u63a5\u5355\u63d0\u793a")
                                && isSwitchOn("\u56de\u590d\u201c\u786e\u8ba4\u201d\u63a5\u53d7\u6d3e\u5355")))
                    return false
            }
            VolumeSettingType.EQUIPMENT_SPOT_CHECK -> {
                // Allowed only in crowd, full-time or hotel work mode, with the remote
                // check_task_notice flag on (it defaults to off) and this type's switch on.
                if ((!(WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode())
                                || !GrayscaleUtil.getGrayValue("check_task_notice", false)
                                || !isSwitchOn("\u88c5\u5907\u68c0\u6d4b\u63d0\u9192")))
                    return false
            }
            VolumeSettingType.RESIDENT_RECOMMEND -> {
                if (!isSwitchOn("\u65b0\u4efb\u52a1\u65b0\u8ba2\u5355\u63d0\u793a\u97f3"))
                    return false

            }
            else -> {
            }
        }
        return true
    }

    /**
     * Unlike shouldRemind, this ignores call state and per-type switches, and a null type takes
     * the else branch. For RECOMMEND the same two gaps must pass before the switches are read.
     */
    fun canVibrate(type: VolumeSettingType?): Boolean {
        return when (type) {
            VolumeSettingType.RECOMMEND -> {
                if (minIntervalMs > 0 && System.currentTimeMillis() - lastRemindTime < minIntervalMs) {
                    false
                } else System.currentTimeMillis() - lastRemindTime >= delaySeconds * 1000 && isSwitchOn("\u63d0\u793a\u97f3\u4e0e\u632f\u52a8") && isSwitchOn("\u632f\u52a8")
            }
            else -> isSwitchOn("\u63d0\u793a\u97f3\u4e0e\u632f\u52a8") && isSwitchOn("\u632f\u52a8")
        }
    }

    /**
     * Keys get the current user id appended, so each user has separate values, and a key that was
     * never set reads as on. The vibration key is the exception: when remote config
     * a_vibration_default_open is not 1, it is read through isSwitchOnStored, where an unset value
     * reads as off.
     */
    fun isSwitchOn(key: String): Boolean {
        return if (key == "\u632f\u52a8" && RemoteConfig.getInt("a_vibration_default_open", 1) != 1)
            isSwitchOnStored(key)
        else SharedPrefs.getAppConfig().getBoolean(key + "_" + PhoneInfo.userId, true)
    }

    // 即使是 vibration 也按照默认 false 获取，而不参考码值
    fun isSwitchOnStored(key: String): Boolean {
        return SharedPrefs.getAppConfig().getBoolean(key + "_" + PhoneInfo.userId, false)
    }

    /**
     * Writes under the same per-user key that isSwitchOn and isSwitchOnStored read.
     */
    fun setSwitch(key: String, isOn: Boolean) {
        SharedPrefs.getAppConfig().putBoolean(key + "_" + PhoneInfo.userId, isOn)
    }

}
