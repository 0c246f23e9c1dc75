package app.activity

import android.app.Activity

/**
 * What ShenDunManager asks the app about its activities: the top one, whether the app is in the
 * foreground, and whether an activity of a class is open.
 */
interface ActivityState {
    fun getCurrentActivity(): Activity?

    fun isAppForeground(): Boolean

    fun <T> hasActivityOf(activity: Class<T>): Boolean
}
