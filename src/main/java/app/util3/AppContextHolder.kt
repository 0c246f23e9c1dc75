package app.util3

import android.content.Context
import android.os.Handler
import android.os.Looper

object AppContextHolder {
    private class ContextProvider {
        /**
         * A later call replaces the stored context.
         */
        fun init(context: Context) {
            storeContextValue(context)
        }

        val isInitialized: Boolean
            get() = ::context.isInitialized

        private fun storeContextValue(context: Context) {
            AppContextHolder.context = context
        }

        /**
         * Throws UninitializedPropertyAccessException if init has not run, so check isInitialized
         * first.
         */
        fun requireContext(): Context = context

        fun getMainHandler(): Handler = mainHandler
    }

    private lateinit var context: Context
    /**
     * Created on first access to the object and always posts to the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val holder = ContextProvider()

    @JvmStatic
    fun init(context: Context) = holder.init(context)

    @JvmStatic
    fun isInitialized(): Boolean = holder.isInitialized

    @JvmStatic
    fun requireContext() = holder.requireContext()

    @JvmStatic
    fun getHandler() = holder.getMainHandler()
}
