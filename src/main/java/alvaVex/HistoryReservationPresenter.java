/*
 * Loads history reservation tasks ten per page with status filter "3,4" and hands each page to a
 * ReservationTaskView. Unlike the reserved-task presenter, it reports failure only as a null list,
 * with no success flag.
 */
package alvaVex;

import app.net.subscriber.DadaApiSubscriber;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.pojo.reservation.ReservationTaskInfoContent;
import app.net.api.ApiContainer;
import app.base.mvp.BasePresenter;
import reservationList.ReservationTaskView;

public class HistoryReservationPresenter extends BasePresenter<ReservationTaskView> {

    public int pageIndex=1;

    public void loadTasks(final boolean isRefresh) {
        // A refresh restarts paging at page 1 before the request is built.
        if (isRefresh) {
            pageIndex = 1;
        }
        ApiContainer.getInstance().getRestClient()
                .getTaskHistoryList(pageIndex, 10, "3,4")
                .execute(getView(), new DadaApiSubscriber<ReservationTaskInfoContent>() {
                    @Override
                    public void onDadaSuccess(ReservationTaskInfoContent data) {
                        pageIndex++;
                        getView().onTaskInfoLoaded(isRefresh, data.getTaskInfoList());
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        super.onDadaError(e);
                        // Both error paths run the base subscriber's handling first, then pass a
                        // null list, which the view must accept as the failure signal.
                        getView().onTaskInfoLoaded(isRefresh, null);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        super.onDadaFailure(response);
                        getView().onTaskInfoLoaded(isRefresh, null);
                    }
                });
    }
}
