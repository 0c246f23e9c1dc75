package app.util3

import android.content.Context

/**
 * Readies image loading for a screen: makes sure the application context is held, since the
 * image requests resolve their context through AppContextHolder.
 */
object ImageLoader {
    @JvmStatic
    fun init(context: Context) {
        if (!AppContextHolder.isInitialized()) {
            AppContextHolder.init(context.applicationContext)
        }
    }
}
