/*
 * Calls onScrolledToBottom when scrolling brings the last item into view, then waits for the item
 * count to grow before it can fire again.
 */
package com.velvafen.mobile.delivery.view.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class ScrollBottomListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    // for loading more
    private var maxItemCount = 0
    /**
     * Starts true, so nothing fires until a scroll sees more items than maxItemCount.
     */
    private var isLoading = true
    private var firstVisiblePosition: Int = 0
    private var visibleChildCount: Int = 0
    private var totalItemCount: Int = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        visibleChildCount = recyclerView.childCount
        totalItemCount = layoutManager.itemCount
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

        if (isLoading) {
            if (totalItemCount > maxItemCount) {
                isLoading = false
                maxItemCount = totalItemCount
            }
        }

        // With 20 items and 5 visible children, this fires once the first visible position reaches
        // 15.
        if (!isLoading && totalItemCount - visibleChildCount <= firstVisiblePosition) {
            onScrolledToBottom()
            isLoading = true
        }
    }

    abstract fun onScrolledToBottom()
}
