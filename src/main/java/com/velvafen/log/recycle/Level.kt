/*
 * Log levels, each with the string value used when records are assembled.
 */
package com.velvafen.log.recycle

/**
 * 日志等级
 */
enum class Level(var value: String) {
    ALL("all"),
    NORMAL("normal"),
    ERROR("error")
}
