package app.client.delivery.core.notify.filter

/**
 * Which pushed notification messages MessageManager dispatches: every message that names a business
 * type. Types without a handler still pass, so MessageManager logs them as not found.
 */
object BusinessTypeFilter {
    @JvmStatic
    fun isSupported(businessType: String?): Boolean = !businessType.isNullOrEmpty()
}
