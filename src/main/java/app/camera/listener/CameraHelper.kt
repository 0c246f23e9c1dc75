/*
 * Wraps CameraX's ProcessCameraProvider in three ways: checking whether a back or front camera
 * exists, delivering the provider asynchronously to a CameraStateListener on the main thread, and
 * choosing a preview aspect ratio from a PreviewView's measured size. The two camera checks wait
 * for the provider on the calling thread and return false on any failure.
 */
package app.camera.listener

import android.content.Context
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object CameraHelper {

    fun hasBackCamera(context: Context): Boolean {
        return runCatching {
            // get() blocks until the provider future completes; any exception it or hasCamera
            // throws is turned into false by getOrDefault.
            val provider = ProcessCameraProvider.getInstance(context).get()
            provider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
        }.getOrDefault(false)
    }

    fun hasFrontCamera(context: Context): Boolean {
        return runCatching {
            val provider = ProcessCameraProvider.getInstance(context).get()
            provider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
        }.getOrDefault(false)
    }

    /**
     * Errors thrown by getInstance, by future.get(), or by onCameraReady itself are all passed to
     * onCameraError; the success path runs on the main executor.
     */
    fun requestProvider(context: Context, listener: CameraStateListener) {
        try {
            val future = ProcessCameraProvider.getInstance(context)
            future.addListener({
                try {
                    val provider = future.get()
                    listener.onCameraReady(provider)
                } catch (e: Exception) {
                    listener.onCameraError(e)
                }
            }, ContextCompat.getMainExecutor(context))
        } catch (e: Exception) {
            listener.onCameraError(e)
        }
    }

    fun pickAspectRatio(view: PreviewView): Int {
        val longSide = max(view.measuredWidth, view.measuredHeight).toDouble()
        val shortSide = min(view.measuredWidth, view.measuredHeight)
        // An unmeasured view (zero width or height) falls back to 4:3, which also avoids dividing
        // by zero.
        if (shortSide == 0) return AspectRatio.RATIO_4_3
        val previewRatio = longSide / shortSide
        // Picks the closer ratio, and a tie goes to 4:3. For example, 1080x1920 gives 1.778, which
        // is 0.444 from 4:3 and 0 from 16:9, so the result is 16:9.
        return if (abs(previewRatio - 4.0 / 3.0) <= abs(previewRatio - 16.0 / 9.0)) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }
}
