package com.velvafen.mobile.delivery.im.util

/**
 * The steps a chat message task runs through before it is sent (ChatMsgTask.subTaskList): upload
 * the voice, polish the voice or the text, turn the voice into text.
 */
enum class ChatMsgSubTaskType {
    VOICE_UPLOAD,
    VOICE_POLISH,
    TEXT_POLISH,
    VOICE_TO_TEXT
}
