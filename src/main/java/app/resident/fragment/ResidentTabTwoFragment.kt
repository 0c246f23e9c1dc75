/*
 * Supplies page type 2 to the shared resident list fragment.
 */
package app.resident.fragment

class ResidentTabTwoFragment : BaseResidentListFragment() {
    private val position: Int = 2

    override fun getResidentPageType(): Int {
        return position
    }

}
