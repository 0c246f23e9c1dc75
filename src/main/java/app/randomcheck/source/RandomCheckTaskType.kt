package app.randomcheck.source

/**
 * The random-check task types this app can open; tasks of any other type are skipped.
 */
object RandomCheckTaskType {
    @JvmField
    val WRITE_LIST: List<String> = RandomCheckTypes.TYPE_NAMES.toList()
}
