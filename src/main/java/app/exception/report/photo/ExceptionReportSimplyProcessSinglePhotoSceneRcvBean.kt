/*
 * Mutable state for one photo scene, where both strings default to empty rather than null.
 */
package app.exception.report.photo

data class ExceptionReportSimplyProcessSinglePhotoSceneRcvBean(
    var isShowLeftTips: Boolean = false,
    var centerTips: String? = "",
    var photoUrl: String? = ""
)
