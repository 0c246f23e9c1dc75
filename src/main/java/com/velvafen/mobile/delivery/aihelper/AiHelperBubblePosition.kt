/*
 * Two placements of the helper bubble relative to its anchor view.
 */
package com.velvafen.mobile.delivery.aihelper

enum class AiHelperBubblePosition {
    BOTTOM,
    LEFT
}
