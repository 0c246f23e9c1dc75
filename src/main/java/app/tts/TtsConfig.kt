/*
 * Groups speech rate, pitch and locale, with defaults for each.
 */
package app.tts

import java.util.Locale

data class TtsConfig(
    val speechRate: Float = 1.3f,
    val pitch: Float = 1.2f,
    val locale: Locale = Locale.CHINA
)
