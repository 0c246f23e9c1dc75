/*
 * Holds one photo's local path, an upload URL and trace map filled in later, a deferred EXIF map,
 * and a callback taking a string and a map.
 */
package app.common.permission

import kotlinx.coroutines.Deferred

data class PhotoPendingTask(
        val localPath: String,
        var ossUrl: String? = null,
        val exifDeferred: Deferred<Map<String, Any>>,
        var traceMap: Map<String, Any>? = null,
        val dataPointTask: (String, Map<String, Any>) -> Unit
)
