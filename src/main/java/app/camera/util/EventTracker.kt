/*
 * Logs each event through CameraTracker, then forwards it to CameraLauncher.callback. defaultData
 * and the Bundle entries are merged into a single map, or an empty string is sent when neither is
 * present.
 */
package app.camera.util

import android.os.Bundle
import android.text.TextUtils
import app.camera.launch.CameraLauncher

object EventTracker {
    /**
     * 跟踪event,供客户端使用
     */
    @JvmStatic
    fun track(eventName: String, defaultData: String? = null, extraData: Bundle? = null) {
        CameraTracker.INSTANCE.trackEvent("tracking... $eventName\t$defaultData\t$extraData")
        // A non-null but empty bundle still takes this branch and can send an empty map.
        if (!TextUtils.isEmpty(defaultData) || extraData != null) {
            val data = mutableMapOf<String, Any?>()
            if (!TextUtils.isEmpty(defaultData)) {
                data["defaultData"] = defaultData
            }
            extraData?.let { bundle ->
                if (!bundle.isEmpty) {
                    val iterator: Set<String> = bundle.keySet()
                    for (s in iterator) {
                        // Bundle keys are copied after defaultData, so a bundle key named
                        // "defaultData" replaces it.
                        data[s] = bundle[s]
                    }
                }
            }

            CameraLauncher.callback?.onEvent(eventName, data)
        } else {
            CameraLauncher.callback?.onEvent(eventName, "")
        }

    }
}
