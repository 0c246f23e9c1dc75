/*
 * Process-wide entry point for the camera module, keeping its state in companion properties. start
 * and initCamera both store the context, running flag and event sink through init. initCamera also
 * records the debug flag. getNavigator and its aliases look up the CameraService routed at
 * /camera/module/launch through ARouter, navigating with the stored context.
 */
package app.camera.launch

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 相机模块入口
 *
 */
class CameraLauncher{

    companion object{

        @SuppressLint("StaticFieldLeak")
        var appContext: Context? = null
        var cameraRunning = false
        var callback: EventSink? = null
        var available = true
        private var debugMode: Boolean? = false
        // Remote switch "a_dada_open_detect_light": whether the camera pages detect low light.
        var detectLightOn = true

        @JvmStatic
        fun setDetectLightEnabled(enabled: Boolean) {
            detectLightOn = enabled
        }

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, running: Boolean, callback: EventSink?) {
            init(context, running, callback)
        }

        /** At the start, once the privacy policy is agreed (LazyPrivacyInitTask). */
        @JvmStatic
        fun initCamera(context: Context, debug: Boolean, eventSink: EventSink?) {
            debugMode = debug
            // Passes the current cameraRunning, so this call leaves the running flag unchanged.
            init(context, cameraRunning, eventSink)
        }

        @JvmStatic
        fun getNavigator(): CameraService {
            // A new lookup runs on each call; the cast throws if navigation returns null or
            // another type, and appContext stays null until start or initCamera has run.
            return ARouter.getInstance().build("/camera/module/launch").navigation(launcherContext) as CameraService
        }

        /** The names the callers use for the same routed service. */
        @JvmStatic
        fun getInstance(): CameraService = getNavigator()

        @JvmStatic
        fun getService(): CameraService = getNavigator()

        @JvmStatic
        fun getCameraService(): CameraService = getNavigator()

        @JvmStatic
        fun getCameraNavigator(): CameraService = getNavigator()

        val launcherContext: Context?
            get() {
                return appContext
            }

        @JvmStatic
        fun findCameraActivityClass(): Class<*>? {
            var cameraActivityClass: Class<*>? = null
            try {
                // The activity is resolved by name at runtime, so a failed lookup yields null
                // instead of an exception.
                cameraActivityClass = Class.forName("com.velvafen.mobile.camera.CameraActivity")
            } catch (e: Exception) {
                // 未找到相机页面时返回 null
            }
            return cameraActivityClass
        }

        private fun init(context: Context, running: Boolean, eventSink: EventSink?) {
            appContext = context
            cameraRunning = running
            callback = eventSink
        }


    }

}
