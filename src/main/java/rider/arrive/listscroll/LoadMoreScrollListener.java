/*
 * Turns ListView scroll events into visible-range reports and load triggers on a LoadMoreCallback.
 * Each onScroll reports a range that leaves out leading rows whose view type is not 0 and a last
 * row whose type is not 0. It then fires onLoadMore once while the callback is enabled, and
 * afterwards once each time the last row comes fully into view. The list going idle also fires
 * onLoadMore.
 */
package rider.arrive.listscroll;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    public boolean loadTriggered;

    public LoadMoreCallback callback;

    public LoadMoreScrollListener(LoadMoreCallback callback) {
        this.callback = callback;
    }

    public void triggerLoadMore() {
        callback.onLoadMore();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Returns when the list holds only headers and footers. For example, 1 header, 1 footer
        // and totalItemCount 2 report nothing.
        if (totalItemCount <= ((ListView)view).getFooterViewsCount() + ((ListView)view).getHeaderViewsCount()) {
            return;
        }

        // 统计可见区域开头类型不为 0 的条目数
        int number = 0;
        int position = firstVisibleItem;

        // Counts consecutive rows from the first visible one whose view type is not 0.
        while (view.getAdapter().getItemViewType(position) != 0 && position < totalItemCount) {
            position++;
            number++;
        }

        // 可见区域最后一项的类型是否不为 0
        boolean lastItem = view.getAdapter().getItemViewType(firstVisibleItem + visibleItemCount - 1) != 0;
        // With no leading non-zero rows, the position excludes headers: firstVisibleItem 3 with 1
        // header gives data index 2. With any leading non-zero rows, 0 is reported. Count example:
        // 6 visible, 1 leading, last row non-zero gives 4.
        int innerFirstPosition = number > 0 ? 0 : firstVisibleItem - ((ListView)view).getHeaderViewsCount();
        callback.onVisibleRangeChanged(innerFirstPosition, visibleItemCount - number - (lastItem ? 1 : 0));

        // 到达底部时只触发一次加载, 离开底部后由 loadTriggered 重置
        if (callback.isEnabled()) {
            // Disabling before loading makes this branch run only once; later scrolls use bottom
            // detection unless setEnabled(true) is called again.
            callback.setEnabled(false);

            triggerLoadMore();
        } else if (firstVisibleItem + visibleItemCount < totalItemCount) {
            // Once the last row is out of view, the trigger is re-armed for the next time the
            // bottom is reached.
            loadTriggered = false;
        } else if (!loadTriggered) {
            // The child index is relative to the first visible row, so this is the last adapter
            // row. Loading fires only once that child's bottom is not below the list's bottom
            // edge.
            View child = view.getChildAt(totalItemCount - firstVisibleItem - 1);
            if (child != null && child.getBottom() <= view.getBottom()) {
                loadTriggered = true;
                triggerLoadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every scroll stop triggers a load, so rows that settle after a fling get their distances
        // computed.
        if (scrollState == SCROLL_STATE_IDLE) {
            triggerLoadMore();
        }
    }
}
