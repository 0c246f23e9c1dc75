package app.launch

/**
 * Page Load and Request Information
 */
data class PageLoadInfo(
    /** Page load start time (timestamp). */
    var pageLoadStartTime: Long?,
    /** Network request start time (timestamp). */
    var networkStartTime: Long?,
    /** Page tracking index. */
    var stepIndex: Int = 0,
    /** Time when the current tracking step starts (timestamp). */
    var stepStartTime: Long?,
    val pageInfoMap: HashMap<String, String> = HashMap(),
)
