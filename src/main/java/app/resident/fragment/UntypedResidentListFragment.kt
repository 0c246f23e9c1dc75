/*
 * Resident list tab that reports page type 0 to the adapter, the empty state and refresh.
 */
package app.resident.fragment

class UntypedResidentListFragment : BaseResidentListFragment() {
    private var pageType = 0

    override fun getResidentPageType(): Int = pageType
}
