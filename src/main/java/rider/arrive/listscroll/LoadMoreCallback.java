package rider.arrive.listscroll;

public abstract class LoadMoreCallback {
    /**
     * Starts enabled so that the first scroll callback triggers an initial load; the scroll
     * listener then disables it.
     */
    public boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 当listView可见range改变时的回调
     * @param position 可见区域的第一个条目的索引位置
     * @param count 可见区域条目的总数
     */
    abstract public void onVisibleRangeChanged(int position, int count);

    /**
     * 首次滚动、滚动停止或 listView 到达底部时的回调
     */
    abstract public void onLoadMore();
}
