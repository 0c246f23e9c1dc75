/*
 * Pages over prebuilt order-detail fragments, one page per order, titled "订单1", "订单2" and so on.
 */
package fenvivex.orderdetail.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.velvafen.mobile.fenvivex.pojo.VanOrder
import androidx.fragment.app.FragmentPagerAdapter

internal class OrderDetailPagerAdapter : FragmentPagerAdapter {
    private lateinit var orderDetailItems: ArrayList<Fragment?>
    private var pageCount: Int = 0

    constructor(fm: FragmentManager, orderDetailItems: ArrayList<Fragment?>, orderList: MutableList<out VanOrder>) : super(fm) {
        pageCount = orderList.size
        // With an empty orderList the lateinit list is never set; this works only because getCount
        // then returns 0.
        if (pageCount > 0) {
            this.orderDetailItems = orderDetailItems
        }
    }

    override fun getCount(): Int = pageCount

    override fun getPageTitle(position: Int): CharSequence? = "订单${position + 1}"

    /**
     * Needs a non-null fragment at every index below orderList.size.
     */
    override fun getItem(position: Int): Fragment {
        return orderDetailItems[position]!!
    }

}
