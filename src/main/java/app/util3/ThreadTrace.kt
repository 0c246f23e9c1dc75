package app.util3

/**
 * Collects the config keys read on the current thread while a block runs under [runTraced].
 * Reads outside a traced block are not recorded.
 */
object ThreadTrace {
    private val keys = ThreadLocal<MutableSet<String>?>()

    @JvmStatic
    fun trace(key: String) {
        keys.get()?.add(key)
    }

    /** Runs the block and returns the keys it read, in reading order. */
    @JvmStatic
    fun runTraced(block: () -> Any?): Set<String> {
        val previous = keys.get()
        val collected = LinkedHashSet<String>()
        keys.set(collected)
        try {
            block()
        } finally {
            keys.set(previous)
        }
        return collected
    }
}
