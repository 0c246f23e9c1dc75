package com.velvafen.mobile.delivery.camera

import com.velvafen.mobile.delivery.pojo.PhotoCaptureLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Post-processing of the one-stop camera's photos: a task is started when the shutter is tapped
 * (holding the location and address of that moment), and once CameraX has saved the file the
 * watermark is drawn off the main thread; the result, errors and the end are reported on the main
 * thread.
 */
class LbsPhotoProcessManager {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** One capture: what was known at the tap, and the work running for it. */
    class ProcessTask(
        val orderId: Long?,
        val requestId: String?,
        val index: Int,
        val photoUuid: String,
        val location: PhotoCaptureLocation?,
        val locateAddr: String?
    ) {
        @Volatile
        var cancelled = false
            private set
        internal var job: Job? = null

        /** Stops the task's pending work; its callbacks are not called any more. */
        fun cancelAll() {
            cancelled = true
            job?.cancel()
        }
    }

    fun start(
        orderId: Long?, requestId: String?, index: Int, photoUuid: String,
        location: PhotoCaptureLocation?, locateAddr: String?
    ): ProcessTask = ProcessTask(orderId, requestId, index, photoUuid, location, locateAddr)

    /**
     * Watermarks the saved file (path, photo uuid, address, latitude, longitude), then hands the
     * final path with the tap's location and address to [onDone]. [onFinish] runs last in every
     * case, unless the task was cancelled.
     */
    fun process(
        task: ProcessTask,
        path: String,
        startTime: Long,
        addWatermark: (String, String, String, Double, Double) -> Unit,
        onDone: (String, String?, PhotoCaptureLocation?, String?) -> Unit,
        onError: (String, Throwable?) -> Unit,
        onFinish: () -> Unit
    ) {
        if (task.cancelled) return
        task.job = scope.launch {
            try {
                withContext(Dispatchers.IO) {
                    addWatermark(
                        path, task.photoUuid, task.locateAddr ?: "",
                        task.location?.latitude ?: 0.0, task.location?.longitude ?: 0.0
                    )
                }
                if (isActive && !task.cancelled) {
                    onDone(path, null, task.location, task.locateAddr)
                }
            } catch (e: Exception) {
                if (isActive && !task.cancelled) onError("lbs_photo_process", e)
            } finally {
                if (isActive && !task.cancelled) onFinish()
            }
        }
    }

    /** Ends all running work, when the screen goes away. */
    fun cancelScope() {
        scope.cancel()
    }
}
