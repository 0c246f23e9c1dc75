/*
 * Task-list fragment that only shows a fixed empty-state text and ignores count refreshes.
 */
package app.fenvivex.fragment

class FenvivexEmptyFragment : FenvivexTaskListFragment() {
    override fun getEmptyText(): String {
        return "暂无数据"
    }

    override fun refreshUi(realNowOrderComponentNum: Int) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
