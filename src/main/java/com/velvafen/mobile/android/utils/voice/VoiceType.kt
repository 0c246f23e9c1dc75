/*
 * Three voice type constants, with no data or behavior attached.
 */
package com.velvafen.mobile.android.utils.voice

enum class VoiceType{

    TYPE_TIMEOUT_ORDER,

    TYPE_LUODI_TIMEOUT_ORDER,

    TYPE_LUODI_ORDER_SMS_REPLY
}
