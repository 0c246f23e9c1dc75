package app.base.core.common.util.net

/**
 * Holds the API paths whose responses are watched for errors ("config_response_watcher_json" or
 * the asset response_watcher.json, as LogConfigure reads them).
 */
object ErrorLogger {

    @Volatile
    private var watchedPaths: List<String> = emptyList()

    /** Replaces the watched paths; LogConfigure passes a copy of its own list. */
    fun updateWatchedPaths(paths: List<String>) {
        watchedPaths = paths
    }
}
