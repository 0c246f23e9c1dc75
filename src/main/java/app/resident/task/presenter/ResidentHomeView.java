/*
 * Resident work view plus refresh, load-more, guide and toast callbacks.
 */
package app.resident.task.presenter;

public interface ResidentHomeView extends ResidentWorkView {
    void onRefreshComplete();

    void setLoadMore(boolean z);

    void showGuide();

    void showToast(String str);
}
