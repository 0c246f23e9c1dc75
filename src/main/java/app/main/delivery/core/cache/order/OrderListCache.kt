package app.main.delivery.core.cache.order

/**
 * Marks the cached order list as stale after an order changes state (e.g. a finish), so the next
 * list load fetches it again.
 */
class OrderListCache {
    companion object {
        @Volatile
        var isChanged: Boolean = false
            private set

        fun markChanged() {
            isChanged = true
        }
    }
}
