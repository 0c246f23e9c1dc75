/*
 * Sets the title, message, confirm and button texts only when the type is 1; for any other type
 * all four stay empty strings.
 */
package app.config

class GroupCancelTip(private val type: Int) {
    companion object {
        private const val TYPE_GROUP = 1
    }

    var title: String = ""
        private set
    var message: String = ""
        private set
    var confirmText: String = ""
        private set
    var buttonText: String = ""
        private set

    init {
        if (type == TYPE_GROUP) {
            title = "集合单取消"
            message = "该订单属于集合单，取消订单会导致集合单中的其他订单也被取消。"
            confirmText = "取消订单"
            buttonText = "取消"
        }
    }

    /**
     * Returns true for any nonzero type, including types other than 1, for which init leaves all
     * four texts empty.
     */
    fun isGroupOrder(): Boolean = type != 0
}
