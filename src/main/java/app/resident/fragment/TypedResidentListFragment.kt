/*
 * Resident list tab with page type 3, which skips the status-203 empty message.
 */
package app.resident.fragment

class TypedResidentListFragment : BaseResidentListFragment() {
    private val pageType = 3

    override fun getResidentPageType(): Int = pageType
}
