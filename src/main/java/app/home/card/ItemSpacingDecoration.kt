/*
 * Gives every item whose adapter entry is not null 8dp of bottom space, and leaves other items
 * with the offsets from the base class. The position comes from the parent, and the entry comes
 * from the parent's adapter.
 */
package app.home.card

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.land.home.adapter.LandDeliveryHomeAdapter

import app.util3.DisplayUtils

/**
 * 距离底部 8DP
 */
class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        rect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(rect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // The cast throws ClassCastException if this decoration is attached to a RecyclerView with
        // any other adapter type.
        val list = parent.adapter as LandDeliveryHomeAdapter
        val itemViewType = list.getItem(position)

        //添加底部间距
        if (itemViewType != null) {
            rect.set(0, 0, 0, DisplayUtils.dp2px(DadaApplication.getInstance(), 8F))
        }
    }
}
