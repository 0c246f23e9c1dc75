package app.util3

/**
 * Map of event attributes; put skips null values, so a key is absent rather than stored as null.
 */
class EventParams {
    val params: HashMap<String?, Any?>

    private constructor() {
        params = HashMap<String?, Any?>()
    }

    /**
     * Unlike put, this stores the value even when it is null.
     */
    private constructor(key: String?, value: Any?) : this() {
        params.put(key, value)
    }

    fun put(key: String?, value: Any?): EventParams =
        apply { if (value != null) params[key] = value }

    /**
     * putAll copies null values as they are, unlike put.
     */
    fun putAll(kv: Map<out String?, Any?>?): EventParams = apply { if (kv != null) params.putAll(kv) }

    companion object {

        @JvmStatic
        fun create(): EventParams {
            return EventParams()
        }

        @JvmStatic
        fun of(key: String?, value: Any?): EventParams {
            return EventParams(key, value)
        }

        @JvmStatic
        fun withActionTime(): EventParams {
            // Timestamp in epoch milliseconds taken at creation time, not when the event is sent.
            return EventParams().put("action_time", System.currentTimeMillis())
        }

        @JvmStatic
        fun ofSingle(key: String?, value: Any?): EventParams {
            return EventParams().put(key, value)
        }

        @JvmStatic
        fun ofPair(k1: String?, v1: Any?, k2: String?, v2: Any?): EventParams {
            return EventParams().put(k1, v1).put(k2, v2)
        }
    }
}
