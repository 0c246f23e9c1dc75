package app.util3

import android.app.Activity
import android.view.WindowManager

/**
 * Dark status-bar icons on Flyme (Meizu) ROMs before M: the ROM reads the flag from its own
 * window layout-params fields, so they are reached by reflection; elsewhere the lookup fails and
 * nothing changes.
 */
object LightStatusBarCompat {

    @JvmStatic
    fun setLightStatusBar(activity: Activity, isLight: Boolean) {
        try {
            val window = activity.window
            val lp = window.attributes
            val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
            darkFlag.isAccessible = true
            meizuFlags.isAccessible = true
            val bit = darkFlag.getInt(null)
            val value = meizuFlags.getInt(lp)
            meizuFlags.setInt(lp, if (isLight) value or bit else value and bit.inv())
            window.attributes = lp
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
