/*
 * Models one photo scene as fixed descriptive fields (vals) plus mutable capture and upload state
 * (vars), and is Serializable. isUploading, isRequiredUploadInvalid and showPath derive status
 * from localPath, photoUrl and uploadFlag, and returnOriginalState clears that state so the scene
 * can be captured again.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

data class PhotoSceneModel(
    val confirmType: String? = null,
    val desc: String? = null,
    val smallExampleIcon: String? = null,
    val largeExampleIcon: String? = null,
    val photoSceneName: String? = null,
    val sceneValue: String? = null,
    val photoSceneId: Int? = null,
    val notPhotoDisplayIcon: String? = null,
    val mainTitle: String? = null,
    val subTitle: String? = null,
    val needRealTimeAudit: Boolean? = null,
    val auditNodes: List<String>? = null,
    var localPath: String? = null,
    var photoUrl: String? = null,
    var hasCircle: Boolean = false,
    var uploadFlag: Int = 0,
    var photoUUID: String = "",
    var isWideAngle: Boolean = false,
    var compressCost: Long = 0,
    var captureLocation: PhotoCaptureLocation? = null,
    var isRetryUploadInProgress: Boolean = false,
    var isPreVerifyFailed: Boolean = false,
    var preVerifyRejectReason: String? = null,
    var preVerifyRejectType: Int? = null,
    val isOptional: Boolean? = null
) : Serializable {
    companion object {
        const val AUDIT_NODE_HISTORICAL_SIMILARITY_AUDIT = "historicalSimilarityAudit"
        const val AUDIT_NODE_NEED_LBS_CHECK = "needLbsCheck"
    }

    // A required photo is invalid when it is not uploading and either failed (flag 3) or has no URL yet
    fun isRequiredUploadInvalid(): Boolean {
        // Optional scenes are never reported invalid, even when uploadFlag is 3.
        return if (isOptional == true) false
        else
            if (isUploading()) {
                false
            } else {
                uploadFlag == 3 || photoUrl.isNullOrEmpty()
            }
    }

    fun isUploading(): Boolean {
        // A local file must exist; for example, localPath set with flag 1 counts as uploading, but
        // flag 3 or an empty localPath does not.
        return !localPath.isNullOrEmpty() && (uploadFlag == 0 || uploadFlag == 1)
    }
    /**
     * Resets only capture and upload vars; photoUUID, isWideAngle and all val fields keep their
     * values.
     */
    fun returnOriginalState() {
        localPath = null
        photoUrl = null
        hasCircle = false
        uploadFlag = 0
        compressCost = 0
        captureLocation = null
        isRetryUploadInProgress = false
        isPreVerifyFailed = false
        preVerifyRejectReason = null
        preVerifyRejectType = null
    }

    /**
     * Prefers the remote URL over the local file and returns null when both are empty.
     */
    fun showPath(): String? {
        return when {
            !photoUrl.isNullOrEmpty() -> photoUrl
            !localPath.isNullOrEmpty() -> localPath
            else -> null
        }
    }
}
