/*
 * Function object that turns a Long into its decimal string.
 */
package com.velvafen.mobile.delivery.order.voice

/**
 * 从 TTSUtil.sendLog 提取的Lambda表达式
 */
object SendLogLongToString : Function1<Long, String> {
    override fun invoke(l: Long): String = l.toString()
}
