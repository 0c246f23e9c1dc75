/*
 * Two voice failure kinds, with no data or behavior attached.
 */
package com.velvafen.mobile.android.utils.voice

enum class VoiceError{

    TIMEOUT,

    CRASH
}
