/*
 * Small string helpers for links: appending one query parameter, turning a leading & into ? when a
 * link has no query mark, and recognizing mini-program links.
 */
package app.util3

object UrlParamBuilder {
    @JvmStatic
    fun appendParam(url: String?, key: String, value: String): String {
        // Null or empty gives "", and links containing ?_target=_blank or ?_target=_external come
        // back unchanged. Otherwise key=value, unencoded, goes before the first # or at the end,
        // joined by ? when no ? comes before that point, else by &: "p#x" gives "p?k=v#x", and
        // "p?q=1#x" gives "p?q=1&k=v#x". A # at index 0 matches no case, so that link is
        // unchanged.
        if (url.isNullOrEmpty()) {
            return ""
        }
        val anchorIndex = url.indexOf('#')
        var modified = url
        if (url.contains("?_target=_blank") || url.contains("?_target=_external")) {
            return modified
        }

        modified = when {
            anchorIndex > 0 && !url.contains("?") -> {
                url.substring(0, anchorIndex) + "?$key=$value" + url.substring(anchorIndex)
            }
            anchorIndex > 0 && anchorIndex > url.indexOf("?") -> {
                url.substring(0, anchorIndex) + "&$key=$value" + url.substring(anchorIndex)
            }
            anchorIndex > 0 && anchorIndex < url.indexOf("?") -> {
                url.substring(0, anchorIndex) + "?$key=$value" + url.substring(anchorIndex)
            }
            anchorIndex < 0 && !url.contains("?") -> "$url?$key=$value"
            anchorIndex < 0 && url.contains("?") -> "$url&$key=$value"
            else -> modified
        }

        return modified
    }

    @JvmStatic
    fun swapQueryDelimiter(url: String?): String? {
        // Acts only when there is no ? and an & after the first character, so "p&k=v" becomes
        // "p?k=v"; null passes through.
        if (url != null && url.indexOf("?") < 0 && url.indexOf("&") > 0) {
            return url.replaceFirst("&", "?")
        } else {
            return url
        }
    }

    @JvmStatic
    fun isMiniProgramUrl(url: String?): Boolean {
        // A case-sensitive match of the scheme text anywhere in the string; every alias below
        // returns this same result.
        if (url != null && url.contains("dadaKnightMiniProgram://")) {
            return true
        }
        return false
    }

    // The same mini-program link check under the names the callers use.
    @JvmStatic
    fun isValidUrl(url: String?): Boolean = isMiniProgramUrl(url)

    @JvmStatic
    fun isMiniProgram(url: String?): Boolean = isMiniProgramUrl(url)

    @JvmStatic
    fun isMiniProgramLink(url: String?): Boolean = isMiniProgramUrl(url)

    @JvmStatic
    fun isWechatLink(url: String?): Boolean = isMiniProgramUrl(url)

    @JvmStatic
    fun isWebUrl(url: String?): Boolean = isMiniProgramUrl(url)
}
