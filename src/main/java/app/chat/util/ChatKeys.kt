/*
 * Builds pair keys for chat peers by joining an app-side "pin:appId" segment and a peer-side
 * "id:host" segment in sorted order, with the host coming from a case-insensitive prefix table or
 * from the caller.
 */
package app.chat.util

object ChatKeys {

    fun hostFor(id: String): String {
        // Prefixes are matched case-insensitively, so "QS9" and "qs9" both map to the second host;
        // any other prefix maps to an empty host.
        val lower = id.lowercase()
        return when {
            lower.startsWith("ks") -> "open.client-a.example"
            lower.startsWith("qs") -> "open.client-b.example"
            lower.startsWith("dj") -> "open.client-c.example"
            else -> ""
        }
    }

    // Both "id:host" parts are sorted so the key is the same from either side
    fun buildKey(id: String?): String {
        if (id.isNullOrEmpty()) return ""

        val left = "${ChatConstants.pin.lowercase()}:${ChatConstants.appId}"
        val right = "${id.lowercase()}:${hostFor(id)}"

        return listOf(left, right)
            .sortedWith { a, b -> a.compareTo(b) }
            .joinToString(":")
    }

    fun buildPairKey(id: String?, other: String?): String {
        if (id.isNullOrEmpty()) return ""
        // With no explicit host this falls back to the prefix-derived host from buildKey.
        if (other.isNullOrEmpty()) return buildKey(id)

        val left = "${ChatConstants.pin.lowercase()}:${ChatConstants.appId}"
        val right = "${id.lowercase()}:$other"

        return listOf(left, right)
            .sortedWith { a, b -> a.compareTo(b) }
            .joinToString(":")
    }
}
