package app.util3

/**
 * Map of event attributes; put skips null values, so a key is absent rather than stored as null.
 */
class EventParams {
    // Typed as the callers read it (String keys, non-null values). put skips null values, while
    // of() and putAll store what they are given, as before, through the raw view.
    @JvmField
    val params: HashMap<String, Any>

    @Suppress("UNCHECKED_CAST")
    private val rawParams: HashMap<String?, Any?>
        get() = params as HashMap<String?, Any?>

    private constructor() {
        params = HashMap<String, Any>()
    }

    /**
     * Unlike put, this stores the value even when it is null.
     */
    private constructor(key: String?, value: Any?) : this() {
        rawParams.put(key, value)
    }

    fun put(key: String?, value: Any?): EventParams =
        apply { if (value != null) rawParams[key] = value }

    /**
     * putAll copies null values as they are, unlike put.
     */
    fun putAll(kv: Map<out String?, Any?>?): EventParams = apply { if (kv != null) rawParams.putAll(kv) }

    // The map under the names the callers use.
    fun getParams(): HashMap<String, Any> = params

    fun build(): HashMap<String, Any> = params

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

        // The factory under the names the callers use.
        @JvmField
        val factory: Companion = this

        @JvmField
        val Factory: Companion = this

        @JvmStatic
        fun getFactory(): Companion = this

        @JvmStatic
        fun empty(): EventParams = create()

        @JvmStatic
        fun getNoneParams(): EventParams = create()

        @JvmStatic
        fun CC(): EventParams = create()

        @JvmStatic
        fun with(key: String?, value: Any?): EventParams = of(key, value)

        @JvmStatic
        fun add(key: String?, value: Any?): EventParams = of(key, value)

        @JvmStatic
        fun ofPair(k1: String?, v1: Any?, k2: String?, v2: Any?): EventParams {
            return EventParams().put(k1, v1).put(k2, v2)
        }
    }
}
