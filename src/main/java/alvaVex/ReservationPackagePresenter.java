/*
 * Loads waiting task packages ten per page through getWaitTaskList, which takes no status filter,
 * and hands each page to a ReservationTaskPackageView. The page counter works like the other
 * reservation presenters: it resets on refresh and advances on success.
 */
package alvaVex;

import app.net.subscriber.DadaApiSubscriber;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.pojo.reservation.ReservationTaskPackageInfoContent;
import app.net.api.ApiContainer;
import app.base.mvp.BasePresenter;
import reservationList.ReservationTaskPackageView;

public class ReservationPackagePresenter extends BasePresenter<ReservationTaskPackageView> {
    /**
     * Page to request next. It is public, so other code can read or reset it between calls.
     */
    public int pageIndex = 1;

    public void loadTasks(final boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
        }
        ApiContainer.getInstance().getRestClient()
                .getWaitTaskList(pageIndex, 10)
                .execute(getView(), new DadaApiSubscriber<ReservationTaskPackageInfoContent>() {
                    @Override
                    public void onDadaSuccess(ReservationTaskPackageInfoContent data) {
                        // The counter is incremented before the view callback, so the view already
                        // sees the next page number if it reads pageIndex.
                        pageIndex++;
                        getView().onTaskPackageLoaded(isRefresh, data.getTaskPackageInfoList());
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        super.onDadaError(e);
                        getView().onTaskPackageLoaded(isRefresh, null);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        super.onDadaFailure(response);
                        getView().onTaskPackageLoaded(isRefresh, null);
                    }
                });
    }
}
