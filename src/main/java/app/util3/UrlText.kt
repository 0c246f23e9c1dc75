package app.util3

/** True for text that starts with http:// or https://; null is not a URL. */
val String?.isUrl: Boolean
    get() = this != null && (startsWith("http://", ignoreCase = true) || startsWith("https://", ignoreCase = true))
