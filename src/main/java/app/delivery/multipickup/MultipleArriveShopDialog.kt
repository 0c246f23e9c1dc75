/*
 * Supplies the arrival-at-shop content for the shared bottom-sheet order dialog, taking its titles
 * and the list of orders waiting for arrival from one bean. The base dialog calls these overrides
 * while it builds its view, so each value is read from the bean at that moment.
 */
package app.delivery.multipickup

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.multiplepickup.MultipleFetchBean

class MultipleArriveShopDialog(private val bean: MultipleFetchBean) :
    OrderSelectDialog() {

    override fun getImageRes(): Int {
        return R.drawable.ic_dialog_multiple_in_shop
    }

    override fun getTitle(): String? {
        return bean.waitArriveMainTitle
    }

    override fun getSubTitle(): String? {
        return bean.waitArriveSubTitle
    }

    override fun getSecondaryButtonText(): String {
        // Only when more than one order is waiting does the secondary button show a count. A null,
        // empty or single-entry list falls back to the plain label. For example, three orders
        // format the count string with 3.
        return if ((bean.waitArriveList?.size ?: 0) > 1) {
            String.format(getString(R.string.simultaneous_arrival_total_order_with_count), bean.waitArriveList?.size ?: 0)
        } else {
            getString(R.string.arrive_pick_up_point)
        }
    }

    @DrawableRes
    override fun getSecondaryBackgroundRes(): Int {
        return R.drawable.bg_ff6600_round_8
    }

    override fun getPrimaryButtonText(): String {
        // keepFetch is nullable, and only an explicit true picks the "ignore and proceed" text.
        // False or null gives the acknowledgement text.
        return if (bean.keepFetch == true) {
            getString(R.string.ignore_and_proceed_to_pick_it_up)
        } else {
            getString(R.string.i_known)
        }
    }

    @DrawableRes
    override fun getPrimaryBackgroundRes(): Int {
        return R.drawable.bg_999999_stroke_round_8dp
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // A null list gives an empty adapter. Each order is wrapped so that it carries its own
        // scroll listener.
        return MultipleOrderAdapter(bean.waitArriveList?.map {
            OrderItem(it)
        } ?: listOf())
    }
}
