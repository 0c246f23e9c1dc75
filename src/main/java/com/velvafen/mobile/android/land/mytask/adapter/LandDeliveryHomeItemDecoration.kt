/*
 * Offsets home-list rows so that function and activity modules lay out as columns of three, with
 * 16dp at the outer edges and 16dp under each cell. Each child is matched to the data item at its
 * adapter position minus one. Titles and all other types get no offset.
 */
package com.velvafen.mobile.android.land.mytask.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.mobile.android.DadaApplication
import com.pelbeza.commons.tools.DensityUtils

class LandDeliveryHomeItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * Number of itemType 2 entries. It is counted at the first activity row and counted again only
     * while it is still 0.
     */
    private var bizCount: Int = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        if (pos == 0) {
            return
        }

        val adapter = parent.adapter as LandDeliveryHomeAdapter
        // If index pos - 1 is out of range, getItem returns null and the row gets no offset.
        val baseMultiItemEntity = adapter.getItem(pos - 1) ?: return

        //跳过标题栏
        if (1 == baseMultiItemEntity.itemType) {
            return
        }

        var spaceLeft = 0
        var spaceRight = 0
        var spaceVertical = 0
        //功能区
        if (2 == baseMultiItemEntity.itemType) {
            spaceVertical = DensityUtils.converter.dp2px(DadaApplication.getInstance(), 16f)
            // Positions 2, 3 and 4 give columns 0, 1 and 2, so position 2 gets the left margin, 3
            // gets none and 4 gets the right margin.
            val spaceInterval = (pos - 2) % 3
            if (spaceInterval == 0) {
                spaceLeft = DensityUtils.converter.dp2px(DadaApplication.getInstance(), 16f)
            } else if (spaceInterval == 2) {
                spaceRight = DensityUtils.converter.dp2px(DadaApplication.getInstance(), 16f)
            }
            outRect.set(spaceLeft, 0, spaceRight, spaceVertical)
            return
        }

        //活动区
        if (3 == baseMultiItemEntity.itemType) {
            if (bizCount == 0) {
                val adapterTmp = parent.adapter as LandDeliveryHomeAdapter
                val data = adapterTmp.data
                for (multiItemEntity in data) {
                    if (2 == multiItemEntity.itemType) {
                        bizCount++
                    }
                }
            }
            spaceVertical = DensityUtils.converter.dp2px(DadaApplication.getInstance(), 16f)
            // With 6 function modules, an activity at position 9 gives (9 - 3 - 6) % 3 = 0 and
            // takes the left margin.
            val spaceInterval = (pos - 3 - bizCount) % 3
            if (spaceInterval == 0) {
                spaceLeft = DensityUtils.converter.dp2px(DadaApplication.getInstance(), 16f)
            } else if (spaceInterval == 2) {
                spaceRight = DensityUtils.converter.dp2px(DadaApplication.getInstance(), 16f)
            }
            outRect.set(spaceLeft, 0, spaceRight, spaceVertical)

        }
    }
}
