/*
 * Adds a 24-pixel left gap before every RecyclerView item except the one at layout position 0, so
 * the free-photo strip starts flush and its photos are spaced apart.
 */
package com.velvafen.mobile.camera

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 为[RecyclerView]的item添加间距
 */
class PhotoSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 第一个item不添加左间距
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = 0
        } else {
            outRect.left = 24
        }
    }
}
