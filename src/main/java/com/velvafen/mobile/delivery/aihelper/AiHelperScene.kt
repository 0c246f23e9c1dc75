package com.velvafen.mobile.delivery.aihelper

import com.velvafen.mobile.delivery.R

enum class AiHelperScene(
    val defaultType: String,
    val defaultBubbleTextRes: Int,
    val bubblePosition: AiHelperBubblePosition,
    val guideSceneKey: String
) {
    HOME_CROWD(
        "crowd_home",
        R.string.ai_helper_home_crowd_guide,
        AiHelperBubblePosition.BOTTOM,
        GUIDE_SCENE_HOME
    ),
    HOME_RESIDENT(
        "crowd_home",
        R.string.ai_helper_home_crowd_guide,
        AiHelperBubblePosition.BOTTOM,
        GUIDE_SCENE_HOME
    ),
    HOME_FULL_TIME(
        "full_time_home",
        R.string.ai_helper_home_full_time_guide,
        AiHelperBubblePosition.BOTTOM,
        GUIDE_SCENE_HOME
    ),
    TICKET_APPEAL(
        "ticket_appeal",
        R.string.ai_helper_ticket_guide,
        AiHelperBubblePosition.LEFT,
        GUIDE_SCENE_VIOLATION_APPEAL
    ),
    EXCEPTION_REPORT(
        GUIDE_SCENE_EXCEPTION_REPORT,
        R.string.ai_helper_exception_guide,
        AiHelperBubblePosition.LEFT,
        GUIDE_SCENE_EXCEPTION_REPORT
    ),
    TRANSPORTER_DETAIL(
        GUIDE_SCENE_TRANSPORTER_DETAIL,
        R.string.ai_helper_transporter_detail_guide,
        AiHelperBubblePosition.LEFT,
        GUIDE_SCENE_TRANSPORTER_DETAIL
    );

    companion object {
        const val GUIDE_SCENE_HOME = "home_page"
        const val GUIDE_SCENE_EXCEPTION_REPORT = "exception_report_page"
        const val GUIDE_SCENE_TRANSPORTER_DETAIL = "transporter_detail_page"
        const val GUIDE_SCENE_VIOLATION_APPEAL = "violation_appeal_page"

        @JvmStatic
        fun allGuideSceneKeys(): Set<String> = setOf(
            GUIDE_SCENE_HOME,
            GUIDE_SCENE_EXCEPTION_REPORT,
            GUIDE_SCENE_TRANSPORTER_DETAIL,
            GUIDE_SCENE_VIOLATION_APPEAL
        )

        @JvmStatic
        fun defaultEntryTypeForGuideScene(guideScene: String) = when (guideScene) {
            GUIDE_SCENE_VIOLATION_APPEAL -> TICKET_APPEAL.defaultType
            GUIDE_SCENE_EXCEPTION_REPORT -> EXCEPTION_REPORT.defaultType
            GUIDE_SCENE_TRANSPORTER_DETAIL -> TRANSPORTER_DETAIL.defaultType
            else -> ""
        }
    }
}
