/*
 * Loads reserved reservation tasks page by page for a ReservationTaskListView. Each loadTasks call
 * requests ten items with status filter "1,2" and reports three things back to the view: whether
 * the load succeeded, whether it was a refresh, and the task list.
 */
package alvaVex;

import app.net.subscriber.DadaApiSubscriber;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.pojo.reservation.ReservationTaskInfoContent;
import app.net.api.ApiContainer;
import app.base.mvp.BasePresenter;
import reservationList.ReservationTaskListView;

public class HasReservedPresenter extends BasePresenter<ReservationTaskListView> {
    /**
     * Next page to request, starting at 1. It advances only after a successful load, so a failed
     * load retries the same page on the next call.
     */
    public int pageIndex=1;

    public void loadTasks(final boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
        }
        ApiContainer.getInstance().getRestClient()
                .getTaskHistoryList(pageIndex, 10, "1,2")
                .execute(getView(), new DadaApiSubscriber<ReservationTaskInfoContent>() {
                    @Override
                    public void onDadaSuccess(ReservationTaskInfoContent data) {
                        // Example: a refresh requests page 1, success moves pageIndex to 2, and
                        // the next non-refresh call fetches page 2.
                        pageIndex++;
                        getView().onTaskListLoaded(true, isRefresh, data.getTaskInfoList());
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        super.onDadaError(e);
                        getView().onTaskListLoaded(false, isRefresh, null);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        super.onDadaFailure(response);
                        getView().onTaskListLoaded(false, isRefresh, null);
                    }
                });
    }
}
