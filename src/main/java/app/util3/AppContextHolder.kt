/*
 * Keeps one application-wide Context and one main-looper Handler in the AppContextHolder object,
 * so code without a Context at hand can reach them. The context must be stored through init, on
 * the object or on its ContextProvider, before any context getter runs. Until then those getters
 * throw UninitializedPropertyAccessException, while isInitialized and hasContext report false. The
 * nested ContextProvider reads and writes the object's own private fields, so the object, its
 * holder and every alias field share one state.
 */
package app.util3

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper

object AppContextHolder {
    class ContextProvider {
        /**
         * Stores the context exactly as passed, not its applicationContext; a later call replaces
         * the stored value for every caller.
         */
        fun init(context: Context) {
            storeContextValue(context)
        }

        val isInitialized: Boolean
            get() = ::appContextValue.isInitialized

        private fun storeContextValue(context: Context) {
            AppContextHolder.appContextValue = context
        }

        fun requireContext(): Context = appContextValue

        fun getMainHandler(): Handler = mainHandlerValue

        // The same context and handler under the names the callers use.
        @get:JvmName("contextValue")
        val context: Context
            get() = requireContext()

        fun context(): Context = requireContext()

        fun getContext(): Context = requireContext()

        @get:JvmName("appContextValue")
        val appContext: Context
            get() = requireContext()

        fun appContext(): Context = requireContext()

        fun mainHandler(): Handler = mainHandlerValue

        val handler: Handler
            get() = mainHandlerValue
    }

    /**
     * Written only by ContextProvider.init; reading it earlier throws, and every context getter
     * reaches it through requireContext.
     */
    private lateinit var appContextValue: Context
    /**
     * Built on first use of the object and bound to the main looper, so work posted to it runs on
     * the main thread whichever thread posts it.
     */
    private val mainHandlerValue = Handler(Looper.getMainLooper())
    @JvmField
    val holder = ContextProvider()

    @JvmStatic
    fun init(context: Context) = holder.init(context)

    @JvmStatic
    fun isInitialized(): Boolean = holder.isInitialized

    @JvmStatic
    fun requireContext() = holder.requireContext()

    @JvmStatic
    fun getHandler() = holder.getMainHandler()

    // The same holder, context and handler under the names the callers use.
    @JvmField
    val instance: AppContextHolder = this

    @JvmField
    val Companion: AppContextHolder = this

    @JvmField
    val companion: AppContextHolder = this

    @JvmField
    val BHELPER: AppContextHolder = this

    @JvmField
    val Default: AppContextHolder = this

    @JvmField
    val provider: ContextProvider = holder

    @JvmField
    val contextProvider: ContextProvider = holder

    @JvmField
    val handlerHolder: ContextProvider = holder

    @JvmStatic
    fun getProvider(): ContextProvider = holder

    /**
     * The getter gets a JVM name because its default, getContext, would clash with the
     * getContext() function; appContext, mainHandler and handler below are renamed for the same
     * reason.
     */
    @get:JvmName("contextValue")
    val context: Context
        get() = holder.requireContext()

    @JvmStatic
    fun context(): Context = holder.requireContext()

    @JvmStatic
    fun getContext(): Context = holder.requireContext()

    @JvmStatic
    fun get(): Context = holder.requireContext()

    @get:JvmName("appContextValue")
    val appContext: Context
        get() = holder.requireContext()

    @JvmStatic
    fun appContext(): Context = holder.requireContext()

    @JvmStatic
    fun getAppContext(): Context = holder.requireContext()

    /**
     * Casts the stored context's applicationContext, so it throws ClassCastException if that
     * object is not an Application.
     */
    @JvmStatic
    fun getApplication(): Application = holder.requireContext().applicationContext as Application

    @JvmStatic
    fun requireExistContext(): Context = holder.requireContext()

    @JvmStatic
    fun hasContext(): Boolean = holder.isInitialized

    val resources: Resources
        get() = holder.requireContext().resources

    @get:JvmName("mainHandlerValue")
    val mainHandler: Handler
        get() = mainHandlerValue

    @JvmStatic
    fun mainHandler(): Handler = mainHandlerValue

    @JvmStatic
    fun getMainHandler(): Handler = mainHandlerValue

    @JvmStatic
    fun getMainThreadHandler(): Handler = mainHandlerValue

    @get:JvmName("handlerValue")
    val handler: Handler
        get() = mainHandlerValue

    @JvmStatic
    fun handler(): Handler = mainHandlerValue
}
