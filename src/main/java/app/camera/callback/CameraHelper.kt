/*
 * Obtains the CameraX process camera provider asynchronously and passes it, or any error, to a
 * CameraCallback. It also checks for back and front cameras and classifies a preview view's shape.
 * initCameraProvider comes first: it registers a ProviderFutureRunnable on the main executor,
 * which calls onCameraInfo with the provider once the future completes. The has-camera checks then
 * take that provider.
 */
package app.camera.callback

import android.content.Context
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.view.PreviewView
import com.google.common.util.concurrent.ListenableFuture
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object CameraHelper {

    /**
     * Errors thrown while requesting the provider reach onError at once; errors from the future
     * reach it later, on the main thread.
     */
    fun initCameraProvider(context: Context, cameraCallback: CameraCallback) {
        try {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
            cameraProviderFuture.addListener(
                ProviderFutureRunnable(cameraProviderFuture, cameraCallback),
                ContextCompat.getMainExecutor(context)
            )
        } catch (e: Exception) {
            cameraCallback.onError(e)
        }
    }

    @Throws(CameraInfoUnavailableException::class)
    fun hasBackCamera(cameraProvider: ProcessCameraProvider): Boolean {
        return cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
    }

    @Throws(CameraInfoUnavailableException::class)
    fun hasFrontCamera(cameraProvider: ProcessCameraProvider): Boolean {
        return cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
    }

    //0: 接近 4:3，1: 接近 16:9
    fun getAspectRatioMode(viewFinder: PreviewView): Int {
        val maxSideLength = max(viewFinder.measuredWidth, viewFinder.measuredHeight)
        val minSideLength = min(viewFinder.measuredWidth, viewFinder.measuredHeight)
        // Example: 1080 by 1920 gives 1.778, which equals 16:9, so the result is 1; 1440 by 1080
        // gives 1.333, so it is 0. Ties go to 0.
        val sideLengthRatio = maxSideLength / minSideLength.toDouble()
        val fourThree = 4.0 / 3.0
        val sixteenNine = 16.0 / 9.0
        return if (abs(sideLengthRatio - fourThree) <= abs(sideLengthRatio - sixteenNine)) {
            0
        } else {
            1
        }
    }

    class ProviderFutureRunnable(
        private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
        private val cameraCallback: CameraCallback
    ) : Runnable {
        override fun run() {
            try {
                cameraCallback.onCameraInfo(cameraProviderFuture.get())
            } catch (e: Exception) {
                cameraCallback.onError(e)
            }
        }
    }
}
