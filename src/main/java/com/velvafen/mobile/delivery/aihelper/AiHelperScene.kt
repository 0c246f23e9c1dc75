/*
 * Maps each screen that hosts the AI helper to four things: the entry type sent for it, its guide
 * bubble text resource, where the bubble sits, and the guide-scene key it belongs to. Several
 * entries share one guide-scene key, so the companion works the other way round. It lists the four
 * keys and resolves a key back to one default entry type.
 */
package com.velvafen.mobile.delivery.aihelper

import com.velvafen.mobile.delivery.R

// The entries read these before the companion object is initialized, so they live at file level.
private const val SCENE_HOME = "home_page"
private const val SCENE_EXCEPTION_REPORT = "exception_report_page"
private const val SCENE_TRANSPORTER_DETAIL = "transporter_detail_page"
private const val SCENE_VIOLATION_APPEAL = "violation_appeal_page"

/**
 * guideSceneKey groups entries, while defaultType is the type string for the helper entry. The two
 * need not match, though the exception and transporter entries use the same constant for both.
 */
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
        SCENE_HOME
    ),
    /**
     * Carries exactly the same type, text, position and key as HOME_CROWD, so the two differ only
     * by enum identity.
     */
    HOME_RESIDENT(
        "crowd_home",
        R.string.ai_helper_home_crowd_guide,
        AiHelperBubblePosition.BOTTOM,
        SCENE_HOME
    ),
    HOME_FULL_TIME(
        "full_time_home",
        R.string.ai_helper_home_full_time_guide,
        AiHelperBubblePosition.BOTTOM,
        SCENE_HOME
    ),
    TICKET_APPEAL(
        "ticket_appeal",
        R.string.ai_helper_ticket_guide,
        AiHelperBubblePosition.LEFT,
        SCENE_VIOLATION_APPEAL
    ),
    EXCEPTION_REPORT(
        SCENE_EXCEPTION_REPORT,
        R.string.ai_helper_exception_guide,
        AiHelperBubblePosition.LEFT,
        SCENE_EXCEPTION_REPORT
    ),
    TRANSPORTER_DETAIL(
        SCENE_TRANSPORTER_DETAIL,
        R.string.ai_helper_transporter_detail_guide,
        AiHelperBubblePosition.LEFT,
        SCENE_TRANSPORTER_DETAIL
    );

    companion object {
        const val GUIDE_SCENE_HOME = SCENE_HOME
        const val GUIDE_SCENE_EXCEPTION_REPORT = SCENE_EXCEPTION_REPORT
        const val GUIDE_SCENE_TRANSPORTER_DETAIL = SCENE_TRANSPORTER_DETAIL
        const val GUIDE_SCENE_VIOLATION_APPEAL = SCENE_VIOLATION_APPEAL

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
