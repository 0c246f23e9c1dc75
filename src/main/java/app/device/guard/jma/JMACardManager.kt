package app.device.guard.jma

/**
 * The jma device fingerprint that ShenDunManager adds to its risk cookie. No jma SDK is in the build,
 * so no fingerprint type is set (0) and there is no fingerprint.
 */
object JMACardManager {
    @JvmStatic
    fun getFingerType(): Int = 0

    @JvmStatic
    fun getJmaFingerV2(): String? = null
}
