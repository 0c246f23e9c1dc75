/*
 * Holds whether the AI helper entrance and guide may show, plus optional content and timing
 * values.
 */
package app.aihelper

data class AiHelperEntryState(
    val showEntrance: Boolean,
    val canShowGuide: Boolean,
    val content: String = "",
    val remainingExposeMs: Long = 0L,
    val autoCloseMs: Long = 0L,
    val entryType: String = ""
)
