/*
 * Supplies page type 1 to the shared resident list fragment.
 */
package app.resident.fragment

class ResidentTabOneFragment : BaseResidentListFragment() {
    private val position: Int = 1

    override fun getResidentPageType(): Int {
        return position
    }

}
