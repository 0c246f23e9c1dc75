package k.y.a.f.capture

import android.os.Bundle

/**
 * Converts the bundle's keys and values into a map.
 */
fun Bundle.toMap(): Map<String, Any?> = keySet().associateWith { get(it) }
