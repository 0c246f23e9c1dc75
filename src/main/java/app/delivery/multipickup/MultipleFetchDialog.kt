/*
 * Supplies the pickup variant of the shared bottom-sheet order dialog, drawing its titles and the
 * list of orders waiting for pickup from one bean. Unlike the arrival variant, its labels do not
 * change with the list size.
 */
package app.delivery.multipickup

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.multiplepickup.MultipleFetchBean

class MultipleFetchDialog(private val bean: MultipleFetchBean) :
    OrderSelectDialog() {

    override fun getImageRes(): Int {
        return R.drawable.ic_dialog_multiple_pick_up
    }

    override fun getTitle(): String? {
        return bean.waitFetchMainTitle
    }

    override fun getSubTitle(): String? {
        return bean.waitFetchSubTitle
    }

    @DrawableRes
    override fun getPrimaryBackgroundRes(): Int {
        return R.drawable.bg_999999_stroke_round_8dp
    }

    override fun getPrimaryButtonText(): String {
        return getString(R.string.no_pick_up_the_goods_for_the_time_being)
    }

    override fun getSecondaryButtonText(): String {
        // The count is always shown, even when it is zero. A null list formats as 0.
        return String.format(getString(R.string.simultaneous_pickup_orders_with_count), bean.waitFetchList?.size ?: 0)
    }

    @DrawableRes
    override fun getSecondaryBackgroundRes(): Int {
        return R.drawable.bg_btn_blue_008cff_8dp
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // A null list becomes an empty adapter. Each order is wrapped with its own scroll
        // listener.
        return MultipleOrderAdapter(bean.waitFetchList?.map {
            OrderItem(it)
        } ?: listOf())
    }

}
