/*
 * Holds a notice type with optional activity-dialog and questionnaire payloads, all nullable.
 */
package com.velvafen.mobile.land.pojo

data class TrackAfterDialogResult(
    var noticeType: Int? = null,
    var activityNoticeOutput: ActivityDialogResult? = null,
    var questionnaireOutput: QuestionnaireDetail? = null
)
