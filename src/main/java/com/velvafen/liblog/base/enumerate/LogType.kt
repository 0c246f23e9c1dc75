/*
 * Four log categories; reordering them changes each constant's ordinal.
 */
package com.velvafen.liblog.base.enumerate

enum class LogType {
    TYPE_PV,
    TYPE_CLICK,
    TYPE_API,
    TYPE_EP;
}
