/*
 * Failure reasons passed to sound callbacks, each with a fixed integer id.
 */
package com.velvafen.mobile.delivery.utils.voice

enum class VoiceError(val id: Int) {
    TIMEOUT(0), CRASH(1), SWITCH_OFF(2)
}
