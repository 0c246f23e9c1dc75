/*
 * Holds process-wide navigation settings and formats guidance values for display. Voice and map
 * mode are read lazily from SharedPrefs under keys ending in the current user id, cached in
 * fields, and written back through their setters, so each getter and setter pair shares one cache.
 * The formatters turn speeds, metres and seconds into display strings, and the lookup methods map
 * turn codes and RouteGuideKind values to Chinese instruction text or drawable ids, each with a
 * default for unknown input. initDefaultNaviMode resets voice and mode to their defaults when the
 * plugin is off and the navi type is nonzero.
 */
package app.navi.helper

import com.baidu.mapapi.walknavi.model.RouteGuideKind
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.navi.utils.NaviMode
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.pelbeza.commons.tools.DevUtil
import app.plugin2.PluginStatus
import app.util3.SharedPrefs
import java.text.DecimalFormat

object NaviHelper {
    /**
     * -1 means not yet loaded; getNaviMode fills it from SharedPrefs on first call and setNaviMode
     * overwrites it.
     */
    private var naviMode = -1
    private var emulatorEnabled: Boolean? = null
    /**
     * Null until the first read; after that the cached value is returned, so a stored value
     * changed without setVoiceEnabled is not seen.
     */
    private var voiceEnabled: Boolean? = null
    var lastNaviType = -1
        set
    var simulatedLatitude = 0.0
    var simulatedLongitude = 0.0

    /**
     * Fixed at -1, the same value lastNaviType starts at.
     */
    val defaultType: Int
        get() = -1

    val isDebugNavi: Boolean
        get() = false

    /**
     * Speeds of 10 or more are truncated to whole numbers (12.9 gives "12"); below 10 at most one
     * decimal is kept with no trailing zero (7.36 gives "7.4", 4.0 gives "4"), using the default
     * locale's decimal separator.
     */
    fun formatSpeed(speed: Float): String {
        return if (speed >= 10) {
            speed.toInt().toString()
        } else {
            DecimalFormat("#.#").format(speed.toDouble())
        }
    }

    /**
     * Reads the per-user key once, defaulting to true when nothing is stored, and then keeps
     * returning the cached value even if the user id changes.
     */
    fun isVoiceEnabled(): Boolean {
        if (voiceEnabled == null) {
            voiceEnabled = SharedPrefs.AppConfigInstance.getInstance().getBoolean(
                "key_internal_voice_switch_" + Transporter.getUserId(), true)
        }
        return if (voiceEnabled != null) voiceEnabled!! else true
    }

    /**
     * Updates the cache and the per-user stored value together so later isVoiceEnabled calls agree
     * with storage.
     */
    fun setVoiceEnabled(enabled: Boolean) {
        voiceEnabled = enabled
        SharedPrefs.AppConfigInstance.getInstance().putBoolean(
            "key_internal_voice_switch_" + Transporter.getUserId(), enabled)
    }

    fun setEmulatorEnabled(enabled: Boolean) {
        emulatorEnabled = enabled
        SharedPrefs.AppConfigInstance.getInstance().putBoolean("key_navigation_emulator_switch", enabled)
    }

    fun setTestNaviType(type: Int) {
        SharedPrefs.AppConfigInstance.getInstance().putInt("key_test_navi_type", type)
    }

    /**
     * Loads once from the per-user key with CAR_UP_MODE as the default, and logs the value on
     * every call.
     */
    fun getNaviMode(): Int {
        if (naviMode == -1) {
            val mode = NaviMode.CAR_UP_MODE.value
            naviMode = SharedPrefs.AppConfigInstance.getInstance().getInt(
                "key_internal_mode_switch_" + Transporter.getUserId(), mode)
        }
        DevUtil.d("dev-trace--->", "getNaviMode: $naviMode")
        return naviMode
    }

    /**
     * Defaults to true until clearFirstAmapNavi stores false; unlike voice and mode, this key is
     * not per-user.
     */
    fun isFirstAmapNavi(): Boolean {
        return SharedPrefs.AppConfigInstance.getInstance().getBoolean("key_first_amap_navi", true)
    }

    fun clearFirstAmapNavi() {
        SharedPrefs.AppConfigInstance.getInstance().putBoolean("key_first_amap_navi", false)
    }

    /**
     * Passing -1 stores -1 and leaves the cache in its unloaded state, so getNaviMode rereads
     * storage on each call and returns -1.
     */
    fun setNaviMode(naviMode: Int) {
        this.naviMode = naviMode
        SharedPrefs.AppConfigInstance.getInstance().putInt(
            "key_internal_mode_switch_" + Transporter.getUserId(), this.naviMode)
        DevUtil.d("dev-trace--->", "setNaviMode: $naviMode")
    }

