/*
 * Gives each record card in the exception list its vertical gap, using only the child's adapter
 * position and the adapter's item count.
 */
package com.velvafen.mobile.delivery.order.exception

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import com.velvafen.mobile.delivery.pojo.v2.ExceptionReportRecordV2

// Full spacing above the first item and below the last one, half spacing between items
class ItemSpacingDecoration(private val list: ArrayList<ExceptionReportRecordV2>,
                            private val activity: NewDetailAllExceptionReportRecordActivity,
                            private val spacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Two half gaps meet between neighbours, so with spacing 12 each inner gap is 6 + 6 = 12,
        // the same as the outer edges.
        outRect.top = if (parent.getChildAdapterPosition(view) == 0) spacing else spacing / 2
        val itemCount = parent.run {
            this.adapter?.itemCount
        }
        // With no adapter, itemCount is null and every item, the last included, gets only half
        // spacing below it.
        outRect.bottom = if (itemCount != null && parent.getChildAdapterPosition(view) == (itemCount - 1)) spacing else spacing / 2
    }
}
