/*
 * Drives a wide-angle/standard zoom toggle for a CameraX camera. The owner reports each newly
 * bound camera through onCameraChanged and teardown through onCameraUnbound. Requests from the
 * toggle flow into applyZoomRatio, which sets the zoom ratio and updates the toggle mode on the
 * main thread once the result arrives. A generation counter, bumped per camera change, and a
 * request counter, bumped per request, unbind and error, let late results be discarded. After any
 * zoom call fails, unsupported stays set, so the toggle stays hidden and zoom stays at 1 for the
 * rest of this object's life.
 */
package com.velvafen.mobile.delivery.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.core.content.ContextCompat
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.view.ZoomSwitchView
import com.pelbeza.commons.view.DDToast
import kotlin.math.abs

@SuppressLint("ShortLifeObjectDetector")
class DeliveryFinishWideAngleManager(
        private val activity: Activity,
        private val zoomSwitchView: ZoomSwitchView,
        private val extraParamsProvider: () -> Map<String, Any?>,
        private val onWideAngleChange: (Boolean) -> Unit
) {
    private var camera: Camera? = null
    private var unsupported = false
    private var generation = 0L
    private var requestCount = 0L

    /**
     * currentRatio holds the camera's minimum zoom when it is below 1, which is the wide ratio,
     * else 1. targetRatio is the ratio re-applied when a new camera binds.
     */
    private var currentRatio = 1f
    private var targetRatio = 1f

    init {
        zoomSwitchView.setModes(
                activity.getString(R.string.zoom_switch_wide_mode),
                activity.getString(R.string.zoom_switch_standard_mode)
        )
        // The callback learns whether the chosen ratio is the wide one before the zoom is applied,
        // so it fires even if the zoom later fails.
        zoomSwitchView.setOnZoomRequestListener { ratio ->
            onWideAngleChange.invoke(isNearWideRatio(ratio))
            applyZoomRatio(ratio, showToast = true)
        }
    }

    fun onCameraChanged(camera: Camera?, lensFacing: Int) {
        this.camera = camera
        generation += 1L
        if (unsupported) {
            resetZoom()
            zoomSwitchView.visibility = View.GONE
            return
        }
        val zoomState = camera?.cameraInfo?.zoomState?.value
        // Only a back camera whose minimum zoom is below 1, for example 0.6, can go wide; any
        // other camera resets and hides the toggle.
        if (lensFacing != CameraSelector.LENS_FACING_BACK || zoomState == null || zoomState.minZoomRatio >= 1f) {
            resetZoom()
            zoomSwitchView.visibility = View.GONE
            return
        }
        currentRatio = zoomState.minZoomRatio
        zoomSwitchView.setWideAngleRatio(currentRatio)
        zoomSwitchView.visibility = View.VISIBLE
        // Re-applies the last target so a rebound camera keeps wide mode; with a target of 1 this
        // just reconfirms standard mode.
        applyZoomRatio(targetRatio, showToast = false)
    }

    fun onCameraUnbound() {
        generation += 1L
        requestCount += 1L
        camera = null
        resetZoom()
        zoomSwitchView.unlock()
    }

    fun isNearWideRatio(ratio: Float): Boolean {
        // Matches within 0.01 of the wide ratio and never when there is no wide ratio. With
        // currentRatio 0.6, a ratio of 0.605 matches and 0.62 does not.
        return currentRatio < 1f && abs(ratio - currentRatio) < 0.01f
    }

    private fun resetZoom() {
        targetRatio = 1f
        currentRatio = 1f
        zoomSwitchView.setWideAngleRatio(currentRatio)
        zoomSwitchView.switchMode(MODE_STANDARD)
    }

    private fun applyZoomRatio(ratio: Float, showToast: Boolean) {
        if (unsupported) {
            zoomSwitchView.switchMode(MODE_STANDARD)
            return
        }
        val currentCamera = camera
        if (currentCamera != null) {
            // Both counters are captured so the listener can tell whether a newer camera or a
            // later request has superseded this one.
            val requestGeneration = generation
            val request = requestCount + 1
            requestCount = request
            zoomSwitchView.lock()
            val future = runCatching {
                currentCamera.cameraControl.setZoomRatio(ratio)
            }
            future.fold(
                    onSuccess = {
                        it.addListener(Runnable {
                            // Results from an older camera, from a superseded request or arriving
                            // while the activity is finishing are dropped without touching any
                            // state.
                            if (requestGeneration == generation &&
                                    request == requestCount &&
                                    !activity.isFinishing &&
                                    !activity.isDestroyed) {
                                // get() rethrows a failed zoom, which routes it to
                                // reportZoomError. On success the target snaps to the exact wide
                                // ratio or to 1, so a request of 0.605 is stored as 0.6.
                                runCatching {
                                    it.get()
                                }.onSuccess {
                                    // 缩放成功后记录目标倍率并同步切换按钮的模式
                                    targetRatio = if (isNearWideRatio(ratio)) currentRatio else 1f
                                    zoomSwitchView.switchMode(if (isNearWideRatio(targetRatio)) MODE_WIDE else MODE_STANDARD)
                                }.onFailure {
                                    reportZoomError(showToast, it, ratio)
                                }
                            }
                        }, ContextCompat.getMainExecutor(activity))
                    },
                    onFailure = {
                        if (request == requestCount) {
                            // A failure thrown directly by setZoomRatio is reported only if no
                            // newer request has started.
                            reportZoomError(showToast, it, ratio)
                        }
                    })
        } else {
            zoomSwitchView.switchMode(MODE_STANDARD)
        }
    }

    private fun reportZoomError(showToast: Boolean, error: Throwable?, targetRatio: Float) {
        // Bumping requestCount makes any outstanding listener stale, so none acts after the
        // manager turns unsupported.
        requestCount += 1
        unsupported = true
        resetZoom()
        zoomSwitchView.unlock()
        zoomSwitchView.visibility = View.GONE
        // The log carries the caller's extra params plus the monitor type, the error message and
        // the requested ratio.
        AppLogSender.sendLogNew(1106509, extraParamsProvider.invoke().toMutableMap().apply {
            put("monitorType", "camera_zoom_ratio_change")
            put("errorMsg", error?.message ?: "")
            put("target", targetRatio)
        })
        if (showToast) {
            DDToast.showLong(activity.getString(R.string.zoom_switch_unsupported_toast))
        }
    }

    // ZoomSwitchView 的显示模式
    private companion object {
        const val MODE_WIDE = 0
        const val MODE_STANDARD = 1
    }

}