    /**
     * Returns number and unit label separately: 1000 and up become kilometres with at most one
     * decimal (1250 gives "1.2" with 公里, since DecimalFormat rounds half-even), 1 to 999 stay
     * whole metres (850 gives "850" with 米), and zero or negative gives 现在 with an empty unit.
     */
    fun formatDistance(distanceMeters: Int): Pair<String, String> {
        var distance = ""
        val unit: String
        if (distanceMeters >= 1000) {
            val df = DecimalFormat("#.#")
            unit = "公里"
            distance = df.format((distanceMeters / 1000.0f).toDouble())
        } else if (distanceMeters > 0) {
            unit = "米"
            distance = distanceMeters.toString()
        } else {
            unit = ""
            distance = "现在"
        }
        return Pair(distance, unit)
    }

    /**
     * Integer division plus one, so every value gains a minute: 0 s and 59 s give "1", 60 s gives
     * "2", 125 s gives "3".
     */
    fun formatRemainingMinutes(seconds: Int): String {
        val remainingMinutes = seconds / 60 + 1
        return remainingMinutes.toString()
    }

    /**
     * Maps integer turn codes to fixed instruction text; codes not listed, including 0, 1 and 13
     * to 64, fall back to the generic 调整方向 text.
     */
    fun getTurnText(turnType: Int): String {
        return when (turnType) {
            2 -> "左转"
            3 -> "右转"
            4 -> "向左前方转"
            5 -> "向右前方转"
            6 -> "向左后方行驶"
            7 -> "向右后方行驶"
            8 -> "左转调头"
            9 -> "直行"
            10 -> "到达途径点"
            11 -> "进入环岛"
            12 -> "驶出环岛"
            65 -> "靠左"
            66 -> "靠右"
            else -> "调整方向"
        }
    }

    /**
     * Null and any kind not listed give the same fallback text as getTurnText; several kinds share
     * one text, for example Ship and Through_Ship.
     */
    fun getTurnDescription(turnKind: RouteGuideKind?): String {
        if (turnKind != null) {
            when (turnKind) {
                RouteGuideKind.CarLeft -> return "斜对角左转"
                RouteGuideKind.Turn_Left_Front -> return "左前方直行"
                RouteGuideKind.Turn_Right_Front -> return "右前方直行"
                RouteGuideKind.Turn_Left_Back -> return "向左后方转"
                RouteGuideKind.Turn_Right_Back -> return "向右后方转"
                RouteGuideKind.Ramp_Left -> return "过马路左转"
                RouteGuideKind.Ramp_Right -> return "过马路右转"
                RouteGuideKind.PlatoonCarLeft -> return "三岔左路靠左"
                RouteGuideKind.PlatoonCarRight -> return "三岔右路靠右"
                RouteGuideKind.PlatoonCarG -> return "三岔直路靠右"
                RouteGuideKind.PlatoonCarS -> return "三岔直路靠左"
                RouteGuideKind.Straight -> return "直行"
                RouteGuideKind.WayPointReached -> return "到达途径点"
                RouteGuideKind.Enter_Ring -> return "进入环岛"
                RouteGuideKind.Ship -> return "乘轮渡"
                RouteGuideKind.Subway -> return "过地下通道"
                RouteGuideKind.Plane -> return "到达目的地"
                RouteGuideKind.Bridge -> return "通过天桥"
                RouteGuideKind.Left_Left -> return "三岔左路靠左"
                RouteGuideKind.Left_Middle -> return "三岔左路居中"
                RouteGuideKind.Left_Right -> return "三岔左路靠右"
                RouteGuideKind.Straight_Left -> return "三岔直路靠左"
                RouteGuideKind.Straight_Middle -> return "三岔直路居中"
                RouteGuideKind.Right_Left -> return "三岔右路靠左"
                RouteGuideKind.Right_Middle -> return "三岔右路居中"
                RouteGuideKind.Right_Right -> return "三岔右路靠右"
                RouteGuideKind.Straight_Right -> return "三岔直路靠右"
                RouteGuideKind.Turn_Right -> return "斜对角右转"
                RouteGuideKind.Through_Ship -> return "乘轮渡"
                RouteGuideKind.BiLeft_Left -> return "双岔左路靠左"
                RouteGuideKind.BiLeft_Right -> return "双岔左路靠右"
                RouteGuideKind.BiRight_Left -> return "双岔右路靠左"
                RouteGuideKind.BiRight_Right -> return "双岔右路靠右"
                else -> {}
            }
        }
        return "调整方向"
    }

