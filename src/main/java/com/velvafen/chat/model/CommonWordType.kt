/*
 * An enum with two values; their ordinals follow declaration order.
 */
package com.velvafen.chat.model

enum class CommonWordType() {
    TYPE_DEFAULT,
    TYPE_CUSTOM,
}
