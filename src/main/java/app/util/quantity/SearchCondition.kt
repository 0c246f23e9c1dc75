/*
 * Holds nullable search fields. A status of 0 means success, any other non-null value means
 * failure, and null means neither.
 */
package app.util.quantity

class SearchCondition {

    var type: Int? = null
    var title: String? = null
    var enabled: Boolean? = null
    var status: Int? = null
    var timestamp: Long? = null

    val isSuccess: Boolean
        get() = status == 0

    val isFailed: Boolean
        get() = status != null && status != 0

    companion object
}
