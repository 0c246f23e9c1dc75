/*
 * Looks up the ResultButtonType whose type string matches exactly, returning null if none matches.
 */
package app.exception.simplyprocess

import com.velvafen.mobile.delivery.order.exception.simplyprocess.result.ResultButtonType

object ResultButtonFinder {
    fun findByType(type: String): ResultButtonType? {
        return ResultButtonType.values().find { it.type == type }
    }
}
