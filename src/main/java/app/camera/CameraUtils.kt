/*
 * Camera helpers that pick the CameraX aspect ratio closest to a preview view's shape, map mask
 * type codes to drawables, check for front and back lenses and fetch the ProcessCameraProvider.
 * requestCameraProvider attaches a CameraProviderRunnable to the provider future on the main
 * executor. CameraCallback.onReady or onError is therefore called on the main thread.
 */
package app.camera

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.velvafen.mobile.camera.R
import com.google.common.util.concurrent.ListenableFuture
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 相机工具类
 *
 */
object CameraUtils {

    /**
    * 按预览尺寸选择最接近的宽高比
    */
    fun chooseAspectRatio(view: PreviewView):Int{
        val bigSide = max(view.measuredWidth,view.measuredHeight).toDouble()
        val smallSide = min(view.measuredWidth,view.measuredHeight).toDouble()
        // The ratio does not depend on orientation; for example, 1080x1920 gives 1.778, which is
        // 0.444 from 4:3 and 0 from 16:9, so RATIO_16_9 is returned.
        val scale = bigSide / smallSide
        // 4:3的比例
        val ratio43 = 4.0 / 3
        // 16:9的比例
        val ratio169 = 16.0 / 9
        // 与4:3的差值
        val diffRatio43 = abs(scale - ratio43)
        // 与16:9的差值
        val diffRatio169 = abs(scale - ratio169)
        // 近似比例
        return if (diffRatio43 <= diffRatio169){
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }

    }

    /**
    * 蒙层
    */
    @DrawableRes
    fun getMaskResId(type:Int,@DrawableRes defaultRes:Int):Int{
        var res = 0
        // An unlisted type code leaves res at 0; 1003 passes the caller's default through.
        when (type) {
            1001 -> {
                res = R.drawable.ic_camera_mask_box
            }
            1002 -> {
                res = R.drawable.camera_mask_selfie
            }
            1003 -> {
                res = defaultRes
            }
            1004 -> {
                res = R.drawable.healthy_certification_mask
            }
        }
        return res
    }

    /**
    * 是否有前置相机
    */
    fun hasFrontCamera(cameraProvider:ProcessCameraProvider):Boolean = cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)

    /**
    * 是否有后置相机
    */
    fun hasBackCamera(cameraProvider:ProcessCameraProvider):Boolean = cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)

    /**
    * 请求相机provider
    */
    fun requestCameraProvider(context:Context,callback:CameraCallback){
        try {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
            val cameraProviderRunnable = CameraProviderRunnable(cameraProviderFuture,callback)
            // Synchronous exceptions from getInstance or addListener reach the same onError as
            // failures of the future.
            cameraProviderFuture.addListener(cameraProviderRunnable, ContextCompat.getMainExecutor(context))
        } catch (e:Exception){
            callback.onError(e)
        }
    }

    class CameraProviderRunnable constructor(private val future:ListenableFuture<ProcessCameraProvider>,private val callback:CameraCallback):Runnable{

        override fun run() {
            try {
                // The listener runs only once the future has completed, so get() does not block
                // here; a failed or cancelled future throws, and the exception goes to onError.
                val cameraProvider = future.get()
                callback.onReady(cameraProvider)
            } catch (e:Exception){
                callback.onError(e)
            }
        }

    }

}
