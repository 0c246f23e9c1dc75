/*
 * Contract for a paged list view: refresh, load more, a more-data check, tab state and a loading
 * flag.
 */
package freight.view;

public interface FreightListView {
    void onRefresh();
    void onLoadMore();
    boolean hasMoreData();
    void updateTabState(boolean isCurrent, int preMsgCount);
    void setLoading(boolean isLoading);
}