    /**
     * Codes 0, 1, 9, 21 to 28, 53 to 64 and any unlisted value resolve to sou9, and 19 reuses
     * sou7; 29 to 52, 65 and 66 use the travel drawables.
     */
    fun getGuideIconRes(turnKind: Int): Int {
        val iconRes: Int
        when (turnKind) {
            0 -> iconRes = R.drawable.amap_navi_lbs_sou9
            1 -> iconRes = R.drawable.amap_navi_lbs_sou9
            2 -> iconRes = R.drawable.amap_navi_lbs_sou2
            3 -> iconRes = R.drawable.amap_navi_lbs_sou3
            4 -> iconRes = R.drawable.amap_navi_lbs_sou4
            5 -> iconRes = R.drawable.amap_navi_lbs_sou5
            6 -> iconRes = R.drawable.amap_navi_lbs_sou6
            7 -> iconRes = R.drawable.amap_navi_lbs_sou7
            8 -> iconRes = R.drawable.amap_navi_lbs_sou8
            9 -> iconRes = R.drawable.amap_navi_lbs_sou9
            10 -> iconRes = R.drawable.amap_navi_lbs_sou10
            11 -> iconRes = R.drawable.amap_navi_lbs_sou11
            12 -> iconRes = R.drawable.amap_navi_lbs_sou12
            13 -> iconRes = R.drawable.amap_navi_lbs_sou13
            14 -> iconRes = R.drawable.amap_navi_lbs_sou14
            15 -> iconRes = R.drawable.amap_navi_lbs_sou15
            16 -> iconRes = R.drawable.amap_navi_lbs_sou16
            17 -> iconRes = R.drawable.amap_navi_lbs_sou17
            18 -> iconRes = R.drawable.amap_navi_lbs_sou18
            19 -> iconRes = R.drawable.amap_navi_lbs_sou7
            20 -> iconRes = R.drawable.amap_navi_lbs_sou20
            21 -> iconRes = R.drawable.amap_navi_lbs_sou9
            22 -> iconRes = R.drawable.amap_navi_lbs_sou9
            23 -> iconRes = R.drawable.amap_navi_lbs_sou9
            24 -> iconRes = R.drawable.amap_navi_lbs_sou9
            25 -> iconRes = R.drawable.amap_navi_lbs_sou9
            26 -> iconRes = R.drawable.amap_navi_lbs_sou9
            27 -> iconRes = R.drawable.amap_navi_lbs_sou9
            28 -> iconRes = R.drawable.amap_navi_lbs_sou9
            29 -> iconRes = R.drawable.amap_navi_lbs_travel_29
            30 -> iconRes = R.drawable.amap_navi_lbs_travel_30
            31 -> iconRes = R.drawable.amap_navi_lbs_travel_31
            32 -> iconRes = R.drawable.amap_navi_lbs_travel_32
            33 -> iconRes = R.drawable.amap_navi_lbs_travel_33
            34 -> iconRes = R.drawable.amap_navi_lbs_travel_34
            35 -> iconRes = R.drawable.amap_navi_lbs_travel_35
            36 -> iconRes = R.drawable.amap_navi_lbs_travel_36
            37 -> iconRes = R.drawable.amap_navi_lbs_travel_37
            38 -> iconRes = R.drawable.amap_navi_lbs_travel_38
            39 -> iconRes = R.drawable.amap_navi_lbs_travel_39
            40 -> iconRes = R.drawable.amap_navi_lbs_travel_40
            41 -> iconRes = R.drawable.amap_navi_lbs_travel_41
            42 -> iconRes = R.drawable.amap_navi_lbs_travel_42
            43 -> iconRes = R.drawable.amap_navi_lbs_travel_43
            44 -> iconRes = R.drawable.amap_navi_lbs_travel_44
            45 -> iconRes = R.drawable.amap_navi_lbs_travel_45
            46 -> iconRes = R.drawable.amap_navi_lbs_travel_46
            47 -> iconRes = R.drawable.amap_navi_lbs_travel_47
            48 -> iconRes = R.drawable.amap_navi_lbs_travel_48
            49 -> iconRes = R.drawable.amap_navi_lbs_travel_49
            50 -> iconRes = R.drawable.amap_navi_lbs_travel_50
            51 -> iconRes = R.drawable.amap_navi_lbs_travel_51
            52 -> iconRes = R.drawable.amap_navi_lbs_travel_52
            53 -> iconRes = R.drawable.amap_navi_lbs_sou9
            54 -> iconRes = R.drawable.amap_navi_lbs_sou9
            55 -> iconRes = R.drawable.amap_navi_lbs_sou9
            56 -> iconRes = R.drawable.amap_navi_lbs_sou9
            57 -> iconRes = R.drawable.amap_navi_lbs_sou9
            58 -> iconRes = R.drawable.amap_navi_lbs_sou9
            59 -> iconRes = R.drawable.amap_navi_lbs_sou9
            60 -> iconRes = R.drawable.amap_navi_lbs_sou9
            61 -> iconRes = R.drawable.amap_navi_lbs_sou9
            62 -> iconRes = R.drawable.amap_navi_lbs_sou9
            63 -> iconRes = R.drawable.amap_navi_lbs_sou9
            64 -> iconRes = R.drawable.amap_navi_lbs_sou9
            65 -> iconRes = R.drawable.amap_navi_lbs_travel_65
            66 -> iconRes = R.drawable.amap_navi_lbs_travel_66
            else -> iconRes = R.drawable.amap_navi_lbs_sou9
        }
        return iconRes
    }

    /**
     * Only when PluginStatus reports disabled and MapNaviManager's type is nonzero does it store
     * voice on and CAR_UP_MODE for the current user, overwriting earlier choices; otherwise
     * nothing changes.
     */
    fun initDefaultNaviMode() {
        if (!PluginStatus.isEnabled() && MapNaviManager.getNaviType() != 0) {
            setVoiceEnabled(true)
            val mode = NaviMode.CAR_UP_MODE.value
            setNaviMode(mode)
        }
    }
}
